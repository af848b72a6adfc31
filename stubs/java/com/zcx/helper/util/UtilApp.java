package com.zcx.helper.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zcx.helper.app.AppApplication;

/**
 * Stand-in for the zcx helper library's app utility: phone calls and the installed version.
 */
public class UtilApp {

    public static void call(String phone) {
        AppApplication.app.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static int versionCode() {
        return packageInfo() == null ? 0 : packageInfo().versionCode;
    }

    public static String versionName() {
        return packageInfo() == null ? "" : packageInfo().versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return AppApplication.app.getPackageManager().getPackageInfo(AppApplication.app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
