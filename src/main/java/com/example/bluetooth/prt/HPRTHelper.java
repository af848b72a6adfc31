/*
 * Drives one Bluetooth LE printer through a bound BluetoothLeService and turns the service's
 * broadcast intents into typed callbacks. buleconnect binds the service, and onServiceConnected
 * then registers gattReceiver and connects to the address stored by setDevice, so setDevice must
 * come first. Each command method checks the service, re-runs initialize and connect, and writes a
 * short frame to characteristic 0 of service 0 whose last byte is the truncated sum of the bytes
 * before it. Query methods store their callback in a field and return; the reply arrives later in
 * gattReceiver, which checks its length and calls that stored callback. Teardown goes through
 * disconnect and unBundService, and gattConnected decides whether the receiver is unregistered
 * there or in the disconnect broadcast.
 */
package com.example.bluetooth.prt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

/*
 *
 * 这里是客户端要用到的专用bluetoothHelper，里面是最基本的蓝牙配对连接的实现方法
 */
public class HPRTHelper {
    /**
     * Lazily created single instance shared by every caller of getHPRTHelper; only the Context
     * from the first call reaches the constructor.
     */
    private static HPRTHelper instance; // Unique instance
    /**
     * Holds the result of bleService.connect from onServiceConnected, not the live link state,
     * which gattConnected tracks.
     */
    boolean connected = false;// 是否正在连接

    private Intent serviceIntent;  //蓝牙服务的intent
    /**
     * Return value of bindService; unBundService clears it, and gattReceiver reads it to know
     * whether the service is already unbound when a disconnect broadcast arrives.
     */
    boolean serviceBound = false;// 标志BluetoothLeService是否绑定

    private String deviceAddress;
    private BluetoothLeService bleService; //全局蓝牙服务类的引用
    /**
     * Set and cleared only by the GATT connected and disconnected broadcasts; unBundService reads
     * it to decide whether a disconnect broadcast is still expected.
     */
    private boolean gattConnected = false;
    /**
     * Guards registerReceiver and unregisterReceiver, because Android throws
     * IllegalArgumentException when an unregistered receiver is unregistered.
     */
    private boolean receiverRegistered = false;
    ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<>();

    BluetoothDevice device;
    Context context;

    private final String nameKey = "NAME";
    private final String uuidKey = "UUID";
    private final String emptyValue = "";
    boolean isok=false;

    private HPRTHelper(Context context) {
        this.context=context;
    }

