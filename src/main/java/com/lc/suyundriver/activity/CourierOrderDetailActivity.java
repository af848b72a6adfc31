/*
 * Shows one courier order and drives the actions on it. onCreate fetches the detail through the
 * shared postExpressOrderDetail request. Its callback stores the sender, receiver, size and print
 * fields and sets which views and which action label appear. The action button's current text
 * selects its flow: open the edit screen, scan a number to bind, or confirm an offline payment.
 * Printing starts with a choice dialog and a device-list screen. onActivityResult then fetches a
 * remark with UpdateTracePost and prints, either by drawing CPCL commands on a worker thread
 * (youzhengPrint) or by filling a template asset (printOrder). A successful status change after
 * printing closes the screen. Navigation runs a POI search for the sender address and shows the
 * results in a popup; the popup calls back through the static onSetLatLon, which plans a route and
 * opens the guide screen once it is ready.
 */
package com.lc.suyundriver.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.bean.PoiBean;
import com.lc.suyundriver.conn.PostBindExpress;
import com.lc.suyundriver.conn.PostChangeBlStatus;
import com.lc.suyundriver.conn.PostExpressOrderDetail;
import com.lc.suyundriver.conn.PostOutLine;
import com.lc.suyundriver.conn.UpdateTracePost;
import com.lc.suyundriver.dialog.BalancePayDialog;
import com.lc.suyundriver.dialog.DialogChoosePrint;
import com.lc.suyundriver.dialog.ShowDialog;
import com.lc.suyundriver.util.NormalUtils;
import com.lc.suyundriver.view.NaviListPopWindow;
import com.qr.print.PrintPP_CPCL;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import cpcl.PrinterHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Acts as the click listener for the views handled in onClick, and as the POI search listener
 * registered in onCreate.
 */
public class CourierOrderDetailActivity extends BaseActivity implements View.OnClickListener , OnGetPoiSearchResultListener{
    /**
     * Created in onCreate and connected in onActivityResult. youzhengPrint uses it and disconnects
     * after each label, and a failed remark fetch also disconnects it, so every print needs a
     * fresh pick from the device list.
     */
    private PrintPP_CPCL printPP_cpcl;
    private String orderId;// 订单ID
    private ShowDialog showDialog;
    /**
     * Rebuilt from scratch on every successful POI result, then handed to the navigation list
     * popup.
     */
    private List<PoiBean> poiList = new ArrayList<>();// poi搜索结果
    private PoiSearch mPoiSearch = null;// poi搜索对象
    /**
     * Holds the same picture URLs as img_list; it is passed to the edit screen as a Serializable
     * extra.
     */
    private List<String> picArr = new ArrayList<>();//图片列表

    /**
     * Assigned on every onCreate, so it points at the most recently created instance of this
     * screen. Other screens call it to start navigation or to reload an order.
     */
    public static OnSetLatLon onSetLatLon;
    /**
     * Parsed once in onCreate from the stored location strings. It is the route start and is
     * passed to the edit screen; it is not refreshed later.
     */
    double mLocLat, mLocLon;//当前定位点坐标
    /**
     * Set to true only in the engine's initSuccess callback. It stays false when external storage
     * is unavailable, because the engine is then never initialised.
     */
    private boolean hasInitSuccess = false;

    private static final String APP_FOLDER_NAME = "SuYunDriver_app_folder";

    private String mSDCardPath = null;
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    private BNRoutePlanNode mStartNode = null;// 起点
    /**
     * Written by setLatLon just before routeplanToNavi runs. mLat and mLon must parse as doubles
     * there.
     */
    private String mLat, mLon, mAddress;
    private String eName, sName;
    /**
     * Declared and kept as an ArrayList, since it is only cleared and appended to. This is why
     * onClick can cast it to ArrayList for putStringArrayListExtra.
     */
    private List<String> img_list = new ArrayList<>();
    /**
     * Route nodes for the planner. setLatLon clears it before routeplanToNavi appends a start and
     * an end, so each plan is sent exactly two nodes.
     */
    private List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();

    private static final boolean D = true;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * True only after printPP_cpcl.connect reports success; set back to false whenever the printer
     * is disconnected.
     */
    private boolean isConnected = false;

    /**
     * Both are split from the string DeviceListActivity returns: the last 17 characters become the
     * address and the rest become the name.
     */
    private String address = "";        //要连接的打印机的地址
    private String name = "";           //要连接的打印机的名字
    /**
     * Keeps youzhengPrint from starting a second label while one is still being sent; the worker
     * thread clears it at the end.
     */
    private boolean isSending = false;
    /**
     * Request code for the second printer path; its result arrives in the REQUEST_CONNECT_DEVICE
     * branch of onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;

    /**
     * The views bound with isClick are exactly the ids that onClick handles.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_print)
    private TextView tv_btn_print;

    /**
     * The detail callback sets this label's text, and onClick compares that text to decide which
     * action to run.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_take)
    private TextView tv_btn_take;

    @BoundView(isClick = true, value = R.id.img_pic1)
    private ImageView img_pic1;

    @BoundView(isClick = true, value = R.id.img_pic2)
    private ImageView img_pic2;

    @BoundView(isClick = true, value = R.id.img_pic3)
    private ImageView img_pic3;

    @BoundView(isClick = true, value = R.id.img_pic4)
    private ImageView img_pic4;

    @BoundView(R.id.ll_pic)
    private LinearLayout ll_pic;

    @BoundView(R.id.ll_btn)
    private LinearLayout ll_btn;

    @BoundView(R.id.ll_weight_size)
    private LinearLayout ll_weight_size;

    @BoundView(R.id.ll_price)
    private LinearLayout ll_price;

    @BoundView(R.id.ll_root)
    private LinearLayout ll_root;

    @BoundView(R.id.line_up)
    private View line_up;

    @BoundView(R.id.line_down)
    private View line_down;

    @BoundView(R.id.iv_wait_done)
    private ImageView iv_wait_done;


    @BoundView(R.id.tv_wait_done)
    private TextView tv_wait_done;

    @BoundView(R.id.tv_send_name)
    private TextView tv_send_name;//寄件人姓名

    /**
     * Clicking either phone view dials the number it currently shows, and the detail callback
     * underlines both.
     */
    @BoundView(isClick = true, value = R.id.tv_send_tel)
    private TextView tv_send_tel;//寄件人电话

