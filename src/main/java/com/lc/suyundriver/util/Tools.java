/*
 * Validates phone strings with one regex; null or empty input returns false before matching, e.g.
 * "13812345678" passes and "12812345678" fails.
 */
package com.lc.suyundriver.util;

import android.text.TextUtils;

public class Tools {

    /**
     * 中国大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }
}
