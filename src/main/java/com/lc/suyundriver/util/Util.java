/*
 * Collects static helpers: connectivity checks through ConnectivityManager, a byte-to-character
 * conversion for scanner data and a formatter for timestamps in seconds.
 */
package com.lc.suyundriver.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        // getNetworkInfo gives null on devices without that network type, such as no mobile radio,
        // which reads as false.
        NetworkInfo info = manager(context).getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 扫码枪数据转ASCII字符串（跳过0字节）
     */
    public static String byteASCIIstr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                if (b != 0) {
                    // Each byte becomes the char with the same 0 to 255 value, e.g. 0x41 gives 'A'
                    // and 0xE9 gives 'é'; zero bytes are dropped wherever they appear, not only at
                    // the end.
                    sb.append((char) (b & 0xff));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 秒级时间戳转 yyyy-MM-dd HH:mm:ss；不是数字时原样返回
     */
    public static String getStrTime2(String timestamp) {
        try {
            // Seconds are multiplied by 1000 for Date's milliseconds and formatted in the default
            // time zone, e.g. "0" gives 1970-01-01 08:00:00 in a UTC+8 zone.
            long seconds = Long.parseLong(timestamp.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (RuntimeException e) {
            return timestamp;
        }
    }
}