    /**
     * Double-checked lookup: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one. Later
     * calls ignore their context argument.
     */
    public static HPRTHelper getHPRTHelper(Context context) {
        if (instance == null) {
            synchronized (HPRTHelper.class) {
                if (instance == null) {
                    instance = new HPRTHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before buleconnect, because onServiceConnected connects only when device is
     * non-null, and every command method connects to deviceAddress. A null device throws here.
     */
    public void setDevice(BluetoothDevice device) {
        this.device = device;
        deviceAddress = device.getAddress();
    }

    /**
     * Starts an asynchronous connect: the outcome reaches connectCallback later, with succeed from
     * the GATT connected broadcast, or failure from onServiceConnected or onServiceDisconnected.
     * The context passed here replaces the one held since construction and is then used for
     * registering and unregistering the receiver.
     */
    public void buleconnect(HidConncetUtil hidConncetUtil, Context context, onConnect connectCallback) {
        this.connectCallback = connectCallback;
        this.context = context;
        // Sets a static flag on BluetoothLeService before binding; only that class reads it.
        BluetoothLeService.isok=true;
        serviceIntent = new Intent(context, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if needed; a false result means no binding, and
        // then onServiceConnected never runs, so connectCallback is not called.
        serviceBound=context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);// 绑定服务
     }

    // 服务连接的回调
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Only works when the service runs in this process and returns a LocalBinder; the cast
            // fails otherwise.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            System.out.println("bindservice");

            // A failed initialize is only logged; the code below still registers the receiver and
            // tries to connect.
            if (!bleService.initialize()) {
                Log.e("TAG", "Unable to initialize Bluetooth");
            }
            // 自动连接扫到的蓝牙
            if (device != null) {
                // Automatically connectes to the device upon successful start-up
                // initialization.
                // 注册广播接收器
                IntentFilter filter = new IntentFilter();
                // Every action the receiver handles is listed here; an action left out of the
                // filter never reaches onReceive, even though onReceive has a branch for it.
                filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
                filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
                filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
                filter.addAction("com.example.bluetooth.le.ACTION_DATA_WORK_MODEL");
                filter.addAction("com.example.bluetooth.le.ACTION_READ_POWER_DATA");
                filter.addAction("com.example.bluetooth.le.ACTION_GATT_SCAN_DATA");
                filter.addAction("com.example.bluetooth.le.ACTION_SHOCK_DATA");
                filter.addAction("com.example.bluetooth.le.ACTION_READ_DATA");
                filter.addAction("com.example.bluetooth.le.ACTION_DEVICE_NAME");
                filter.addAction("com.example.bluetooth.le.ACTION_SAVE_COUNT");
                filter.addAction("com.example.bluetooth.le.ACTION_UPLODE_DATA");
                // Registered before connect so that the GATT connected broadcast, which follows
                // connect asynchronously, cannot be missed.
                context.registerReceiver(gattReceiver, filter);
                receiverRegistered = true;
                // connect only starts the link; true here means the attempt began, and
                // connectCallback.succeed waits for the broadcast.
                connected = bleService.connect(device.getAddress());
                System.out.println("BLE connection：" + connected);
                // A connect that fails at once reports failure now; no connected broadcast will
                // follow to report it.
                if(!connected){
                    connectCallback.failure();
                }

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process dies, not after unbindService; every command then
            // returns false or reports failure until buleconnect binds again.
            bleService = null;
            connectCallback.failure();
        }
    };

    /**
     * Static, so it is shared by all instances and is still set after unBundService; it is
     * replaced on each buleconnect.
     */
    static onConnect connectCallback;
    /**
     * Each callback field below holds only the latest listener passed to its method, so a second
     * request before the first reply arrives sends both replies to the second listener.
     */
    onDisconnect disconnectCallback;
    onReadData readDataCallback;
    onReaddeviceversion versionCallback;
    onElectricity electricityCallback;
    onDeviceName deviceNameCallback;
    onWorkModel workModelCallback;
    onGattdata gattDataCallback;
    onShock shockCallback;
    onTemporarilySaveCount saveCountCallback;
    onUpLodeTemporarilyData uploadDataCallback;
    // 广播回调
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every reply branch below reads its payload from the same EXTRA_DATA extra, and the
            // action string alone decides which callback receives it.
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Set before the delay so that unBundService, if it runs meanwhile, sees a live
                // link and leaves the receiver registered.
                gattConnected = true;
                if (connectCallback != null) {
                    try {
                        // Waits 500 ms before reporting success; the wait blocks the thread that
                        // delivers the broadcast, which is the main thread for a receiver
                        // registered without a Handler.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectCallback.succeed();
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) { // gatt是否已经断开

                // Cleared before the callback so that a callback that calls unBundService
                // unregisters the receiver there, and the check below then finds
                // receiverRegistered false and skips.
                gattConnected = false;
                if (disconnectCallback != null) {
                    disconnectCallback.succeed();
                }
                // 服务已解绑：断开已送达，注销广播接收器，下次绑定时再注册
                if (!serviceBound && receiverRegistered) {
                    context.unregisterReceiver(this);
                    receiverRegistered = false;
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { // 发现gatt服务

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) { // 获取到数据
                // Replies to getSettingData; only a 16-byte payload counts as success, and any
                // other length calls failure.
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                System.out.println("BroadcastReceiver：" + BluetoothLeService.bytetoString(byteArrayExtra));
                if (readDataCallback != null) {
                    if (byteArrayExtra.length == 16) {
                        readDataCallback.succeed(byteArrayExtra);
                    } else {
                        readDataCallback.failure();
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_READ_DATA".equals(action)) { // 读取硬件版本
                // Replies to setReaddeviceversion; the bytes go to versionCallback with no length
                // check.
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                versionCallback.succeed(byteArrayExtra);
            } else if ("com.example.bluetooth.le.ACTION_READ_POWER_DATA".equals(action)) { // 读取电量
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (electricityCallback != null) {
                    // Replies to getElectricity; only a 6-byte payload is passed on.
                    if (byteArrayExtra.length == 6) {
                        electricityCallback.succeed(byteArrayExtra);
                    } else {
                        electricityCallback.failure();
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_DATA_WORK_MODEL".equals(action)) { // 读取工作模式
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (workModelCallback != null) {
                    // Replies to getWorkModel; only a 4-byte payload is passed on.
                    if (byteArrayExtra.length == 4) {
                        workModelCallback.succeed(byteArrayExtra);
                    } else {
                        workModelCallback.failure();
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_SCAN_DATA".equals(action)) { // 返回扫描得到的值

                System.out.println("");
                // Used by getGattData; the raw payload is forwarded with no length check and no
                // failure path.
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (gattDataCallback != null) {
                    gattDataCallback.getdata(byteArrayExtra);
                }
            } else if ("com.example.bluetooth.le.ACTION_SHOCK_DATA".equals(action)) { // 返回震动模式
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (shockCallback != null) {
                    // Replies to getShock; success needs exactly 4 bytes.
                    if (byteArrayExtra.length == 4) {
                        shockCallback.succeed(byteArrayExtra);
                    } else {
                        shockCallback.failure();
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_DEVICE_NAME".equals(action)) { // 设备名
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");

                if (deviceNameCallback != null) {
                    // Needs more than 3 bytes, so a name of at least one byte is left after the
                    // header and the trailer are removed.
                    if (byteArrayExtra.length > 3) {
                        // Copies bytes 2 through length-2, dropping the first two and the last
                        // byte; for a 7-byte reply the name is bytes 2 to 5, four bytes in all.
                        byte[] nameBytes = new byte[byteArrayExtra.length - 3];
                        for (int i = 0; i < nameBytes.length; i++) {
                            nameBytes[i] = byteArrayExtra[i + 2];
                        }
                        deviceNameCallback.succeed(nameBytes);
                    } else {
                        deviceNameCallback.failure();
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_SAVE_COUNT".equals(action)) { // 暂存打印计数
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");


                if (saveCountCallback != null) {
                    if (byteArrayExtra.length == 8) {
                        // Needs an 8-byte reply; count is taken from bytes 2 and 3 and cutCount
                        // from bytes 4 and 5, each pair joined through bytetohex and parsed as
                        // base 16. Other lengths call no callback at all.
                        int count =Integer.parseInt((bytetohex(byteArrayExtra[2])+bytetohex(byteArrayExtra[3])).trim(),16);
                        int cutCount=Integer.parseInt((bytetohex(byteArrayExtra[4])+bytetohex(byteArrayExtra[5])).trim(),16);
                        // Byte 6 sets the boolean passed to succeed: 0x00 gives false and any
                        // other value gives true.
                        if(byteArrayExtra[6]==0x00){
                            saveCountCallback.succeed(false,count,cutCount);
                        }else{
                            saveCountCallback.succeed(true,count,cutCount);
                        }
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_UPLODE_DATA".equals(action)) { // 上传、删除
                byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");

                if (uploadDataCallback != null) {
                    // Byte 1 minus one is the name length. A null payload or one of 2 bytes or
                    // fewer gives -1, and so does a byte 1 of zero; a negative byte 1 also gives a
                    // negative length.
                    int nameLength = (byteArrayExtra != null && byteArrayExtra.length > 2) ? byteArrayExtra[1] - 1 : -1;
                    // The name is read from index 3, so the payload needs nameLength + 3 bytes;
                    // with byte 1 equal to 5 the name is 4 bytes long and the payload needs 7.
                    if (nameLength < 0 || byteArrayExtra.length < nameLength + 3) {
                        uploadDataCallback.failure();
                        return;
                    }
                    byte[] nameBytes = new byte[nameLength];
                    for (int i = 0; i < nameBytes.length; i++) {
                        nameBytes[i] = byteArrayExtra[i + 3];
                    }
                    // Byte 2 is passed as the status; it is sign-extended, so 0xFF arrives as -1.
                    uploadDataCallback.succeed(nameBytes,byteArrayExtra[2]);
                }
            }


        }
    };

    /**
     * Tears down the binding; the receiver stays registered while a link is still up, so the
     * disconnect broadcast can still reach disconnectCallback.
     */
    public void unBundService() {//解绑蓝牙服务
        // The serviceBound check stops a second unbind, which Android rejects for a connection
        // that is not bound.
        if (serviceBound && (serviceConnection != null) & (context != null)) {
            context.unbindService(serviceConnection); // 解除服务绑定
            if (serviceIntent != null) {
                context.stopService(serviceIntent);
            }
            serviceBound = false;
            // 没有待送达的断开广播时现在注销；否则收到断开广播后注销
            if (!gattConnected && receiverRegistered) {
                context.unregisterReceiver(gattReceiver);
                receiverRegistered = false;
            }
            System.out.println("unBundService");
        }
        // Cleared even when nothing was bound, so every command then fails fast until buleconnect
        // runs again.
        bleService = null;
    }

    // 打印机断开是回收服务
    public void disconnect(onDisconnect disconnectCallback) {
        // Stored before the checks, so a disconnect broadcast arriving later still reaches this
        // callback even when the branch below is skipped.
        this.disconnectCallback = disconnectCallback;
        // disconnect only starts the GATT teardown; unBundService then runs with gattConnected
        // still true, so the receiver stays registered and unregisters itself when the disconnect
        // broadcast arrives.
        if (bleService != null && device != null) {
            bleService.disconnect();
            unBundService();
        }

    }

    // 打印音
    public boolean printSound(int kind, int volume) {
        boolean ifok = false;
        // Each write below re-runs initialize and connect with the stored address, and a false
        // from either one skips the write and returns false.
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {
            // Frame layout is header, payload length, data, checksum; kind 1 and volume 2 give 04
            // 02 01 02 09, because 0x06 equals 0x04 + 0x02.
            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0), new byte[]{
                    0x04, 0x02, (byte) kind, (byte) volume, (byte) (0x06 + kind + volume)});
        }
        return ifok;
    }

    // 设置蓝牙打印机设置
    public boolean setSetting(byte[] settingBytes) {

        boolean ifok = false;
        // Writes the caller's bytes unchanged, so the caller builds the frame and its checksum
        // itself.
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {
            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                    settingBytes);
        }
        return ifok;
    }

    //获取蓝牙打印机设置
    public void getSettingData(onReadData readDataCallback) {
        // Stored first so that the ACTION_DATA_AVAILABLE reply finds it; each early failure below
        // is reported at once, on the calling thread.
        this.readDataCallback = readDataCallback;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                // Replies come back as notifications on characteristic 1, so notification must be
                // on before the request is written to characteristic 0.
                if (bleService.setCharacteristicNotification(bleService.getCharacteristic(bleService.getService(0), 1),
                        true)) {
                    // The return value of this write is ignored, so a failed write shows only as
                    // no reply.
                    bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                            new byte[]{});
                } else {
                    readDataCallback.failure();
                }
            } else {
                readDataCallback.failure();
            }
        } else {
            readDataCallback.failure();
        }

    }

    // 打印灯
    public boolean printLight(int printLight) {
        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {
            // Checksum 0x04 is 0x03 + 0x01; a printLight of 1 gives 03 01 01 05. Values above 255
            // are truncated by the byte casts.
            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                    new byte[]{0x03, 0x01, (byte) printLight, (byte) (0x04 + printLight)});
        }
        return ifok;
    }

    // 打印震动
    public boolean printShock(int printShock) {
        System.out.println("send shock");
        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {
            // 0x06 is 0x05 + 0x01, so the last byte is the sum of the three before it; printShock
            // 1 gives 05 01 01 07.
            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                    new byte[]{0x05, 0x01, (byte) printShock,(byte) (0x06 + printShock)});
        }
        return ifok;
    }

    // 获取硬件版本
    public void setReaddeviceversion(onReaddeviceversion versionCallback) {
        // Unlike the other queries this one reads characteristic 3 of service 2 instead of writing
        // a request, and the value comes back as ACTION_READ_DATA.
        this.versionCallback = versionCallback;
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                result = bleService
                        .readCharacteristic(bleService.getCharacteristic(bleService.getService(2), 3));
                if (result) {

                } else {
                    // 延迟500ms再读取

                    try {
                        // A failed read is retried once after 500 ms on the calling thread, so the
                        // caller blocks for that time; failure is reported only when the retry
                        // also fails or the link check fails again.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (bleService.initialize() && bleService.connect(deviceAddress)) {
                        result = bleService.readCharacteristic(
                                bleService.getCharacteristic(bleService.getService(2), 3));
                        if (result) {

                        } else {
                            versionCallback.failure();// 蓝牙未连接

                        }
                    } else {
                        versionCallback.failure();// 蓝牙未连接
                    }

                }
            } else {
                versionCallback.failure();// 蓝牙未连接
            }
        } else {
            versionCallback.failure();// 蓝牙未连接
        }

    }

    // 读取蓝牙打印机电量
    public void getElectricity(onElectricity electricityCallback) {
        // Same pattern as getDeviceName: enable notifications, write the request, and on failure
        // sleep 500 ms and retry once; a successful write reports nothing here, and the answer
        // comes later as ACTION_READ_POWER_DATA.
        this.electricityCallback = electricityCallback;
        // 获取蓝牙打印机电量
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                // The result of enabling notification is ignored here, unlike in getWorkModel;
                // only the write result decides whether to retry.
                bleService.setCharacteristicNotification(bleService.getCharacteristic(bleService.getService(0), 1),
                        true);
                result = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                        new byte[]{});

                if (result) {

                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (bleService.initialize() && bleService.connect(deviceAddress)) {
                        bleService.setCharacteristicNotification(
                                bleService.getCharacteristic(bleService.getService(0), 1), true);
                        result = bleService.writeCharacteristic(
                                bleService.getCharacteristic(bleService.getService(0), 0), new byte[]{});
                        if (result) {

                        } else {
                            electricityCallback.failure();// 蓝牙未连接

                        }
                    } else {
                        electricityCallback.failure();// 蓝牙未连接

                    }

                }
            } else {
                electricityCallback.failure();// 蓝牙未连接

            }
        } else {
            electricityCallback.failure();// 蓝牙未连接

        }
    }

    // 设置蓝牙打印机新设备名
    public boolean setDeviceName(String name) {
        // Accepts a name of 1 to 12 characters that passes Utiltools.StringNumberLetterBlank;
        // anything else returns false before any write, and a null name throws at the length
        // check.
        if (!"".equals(name) && name.length() <= 12 && Utiltools.StringNumberLetterBlank(name) == true) {

        } else {

            System.out.println("");
            return false;

        }

        // The frame is header, length, name bytes and checksum, so it is three bytes longer than
        // the name.
        byte[] data = new byte[name.length() + 3];
        data[0] = 0x37;
        // Byte 1 holds the character count, and the checksum below also uses it.
        data[1] = (byte) name.length();
        // 设置蓝牙名
        int nameSum = 0;
        // getBytes uses the platform charset; the frame was sized from name.length(), so each
        // character must encode to one byte for the bytes to fit.
        byte[] nameByte = name.getBytes();
        for (int i = 0; i < nameByte.length; i++) {
            data[i + 2] = nameByte[i];
            nameSum += nameByte[i];
        }
        // Checksum is the sum of all preceding bytes cut to 8 bits; for "AB" it is 0x37 + 2 + 0x41
        // + 0x42 = 0xBC.
        data[data.length - 1] = (byte) (data[0] + data[1] + nameSum);

        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0), data);
        }
        return ifok;
    }

