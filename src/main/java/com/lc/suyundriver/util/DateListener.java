/*
 * Callback receiving a chosen date as separate year, month and day strings.
 */
package com.lc.suyundriver.util;

/**
 * 日期选择回调（年、月、日）
 */
public interface DateListener {
    void setYearDate(String year, String month, String day);
}
