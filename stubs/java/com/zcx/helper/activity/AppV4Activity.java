package com.zcx.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the zcx helper library's base activity: binds @BoundView fields when the layout
 * is set, keeps one AppCallBack per class for other screens, and knows the resumed activity.
 */
public class AppV4Activity extends FragmentActivity {

    private static final Map<Class<?>, AppCallBack> CALL_BACKS = new HashMap<>();

    private static Activity current;

    protected Context context;

    private Bundle savedInstanceState;

    private AppCallBack appCallBack;

    public static Activity getCurrent() {
        return current;
    }

    public static void putAppCallBack(Class<?> owner, AppCallBack callBack) {
        if (callBack == null) {
            CALL_BACKS.remove(owner);
        } else {
            CALL_BACKS.put(owner, callBack);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
        if (appCallBack != null && CALL_BACKS.get(getClass()) == appCallBack) {
            CALL_BACKS.remove(getClass());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViewHelper.boundView(this, getWindow().getDecorView());
    }

    /** Sets the layout; onAsyLayoutInit follows on the next main-loop turn, after onCreate. */
    public void setContentViewAsy(int layoutResID) {
        setContentView(layoutResID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAsyLayoutInit(savedInstanceState);
            }
        });
    }

    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setAppCallBack(AppCallBack callBack) {
        appCallBack = callBack;
        putAppCallBack(getClass(), callBack);
    }

    public AppCallBack getAppCallBack(Class<?> owner) {
        return CALL_BACKS.get(owner);
    }
}
