package com.zcx.helper.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.zcx.helper.activity.AppV4Activity;

/**
 * Stand-in for the zcx helper library's request manager: show()/dismiss() put a loading dialog
 * over the current screen while requests run.
 */
public class Http {

    private static final Http INSTANCE = new Http();

    private ProgressDialog dialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    public void show() {
        show(null);
    }

    void show(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : AppV4Activity.getCurrent();
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
