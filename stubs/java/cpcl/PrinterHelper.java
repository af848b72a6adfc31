/**
 * Stand-in for the HPRT CPCL printer SDK: a port opens for a Bluetooth device the adapter knows as bonded; while it
 * is open, each print command is kept in {@link #PRINTED} (printText: the text itself; printBitmap: "BITMAP wxh").
 */
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterHelper {
    /** What the printer printed, one entry per command. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private static String openedMac;

    /** portSetting "Bluetooth,&lt;MAC&gt;"; 0 when opened, -1 otherwise. */
    public static synchronized int PortOpen(String portSetting) {
        String[] parts = portSetting == null ? new String[0] : portSetting.split(",", 2);
        if (parts.length == 2 && "Bluetooth".equalsIgnoreCase(parts[0].trim()) && isBonded(parts[1].trim())) {
            openedMac = parts[1].trim();
            return 0;
        }
        return -1;
    }

    public static synchronized boolean PortClose() {
        openedMac = null;
        return true;
    }

    public static synchronized boolean IsOpened() {
        return openedMac != null;
    }

    public static int printText(String text) {
        return print(text);
    }

    public static int printBitmap(int x, int y, int type, Bitmap bitmap, int compressType, boolean isForm, int segments) {
        return bitmap == null ? -1 : print("BITMAP " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static synchronized int print(String command) {
        if (openedMac == null) {
            return -1;
        }
        PRINTED.add(command);
        return 0;
    }

    /** Whether the default adapter lists the MAC among its bonded devices. */
    public static boolean isBonded(String mac) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || mac == null) {
                return false;
            }
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (mac.equalsIgnoreCase(device.getAddress())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: nothing is bonded for us
        }
        return false;
    }
}
