/*
 * Opens the chosen printer directly instead of returning its address. Any open port is closed
 * first. A PortOpen result of 0 sets result code 3 and closes the page; any other result or an
 * exception shows a failure toast and keeps the list open.
 */
package com.lc.suyundriver.activity;

import android.bluetooth.BluetoothDevice;

import com.zcx.helper.util.UtilToast;

import cpcl.PrinterHelper;

/**
 * 普通打印机：点选已配对的打印机，经 PrinterHelper 连接，成功后返回 resultCode 3
 */
public class ActivityDeviceList extends DeviceListActivity {

    @Override
    protected void onDevice(BluetoothDevice device) {
        try {
            if (PrinterHelper.IsOpened()) {
                PrinterHelper.PortClose();
            }
            if (PrinterHelper.PortOpen("Bluetooth," + device.getAddress()) == 0) {
                setResult(3);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilToast.show("连接失败");
    }
}