    // 读取蓝牙设备名
    public void getDeviceName(onDeviceName deviceNameCallback) {
        // Sends the request and retries once; the name bytes arrive through ACTION_DEVICE_NAME,
        // where the header and trailer are removed.
        this.deviceNameCallback = deviceNameCallback;
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                bleService.setCharacteristicNotification(bleService.getCharacteristic(bleService.getService(0), 1),
                        true);
                result = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                        new byte[]{});

                if (result) {

                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (bleService.initialize() && bleService.connect(deviceAddress)) {
                        bleService.setCharacteristicNotification(
                                bleService.getCharacteristic(bleService.getService(0), 1), true);
                        result = bleService.writeCharacteristic(
                                bleService.getCharacteristic(bleService.getService(0), 0), new byte[]{});
                        if (result) {
                        } else {
                            deviceNameCallback.failure();// 蓝牙未连接
                        }
                    } else {
                        deviceNameCallback.failure();// 蓝牙未连接
                    }

                }
            } else {
                deviceNameCallback.failure();// 蓝牙未连接
            }
        } else {
            deviceNameCallback.failure();// 蓝牙未连接
        }
    }

    // 设置蓝牙打印机工作模式
    public boolean setWorkModel(int mode) {
        // Only modes 1 and 2 are sent; mode 1 gives 31 01 01 33.
        if (mode != 1 && mode != 2) {
            return false;
        }
        byte[] data = new byte[4];
        data[0] = 0x31;
        data[1] = (byte) 1;
        // 工作模式
        data[2] = (byte) mode;
        // 检验
        data[3] = (byte) ((data[0] + data[1] + data[2]));

        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0), data);
        }

        return ifok;

    }

    // 读取蓝牙打印机工作模式
    public void getWorkModel(onWorkModel workModelCallback) {
        // Unlike getElectricity, a failed notification setup here reports failure at once with no
        // retry, and only a failed write is retried after 500 ms.
        this.workModelCallback = workModelCallback;
        // 获取蓝牙打印机工作模式
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                result = bleService.setCharacteristicNotification(
                        bleService.getCharacteristic(bleService.getService(0), 1), true);
                if (!result) {
                    workModelCallback.failure();// 蓝牙未连接
                    return;
                }
                result = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                        new byte[]{});

                if (result) {

                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (bleService.initialize() && bleService.connect(deviceAddress)) {
                        result = bleService.setCharacteristicNotification(
                                bleService.getCharacteristic(bleService.getService(0), 1), true);
                        if (!result) {
                            workModelCallback.failure();// 蓝牙未连接
                            return;
                        }
                        result = bleService.writeCharacteristic(
                                bleService.getCharacteristic(bleService.getService(0), 0), new byte[]{});
                        if (result) {
                        } else {
                            workModelCallback.failure();// 蓝牙未连接
                        }
                    } else {
                        workModelCallback.failure();// 蓝牙未连接
                    }

                }
            } else {
                workModelCallback.failure();// 蓝牙未连接
            }
        } else {
            workModelCallback.failure();// 蓝牙未连接
        }

    }

    // 蓝牙打印机关机
    public boolean setPowerOff() {
        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                    new byte[]{});
        }
        return ifok;
    }

    // 蓝牙打印机恢复出厂设置
    public boolean setRestorefactory() {
        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                    new byte[]{});
        }
        return ifok;
    }

    // 获取广播返回值
    public void getGattData(onGattdata gattDataCallback) {
        // Only stores the callback and turns on notification; no request is written, and each
        // ACTION_GATT_SCAN_DATA broadcast then reaches this callback. With no service bound
        // nothing happens and no failure is reported.
        this.gattDataCallback = gattDataCallback;
        if (bleService != null) {
            bleService.setCharacteristicNotification(bleService.getCharacteristic(bleService.getService(0), 1), true);
        }

    }

    // 设置震动模式
    public boolean setShock(int StartShock) {
        // Only 0 and 1 are sent; 1 gives 35 01 01 37.
        if (StartShock != 0 && StartShock != 1) {
            return false;
        }
        byte[] data = new byte[4];
        // 打印震动
        data[0] = 0x35;
        data[1] = (byte) 1;
        // Binary逻辑位数列
        data[2] = (byte) StartShock;
        // 检验
        data[3] = (byte) (data[0] + data[1] + data[2]);
        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0), data);
        }
        return ifok;

    }

    // 获取震动模式
    public void getShock(onShock shockCallback) {
        // One attempt only, with no retry; the 4-byte reply comes through ACTION_SHOCK_DATA.
        this.shockCallback = shockCallback;
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                result = bleService.setCharacteristicNotification(
                        bleService.getCharacteristic(bleService.getService(0), 1), true);
                if (!result) {
                    shockCallback.failure();// 蓝牙未连接
                    return;
                }
                result = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                        new byte[]{});

                if (result) {

                } else {
                    shockCallback.failure();// 蓝牙未连接
                }
            } else {
                shockCallback.failure();// 蓝牙未连接
            }
        } else {
            shockCallback.failure();// 蓝牙未连接
        }
    }

    // 暂存模式打印
    public boolean setTemporarilySave(int ConcentrateFastMode) {
        // Only 0 and 1 are sent; the frame is 11 01 m followed by 0x12 + m.
        if (ConcentrateFastMode != 0 && ConcentrateFastMode != 1) {
            return false;
        }
        byte[] data = new byte[4];
        data[0] = 0x11;
        data[1] = (byte) 1;
        // Binary逻辑位数列
        data[2] = (byte) ConcentrateFastMode;
        // 检验
        data[3] = (byte) (data[0] + data[1] + (byte) ConcentrateFastMode);
        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0), data);
        }
        return ifok;
    }

    // 清空暂存数据
    public boolean cleanTemporarilySaveData() {
        // Fixed frame 13 01 00 14; no reply callback is involved, only the write result.
        byte[] data = new byte[4];
        // 清空暂存数据
        data[0] = 0x13;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x00;
        // 检验
        data[3] = (byte) (data[0] + data[1] + data[2]);

        boolean ifok = false;
        if (bleService != null && bleService.initialize() && bleService.connect(deviceAddress)) {

            ifok = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0), data);
        }

        return ifok;

    }

    // 获得暂存数量
    public void getTemporarilySaveCount(onTemporarilySaveCount saveCountCallback) {
        // The request frame is 12 01 00 13, and the 8-byte reply is decoded in the
        // ACTION_SAVE_COUNT branch of gattReceiver.
        this.saveCountCallback = saveCountCallback;
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                result = bleService.setCharacteristicNotification(
                        bleService.getCharacteristic(bleService.getService(0), 1), true);
                if (!result) {
                    saveCountCallback.failure();// 蓝牙未连接
                    return;
                }
                // 暂存打印计数
                byte[] data = new byte[4];
                data[0] = 0x12;
                data[1] = (byte) 0x01;
                data[2] = (byte) 0x00;
                // 检验
                data[3] = (byte) (data[0] + data[1] + data[2]);
                result = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                        data);

                if (result) {

                } else {
                    saveCountCallback.failure();// 蓝牙未连接
                }
            } else {
                saveCountCallback.failure();// 蓝牙未连接
            }
        } else {
            saveCountCallback.failure();// 蓝牙未连接
        }
    }

    /**
     * Sends a 6-byte request; the reply goes through the ACTION_UPLODE_DATA branch, which checks
     * the length before slicing out the name and status.
     */
    public void upLodeTemporarilyData(onUpLodeTemporarilyData uploadDataCallback) {
        this.uploadDataCallback = uploadDataCallback;
        boolean result = false;
        if (bleService != null) {
            if (bleService.initialize() && bleService.connect(deviceAddress)) {
                result = bleService.setCharacteristicNotification(
                        bleService.getCharacteristic(bleService.getService(0), 1), true);
                if (!result) {
                    uploadDataCallback.failure();// 蓝牙未连接
                    return;
                }
                // Bytes 2 and 3 stay zero, so the checksum only needs bytes 0, 1 and 4.
                byte[] data = new byte[6];
                // 读取暂存数据
                data[0] = 0x14;
                data[1] = (byte) 0x03;
                data[4] = (byte) 0xff;
                // (byte) 0xff is -1, so the checksum is 0x14 + 0x03 - 1 = 0x16.
                data[5] = (byte) (data[0] + data[1] + data[4]);

                result = bleService.writeCharacteristic(bleService.getCharacteristic(bleService.getService(0), 0),
                        data);
                if (result) {

                } else {
                    uploadDataCallback.failure();// 蓝牙未连接
                }
            } else {
                uploadDataCallback.failure();// 蓝牙未连接
            }
        } else {
            uploadDataCallback.failure();// 蓝牙未连接
        }

    }

    /**
     * Interface definition for a callback to be invoked to data.
     */
    public interface onReadData {
        /**
         * Receives the result of getSettingData: failure covers both a failed send and a reply
         * that is not 16 bytes long.
         */
        void failure();

        void succeed(byte[] data);
    }

    /**
     * Interface definition for a callback to be invoked to data.
     */
    public interface onTemporarilySaveCount {

        void failure();

        /**
         * result reflects byte 6 of the reply, and count and cutCount come from bytes 2 to 5;
         * failure is only called when sending the request fails.
         */
        void succeed(boolean result, int count, int cutCount);
    }

    /**
     * Interface definition for a callback to be invoked to data.
     */
    public interface onUpLodeTemporarilyData {

        void failure();

        /**
         * bytes is the name cut from index 3 onward, and status is the signed byte 2 of the reply.
         */
        void succeed(byte[] bytes, int status);
    }

    /**
     * Interface definition for a callback to be invoked to ble connect result.
     */
    public interface onConnect {
        /**
         * succeed comes after the connected broadcast and a 500 ms delay; failure comes from a
         * connect that fails at once or from losing the service.
         */
        void succeed();

        void failure();
    }

    /**
     * Interface definition for a callback to be invoked to disconnect result.
     */
    public interface onDisconnect {

        /**
         * Called from the GATT disconnected broadcast, which may arrive after unBundService has
         * already run.
         */
        void succeed();

    }

    /**
     * Interface definition for a callback to be invoked to try hard get end return
     * data.
     */
    public interface onReaddeviceversion {

        /**
         * Gets the raw characteristic value read in setReaddeviceversion, with no length check.
         */
        void succeed(byte[] data);

        void failure();
    }

    /**
     * Interface definition for a callback to be invoked to try hard get end return
     * data.
     */
    public interface onElectricity {

        /**
         * Gets the 6-byte reply to getElectricity; any other length calls failure.
         */
        void succeed(byte[] data);

        void failure();
    }

    /**
     * Interface definition for a callback to be invoked to get device model data.
     */
    public interface onWorkModel {

        /**
         * Gets the 4-byte reply to getWorkModel.
         */
        void succeed(byte[] data);

        void failure();
    }

    /**
     * Interface definition for a callback to be invoked to get gatt data.
     */
    public interface onGattdata {

        /**
         * Gets every ACTION_GATT_SCAN_DATA payload as it arrives, with no length check; there is
         * no failure method.
         */
        void getdata(byte[] data);
    }

    /**
     * Interface definition for a callback to be invoked to get device name data.
     */
    public interface onDeviceName {
        /**
         * Gets the name without its two header bytes and its trailing byte.
         */
        void succeed(byte[] nameByte);

        void failure();

    }

    /**
     * Interface definition for a callback to be invoked to get device shock data.
     */
    public interface onShock {

        /**
         * Gets the 4-byte reply to getShock.
         */
        void succeed(byte[] data);

        void failure();
    }



    /**
     * Masks to 8 bits first, so a negative byte gives the same result as its unsigned value: 0xAB,
     * or -85, gives 10 (0x0A).
     */
    public static int BinaryHigh(int total) {
        total = total & 0xff;
        return total >> 4;
    }

    /**
     * Keeps only the low four bits: 0xAB gives 11 (0x0B).
     */
    public static int BinaryLow(int total) {
        total = total & 0x0f;
        return total;
    }

    public static String bytetohex(byte total) {
        String data = "";
        data += String.format("", total);
        return data;
    }

}
