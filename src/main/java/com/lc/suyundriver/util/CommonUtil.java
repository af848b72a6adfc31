/*
 * Converts a byte array to lowercase hex, two digits per byte, e.g. {0x0A, (byte)0xFF} gives
 * "0aff".
 */
package com.lc.suyundriver.util;

public class CommonUtil {

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff passes the byte as 0 to 255, so (byte)0xFF is formatted from 255.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
