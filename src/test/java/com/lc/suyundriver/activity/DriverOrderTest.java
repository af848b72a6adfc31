package com.lc.suyundriver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lc.suyundriver.AppTest;
import com.lc.suyundriver.R;
import com.lc.suyundriver.dialog.ReceiveMoneyDialog;
import com.lc.suyundriver.fragment.DriverBoardTest;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import static com.lc.suyundriver.fragment.DriverBoardTest.row;
import static com.lc.suyundriver.fragment.DriverBoardTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1–D7: grab, order detail, loading and arrival photos, navigation, payment code and cash,
 * price detail, order records. Each test works on its own orders of the seed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DriverOrderTest extends AppTest {

    private View home;
    private RecyclerView board;

    @Test
    public void d1_grabSucceedsOnceAndATakenOrderFails() {
        home();
        waitFor(() -> row(board, R.id.tv_time, "2024-05-20 09:30") != null);
        row(board, R.id.tv_time, "2024-05-20 09:30").performClick();
        DriverRobbingDetailActivity grab = loaded(next(DriverRobbingDetailActivity.class));
        assertEquals("实时", text(grab, R.id.tv_order_status));
        assertEquals("上海市黄浦区人民广场", text(grab, R.id.tv_path_one));
        assertEquals("47.50元", text(grab, R.id.tv_order_price));
        assertEquals("1.5倍", text(grab, R.id.tv_add_price));
        int seconds = Integer.parseInt(text(grab, R.id.tv_second));
        assertTrue(seconds >= 0 && seconds <= 60);
        click(grab, R.id.cv_agreement);
        click(grab, R.id.ll_rob);
        assertEquals("请先同意闪货极速达货运服务协议", toast());
        click(grab, R.id.cv_agreement);
        click(grab, R.id.ll_rob);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("抢单成功", text(ShadowDialog.getLatestDialog(), R.id.text));
        assertEquals("1", next(DriverOrderDetailActivity.class).getIntent().getStringExtra("orderId"));
        assertEquals("1", order(1).get("driver_id"));
        assertEquals("6", order(1).get("order_status"));
        waitFor(() -> text(home, R.id.today_dispatch).equals("1"));

        home.findViewById(R.id.rl_tabOne).performClick();
        waitFor(() -> row(board, R.id.tv_time, "2024-05-20 10:30") != null);
        row(board, R.id.tv_time, "2024-05-20 10:30").performClick();
        grab = loaded(next(DriverRobbingDetailActivity.class));
        assertEquals("预约", text(grab, R.id.tv_order_status));
        synchronized (server.store) {
            // another driver is quicker
            order(2).put("driver_id", "4");
            order(2).put("order_status", "6");
        }
        click(grab, R.id.ll_rob);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("抢单失败", text(ShadowDialog.getLatestDialog(), R.id.text));
        assertEquals("手慢了，订单已被其他司机抢走", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
        next(NavigationActivity.class);
        assertEquals("4", order(2).get("driver_id"));
    }

    @Test
    public void d2_detailShowsStatusTextsButtonsAndPhotos() {
        home();
        DriverOrderDetailActivity detail = detail("2024-05-20 14:30");
        assertEquals("接单成功", text(detail, R.id.tv_order_status));
        assertEquals("已装货", text(detail, R.id.tv_btn_two));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_btn_three).getVisibility());
        assertEquals("收货人6（", text(detail, R.id.tv_contact));
        assertEquals("已支付（微信支付）", text(detail, R.id.tv_pay_method));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_loaded_pic).getVisibility());
        click(detail, R.id.img_two);
        ShowPictureActivity pictures = next(ShowPictureActivity.class);
        assertEquals("2/2", text(pictures, R.id.tv_indicator));
        assertEquals(server.fileUrl("level.png"), pictures.getIntent().getStringArrayListExtra("list").get(1));
        detail.finish();

        detail = detail("2024-05-20 15:30");
        assertEquals("运送中", text(detail, R.id.tv_order_status));
        assertEquals("00:00:00", text(detail, R.id.tv_time_counter));
        assertEquals("货品已送达", text(detail, R.id.tv_btn_two));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_loaded_pic).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_arrived_pic).getVisibility());
    }

    @Test
    public void d3_loadedThenArrivedWithPhotosAndReceiveCode() throws Exception {
        home();
        DriverOrderDetailActivity detail = detail("2024-05-20 14:30");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.tv_btn_two);
        GoodPicActivity pic = next(GoodPicActivity.class);
        shadowOf(pic).getNextStartedActivityForResult(); // the permission prompt
        String[] asked = shadowOf(pic).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        pic.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowToast.reset();
        click(pic, R.id.tv_confirm);
        assertEquals("请上传货物照片", toast());
        ShadowActivity.IntentForResult camera = choose(pic, R.id.btn_take_photo);
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(pic).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, pic.findViewById(R.id.img_two).getVisibility());
        click(pic, R.id.tv_confirm);
        waitFor(() -> text(detail, R.id.tv_order_status).equals("运送中"));
        assertTrue(pic.isFinishing());
        assertEquals("7", order(6).get("order_status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_loaded_pic).getVisibility());
        assertTrue(server.store.files.containsKey("load_pic_arr_6_6.jpg"));

        click(detail, R.id.tv_btn_two);
        GoodPicActivity arrive = next(GoodPicActivity.class);
        ShadowToast.reset();
        click(arrive, R.id.tv_confirm);
        assertEquals("请输入验证码", toast());
        ShadowToast.reset();
        click(arrive, R.id.tv_code);
        assertEquals("收货码已发送至收货人", toast());
        File album = photo(new File(arrive.getCacheDir(), "album.png"));
        ShadowActivity.IntentForResult pick = choose(arrive, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(arrive).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        type(arrive, R.id.ed_code, "000000");
        ShadowToast.reset();
        click(arrive, R.id.tv_confirm);
        assertEquals("收货码错误", toast());
        type(arrive, R.id.ed_code, server.store.codes.get("13900000006"));
        click(arrive, R.id.tv_confirm);
        waitFor(() -> text(detail, R.id.tv_order_status).equals("已完成"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_arrived_pic).getVisibility());
        assertEquals("9", order(6).get("order_status"));
    }

    @Test
    public void d4_navigateReachesGuideWithTheRoute() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        home();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        DriverOrderDetailActivity detail = detail("2024-05-20 15:30");
        click(detail, R.id.tv_navigation);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("导航到收货地址", text(ask, R.id.tv_dialog_content));
        ask.findViewById(R.id.tv_sure).performClick();
        DemoGuideActivity guide = next(DemoGuideActivity.class);
        String nodes = text(guide, R.id.tv_nodes);
        assertTrue(nodes, nodes.contains("121.4737，31.2304") && nodes.contains("2. 上海市杨浦区五角场")
                && nodes.contains("3. 上海市浦东新区世纪大道100号"));
        assertTrue(text(guide, R.id.tv_distance).matches("全程约\\d+\\.\\d公里"));
    }

    @Test
    public void d5_paymentCodeShownAndCashReceivedRecorded() {
        home();
        DriverOrderDetailActivity detail = detail("2024-05-20 16:30");
        assertEquals("订单完成未收款", text(detail, R.id.tv_order_status));
        assertEquals("已收款", text(detail, R.id.tv_btn_three));
        assertEquals("付款码", text(detail, R.id.tv_btn_four));
        click(detail, R.id.tv_btn_four);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReceiveMoneyDialog);
        ReceiveMoneyDialog code = (ReceiveMoneyDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.fileUrl("paycode_SY2405200008.png"), code.url);
        waitFor(() -> ((ImageView) code.findViewById(R.id.iv)).getDrawable() != null);
        code.findViewById(R.id.ll_close).performClick();

        click(detail, R.id.tv_btn_three);
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        assertEquals("已确认收款", toast());
        waitFor(() -> text(detail, R.id.tv_order_status).equals("已完成"));
        assertEquals("1", order(8).get("hdfk_pay"));
        assertEquals("9", order(8).get("order_status"));
    }

    @Test
    public void d6_priceDetailFromTheFormula() {
        home();
        DriverOrderDetailActivity detail = detail("2024-05-20 15:30");
        click(detail, R.id.tv_detail);
        PriceDetailActivity price = next(PriceDetailActivity.class);
        waitFor(() -> text(price, R.id.tv_total_price).equals("￥55.00"));
        assertEquals("（总里程15公里）", text(price, R.id.tv_mileage));
        assertEquals("￥30", text(price, R.id.tv_starting_money));
        assertEquals("超出里程（10公里）", text(price, R.id.tv_beyond_miles));
        assertEquals("￥25.0", text(price, R.id.tv_beyond_money));
    }

    @Test
    public void d7_recordsByKindAndTabOpenTheDetail() {
        NavigationActivity nav = DriverBoardTest.driverHome();
        nav.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.ll_order_record).performClick();
        ChooseOrderTypeActivity choose = next(ChooseOrderTypeActivity.class);
        click(choose, R.id.tv_freight_order);
        DriverOrderRecordActivity freight = next(DriverOrderRecordActivity.class);
        RecyclerView freightRows = freight.findViewById(R.id.xrv_record);
        waitFor(() -> row(freightRows, R.id.tv_order_price, "￥55.00") != null);

        click(choose, R.id.tv_vip_order);
        DriverOrderRecordActivity records = next(DriverOrderRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.xrv_record);
        waitFor(() -> row(list, R.id.tv_order_price, "￥67.00") != null);
        assertEquals(1, rows(list));
        click(records, R.id.rl_tabTwo);
        waitFor(() -> row(list, R.id.tv_order_price, "￥53.00") != null);
        assertEquals(1, rows(list));
        row(list, R.id.tv_order_price, "￥53.00").performClick();
        DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        assertEquals("2", detail.getIntent().getStringExtra("isVip"));
        waitFor(() -> text(detail, R.id.tv_order_status).equals("已完成"));
        assertEquals("已支付（运费金额）", text(detail, R.id.tv_pay_method));
        assertEquals("3000元", text(detail, R.id.tv_preservation_value));
    }

    /** Logs in as the driver and keeps the home board. */
    private void home() {
        home = DriverBoardTest.board(DriverBoardTest.driverHome());
        board = home.findViewById(R.id.recyclerView);
        waitFor(() -> rows(board) > 0);
    }

    /** Opens the order of the 进行中 tab that is due at the time. */
    private DriverOrderDetailActivity detail(String time) {
        home.findViewById(R.id.rl_tabTwo).performClick();
        waitFor(() -> row(board, R.id.tv_time, time) != null);
        row(board, R.id.tv_time, time).performClick();
        DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_order_num).startsWith("SY"));
        return detail;
    }

    private static DriverRobbingDetailActivity loaded(DriverRobbingDetailActivity grab) {
        waitFor(() -> grab.findViewById(R.id.sc).getVisibility() == View.VISIBLE);
        return grab;
    }

    /** Taps the first photo slot, then the popup's button; returns the intent it started. */
    private static ShadowActivity.IntentForResult choose(Activity pic, int button) {
        click(pic, R.id.img_one);
        PopupWindow popup = ReflectionHelpers.getField(pic, "selectPicPopWindow");
        popup.getContentView().findViewById(button).performClick();
        return shadowOf(pic).getNextStartedActivityForResult();
    }

    /** Writes a small image where the camera or album would. */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (InputStream in = server.getClass().getResourceAsStream("goods.png"); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static String text(View root, int id) {
        return DriverBoardTest.text(root, id);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The media store's answer to the scan a camera request with a file address asks for. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Map<String, Object> order(int orderId) {
        return server.store.find("driver_orders", "order_id", String.valueOf(orderId));
    }
}
