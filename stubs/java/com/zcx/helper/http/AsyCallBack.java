package com.zcx.helper.http;

/**
 * Stand-in for the zcx helper library's request callback; every method runs on the main thread.
 * The four-argument onSuccess receives the reply's JSON object and hands on to the three-argument one.
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int what, T t) throws Exception {
    }

    public void onSuccess(String toast, int what, Object o, T t) throws Exception {
        onSuccess(toast, what, t);
    }

    public void onFail(String toast, int what) throws Exception {
    }

    public void onEnd(String toast, int what) throws Exception {
    }
}
