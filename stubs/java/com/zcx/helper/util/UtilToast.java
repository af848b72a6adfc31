package com.zcx.helper.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.zcx.helper.app.AppApplication;

/**
 * Stand-in for the zcx helper library's toast utility.
 */
public class UtilToast {

    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(AppApplication.app, text, Toast.LENGTH_SHORT).show();
        }
    }
}
