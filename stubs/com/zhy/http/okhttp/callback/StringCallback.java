package com.zhy.http.okhttp.callback;

/** Small stand-in for okhttputils' StringCallback: receives a request's body text or its failure on the main thread. */
public abstract class StringCallback {

    public abstract void onError(Exception e);

    public abstract void onResponse(String response);
}
