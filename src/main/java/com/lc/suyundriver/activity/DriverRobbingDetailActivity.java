/*
 * Shows one order that a driver can grab or accept, loads its details from the server, and sends
 * the grab or accept request. onCreate reads status and orderId from the intent, initView reads
 * the stored location, and initData posts the detail request whose callback fills the views.
 * Status "1" shows the grab button with a countdown, and any other value shows the accept button.
 * Either button, once the agreement box is checked, sends PostGetOrder, and its callback calls
 * showSuccessDialog, which two seconds later opens the next screen and finishes this one.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostGetOrder;
import com.lc.suyundriver.conn.PostHomeOrderDetail;
import com.lc.suyundriver.dialog.TakeOrderSuccessDialog;
import com.lc.suyundriver.fragment.DriverHomeFragment;
import com.lc.suyundriver.util.CountDownUtils;
import com.lc.suyundriver.widget.AgreementCheckView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 抢单页面 订单详情
 */
public class DriverRobbingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the "status" intent extra: "1" is grab mode and "2" is waiting to be accepted.
     * Both callbacks read it by value, and only these two values pick a dialog type after a
     * successful request.
     */
    private String status;
    @BoundView(R.id.tv_order_status)
    private TextView tv_order_status;
    @BoundView(R.id.tv_second)
    private TextView tv_second;
    @BoundView(R.id.tv_order_time)
    private TextView tv_order_time;
    @BoundView(R.id.tv_distance_one)
    private TextView tv_distance_one;
    @BoundView(R.id.tv_distance_two)
    private TextView tv_distance_two;
    @BoundView(R.id.tv_pay_way)
    private TextView tv_pay_way;
    @BoundView(R.id.tv_departure)
    private TextView tv_departure;
    @BoundView(R.id.tv_path_one)
    private TextView tv_path_one;
    @BoundView(R.id.tv_path_two)
    private TextView tv_path_two;
    @BoundView(R.id.tv_path_three)
    private TextView tv_path_three;
    @BoundView(R.id.tv_destination)
    private TextView tv_destination;
    @BoundView(R.id.tv_order_price)
    private TextView tv_order_price;
    @BoundView(R.id.tv_remark)
    private TextView tv_remark;
    @BoundView(R.id.ll_time)
    private LinearLayout ll_time;
    @BoundView(R.id.ll_path_one)
    private LinearLayout ll_path_one;
    @BoundView(R.id.ll_path_two)
    private LinearLayout ll_path_two;
    @BoundView(R.id.ll_path_three)
    private LinearLayout ll_path_three;
    @BoundView(R.id.ll_add_price)
    private LinearLayout ll_add_price;
    @BoundView(isClick = true, value = R.id.ll_rob)
    private LinearLayout ll_rob;
    @BoundView(R.id.sc)
    private NestedScrollView nestedScrollView;
    @BoundView(R.id.tv_add_price)
    private TextView tv_add_price;
    @BoundView(R.id.tv_extra_need)
    private TextView tv_extra_need;
    @BoundView(isClick = true, value = R.id.cv_agreement)
    private AgreementCheckView cv_agreement;
    @BoundView(isClick = true, value = R.id.tv_agreement)
    private TextView tv_agreement;
    @BoundView(R.id.iv_take)
    private ImageView iv_take;
    @BoundView(isClick = true, value = R.id.tv_take)
    private TextView tv_take;
    long current;
    private long expires;
    private long cha;
    /**
     * Parsed once in initView from stored preferences and sent as strings with every detail
     * request. onCreate calls initView before initData, so they are set before the first request.
     */
    private double mLat;
    private double mLon;

    public static OnRefresh onRefresh;
    // The hook this screen set; onDestroy clears onRefresh only while it is still this one.
    private OnRefresh refresh;

    private String orderId;

    /**
     * One request object is reused for the first load and for every reload through onRefresh. Its
     * callback replaces all shown fields each time.
     */
    private PostHomeOrderDetail postHomeOrderDetail = new PostHomeOrderDetail(new AsyCallBack<PostHomeOrderDetail.HomeOrderDetailInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object rawData, PostHomeOrderDetail.HomeOrderDetailInfo info) throws Exception {
            // Only code "200" fills the page. Any other code hides the whole scroll view and shows
            // the server's message.
            if (info.code.equals("200")) {
                nestedScrollView.setVisibility(View.VISIBLE);
                if (info.order_type.equals("1")) {
                    tv_order_status.setText("实时");
                } else {
                    tv_order_status.setText("预约");
                }
                if (status.equals("1")) {//抢单
                    tv_take.setVisibility(View.GONE);
                    ll_rob.setVisibility(View.VISIBLE);

                    //计算订单抢单剩余时间
                    long expires = Long.parseLong(info.pay_time) + 60;
                    //  开始倒计时
                    long current = System.currentTimeMillis() / 1000;
                    long cha;
                    // pay_time is treated as seconds, like current. Example: pay_time 1000 and now
                    // 1030 give expires 1060, so cha is 30. If pay_time is later than the device
                    // clock, the countdown is capped at 60 seconds instead of running longer.
                    if (Long.parseLong(info.pay_time) > current) {
                        cha = 60;
                    } else {
                        cha = expires - current;
                    }
                    // A new countdown is started on every successful load, including each call
                    // through onRefresh; startCount stops the earlier countdown that is writing to
                    // the same tv_second.
                    CountDownUtils countDownUtils = new CountDownUtils(cha, tv_second);
                    countDownUtils.startCount();
                } else {//待接取
                    tv_take.setVisibility(View.VISIBLE);
                    ll_rob.setVisibility(View.GONE);
                }
                tv_order_time.setText(info.appoint_time);
                tv_distance_one.setText(info.first);
                tv_distance_two.setText(info.second);
                // Maps pay_type codes 1 to 5 to their payment labels. Any other code leaves
                // tv_pay_way unchanged.
                switch (info.pay_type) {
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
                        tv_pay_way.setText("扫码付款");
                        break;
                    case "5":
                        tv_pay_way.setText("货到付款");
                        break;
                }
                // The first address is the departure, the last is the destination, and the entries
                // between fill up to three waypoint rows. Example: with 4 addresses, index 0 is
                // the departure, 1 and 2 are waypoints one and two, and 3 is the destination,
                // while row three stays hidden. Any size other than 3, 4 or 5 hides all waypoint
                // rows and shows entries 0 and 1.
                switch (info.addressList.size()) {
                    case 3:
                        ll_path_one.setVisibility(View.VISIBLE);
                        ll_path_two.setVisibility(View.GONE);
                        ll_path_three.setVisibility(View.GONE);
                        tv_departure.setText(info.addressList.get(0).address);
                        tv_path_one.setText(info.addressList.get(1).address);
                        tv_destination.setText(info.addressList.get(2).address);
                        break;
                    case 4:
                        ll_path_one.setVisibility(View.VISIBLE);
                        ll_path_two.setVisibility(View.VISIBLE);
                        ll_path_three.setVisibility(View.GONE);
                        tv_departure.setText(info.addressList.get(0).address);
                        tv_path_one.setText(info.addressList.get(1).address);
                        tv_path_two.setText(info.addressList.get(2).address);
                        tv_destination.setText(info.addressList.get(3).address);
                        break;
                    case 5:
                        ll_path_one.setVisibility(View.VISIBLE);
                        ll_path_two.setVisibility(View.VISIBLE);
                        ll_path_three.setVisibility(View.VISIBLE);
                        tv_departure.setText(info.addressList.get(0).address);
                        tv_path_one.setText(info.addressList.get(1).address);
                        tv_path_two.setText(info.addressList.get(2).address);
                        tv_path_three.setText(info.addressList.get(3).address);
                        tv_destination.setText(info.addressList.get(4).address);
                        break;
                    default:
                        ll_path_one.setVisibility(View.GONE);
                        ll_path_two.setVisibility(View.GONE);
                        ll_path_three.setVisibility(View.GONE);
                        tv_departure.setText(info.addressList.get(0).address);
                        tv_destination.setText(info.addressList.get(1).address);
                        break;
                }
                // The amount is shown as returned, with 元 added and no formatting.
                tv_order_price.setText(info.pay_amount + "元");
                // When if_add is not "0", the surcharge row shows the multiple followed by 倍.
                if (info.if_add.equals("0")) {//0为正常价格 1 为加价
                    ll_add_price.setVisibility(View.GONE);
                } else {
                    ll_add_price.setVisibility(View.VISIBLE);
                    tv_add_price.setText(info.multiple + "倍");
                }
                tv_extra_need.setText(info.extra_need);
                tv_remark.setText(info.content);
            } else {
                nestedScrollView.setVisibility(View.GONE);
                UtilToast.show(toast);
            }
        }
    });

    /**
     * Handles the result of both grab and accept, since both buttons share this request object.
     */
    private PostGetOrder postGetOrder = new PostGetOrder(new AsyCallBack<PostGetOrder.GetOrderInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object rawData, PostGetOrder.GetOrderInfo info) throws Exception {
            if (info.code.equals("200")) {
                // Status "1" gives dialog type 1 and status "2" gives type 3. Any other status
                // shows no dialog, but the home lists are still told to reload.
                if (status.equals("1")) {//抢单
                    showSuccessDialog(1, orderId, "");
                } else if (status.equals("2")) {//待接取
                    showSuccessDialog(3, orderId, "");
                }
                // Asks the home fragment to reload list "1" and then list "2", each only while its
                // static hook is set.
                if (DriverHomeFragment.onRefreshOrder != null) {
                    DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                }
                if (DriverHomeFragment.onRefreshOrder != null) {
                    DriverHomeFragment.onRefreshOrder.setOnRefresh("2");
                }

            } else {
                // Any code other than "200" shows the failure dialog with the server's message.
                // That dialog later leads to the navigation screen.
                showSuccessDialog(2, orderId, toast);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // On a network failure the message is only shown, and the page stays open so the
            // driver can try again.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_driver_order_detail);
        setBackTrue();
        setTitleName(getString(R.string.orderInfo));
        // Both extras are read before initData because the request and both callbacks use them.
        status = getIntent().getStringExtra("status");
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
        // Static hook that lets other screens reload this page. It holds this activity instance
        // until replaced or cleared in onDestroy.
        onRefresh = refresh = new OnRefresh() {
            @Override
            public void setOnRefresh() {
                initData();
            }
        };

    }

    /**
     * Overwrites the request fields on every call, so a reload always sends the current user id
     * and the location read in initView.
     */
    private void initData() {
        postHomeOrderDetail.user_id = BaseApplication.BasePreferences.readUID();
        postHomeOrderDetail.order_id = orderId;
        postHomeOrderDetail.longitude = String.valueOf(mLon);
        postHomeOrderDetail.latitude = String.valueOf(mLat);
        postHomeOrderDetail.execute();
    }


    private void initView() {
        // The agreement box starts checked, so the grab and accept buttons work without tapping it
        // first.
        cv_agreement.setCheck(true);
        SpannableStringBuilder style = new SpannableStringBuilder(tv_agreement.getText().toString());
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_f16623));
        // Colors the text from the first 《 through the end of the string, which highlights the
        // agreement title.
        style.setSpan(foregroundColorSpan, tv_agreement.getText().toString().indexOf("《"), tv_agreement.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(style);

        // The stored longitude and latitude strings are parsed as doubles, and the values are
        // logged below.
        mLon = Double.parseDouble(BaseApplication.BasePreferences.readLon());
        mLat = Double.parseDouble(BaseApplication.BasePreferences.readLat());

        Log.e("dr", "mLat = " + mLat);
        Log.e("dr", "mLon = " + mLon);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_agreement://协议勾选
                // Flips the checkbox state on each tap.
                if (cv_agreement.isCheck()) {
                    cv_agreement.setCheck(false);
                } else {
                    cv_agreement.setCheck(true);
                }
                break;
            case R.id.tv_agreement://用户协议
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "闪货极速达货运服务协议").putExtra("url", "http://203.0.113.10/api/Driver_mine/driverAgree"));
                break;
            case R.id.ll_rob://抢单
                // Both buttons use this same agreement check and the same request object, and
                // differ only in if_fight.
                if (!cv_agreement.isCheck()) {
                    UtilToast.show("请先同意闪货极速达货运服务协议");
                    return;
                }
                postGetOrder.user_id = BaseApplication.BasePreferences.readUID();
                postGetOrder.order_id = orderId;
                postGetOrder.if_fight = "1";//抢单传1  接单传0
                postGetOrder.execute();
                break;
            case R.id.tv_take://接单
                if (!cv_agreement.isCheck()) {
                    UtilToast.show("请先同意闪货极速达货运服务协议");
                    return;
                }
                postGetOrder.user_id = BaseApplication.BasePreferences.readUID();
                postGetOrder.order_id = orderId;
                postGetOrder.if_fight = "0";//抢单传1  接单传0
                postGetOrder.execute();
                break;
            default:
                break;
        }
    }


    /**
     * Single callback used as a static reload hook. onCreate implements it to run initData again.
     */
    public interface OnRefresh {
        void setOnRefresh();
    }

    /**
     * 接单结果提示框
     *
     * @param type 2 接单失败   1 抢单成功   3 接单成功
     */
    private void showSuccessDialog(int type, String orderId, String content) {
        // type selects what the dialog shows, and content carries the server message, which is
        // passed empty on success.
        TakeOrderSuccessDialog successDialog = new TakeOrderSuccessDialog(context, type, content);
        successDialog.show();
        // The timer fires once after 2000 ms. Its task dismisses the dialog and cancels the timer
        // so the timer's thread ends, then it navigates.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                successDialog.dismiss();
                t.cancel();
                // A failure reloads home list "1" and opens NavigationActivity. Types 1 and 3 open
                // DriverOrderDetailActivity with the orderId and isVip "1".
                if (type == 2) {//  失败  关闭页面
                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }
                    startActivity(new Intent(DriverRobbingDetailActivity.this, NavigationActivity.class));
                } else {//成功跳转 订单详情 判断  type 1 抢单  3 接收
                    Log.e("dr", "抢单orderId = " + orderId);
                    startActivity(new Intent(DriverRobbingDetailActivity.this, DriverOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", "1"));
                }
                // Runs on every path, so this detail screen never stays under the screen opened
                // after the result.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may have replaced the hook since this one was created. Clearing it
        // without this check would stop that newer screen from being reloaded.
        if (onRefresh == refresh) {
            onRefresh = null;
        }
    }
}
