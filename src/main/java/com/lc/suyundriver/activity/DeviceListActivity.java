/*
 * Lists bonded Bluetooth devices and reports the tapped one to the caller. The names list is built
 * in the same order as devices, so a row position indexes straight into devices. Subclasses change
 * what a tap does by overriding onDevice. With no adapter or no bonded devices, the empty view is
 * shown.
 */
package com.lc.suyundriver.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 已配对的蓝牙设备：点选后返回 RESULT_OK，EXTRA_DEVICE_ADDRESS = 设备名 + 17 位 MAC
 */
public class DeviceListActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @BoundView(R.id.lv_device)
    private ListView lv_device;
    @BoundView(R.id.tv_none)
    private TextView tv_none;

    /**
     * Parallel to the adapter rows: row n is devices.get(n), which onItemClick relies on.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        setBackTrue();
        setTitleName("选择打印机");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            UtilToast.show("该设备不支持蓝牙");
        } else if (bluetoothAdapter.getBondedDevices() != null) {
            devices.addAll(bluetoothAdapter.getBondedDevices());
        }
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            // Here a device with no name shows "null" above its address, while onDevice
            // substitutes "".
            names.add(device.getName() + "\n" + device.getAddress());
        }
        lv_device.setAdapter(new ArrayAdapter<>(this, R.layout.item_device, R.id.tv_device, names));
        lv_device.setEmptyView(tv_none);
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDevice(devices.get(position));
            }
        });
    }

    /** 点选了一个设备 */
    protected void onDevice(BluetoothDevice device) {
        String name = device.getName() == null ? "" : device.getName();
        // Name and MAC are joined with no separator: "Printer" and "00:11:22:33:44:55" give
        // "Printer00:11:22:33:44:55". The address is the last 17 characters, the length of a
        // colon-separated MAC string.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, name + device.getAddress()));
        finish();
    }
}
