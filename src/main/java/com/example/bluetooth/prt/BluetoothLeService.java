/*
 * Keeps one GATT connection for clients bound through LocalBinder and reports results as
 * broadcasts rather than return values. A client calls initialize, then connect with a MAC
 * address. The callback then announces the connection, starts service discovery and announces when
 * services are known. After that the client picks services and characteristics by index to enable
 * notifications, read or write. The gatt and address fields are the only connection state; connect
 * and disconnect change them together, and callbacks from any GATT object other than the current
 * one are ignored.
 */
package com.example.bluetooth.prt;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙BLE服务（HPRTHelper 绑定使用）：连接设备的GATT，把连接状态和扫码枪数据以
 * com.example.bluetooth.le.ACTION_* 广播发出，数据放在 com.example.bluetooth.le.EXTRA_DATA。
 * 扫码枪的通知数据 → ACTION_GATT_SCAN_DATA，读特征值的结果 → ACTION_READ_DATA。
 */
public class BluetoothLeService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SCAN_DATA = "com.example.bluetooth.le.ACTION_GATT_SCAN_DATA";
    public static final String ACTION_READ_DATA = "com.example.bluetooth.le.ACTION_READ_DATA";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); writing to it is what
     * makes the remote device actually send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** 由 HPRTHelper 连接前置为 true */
    public static boolean isok;

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    /**
     * Volatile because the GATT callback may run on a different thread from the callers; a null
     * gatt means "not connected" to every method below.
     */
    private volatile BluetoothGatt gatt;
    private volatile String address;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the connection when clients unbind, so it does not outlive its users.
        disconnect();
        return super.onUnbind(intent);
    }

    /**
     * Looks the adapter up once and caches it; returns false when there is no Bluetooth manager or
     * adapter, and connect then refuses to run.
     */
    public boolean initialize() {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        return adapter != null;
    }

    /**
     * 连接指定地址的设备；已连着同一地址时直接返回 true
     */
    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // Reuses the current connection only for the same address; a different address falls
        // through to disconnect, so at most one device is connected at a time.
        if (gatt != null && address.equals(this.address)) {
            return true;
        }
        // Drops any previous connection first, which also broadcasts ACTION_GATT_DISCONNECTED for
        // it.
        disconnect();
        try {
            // getRemoteDevice throws IllegalArgumentException for an address not in
            // "AA:BB:CC:DD:EE:FF" form, which is caught as a failed connect. connectGatt returns
            // before the link is up, and success arrives later as ACTION_GATT_CONNECTED.
            gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
        } catch (RuntimeException e) {
            return false;
        }
        this.address = address;
        return gatt != null;
    }

    /**
     * 断开并释放GATT，发出 ACTION_GATT_DISCONNECTED
     */
    public void disconnect() {
        // Clears the fields before closing so the callback's g != gatt check rejects late events
        // from the old connection, and a second call finds nothing to close and sends no
        // broadcast.
        BluetoothGatt old = gatt;
        gatt = null;
        address = null;
        if (old != null) {
            old.disconnect();
            old.close();
            broadcast(ACTION_GATT_DISCONNECTED, null);
        }
    }

    /**
     * Only meaningful after ACTION_GATT_SERVICES_DISCOVERED; before discovery, or for an index
     * past the end, it returns null.
     */
    public BluetoothGattService getService(int index) {
        List<BluetoothGattService> services = gatt == null ? null : gatt.getServices();
        return services == null || index >= services.size() ? null : services.get(index);
    }

    /**
     * Same index lookup within one service; a null service or out-of-range index gives null.
     */
    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, int index) {
        if (service == null || index >= service.getCharacteristics().size()) {
            return null;
        }
        return service.getCharacteristics().get(index);
    }

    /**
     * The local flag only routes notifications to this app, and the CCCD write is what tells the
     * device to send them. True means the local flag was accepted; the descriptor write's outcome
     * is not part of the result.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, enabled)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        // The value is set on the characteristic object and then sent; false means no connection,
        // no characteristic, or the stack refused the write.
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Starts an asynchronous read; the value arrives later as ACTION_READ_DATA, so true only
        // means the request was queued.
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }

    /**
     * 字节转十六进制文本（日志用），如 "0A 1B"
     */
    public static String bytetoString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X ", b & 0xff));
            }
        }
        return sb.toString().trim();
    }

    /**
     * EXTRA_DATA is added only when there is data, so connection-state broadcasts carry no extra.
     */
    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Drops events from a connection that disconnect has already released or replaced, so
            // they cannot announce or tear down the current one.
            if (g != gatt) {
                return; // 已断开释放的连接
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery is asynchronous; its completion arrives in onServicesDiscovered.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 设备断开（关机、走远）：释放连接，下次 connect 重新连
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Sent for any status; getService returns null for any index with no discovered
            // service.
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Reads and notifications use separate actions so receivers can tell a requested read
            // from data the scanner pushes.
            broadcast(ACTION_READ_DATA, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            broadcast(ACTION_GATT_SCAN_DATA, characteristic.getValue());
        }
    };
}
