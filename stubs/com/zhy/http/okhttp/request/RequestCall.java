package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;
import com.zhy.http.okhttp.callback.StringCallback;
import java.io.IOException;
import java.util.Map;
import okhttp3.*;

/** Stand-in for okhttputils' RequestCall: OkHttp form POST, replies on the main Looper. */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(StringCallback cb) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> cb.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status reaches onResponse with its body, where okhttputils reports a
                // non-2xx reply through onError.
                try (Response r = response) {
                    String text = r.body().string();
                    post(() -> cb.onResponse(text));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        };
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
