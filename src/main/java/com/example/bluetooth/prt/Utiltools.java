/*
 * Accepts only ASCII letters, digits and spaces; null gives false and an empty string gives true.
 */
package com.example.bluetooth.prt;

public class Utiltools {

    /**
     * 只含数字、字母、空格时为 true（设备名校验）
     */
    public static boolean StringNumberLetterBlank(String str) {
        return str != null && str.matches("^[A-Za-z0-9 ]*$");
    }
}
