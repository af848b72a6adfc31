/*
 * Collects the default adapter's bonded devices into a list and passes it to the listener before
 * returning; with no adapter the listener receives an empty list instead of an error.
 */
package com.example.bluetooth.prt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;

/**
 * 列出已配对的蓝牙设备（扫码枪）
 */
public class HidConncetUtil {

    private Context context;

    public HidConncetUtil(Context context) {
        this.context = context;
    }

    /**
     * The listener is called once per call, on the caller's thread.
     */
    public void getHidConncetList(GetHidConncetListListener listener) {
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            devices.addAll(adapter.getBondedDevices());
        }
        listener.getSuccess(devices);
    }

    public interface GetHidConncetListListener {
        void getSuccess(ArrayList<BluetoothDevice> arrayList);
    }
}