    @BoundView(R.id.tv_send_address)
    private TextView tv_send_address;//寄件人地址

    @BoundView(R.id.tv_receive_name)
    private TextView tv_receive_name;//收件人姓名

    @BoundView(isClick = true, value = R.id.tv_receive_tel)
    private TextView tv_receive_tel;//收件人电话

    @BoundView(R.id.tv_receive_address)
    private TextView tv_receive_address;//收件人地址

    @BoundView(R.id.tv_time)
    private TextView tv_time;

    @BoundView(R.id.tv_order_time)
    private TextView tv_order_time;//取件时间

    @BoundView(R.id.tv_volume)
    private TextView tv_volume;

    /**
     * Shows express_number from the detail, while printed barcodes use order_number. tv_copy
     * copies whatever text is shown here.
     */
    @BoundView(R.id.tv_order_num)
    private TextView tv_order_num;// 运单编号

    @BoundView(isClick = true, value = R.id.tv_copy)
    private TextView tv_copy;// 复制运单编号

    @BoundView(R.id.tv_weight)
    private TextView tv_weight;

    @BoundView(R.id.tv_expect_money)
    private TextView tv_expect_money;

    @BoundView(isClick = true, value = R.id.tv_start_navi)
    private TextView tv_start_navi;

    @BoundView(R.id.tv_pay_way)
    private TextView tv_pay_way;

    @BoundView(R.id.tv_price_name)
    private TextView tv_price_name;


