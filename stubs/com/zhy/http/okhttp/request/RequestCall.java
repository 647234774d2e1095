package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Small stand-in for okhttputils' RequestCall: sends a form POST with OkHttp and reports back on the main Looper. */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final StringCallback cb) {
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (RuntimeException e) {
            postError(cb, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(cb, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful()) {
                        postError(cb, new IOException("HTTP " + r.code() + " for " + url));
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    postError(cb, e);
                }
            }
        });
    }

    private static void postError(final StringCallback cb, final Exception e) {
        main().post(new Runnable() {
            @Override
            public void run() {
                cb.onError(e);
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
