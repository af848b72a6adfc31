/*
 * Checks passwords and licence plates against regexes, each method returning false for null or
 * empty input before matching.
 */
package com.lc.suyundriver.util;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class Validator {

    /**
     * One character class of province abbreviations shared by both plate checks.
     */
    private static final String PROVINCE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]";

    /**
     * 密码：6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("^[A-Za-z0-9]{6,16}$");
    }

    /**
     * 普通车牌（7位）：省份简称 + 字母 + 5位字母数字（末位可为挂/学/警）
     */
    public static boolean isCarNum(String carNum) {
        return !TextUtils.isEmpty(carNum)
                && carNum.toUpperCase().matches("^" + PROVINCE + "[A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警]$");
    }

    /**
     * 新能源车牌（8位）：小型车 D/F + 5位（第2位起可为字母），大型车 5位数字 + D/F
     */
    public static boolean isNewEnergyCarNum(String carNum) {
        // E.g. "粤BD12345" matches the first branch and "粤B12345D" the second.
        return !TextUtils.isEmpty(carNum)
                && carNum.toUpperCase().matches("^" + PROVINCE + "[A-Z]([DF][A-HJ-NP-Z0-9][0-9]{4}|[0-9]{5}[DF])$");
    }
}
