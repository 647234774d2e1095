package com.zhy.http.okhttp.callback;

/** Stand-in for okhttputils' StringCallback. */
public abstract class StringCallback {
    /**
     * Unlike okhttputils, no Call or request id is passed.
     */
    public abstract void onError(Exception e);

    public abstract void onResponse(String response);
}