    /**
     * Reads the order id from the intent and the saved location, requests the detail, and prepares
     * POI search and the navigation engine. It then installs the static callback, asks for the
     * Bluetooth permissions and creates the CPCL printer helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_order_detail);
        setBackTrue();
        setTitleName(getString(R.string.orderDetail));

        orderId = getIntent().getStringExtra("orderId");
        // Double.parseDouble throws if the stored longitude or latitude is null or not numeric, so
        // a location must already be saved before this screen opens.
        mLocLon = Double.parseDouble(BaseApplication.BasePreferences.readLon());
        mLocLat = Double.parseDouble(BaseApplication.BasePreferences.readLat());
        postExpressOrderDetail.user_id = BaseApplication.BasePreferences.readUID();
        postExpressOrderDetail.order_id = orderId;
        // The detail callback only fills fields and views, so starting the request before the
        // dialog and search objects exist is fine.
        postExpressOrderDetail.execute();

        // Shown by doSearch and dismissed in onGetPoiResult, so it acts as the progress indicator
        // for a POI search.
        showDialog = new ShowDialog(context);
        // 初始化PoiSearch对象
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // The navigation engine is initialised only when the storage folder is available.
        // Otherwise hasInitSuccess stays false and TTS is never set up.
        if (initDirs()) {
            initNavi();
        }

        // setLatLon clears the node list and plans with coordinate type 3. setOnRefresh reloads
        // the detail for the given order id, reusing the same request object as onCreate.
        onSetLatLon = new OnSetLatLon() {
            @Override
            public void setLatLon(String lat, String lon, String address) {
                mLat = lat;
                mLon = lon;
                mAddress = address;
                list.clear();
                routeplanToNavi(3);
            }

            @Override
            public void setOnRefresh(String order_id) {
                // 刷新
                postExpressOrderDetail.user_id = BaseApplication.BasePreferences.readUID();
                postExpressOrderDetail.order_id = order_id;
                postExpressOrderDetail.execute();
            }
        };
        // Request code 100 ties this request to the @PermissionSuccess method start(); the
        // platform result is routed back through onRequestPermissionsResult.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.BLUETOOTH_PRIVILEGED ,
                        Manifest.permission.BLUETOOTH ,
                        Manifest.permission.BLUETOOTH_ADMIN )
                .request();
        printPP_cpcl = new PrintPP_CPCL();
        // getDefaultAdapter returns null on a device without Bluetooth.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Called by PermissionGen once the Bluetooth permissions are granted; granting them triggers
     * no further work here.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the platform result to PermissionGen so it can call the matching annotated method.
        PermissionGen.onRequestPermissionsResult(this , requestCode , permissions , grantResults);
    }


    /**
     * Returns false when external storage is not mounted or when creating the app folder throws.
     * An existing folder counts as success.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 引擎初始化
     */
    private void initNavi() {
        // The storage path and folder name from initDirs are passed to the engine. A non-zero auth
        // status only shows a toast; initSuccess sets the flag and then sets up TTS, so TTS is
        // never initialised before the engine.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        if (0 != status) {
                            UtilToast.show("key校验失败, " + msg);
                        }
                    }

                    @Override
                    public void initStart() {

                    }

                    @Override
                    public void initSuccess() {
                        // routeplanToNavi reads this flag; setting it here is the only place it
                        // becomes true.
                        hasInitSuccess = true;
                        initTTS();
                    }

                    @Override
                    public void initFailed() {
                        UtilToast.show("百度导航引擎初始化失败");
                    }

                });

    }

    /**
     * 初始化语音
     */

    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(),
                getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());

        // The play-state listener and the message handler below only log; no screen state depends
        // on them.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(
                new IBNTTSManager.IOnTTSPlayStateChangedListener() {
                    @Override
                    public void onPlayStart() {
                        Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
                    }

                    @Override
                    public void onPlayEnd(String speechId) {
                        Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
                    }

                    @Override
                    public void onPlayError(int code, String message) {
                        Log.e("BNSDKDemo", "ttsCallback.onPlayError");
                    }
                }
        );
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(
                new Handler(Looper.getMainLooper()) {
                    // Runs on the main looper because the handler is built with
                    // Looper.getMainLooper().
                    @Override
                    public void handleMessage(Message msg) {
                        Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
                    }
                }
        );
    }

    /**
     * The comparison ignores case. Any state other than mounted returns null, and initDirs treats
     * that as failure.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    /**
     * 获取到经纬度和地址之后调用计算路径
     */
    private void routeplanToNavi(int coType) {
        // When the engine is not ready this only logs; the method still goes on to build and
        // submit the route.
        if (!hasInitSuccess) {
            Log.e("dr", "还未初始化!");
        }
        //WGS84坐标系：一般国际标准，GPS坐标
        //GCJ02坐标系：google高德坐标
        //BD09坐标系：百度坐标

        double sLon = mLocLon;
        // The start point uses the coordinates read in onCreate. The stored location text fills
        // both name fields of the start node.
        double sLat = mLocLat;
        String sAddress = BaseApplication.BasePreferences.readLocation();
        String sAddress2 = BaseApplication.BasePreferences.readLocation();

        // coType is passed unchanged to both nodes, so start and end are always read in the same
        // coordinate system; setLatLon always passes 3.
        BNRoutePlanNode sNode = new BNRoutePlanNode(sLon, sLat, sAddress, sAddress2, coType);

        // Throws if setLatLon has not set mLon and mLat, or if they are not numeric. They come
        // from PoiBean strings built by concatenating doubles, which parse back exactly.
        double eLon = Double.parseDouble(mLon);
        double eLat = Double.parseDouble(mLat);
        // This local shadows the eName field; the bundle below reaches the field through
        // CourierOrderDetailActivity.this.
        String eName = mAddress;
        String eAddress = eName;
        String eAddress2 = eName;
        BNRoutePlanNode eNode = new BNRoutePlanNode(eLon, eLat, eAddress, eAddress2, coType);
        // Kept in a field so the handler, which runs later, can put it into the guide screen's
        // bundle.
        mStartNode = sNode;
        list.add(sNode);
        list.add(eNode);
        // Results come back as messages on the main-thread handler. Only
        // MSG_NAVI_ROUTE_PLAN_TO_NAVI leads anywhere: the other cases just log.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START: {
                                Log.e("dr", "算路开始");
                                break;
                            }
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS: {
                                Log.e("dr", "算路成功");
                                break;
                            }
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED: {
                                Log.e("dr", "算路失败");
                                break;
                            }
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI: {
                                Log.e("dr", "算路成功准备进入导航");

                                // The start coordinates are sent as the stored preference strings
                                // and the end as the strings received in setLatLon, together with
                                // the serialized start node under ROUTE_PLAN_NODE.
                                Intent intent = new Intent(CourierOrderDetailActivity.this, DemoGuideActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("sLon", BaseApplication.BasePreferences.readLon());
                                bundle.putString("sLat",BaseApplication.BasePreferences.readLat());
                                bundle.putString("eLon", mLon);
                                bundle.putString("eLat", mLat);
                                bundle.putString("sName", sName);
                                bundle.putString("eName", CourierOrderDetailActivity.this.eName);
                                bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the views bound with isClick reach here, and an id with no
        // case does nothing.
        switch (v.getId()) {
            case R.id.tv_copy://复制
                // Copies the shown express number, not orderNum, which is what gets printed in
                // barcodes.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_order_num.getText());
                UtilToast.show("复制成功");
                break;
            // Each thumbnail opens the viewer at its own index (0 to 3) and sends the whole
            // picture list.
            case R.id.img_pic1:
                startActivity(new Intent(this, ShowPictureActivity.class)
                        .putExtra("position", 0)
                        .putStringArrayListExtra("list", (ArrayList<String>) img_list)
                );
                break;
            case R.id.img_pic2:
                startActivity(new Intent(this, ShowPictureActivity.class)
                        .putExtra("position", 1)
                        .putStringArrayListExtra("list", (ArrayList<String>) img_list)
                );
                break;
            case R.id.img_pic3:
                startActivity(new Intent(this, ShowPictureActivity.class)
                        .putExtra("position", 2)
                        .putStringArrayListExtra("list", (ArrayList<String>) img_list)
                );
                break;
            case R.id.img_pic4:
                startActivity(new Intent(this, ShowPictureActivity.class)
                        .putExtra("position", 3)
                        .putStringArrayListExtra("list", (ArrayList<String>) img_list)
                );
                break;
            case R.id.tv_btn_print:
                // Offers two printer paths. onNormal uses request code 3, but onActivityResult
                // recognises that path by result code 3; onYouZheng uses REQUEST_CONNECT_DEVICE.
                // The third choice does nothing.
                new DialogChoosePrint(context) {
                    @Override
                    protected void onNormal() {
                        Intent intent = new Intent(CourierOrderDetailActivity.this, ActivityDeviceList.class);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    protected void onYouZheng() {
                        Intent serverIntent = new Intent(CourierOrderDetailActivity.this , DeviceListActivity.class);
                        startActivityForResult(serverIntent , REQUEST_CONNECT_DEVICE);
                    }

                    @Override
                    protected void onYouZhengBlack() {

                    }
                }.show();
                break;
            case R.id.tv_btn_take:
                // The branches match literal label text, so the first one works only while the
                // take string resource reads exactly as compared here. Before the detail has
                // loaded, every extra sent below is null.
                if (tv_btn_take.getText().toString().equals("取件")) {
                    startActivity(new Intent(this, EditOrderActivity.class)
                            .putExtra("sendName", sendName)
                            .putExtra("sendPhone", sendPhone)
                            .putExtra("sendAddress", sendAddress)
                            .putExtra("sendAreaId", sendAreaId)
                            .putExtra("receiveName", receiveName)
                            .putExtra("receivePhone", receivePhone)
                            .putExtra("receiveAddress", receiveAddress)
                            .putExtra("receiveAreaId", receiveAreaId)
                            .putExtra("latitude", String.valueOf(mLocLat))
                            .putExtra("longitude", String.valueOf(mLocLon))
                            .putExtra("orderId", orderId)
                            .putExtra("orderNum", orderNum)
                            .putExtra("weight", weight)
                            .putExtra("length", length)
                            .putExtra("width", width)
                            .putExtra("height", height)
                            .putExtra("picArr", (Serializable) picArr));
                } else if (tv_btn_take.getText().toString().equals("绑定单号")) {
                    // The scanned code returns through onActivityResult under REQUEST_CODE_SCAN
                    // and is then bound with postBindExpress.
                    startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_CODE_SCAN);
                } else if (tv_btn_take.getText().toString().equals("钱款已收")) {
                    // On success postOutLine reloads the detail, which hides this button once
                    // order_status becomes 5.
                    postOutLine.order_id = orderId;
                    postOutLine.execute();
                }
                break;
            case R.id.tv_receive_tel:
                UtilApp.call(tv_receive_tel.getText().toString());
                break;
            case R.id.tv_send_tel:
                UtilApp.call(tv_send_tel.getText().toString());
                break;
            case R.id.tv_start_navi:
                // Nothing is searched until the user confirms. The search itself is asynchronous,
                // and its result comes back in onGetPoiResult.
                new BalancePayDialog(context , "导航到寄件地址") {
                    @Override
                    protected void onSure() {
                        doSearch(sendAddress);
                        dismiss();
                    }

                    @Override
                    protected void onCancel() {
                        dismiss();
                    }
                }.show();

                break;
        }
    }

    /**
     * Sends the label on a new thread and returns at once if one is already in progress. The page
     * is 576 by 1400, and every coordinate below stays inside it (x at most 475, y at most 1260).
     * Nothing is drawn unless a printer is connected.
     */
    private void youzhengPrint(String remark){
        if (isSending)
            return;
        final Thread sendlabel = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set on the worker thread itself, after start, so the flag only guards calls made
                // once this line has run.
                isSending = true;
                if (isConnected) {
                    // Needs the detail loaded, or the length check throws. A 25-character address
                    // splits into characters 0 to 17 and 18 to 24, but every drawText here prints
                    // the two parts joined, so the full text still appears.
                    String rec_addr_1 = receiveNewAddress;
                    String rec_addr_2 = "";
                    if (rec_addr_1.length() > 18) {
                        rec_addr_2 = rec_addr_1.substring(18, rec_addr_1.length());
                        rec_addr_1 = rec_addr_1.substring(0, 18);
                    }
                    String send_addr_1 = sendNewAddress;
                    String send_addr_2 = "";
                    if (send_addr_1.length() > 18) {
                        send_addr_2 = send_addr_1.substring(18, send_addr_1.length());
                        send_addr_1 = send_addr_1.substring(0, 18);
                    }

                    // The logo is read from a raw resource and drawn at its own pixel size at (10,
                    // 40).
                    InputStream is = context.getResources().openRawResource(
                            R.raw.chinapost);
                    BitmapDrawable bmpDraw = new BitmapDrawable(is);

                    Bitmap bmp = bmpDraw.getBitmap();
                    printPP_cpcl.pageSetup(576 , 1400);
                    printPP_cpcl.drawGraphic2(10, 40, bmp.getWidth(), bmp.getHeight(), bmp);
                    // The barcode and its caption use orderNum, the order number, not the express
                    // number shown on screen.
                    printPP_cpcl.drawBarCode(260 , 30 , orderNum , 1 , 0 , 2 , 70);
                    printPP_cpcl.drawText(300 , 105 , orderNum , 10 , 0 , 0 , false , false);
                    // The top section shows the route as sendArea--receiveArea, then the
                    // receiver's name, phone, area plus street, and full address.
                    printPP_cpcl.drawText(125 , 145, sendArea + "--" + receiveArea, 4, 0, 0, false, false);
                    printPP_cpcl.drawText(10, 240, 32 , 120, "收 件" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(70, 230, 576 , 120,  receiveName, 2, 0 , 1, false, false);
                    printPP_cpcl.drawText(200, 230, 576 , 120,  receivePhone, 2, 0 , 1, false, false);
                    printPP_cpcl.drawText(70, 265, 576 , 120, receiveArea + receiveStreet , 2 , 0 , 1 , false , false);
                    printPP_cpcl.drawText(70, 300, 576 , 120, rec_addr_1 + rec_addr_2 , 2 , 0 , 1 , false , false);
                    printPP_cpcl.drawQrCode(420, 370, "http://qrcode.example/r/placeholder", 0, 3, 3);
                    printPP_cpcl.drawQrCode(420, 1045, "http://qrcode.example/r/placeholder", 0, 3, 3);
                    // The fixed "1", cname and cmobile sit in the right column under the first QR
                    // code.
                    printPP_cpcl.drawText(475, 500 , 576 , 120 ,  "1" , 2, 0 , 0, false, false);
                    printPP_cpcl.drawText(420, 540 , 576 , 120 , cname , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(420, 580 , 576 , 120 , cmobile , 2 , 0 , 0 , false , false);
                    //重量
                    printPP_cpcl.drawText(10, 390, "重量:", 2, 0, 0, false, false);
                    //运费
                    printPP_cpcl.drawText(10, 435, "运费:", 2, 0, 0, false, false);
                    //代收/签收人
                    printPP_cpcl.drawText(10, 475, "代收/签收人:" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(10, 515, "签收时间:" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(10, 555, "备注:", 2, 0, 0, false, false);
                    // remark here is the text passed in from UpdateTracePost's success, not the
                    // remark field filled from the detail.
                    printPP_cpcl.drawText(70, 555, remark, 2, 0, 1, false, false);
                    //寄
                    printPP_cpcl.drawBarCode(10 , 690 , orderNum , 1 , 0 , 2 , 55);
                    // The middle section repeats the barcode at y 690, then prints the sender at y
                    // 765 and the receiver at y 850 in font 8.
                    printPP_cpcl.drawText(310, 715 , orderNum, 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(10, 765, 32 , 120, "发件" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 760, 576 , 120,  sendName, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(200, 763, 576 , 120,  sendPhone, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(50, 782, 576 , 120, sendArea + sendStreet , 8 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 805, 320 , 120, send_addr_1 + send_addr_2, 8, 0 , 0, false, false);
                    //收
                    printPP_cpcl.drawText(10, 850, 32 , 120, "收件" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 849, 576 , 120,  receiveName, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(200, 849, 576 , 120,  receivePhone, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(50, 872, 576 , 120, receiveArea + receiveStreet , 8 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 896, 320 , 120, rec_addr_1 + rec_addr_2, 8, 0 , 0, false, false);
                    //温馨提示
                    printPP_cpcl.drawText(400, 750, 150 , 120, "快递送达，经收件人或收件人(寄件人)允许的代收件人签字快递送达，经收件人或收件人(寄件人)允许的代收件人签字" , 8 , 0 , 0 , false , false);
                    // The bottom section repeats the barcode at y 985, then prints the sender at y
                    // 1080 and the receiver at y 1200.
                    printPP_cpcl.drawBarCode(10 , 985 , orderNum , 1 , 0 , 2 , 55);
                    printPP_cpcl.drawText(65, 1045 , orderNum, 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(310, 985, "重量:", 2, 0, 0, false, false);
                    printPP_cpcl.drawText(310, 1015, "运费:", 2, 0, 0, false, false);

                    printPP_cpcl.drawText(10, 1100, 32 , 120, "发件" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 1080, 576 , 120,  sendName, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(200, 1080, 576 , 120,  sendPhone, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(50, 1110, 576 , 120, sendArea + sendStreet , 8 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 1140, 350 , 120, send_addr_1 + send_addr_2, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(10, 1220, 32 , 120, "收件" , 2 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 1200, 576 , 120,  receiveName, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(200, 1200, 576 , 120,  receivePhone, 8, 0 , 0, false, false);
                    printPP_cpcl.drawText(50, 1230, 576 , 120, receiveArea + receiveStreet , 8 , 0 , 0 , false , false);
                    printPP_cpcl.drawText(50, 1260, 490 , 120, rec_addr_1 + rec_addr_2, 8, 0 , 0, false, false);
                    //发送标签
                    printPP_cpcl.print(0 , 1);
                    // The printer is disconnected after every label, so isConnected is false when
                    // the next print starts.
                    if(isConnected & printPP_cpcl != null) {
                        printPP_cpcl.disconnect();
                        isConnected = false;
                    }
                    // 调用接口 改变运单状态
                    postChangeBlStatus.id = orderId;
                    // The status change is posted from this worker thread. Its success callback
                    // finishes the activity and refreshes PrintOrderActivity.
                    postChangeBlStatus.carry_id = BaseApplication.BasePreferences.readUID();
                    postChangeBlStatus.execute();
                }

                try {
                    interval = 0;
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared whether or not a label was sent, so a later print can start.
                isSending = false;

            }
        });
        sendlabel.start();
    }
    /**
     * Runs on the caller's thread. It reads the template asset, replaces each bracketed key with
     * order data, prints it with PrinterHelper, prints the logo bitmap, and only then changes the
     * order status. In this path the 18-character split matters: address2 gets the first 18
     * characters and address3 the rest, or an empty string when the address has 18 characters or
     * fewer.
     */
    private void printOrder(String remark){
        String rec_addr_1 = receiveNewAddress;
        String rec_addr_2 = "";
        if(rec_addr_1.length()>18){
            rec_addr_2 = rec_addr_1.substring(18,rec_addr_1.length());
            rec_addr_1 = rec_addr_1.substring(0,18);
        }
        String send_addr_1 = sendNewAddress;
        String send_addr_2 = "";
        if(send_addr_1.length()>18){
            send_addr_2 = send_addr_1.substring(18,send_addr_1.length());
            send_addr_1 = send_addr_1.substring(0,18);
        }

        // Any failure, including IO on the assets, is logged and shown as a print failure, and in
        // that case the order status is not changed.
        try
        {
            //替换模板,如果要动态修改模板,需要在此修改

            HashMap<String, String> keyMap = new HashMap<String, String>();
            //运单
            keyMap.put("[barcode]" , orderNum);

            // String.replace swaps every occurrence of a key, brackets included. A null value (for
            // example cname missing from the detail) makes replace throw, which ends in the
            // print-failure toast below.
            keyMap.put("[distributing]", sendArea + "--" + receiveArea);

            //收件
            keyMap.put("[receiver_name]" , receiveName);
            keyMap.put("[receiver_phone]", receivePhone);
            keyMap.put("[receiver_address1]" , receiveArea + receiveStreet);
            keyMap.put("[receiver_address2]", rec_addr_1);
            keyMap.put("[receiver_address3]" , rec_addr_2);
            //备注
            keyMap.put("[remark]", "" + remark);
            //发件
            keyMap.put("[sender_name]" , sendName);
            keyMap.put("[sender_phone]" , sendPhone);
            keyMap.put("[sender_address1]" , sendArea + sendStreet);
            keyMap.put("[sender_address2]" , send_addr_1);
            keyMap.put("[sender_address3]" , send_addr_2);
            //二维码
            keyMap.put("[qrcode]", "http://qrcode.example/r/placeholder");
            //级别
            keyMap.put("[rank]" , "1");
            keyMap.put("[cname]", cname);
            keyMap.put("[cmobile]", cmobile);

            String jsonStr = null;
            Iterator<String> it = keyMap.keySet().iterator();
            // The whole template is read into memory and decoded as UTF-8 before any keys are
            // substituted.
            InputStream is = getResources().getAssets().open("STO_CPCL.txt");
            jsonStr = new String(InputStreamToByte(is), "utf-8");
            // Keys are applied in HashMap iteration order. If one value contains another key's
            // bracket text, it may be replaced again, depending on that order.
            while (it.hasNext())
            {
                String strKey = it.next();

                jsonStr = jsonStr.replace(strKey, keyMap.get(strKey));

            }
            //打印标签
            PrinterHelper.printText(jsonStr);
            // The logo asset is decoded and printed after the text, at (14, 36).
            InputStream isImg = getResources().getAssets().open("chinapost.png");

            Bitmap bt =BitmapFactory.decodeStream(isImg);
            //打印位图
            PrinterHelper.printBitmap(14 , 36,0, bt,0, false,1);
            // Reached only if both print calls returned without throwing, so a failed print leaves
            // the order status unchanged.
            postChangeBlStatus.id = orderId;
            postChangeBlStatus.carry_id = BaseApplication.BasePreferences.readUID();
            postChangeBlStatus.execute();
        } catch (Exception e) {
            Log.e("HPRTSDKSample", "Activity_Main --> PrintSampleReceipt "
                    + e.getMessage());
            UtilToast.show("打印失败");
        }
    }
    /**
     * Copies the stream one byte at a time until read returns -1; an empty stream gives a
     * zero-length array.
     */
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }
    /**
     * Written only in youzhengPrint, just before its sleep.
     */
    private int interval;

    /**
     * 扫描二维码requestCode
     */
    private int REQUEST_CODE_SCAN = 111;

    /**
     * Handles three results: a scanned number to bind, a device chosen for the CPCL path, and
     * result code 3 from the template path. Anything else shows the connection-failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 二维码扫描结果回调
         */
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // A scan with no data returns without doing anything.
            if (data != null) {
                //返回扫描结果
                String barCode = data.getStringExtra("barCode");
                Log.e("dr", "扫描结果为：" + barCode);
                postBindExpress.user_id = BaseApplication.BasePreferences.readUID();
                postBindExpress.order_id = orderId;
                postBindExpress.express_number = barCode;
                postBindExpress.execute();
            }
        } else if (requestCode == REQUEST_CONNECT_DEVICE) {
            // When DeviceListActivity returns with a device to connect
            if (resultCode == RESULT_OK) {       //已点击搜索列表中的某个设备项
                // Any earlier connection is closed first, so only one printer is held at a time.
                if(isConnected & printPP_cpcl != null) {        //若已经连接了某个设备
                    printPP_cpcl.disconnect();                  //断开连接
                    isConnected = false;
                }
                // Get the device MAC address
                String info = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                // Expects the info string to end with a 17-character Bluetooth MAC address. For
                // example, a device name followed by 00:11:22:33:44:55 splits into that name and
                // that address. A string shorter than 17 characters throws here.
                address = info.substring(info.length() - 17);                //要连接的地址
                name = info.substring(0 ,info.length() - 17);             //要连接的名字
                if(!isConnected) {
                    // connect returns its result directly, and the remark fetch and print start
                    // only when it returns true.
                    boolean res = printPP_cpcl.connect(name, address);
                    if (res) {
                        isConnected = true;
                        UtilToast.show("连接成功");
                        // The label prints only after UpdateTracePost succeeds, using the returned
                        // string as the remark. On failure the toast is shown and the printer is
                        // disconnected.
                        new UpdateTracePost(orderId, BaseApplication.BasePreferences.readUID(),
                                new AsyCallBack<String>() {
                                    @Override
                                    public void onSuccess(String toast, int type, String s) throws Exception {
                                        super.onSuccess(toast, type, s);
                                        youzhengPrint(s);
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                        UtilToast.show(toast);
                                        printPP_cpcl.disconnect();
                                        isConnected = false;
                                    }
                                }).execute();
                    } else
                        isConnected = false;
                }
            } else
                UtilToast.show("连接失败");
        }else if (resultCode == 3) {
            // Unlike the branch above, nothing is connected or disconnected here; printOrder talks
            // to PrinterHelper directly.
            UtilToast.show("连接成功");
            new UpdateTracePost(orderId, BaseApplication.BasePreferences.readUID(),
                    new AsyCallBack<String>() {
                        @Override
                        public void onSuccess(String toast, int type, String s) throws Exception {
                            super.onSuccess(toast, type, s);
                            printOrder(s);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(toast);
                        }
                    }).execute();
        } else
            UtilToast.show("连接失败");
    }

    /**
     * Either a null result or any error code closes the progress dialog and stops without opening
     * the list.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or any error code closes the progress dialog and stops.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            UtilToast.show("没有检索到合适地点，无法开启导航");
            showDialog.dismiss();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            poiList.clear();
            // Each POI's latitude and longitude are turned into strings by concatenation.
            // setLatLon later passes them back, and routeplanToNavi parses them.
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                PoiBean poi = new PoiBean();
                poi.setAddress(poiResult.getAllPoi().get(i).address);
                poi.setDetail(poiResult.getAllPoi().get(i).name);
                poi.setLat(poiResult.getAllPoi().get(i).location.latitude + "");
                poi.setLon(poiResult.getAllPoi().get(i).location.longitude + "");
                poiList.add(poi);
            }
            showDialog.dismiss();
            if (poiList != null) {
                // The popup is anchored at the bottom of the root layout and receives the whole
                // poiList.
                new NaviListPopWindow(this, poiList)
                        .showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
            } else {
                UtilToast.show("没有检索到合适地点，无法开启导航");
            }
        }
    }

    /**
     * Detail and indoor results are not used, because doSearch only runs city searches.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Searches a fixed city for the given keyword and asks for at most 10 results. The progress
     * dialog shown here is closed in onGetPoiResult.
     */
    private void doSearch(String address) {
        showDialog.show();
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city("大庆市")
                .keyword(address)
                .pageCapacity(10));
    }

    /**
     * These fields are filled by the detail callback and stay null until its first success.
     */
    private String orderNum;//运单号
    private String sendName;//寄件人姓名
    private String sendPhone;//寄件人电话
    private String sendAddress;//寄件人地址
    private String sendAreaId;//寄件人地区ID
    private String sendArea;//寄件人地区
    private String sendStreet;//寄件人地区街道
    /**
     * The new addresses feed printing, while sendAddress and receiveAddress are shown on screen,
     * searched, and sent to the edit screen.
     */
    private String sendNewAddress;//寄件人地址
    private String receiveName;//领件人姓名
    private String receivePhone;//领件人电话
    private String receiveAddress;//领件人地址
    private String receiveAreaId;//领件人地区ID
    private String receiveArea;//领件人地区
    private String receiveStreet;//领件人地区街道
    private String receiveNewAddress;//领件人地址
    private String weight;//重量
    private String length;//长
    private String width;// 宽
    private String height;//高
    /**
     * Stored from the detail but not used for printing, which uses the remark returned by
     * UpdateTracePost.
     */
    private String remark;// 备注信息
    private String cname;
    private String cmobile;
    //获取运单详情
    private PostExpressOrderDetail postExpressOrderDetail = new PostExpressOrderDetail(new AsyCallBack<PostExpressOrderDetail.OrderDetailInfo>() {
        // One request object serves onCreate, setOnRefresh and postOutLine, each of which sets
        // user_id and order_id before execute. Each success overwrites all stored fields and view
        // states.
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressOrderDetail.OrderDetailInfo info) throws Exception {
            orderNum = info.order_number;
            sendName = info.send_name;
            sendPhone = info.send_phone;
            sendAddress = info.send_address;
            receiveName = info.receive_name;
            receivePhone = info.receive_phone;
            receiveAddress = info.receive_address;
            sendAreaId = info.send_area_id;
            receiveAreaId = info.receive_area_id;
            sendArea = info.send_area;//地区
            sendStreet = info.send_street;//地区街道
            sendNewAddress = info.new_send_address;
            receiveArea = info.receive_area;//地区
            receiveStreet = info.receive_street;//地区街道
            receiveNewAddress = info.new_receive_address;
            remark = info.remark;
            cname = info.cname;
            cmobile = info.cmobile;
            tv_send_name.setText(info.send_name);
            tv_send_tel.setText(info.send_phone);
            tv_send_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_send_tel.getPaint().setAntiAlias(true);//抗锯齿
            tv_send_address.setText(info.send_address);
            tv_receive_name.setText(info.receive_name);
            tv_receive_tel.setText(info.receive_phone);
            tv_receive_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_receive_tel.getPaint().setAntiAlias(true);//抗锯齿
            tv_receive_address.setText(info.receive_address);
            // Drops the last two characters of each measurement; a 4-character value keeps its
            // first 2. A value shorter than two characters throws here. The views below still show
            // the raw values.
            weight = info.good_weight.substring(0, info.good_weight.length() - 2);
            length = info.good_length.substring(0, info.good_length.length() - 2);
            width = info.good_width.substring(0, info.good_width.length() - 2);
            height = info.good_height.substring(0, info.good_height.length() - 2);

            tv_expect_money.setText(info.pay_amount);
            // A pay_type outside 1 to 6 leaves the payment view unchanged.
            switch (info.pay_type) {
                // 1=微信，2=支付宝，3=余额支付，4=扫码支付，5=货到付款，6=线下支付
                case "1":
                    tv_pay_way.setText("微信支付");
                    break;
                case "2":
                    tv_pay_way.setText("支付宝支付");
                    break;
                case "3":
                    tv_pay_way.setText("余额支付");
                    break;
                case "4":
                    tv_pay_way.setText("扫码支付");
                    break;
                case "5":
                    tv_pay_way.setText("货到付款");
                    break;
                case "6":
                    tv_pay_way.setText("线下支付");
                    break;
            }


            tv_weight.setText(info.good_weight);
            tv_volume.setText(info.good_length + "," + info.good_width + "," + info.good_height);

            // Status "1" means waiting for pickup and shows the navigation and pickup buttons.
            // Every other status, known or not, is shown as the picked-up state.
            switch (info.status) {
                case "1":
                    iv_wait_done.setImageResource(R.mipmap.gy_dengdaiqujian);
                    tv_start_navi.setVisibility(View.VISIBLE);
                    tv_wait_done.setText(getString(R.string.waitToTaken));
                    tv_time.setText(getString(R.string.orderTime));
                    tv_order_time.setText(info.appoint_time);
                    tv_btn_take.setVisibility(View.VISIBLE);
                    tv_btn_take.setText(getText(R.string.take));
                    tv_price_name.setText("预计价格");
                    break;
                case "2":
                default:
                    iv_wait_done.setImageResource(R.mipmap.s_ddzl_chenggong);
                    tv_start_navi.setVisibility(View.GONE);
                    // if_sign "2" shows the done text; any other value shows picked up.
                    if (info.if_sign.equals("2")) {//已签收
                        tv_wait_done.setText(getString(R.string.haveDone));
                    } else {
                        tv_wait_done.setText(getString(R.string.haveTaken));
                    }
                    tv_time.setText(getString(R.string.takeTime));
                    tv_order_time.setText(info.get_time);
                    // 线下支付且未结单（order_status 5）：确认钱款已收
                    tv_btn_take.setVisibility(info.pay_type.equals("6") && !info.order_status.equals("5") ? View.VISIBLE : View.GONE);
                    tv_btn_take.setText("钱款已收");
                    tv_copy.setVisibility(View.VISIBLE);
                    tv_price_name.setText("订单金额");
                    break;

            }
            // 运单号
            tv_order_num.setText(info.express_number);
            // The copy button is shown for every status, not only in the default branch.
            tv_copy.setVisibility(View.VISIBLE);
            // Both picture lists are cleared first, so a reload does not add duplicates.
            picArr.clear();
            img_list.clear();
            if (info.picList.size() > 0) {
                picArr.addAll(info.picList);
            }
            img_list.addAll(info.picList);
            // One to four pictures fill the thumbnail slots from left to right, and unused slots
            // are made invisible. Zero pictures, or more than four, hide the whole row, even
            // though img_list still holds every URL.
            switch (info.picList.size()) {
                case 1:
                    ll_pic.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().get(context, info.picList.get(0), img_pic1, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.INVISIBLE);
                    img_pic3.setVisibility(View.INVISIBLE);
                    img_pic4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    ll_pic.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().get(context, info.picList.get(0), img_pic1, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, info.picList.get(1), img_pic2, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.VISIBLE);
                    img_pic3.setVisibility(View.INVISIBLE);
                    img_pic4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ll_pic.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().get(context, info.picList.get(0), img_pic1, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, info.picList.get(1), img_pic2, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, info.picList.get(2), img_pic3, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.VISIBLE);
                    img_pic3.setVisibility(View.VISIBLE);
                    img_pic4.setVisibility(View.INVISIBLE);

                    break;
                case 4:
                    ll_pic.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().get(context, info.picList.get(0), img_pic1, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, info.picList.get(1), img_pic2, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, info.picList.get(2), img_pic3, R.mipmap.add_pic);
                    GlideLoader.getInstance().get(context, info.picList.get(3), img_pic4, R.mipmap.add_pic);
                    img_pic2.setVisibility(View.VISIBLE);
                    img_pic3.setVisibility(View.VISIBLE);
                    img_pic4.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_pic.setVisibility(View.GONE);
                    break;
            }
            // member_type "2" hides the weight and price rows, and the divider lines are shown
            // only when there are pictures. For other member types the lines keep whatever
            // visibility they already had.
            if (info.member_type.equals("2") && info.picList.size() == 0) {
                ll_weight_size.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                line_up.setVisibility(View.GONE);
                line_down.setVisibility(View.GONE);
            } else if (info.member_type.equals("2") && info.picList.size() != 0) {
                ll_weight_size.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                line_up.setVisibility(View.VISIBLE);
                line_down.setVisibility(View.VISIBLE);
            } else {
                ll_weight_size.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.VISIBLE);
            }
        }
    });

    /**
     * On code "200" this opens the logistics screen with the bound number returned by the server
     * and keeps this screen open; any other code shows the toast.
     */
    private PostBindExpress postBindExpress = new PostBindExpress(new AsyCallBack<PostBindExpress.BindExpressInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostBindExpress.BindExpressInfo info) throws Exception {
            if (info.code.equals("200")) {
                startActivity(new Intent(CourierOrderDetailActivity.this, LogisticsInfoActivity.class)
                        .putExtra("expressNum", info.express_number));
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String msg, int type) throws Exception {
            UtilToast.show(msg);
        }
    });

    /**
     * Success just reloads the detail so the payment button and labels update. No onFail is
     * overridden here.
     */
    private PostOutLine postOutLine = new PostOutLine(new AsyCallBack<PostOutLine.OutPayInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostOutLine.OutPayInfo outPayInfo) throws Exception {
            postExpressOrderDetail.user_id = BaseApplication.BasePreferences.readUID();
            postExpressOrderDetail.order_id = orderId;
            postExpressOrderDetail.execute();
        }

    });
    // 修改运单状态
    private PostChangeBlStatus postChangeBlStatus = new PostChangeBlStatus(new AsyCallBack<PostChangeBlStatus.ChangeInfo>() {
        // Code "200" closes this screen and asks PrintOrderActivity's registered callback to
        // refresh. The callback still runs because finish only schedules closing.
        @Override
        public void onSuccess(String toast, int type, Object o, PostChangeBlStatus.ChangeInfo changeInfo) throws Exception {
            if (changeInfo.code.equals("200")) {
                finish();
                ((PrintOrderActivity.CallBack) getAppCallBack(PrintOrderActivity.class)).setOnRefresh();
            } else {
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String msg, int type) throws Exception {
            UtilToast.show(msg);
        }
    });

    /**
     * setLatLon is called with the chosen place to start route planning; setOnRefresh is called
     * with an order id to reload the detail.
     */
    public interface OnSetLatLon {
        void setLatLon(String lat, String lon, String address);

        void setOnRefresh(String order_id);
    }


}
