/*
 * Gives fragments an optional layout hook bound through BoundViewHelper, a shortcut for starting
 * activities, and a callback registry keyed by the fragment's class. A callback stored through
 * setAppCallBack goes into AppV4Activity's static store and is cleared on destroy only if the
 * store still holds this same instance, so a newer fragment of the same class keeps its own
 * registration.
 */
package com.lc.suyundriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;

/**
 * 碎片基类：布局、页面跳转、回调登记
 */
public class BaseFragment extends Fragment {

    private AppCallBack appCallBack;

    /**
     * 布局id；返回0时由子类在onCreateView中自行加载布局
     */
    protected int layoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Inflated with attachToRoot false, as the fragment manager attaches the returned view
        // itself; boundView then gets this fragment together with the new view.
        return BoundViewHelper.boundView(this, inflater.inflate(layoutId(), container, false));
    }

    public void startVerifyActivity(Class<?> cls) {
        // Call only while the fragment is attached, since the intent is built from getActivity().
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * 以本碎片的类登记回调，页面通过getAppCallBack(类)取得
     */
    public void setAppCallBack(AppCallBack callBack) {
        appCallBack = callBack;
        AppV4Activity.putAppCallBack(getClass(), callBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lookup goes through the host, so if the fragment is not hosted by an AppV4Activity
        // the registration is left in place.
        if (appCallBack != null && getActivity() instanceof AppV4Activity
                && ((AppV4Activity) getActivity()).getAppCallBack(getClass()) == appCallBack) {
            AppV4Activity.putAppCallBack(getClass(), null);
        }
    }
}
