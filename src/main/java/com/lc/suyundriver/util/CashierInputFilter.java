/*
 * Rejects any edit that would leave the field's whole text outside this money pattern.
 */
package com.lc.suyundriver.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，小数点后最多两位。
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^(\\d+(\\.\\d{0,2})?)?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The filter only sees the change, so the would-be text is rebuilt: "12.3" plus "4" gives
        // "12.34", accepted; another "5" is rejected. Empty text matches, so clearing works, but
        // ".5" fails.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // null keeps the edit as typed, "" drops the typed text.
        return MONEY.matcher(result).matches() ? null : "";
    }
}
