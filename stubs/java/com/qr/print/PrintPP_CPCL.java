/**
 * Stand-in for the QR CPCL printer SDK (PrintPP_CPCL): connect succeeds for a Bluetooth device the adapter knows as
 * bonded; while connected, each command is kept in {@link #PRINTED} ("PAGE wxh", "BITMAP wxh", "BARCODE text",
 * "TEXT text", "QRCODE text", "PRINT"). Commands sent while not connected are lost.
 */
package com.qr.print;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cpcl.PrinterHelper;

public class PrintPP_CPCL {
    /** What the printer printed, one entry per command. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private volatile String connectedMac;

    public boolean connect(String name, String mac) {
        connectedMac = PrinterHelper.isBonded(mac) ? mac : null;
        return connectedMac != null;
    }

    public void disconnect() {
        connectedMac = null;
    }

    private boolean send(String command) {
        if (connectedMac == null) {
            return false;
        }
        PRINTED.add(command);
        return true;
    }

    public void pageSetup(int width, int height) {
        send("PAGE " + width + "x" + height);
    }

    public void drawGraphic2(int x, int y, int width, int height, Bitmap bitmap) {
        send("BITMAP " + width + "x" + height);
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        send("BARCODE " + text);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        send("TEXT " + text);
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        send("TEXT " + text);
    }

    public void drawQrCode(int x, int y, String text, int rotate, int version, int level) {
        send("QRCODE " + text);
    }

    public boolean print(int horizontal, int skip) {
        return send("PRINT");
    }
}
