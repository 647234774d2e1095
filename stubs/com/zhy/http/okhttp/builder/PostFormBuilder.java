package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** Small stand-in for okhttputils' PostFormBuilder: collects a URL and form fields for a POST request. */
public class PostFormBuilder {
    private static final String API_HOST = "https://api.shop.example";

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Builds the call; the shop host is redirected to the {@code shop.api} system property when it is set. */
    public RequestCall build() {
        String target = url;
        String override = System.getProperty("shop.api");
        if (target != null && override != null && !override.isEmpty() && target.startsWith(API_HOST)) {
            target = override + target.substring(API_HOST.length());
        }
        return new RequestCall(target, new LinkedHashMap<>(params));
    }
}
