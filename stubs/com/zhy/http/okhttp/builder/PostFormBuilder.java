package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for okhttputils' PostFormBuilder; the shop.api property replaces the shop host. */
public class PostFormBuilder {
    private static final String HOST = "https://api.shop.example";
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        String api = System.getProperty("shop.api");
        // okhttputils never rewrites the URL; here only URLs starting with HOST change, and only
        // when shop.api is non-empty.
        boolean swap = url != null && api != null && !api.isEmpty() && url.startsWith(HOST);
        return new RequestCall(swap ? api + url.substring(HOST.length()) : url, new LinkedHashMap<>(params));
    }
}
