package com.zcx.helper.app;

/**
 * Stand-in for the zcx helper library's AppCallBack: a marker for the callbacks one screen
 * registers with setAppCallBack and others fetch with getAppCallBack(Class).
 */
public interface AppCallBack {
}
