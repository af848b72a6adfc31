/*
 * Shows one freight order to the driver and moves it through its later steps. On creation and on
 * each refresh it sends the order detail request. The success callback fills in the route,
 * contacts, pictures and payment lines, and it sets the status banner and action buttons from
 * order_status and the isVip extra. Clicks open the picture upload, price detail or picture viewer
 * screens, confirm cash receipt through the out-pay request, or fetch a payment code through the
 * UnionPay request; a later detail load that finds the order done closes that payment-code dialog.
 * Navigation initialises the Baidu engine and then its TTS, builds route nodes from the saved
 * position and the order addresses, and opens the guide screen once route planning reports it is
 * ready. The static onRefresh hook lets other screens reload this order or raise a transit-time
 * warning while this screen is open.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostOrderDetail;
import com.lc.suyundriver.conn.PostOutPay;
import com.lc.suyundriver.conn.PostUnionpayPay;
import com.lc.suyundriver.dialog.CodeDialog;
import com.lc.suyundriver.dialog.OrderDialog;
import com.lc.suyundriver.dialog.ReceiveMoneyDialog;
import com.lc.suyundriver.dialog.SubscribeDialog;
import com.lc.suyundriver.util.NormalUtils;
import com.lc.suyundriver.widget.CountdownTextView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DriverOrderDetailActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.ll_need_pay)
    private LinearLayout ll_need_pay;
    @BoundView(value = R.id.tv_price_detail1, isClick = true)
    private TextView tv_price_detail1;

    @BoundView(R.id.tv_order_status)
    private TextView tv_order_status;
    @BoundView(R.id.img_order_status)
    private ImageView img_order_status;
    /**
     * Counts only in status "7", where countDownTime starts it from sport_time. Statuses "6", "8"
     * and "9" hide its container ll_time instead.
     */
    @BoundView(R.id.tv_time_counter)
    private CountdownTextView tv_time_counter;
    @BoundView(R.id.ll_time)
    private LinearLayout ll_time;


    @BoundView(R.id.tv_path_one)
    private TextView tv_path_one;
    @BoundView(R.id.tv_path_two)
    private TextView tv_path_two;
    @BoundView(R.id.tv_path_three)
    private TextView tv_path_three;
    @BoundView(R.id.ll_path_one)
    private LinearLayout ll_path_one;
    @BoundView(R.id.ll_path_two)
    private LinearLayout ll_path_two;
    @BoundView(R.id.ll_path_three)
    private LinearLayout ll_path_three;

    @BoundView(R.id.tv_departure)
    private TextView tv_departure;
    @BoundView(R.id.tv_destination)
    private TextView tv_destination;
    @BoundView(R.id.tv_order_num)
    private TextView tv_order_num;
    @BoundView(R.id.tv_use_time)
    private TextView tv_use_time;
    @BoundView(R.id.tv_contact)
    private TextView tv_contact;
    @BoundView(R.id.tv_send_contact)
    private TextView tv_send_contact;
    @BoundView(isClick = true, value = R.id.tv_tel)
    private TextView tv_tel;
    @BoundView(isClick = true, value = R.id.tv_send_tel)
    private TextView tv_send_tel;
    @BoundView(R.id.tv_extra_need)
    private TextView tv_extra_need;
    @BoundView(R.id.tv_remark)
    private TextView tv_remark;


    @BoundView(R.id.tv_have_pay_way)
    private TextView tv_have_pay_way;
    @BoundView(R.id.tv_have_pay_money)
    private TextView tv_have_pay_money;
    @BoundView(R.id.tv_have_payed)
    private TextView tv_have_payed;
    @BoundView(R.id.tv_have_payed_way)
    private TextView tv_have_payed_way;
    @BoundView(R.id.tv_need_to_pay)
    private TextView tv_need_to_pay;
    @BoundView(R.id.tv_no_pay_way)
    private TextView tv_no_pay_way;
    @BoundView(R.id.tv_no_pay_money)
    private TextView tv_no_pay_money;
    @BoundView(R.id.ll_no_pay)
    private LinearLayout ll_no_pay;
    @BoundView(R.id.ll_preservation)
    private LinearLayout ll_preservation;
    @BoundView(R.id.tv_preservation_value)
    private TextView tv_preservation_value;

    /**
     * Hidden once the order reaches status "8". In "6" and "7" a click offers navigation, and in
     * any other status the click does nothing.
     */
    @BoundView(isClick = true, value = R.id.tv_navigation)
    private TextView tv_navigation;
    /**
     * Holds the action buttons. Finished orders hide this whole row rather than each button.
     */
    @BoundView(R.id.ll_btn)
    private LinearLayout ll_btn;
    /**
     * The detail callback only ever hides tv_btn_one. tv_btn_two is the loaded or arrived action
     * depending on status, tv_btn_three confirms that cash was received, and tv_btn_four fetches a
     * payment code.
     */
    @BoundView(isClick = true, value = R.id.tv_btn_one)
    private TextView tv_btn_one;
    @BoundView(isClick = true, value = R.id.tv_btn_two)
    private TextView tv_btn_two;
    @BoundView(isClick = true, value = R.id.tv_btn_three)
    private TextView tv_btn_three;
    @BoundView(isClick = true, value = R.id.tv_btn_four)
    private TextView tv_btn_four;

    @BoundView(R.id.rl_have_done)
    private RelativeLayout rl_have_done;
    @BoundView(R.id.ll_use_time)
    private LinearLayout ll_use_time;


    @BoundView(R.id.tv_detail_name)
    private TextView tv_detail_name;
    @BoundView(R.id.tv_detail_price)
    private TextView tv_detail_price;
    @BoundView(isClick = true, value = R.id.tv_detail)
    private TextView tv_detail;


    /**
     * Base payment line. The VIP branch shows basic_amount here with paid or unpaid wording, and
     * the other branch shows the freight.
     */
    @BoundView(R.id.ll_pay)
    private LinearLayout ll_pay;
    @BoundView(R.id.ll_pay_detail)
    private LinearLayout ll_pay_detail;
    @BoundView(R.id.tv_pay_method)
    private TextView tv_pay_method;
    @BoundView(R.id.tv_pay_money)
    private TextView tv_pay_money;

    /**
     * Second payment line pair. The VIP branch uses it for the if_add added price and its payment
     * state, and the other branch uses it for value_service_price.
     */
    @BoundView(R.id.ll_jiajia)
    private LinearLayout ll_jiajia;
    @BoundView(R.id.tv_jiajia)
    private TextView tv_jiajia;
    @BoundView(R.id.tv_jiajia_money)
    private TextView tv_jiajia_money;
    @BoundView(R.id.ll_pay_jiajia)
    private LinearLayout ll_pay_jiajia;
    @BoundView(R.id.tv_pay_method_jiajia)
    private TextView tv_pay_method_jiajia;
    @BoundView(R.id.tv_pay_money_jiajia)
    private TextView tv_pay_money_jiajia;
    @BoundView(value = R.id.tv_price_detail, isClick = true)
    private TextView tv_price_detail;

    /**
     * Three picture sections of up to three slots each: the order's own pictures (pic_arr), the
     * loaded pictures (load_pic_arr) and the arrival pictures (arrive_pic_arr). Tapping a slot
     * opens the viewer at that slot's index.
     */
    @BoundView(R.id.ll_pic)
    private LinearLayout ll_pic;
    @BoundView(value = R.id.img_one, isClick = true)
    private ImageView img_one;
    @BoundView(value = R.id.img_two, isClick = true)
    private ImageView img_two;
    @BoundView(value = R.id.img_three, isClick = true)
    private ImageView img_three;

    @BoundView(R.id.ll_loaded_pic)
    private LinearLayout ll_loaded_pic;
    @BoundView(value = R.id.img_loaded_one, isClick = true)
    private ImageView img_loaded_one;
    @BoundView(value = R.id.img_loaded_two, isClick = true)
    private ImageView img_loaded_two;
    @BoundView(value = R.id.img_loaded_three, isClick = true)
    private ImageView img_loaded_three;

    @BoundView(R.id.ll_arrived_pic)
    private LinearLayout ll_arrived_pic;
    @BoundView(value = R.id.img_arrived_one, isClick = true)
    private ImageView img_arrived_one;
    @BoundView(value = R.id.img_arrived_two, isClick = true)
    private ImageView img_arrived_two;
    @BoundView(value = R.id.img_arrived_three, isClick = true)
    private ImageView img_arrived_three;


    /**
     * Hidden only when the order is in status "9".
     */
    @BoundView(R.id.ll_in_the_rough)
    private LinearLayout ll_in_the_rough;

    /**
     * Shared by the cash-received confirmation and the transit-time warning. postOutPay's success
     * dismisses whichever of the two was stored here last.
     */
    private SubscribeDialog dialog;
    /**
     * Bundle key under which the route's start node is handed to the guide screen.
     */
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Set true by initNavi's initSuccess callback and never reset, so it stays true across later
     * initData calls.
     */
    private boolean hasInitSuccess = false;
    // 定义外部存储器画面存储路径
    private String mSDCardPath;
    // SD卡应用目录名
    private static final String APP_FOLDER_NAME = "SuYunDriver_app_folder";
    /**
     * First node of the most recently built route, passed to the guide screen as a serialized
     * extra.
     */
    private BNRoutePlanNode mStartNode = null;
    private CodeDialog codeDialog;

    /**
     * Copies of the server's picture URL lists, kept so a tap can pass the whole list to the
     * viewer. Each successful detail load clears and refills them. The casts to ArrayList in
     * onClick hold because these fields are created as ArrayList.
     */
    private List<String> img_list = new ArrayList<>();
    private List<String> img_list_loaded = new ArrayList<>();
    private List<String> img_list_arrived = new ArrayList<>();


    /**
     * orderId and isVip come from the launching intent and stay fixed for the screen's life.
     * status and orderNum are overwritten by each successful detail load, so status is null until
     * the first response arrives.
     */
    private String orderId;
    private String status;
    private String orderNum;
    private String isVip;

    private ReceiveMoneyDialog receiveMoneyDialog;
    private OrderDialog orderDialog;

    /**
     * Static, so it outlives this activity. onCreate sets it and onDestroy clears it.
     */
    public static OnRefresh onRefresh;
    // The hook this screen set; onDestroy clears onRefresh only while it is still this one.
    private OnRefresh refresh;

    /**
     * Stops in server order. Index 0 is the pickup, the last entry is the final destination, and
     * any entries between are waypoints. routeplanToNavi reads its coordinates from here.
     */
    private List<PostOrderDetail.AddressList> addressLists = new ArrayList<>();

    /**
     * String coordinates of the first and last order address. Each detail load refreshes them, and
     * they are forwarded unchanged to the guide screen.
     */
    private String sLon;
    private String sLat;
    private String eLon;
    private String eLat;
    private String sName;
    private String eName;
    /**
     * Route nodes reused between navigation requests. The list must be emptied before each build,
     * because the in-transit branch of routeplanToNavi appends to it without clearing.
     */
    private List<BNRoutePlanNode> list = new ArrayList<>();
    // 本地保存的经纬度
    private double mLon;
    private double mLat;

    /**
     * Last successful detail response. tv_btn_four does nothing until it is set.
     */
    private PostOrderDetail.OrderDetailInfo info;

    /**
     * Payment-code request. On success it shows a ReceiveMoneyDialog built from the returned data
     * and keeps it in receiveMoneyDialog, so a later detail load that finds the order done can
     * dismiss it.
     */
    private PostUnionpayPay postUnionpayPay = new PostUnionpayPay(new AsyCallBack<PostUnionpayPay.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostUnionpayPay.Info info) throws Exception {
            receiveMoneyDialog = new ReceiveMoneyDialog(context, info.data);
            receiveMoneyDialog.show();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // Any failure shows a fixed message instead of the server's toast text.
            UtilToast.show("请求失败");
        }
    });

    /**
     * One request object serves every load. initData and the onRefresh hook each set order_kind,
     * user_id and order_id before calling execute, so the latest caller's values are the ones
     * sent.
     */
    private PostOrderDetail postOrderDetail = new PostOrderDetail(new AsyCallBack<PostOrderDetail.OrderDetailInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostOrderDetail.OrderDetailInfo orderDetailInfo) throws Exception {
            // A response whose code is not "200" only shows the server's toast and leaves the
            // screen as it was.
            if (orderDetailInfo.code.equals("200")) {
                info = orderDetailInfo;
                status = orderDetailInfo.order_status;
                orderNum = orderDetailInfo.order_number;

                // Start is the first address and end is the last. With a single address, both name
                // the same point.
                sLon = orderDetailInfo.addressList.get(0).longitude;
                sLat = orderDetailInfo.addressList.get(0).latitude;
                eLon = orderDetailInfo.addressList.get(orderDetailInfo.addressList.size() - 1).longitude;
                eLat = orderDetailInfo.addressList.get(orderDetailInfo.addressList.size() - 1).latitude;


                // Two or three pictures also make the later slots visible. One picture loads only
                // the first slot, and more than three hide the whole section.
                img_list.clear();
                img_list.addAll(orderDetailInfo.pic_arr);
                if (img_list.size() == 0) {
                    ll_pic.setVisibility(View.GONE);
                } else {
                    ll_pic.setVisibility(View.VISIBLE);
                    switch (orderDetailInfo.pic_arr.size()) {
                        case 3:
                            GlideLoader.getInstance().get(context, orderDetailInfo.pic_arr.get(0), img_one, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.pic_arr.get(1), img_two, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.pic_arr.get(2), img_three, R.mipmap.add_pic);
                            img_two.setVisibility(View.VISIBLE);
                            img_three.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            GlideLoader.getInstance().get(context, orderDetailInfo.pic_arr.get(0), img_one, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.pic_arr.get(1), img_two, R.mipmap.add_pic);
                            img_two.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            GlideLoader.getInstance().get(context, orderDetailInfo.pic_arr.get(0), img_one, R.mipmap.add_pic);
                            break;
                        default:
                            ll_pic.setVisibility(View.GONE);
                            break;
                    }
                }


                // Same slot filling as the order pictures above, with add_pic as the placeholder
                // while each image loads.
                img_list_loaded.clear();
                img_list_loaded.addAll(orderDetailInfo.load_pic_arr);
                if (img_list_loaded.size() == 0) {
                    ll_loaded_pic.setVisibility(View.GONE);
                } else {
                    ll_loaded_pic.setVisibility(View.VISIBLE);
                    switch (orderDetailInfo.load_pic_arr.size()) {
                        case 3:
                            GlideLoader.getInstance().get(context, orderDetailInfo.load_pic_arr.get(0), img_loaded_one, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.load_pic_arr.get(1), img_loaded_two, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.load_pic_arr.get(2), img_loaded_three, R.mipmap.add_pic);
                            img_loaded_two.setVisibility(View.VISIBLE);
                            img_loaded_three.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            GlideLoader.getInstance().get(context, orderDetailInfo.load_pic_arr.get(0), img_loaded_one, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.load_pic_arr.get(1), img_loaded_two, R.mipmap.add_pic);
                            img_loaded_two.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            GlideLoader.getInstance().get(context, orderDetailInfo.load_pic_arr.get(0), img_loaded_one, R.mipmap.add_pic);
                            break;
                    }
                }


                img_list_arrived.clear();
                img_list_arrived.addAll(orderDetailInfo.arrive_pic_arr);
                if (img_list_arrived.size() == 0) {
                    ll_arrived_pic.setVisibility(View.GONE);
                } else {
                    ll_arrived_pic.setVisibility(View.VISIBLE);
                    switch (orderDetailInfo.arrive_pic_arr.size()) {
                        case 3:
                            GlideLoader.getInstance().get(context, orderDetailInfo.arrive_pic_arr.get(0), img_arrived_one, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.arrive_pic_arr.get(1), img_arrived_two, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.arrive_pic_arr.get(2), img_arrived_three, R.mipmap.add_pic);
                            img_arrived_two.setVisibility(View.VISIBLE);
                            img_arrived_three.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            GlideLoader.getInstance().get(context, orderDetailInfo.arrive_pic_arr.get(0), img_arrived_one, R.mipmap.add_pic);
                            GlideLoader.getInstance().get(context, orderDetailInfo.arrive_pic_arr.get(1), img_arrived_two, R.mipmap.add_pic);
                            img_arrived_two.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            GlideLoader.getInstance().get(context, orderDetailInfo.arrive_pic_arr.get(0), img_arrived_one, R.mipmap.add_pic);
                            break;
                    }
                }


                Log.e("dr", "个数 = " + orderDetailInfo.addressList.size());
                // Two to five stops are shown: the first as departure, the last as destination and
                // up to three between as path lines. With four stops, for example, path one and
                // path two show stops 1 and 2, path three is hidden, and stop 3 becomes the
                // destination.
                addressLists.clear();
                addressLists.addAll(orderDetailInfo.addressList);
                switch (orderDetailInfo.addressList.size()) {
                    case 2:
                        tv_departure.setText(orderDetailInfo.addressList.get(0).address);
                        ll_path_one.setVisibility(View.GONE);
                        ll_path_two.setVisibility(View.GONE);
                        ll_path_three.setVisibility(View.GONE);
                        tv_destination.setText(orderDetailInfo.addressList.get(1).address);
                        break;
                    case 3:
                        tv_departure.setText(orderDetailInfo.addressList.get(0).address);
                        ll_path_one.setVisibility(View.VISIBLE);
                        tv_path_one.setText(orderDetailInfo.addressList.get(1).address);
                        ll_path_two.setVisibility(View.GONE);
                        ll_path_three.setVisibility(View.GONE);
                        tv_destination.setText(orderDetailInfo.addressList.get(2).address);
                        break;
                    case 4:
                        tv_departure.setText(orderDetailInfo.addressList.get(0).address);
                        ll_path_one.setVisibility(View.VISIBLE);
                        tv_path_one.setText(orderDetailInfo.addressList.get(1).address);
                        ll_path_two.setVisibility(View.VISIBLE);
                        tv_path_two.setText(orderDetailInfo.addressList.get(2).address);
                        ll_path_three.setVisibility(View.GONE);
                        tv_destination.setText(orderDetailInfo.addressList.get(3).address);
                        break;
                    case 5:
                        tv_departure.setText(orderDetailInfo.addressList.get(0).address);
                        ll_path_one.setVisibility(View.VISIBLE);
                        tv_path_one.setText(orderDetailInfo.addressList.get(1).address);
                        ll_path_two.setVisibility(View.VISIBLE);
                        tv_path_two.setText(orderDetailInfo.addressList.get(2).address);
                        ll_path_three.setVisibility(View.VISIBLE);
                        tv_path_three.setText(orderDetailInfo.addressList.get(3).address);
                        tv_destination.setText(orderDetailInfo.addressList.get(4).address);
                        break;
                }
                tv_order_num.setText(orderDetailInfo.order_number);

                tv_use_time.setText(orderDetailInfo.appoint_time);
                // Both contact names end with an opening full-width bracket. The matching phone
                // numbers are set separately below.
                tv_contact.setText(orderDetailInfo.user_name + "（");
                tv_send_contact.setText(orderDetailInfo.member_user_name + "（");
                tv_tel.setText(orderDetailInfo.phone);
                // setFlags replaces every paint flag, so anti-aliasing is switched back on right
                // after. The underline marks numbers that onClick dials from this exact text.
                tv_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_tel.getPaint().setAntiAlias(true);
                tv_send_tel.setText(orderDetailInfo.member_user_phone);
                tv_send_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_send_tel.getPaint().setAntiAlias(true);

                // TextUtils.isEmpty treats both null and empty as missing, so either case shows 无
                // rather than a blank.
                if (TextUtils.isEmpty(orderDetailInfo.extra_need)) {
                    tv_extra_need.setText("无");
                } else {
                    tv_extra_need.setText(orderDetailInfo.extra_need);
                }

                if (TextUtils.isEmpty(orderDetailInfo.content)) {
                    tv_remark.setText("无");
                } else {
                    tv_remark.setText(orderDetailInfo.content);
                }

                // This label appears only in the VIP branch below, inside the paid or unpaid
                // wording.
                String pay = "";
                // 1-微信 2-支付宝 3-余额支付 4-扫码付款 5-货到付款 6-云闪付
                switch (orderDetailInfo.pay_type) {
                    case "1":
                        pay = "微信支付";
                        break;
                    case "2":
                        pay = "支付宝支付";
                        break;
                    case "4":
                        pay = "扫码付款";
                        break;
                    case "5":
                        pay = "货到付款";
                        break;
                    case "3":
                        pay = "余额支付";
                        break;
                    case "6":
                        pay = "云闪付";
                        break;
                    default:
                        pay = "其他";
                        break;
                }


                // isVip selects the payment layout. VIP orders show pay_amount as the headline and
                // basic_amount as the base line, marked paid or unpaid. Other orders show
                // basic_amount as the headline and list freight, value_service_price and the
                // declared good_value, all marked paid.
                if (isVip.equals("1")) {
                    ll_preservation.setVisibility(View.GONE);
                    tv_detail_price.setText(orderDetailInfo.pay_amount);
                    // For pay_type "5", the paid state comes from hdfk_pay, where "1" means paid.
                    // For any other pay type, an order still in status "1" counts as unpaid and
                    // any later status counts as paid. The headline label switches between 需支付 and
                    // 订单金额 to match.
                    if (orderDetailInfo.pay_type.equals("5")) {
                        if (orderDetailInfo.hdfk_pay.equals("1")) {
                            ll_pay_detail.setVisibility(View.VISIBLE);
                            tv_pay_method.setText("已支付（" + pay + "）");
                            tv_pay_money.setText("￥" + orderDetailInfo.basic_amount);
                            tv_detail_name.setText("订单金额");
                        } else {
                            ll_pay_detail.setVisibility(View.VISIBLE);
                            tv_pay_method.setText("未支付（" + pay + "）");
                            tv_pay_money.setText("￥" + orderDetailInfo.basic_amount);
                            tv_detail_name.setText("需支付");
                        }
                    } else {
                        if (orderDetailInfo.order_status.equals("1")) {
                            ll_pay_detail.setVisibility(View.VISIBLE);
                            tv_pay_method.setText("未支付（" + pay + "）");
                            tv_pay_money.setText("￥" + orderDetailInfo.basic_amount);
                            tv_detail_name.setText("需支付");
                        } else {
                            ll_pay_detail.setVisibility(View.VISIBLE);
                            tv_pay_method.setText("已支付（" + pay + "）");
                            tv_pay_money.setText("￥" + orderDetailInfo.basic_amount);
                            tv_detail_name.setText("订单金额");
                        }
                    }

                    if (orderDetailInfo.if_add.equals("1")) {//是否加价
                        if (orderDetailInfo.add_order_status.equals("5")) {//5-已支付
                            ll_pay_jiajia.setVisibility(View.VISIBLE);
                            tv_pay_method_jiajia.setText("已支付(加价)");
                            tv_pay_money_jiajia.setText("￥" + orderDetailInfo.add_pay_amount);
                        } else {
                            // Any add_order_status other than "5" is shown as unpaid.
                            ll_pay_jiajia.setVisibility(View.VISIBLE);
                            tv_pay_method_jiajia.setText("未支付(加价)");
                            tv_pay_money_jiajia.setText("￥" + orderDetailInfo.add_pay_amount);
                        }
                    } else {
                        ll_pay_jiajia.setVisibility(View.GONE);
                    }

                } else {
                    tv_pay_method.setText("已支付（运费金额）");
                    tv_pay_money.setText("￥" + orderDetailInfo.freight);
                    tv_pay_method_jiajia.setText("已支付（保费金额）");
                    tv_pay_money_jiajia.setText("￥" + orderDetailInfo.value_service_price);
                    ll_preservation.setVisibility(View.VISIBLE);
                    tv_preservation_value.setText(orderDetailInfo.good_value + "元");
                    tv_detail_name.setText("订单金额");
                    tv_detail_price.setText(orderDetailInfo.basic_amount);
                }


                // The status sets the banner and buttons: "6" accepted, "7" in transit, "8"
                // finished with money possibly still to collect, and "9" done. Any other status
                // leaves the banner and buttons as they were.
                switch (orderDetailInfo.order_status) {
                    case "6":
                        img_order_status.setImageResource(R.mipmap.gy_yijiedan);
                        tv_order_status.setText("接单成功");
                        ll_time.setVisibility(View.GONE);
                        tv_btn_one.setVisibility(View.GONE);
                        tv_btn_two.setVisibility(View.VISIBLE);
                        // In "6" the only visible action marks the goods as loaded. Tapping it
                        // opens GoodPicActivity with status "1".
                        tv_btn_two.setText(getString(R.string.goodsHaveLoaded));
                        tv_btn_three.setVisibility(View.GONE);
                        break;
                    case "7":
                        img_order_status.setImageResource(R.mipmap.gy_yunshuzhong);
                        tv_order_status.setText("运送中");
                        ll_time.setVisibility(View.VISIBLE);

                        // sport_time is parsed as a long, so any value other than "0" must be
                        // numeric. "0" shows a zeroed timer without starting it.
                        if (!orderDetailInfo.sport_time.equals("0")) {
                            countDownTime(orderDetailInfo.sport_time);
                        } else {
                            tv_time_counter.setText("00:00:00");
                        }


                        tv_btn_one.setVisibility(View.GONE);
                        tv_btn_two.setVisibility(View.VISIBLE);
                        // In "7" the same button marks arrival and opens GoodPicActivity with
                        // status "2".
                        tv_btn_two.setText(getString(R.string.goodsHaveArrived));
                        tv_btn_three.setVisibility(View.GONE);
                        break;
                    case "8":
                        ll_time.setVisibility(View.GONE);
                        img_order_status.setImageResource(R.mipmap.gy_wancheng);
                        tv_navigation.setVisibility(View.GONE);
                        // Only VIP orders can remain at "8" with money still to collect. Non-VIP
                        // orders in "8" are shown as done.
                        if (isVip.equals("1")) {
                            // While the added price is still unpaid (add_order_status "1"), every
                            // action is hidden except the payment-code button, which appears only
                            // when if_hdfk is "1".
                            if (orderDetailInfo.if_add.equals("1") && orderDetailInfo.add_order_status.equals("1")) {
                                tv_order_status.setText("订单完成未收款");
                                tv_btn_one.setVisibility(View.GONE);
                                tv_btn_two.setVisibility(View.GONE);
                                tv_btn_three.setVisibility(View.GONE);
                                if (orderDetailInfo.if_hdfk.equals("1")) {
                                    tv_btn_four.setVisibility(View.VISIBLE);
                                    tv_btn_four.setText("付款码");
                                } else {
                                    tv_btn_four.setVisibility(View.GONE);
                                }
                            } else {
                                // Otherwise, cash on delivery (if_hdfk "1") that is still unpaid
                                // (hdfk_pay "0") offers both the cash-received confirmation and
                                // the payment code. Every other combination is shown as done.
                                if (orderDetailInfo.if_hdfk.equals("1")) {
                                    if (orderDetailInfo.hdfk_pay.equals("0")) {
                                        tv_order_status.setText("订单完成未收款");
                                        tv_btn_one.setVisibility(View.GONE);
                                        tv_btn_two.setVisibility(View.GONE);
                                        tv_btn_three.setVisibility(View.VISIBLE);
                                        tv_btn_three.setText(getString(R.string.gathered));
                                        if (orderDetailInfo.if_hdfk.equals("1")) {
                                            tv_btn_four.setVisibility(View.VISIBLE);
                                            tv_btn_four.setText("付款码");
                                        } else {
                                            tv_btn_four.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_order_status.setText("已完成");
                                        ll_btn.setVisibility(View.GONE);
                                        // A payment-code dialog still open from tv_btn_four is
                                        // closed once a refresh shows the order as done.
                                        if (receiveMoneyDialog != null) {
                                            receiveMoneyDialog.dismiss();
                                        }
                                    }
                                } else {
                                    tv_order_status.setText("已完成");
                                    ll_btn.setVisibility(View.GONE);
                                    if (receiveMoneyDialog != null) {
                                        receiveMoneyDialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            tv_order_status.setText("已完成");
                            ll_btn.setVisibility(View.GONE);
                            if (receiveMoneyDialog != null) {
                                receiveMoneyDialog.dismiss();
                            }
                        }
                        break;
                    case "9":
                        ll_time.setVisibility(View.GONE);
                        img_order_status.setImageResource(R.mipmap.gy_wancheng);
                        tv_order_status.setText("已完成");

                        ll_in_the_rough.setVisibility(View.GONE);
                        ll_btn.setVisibility(View.GONE);
                        if (receiveMoneyDialog != null) {
                            receiveMoneyDialog.dismiss();
                        }
                        break;
                }
            } else {
                UtilToast.show(toast);
            }

        }
    });

    /**
     * Cash-received confirmation. On success it closes the dialog held in dialog and reloads the
     * whole screen through initData, which also re-runs the navigation setup.
     */
    private PostOutPay postOutPay = new PostOutPay(new AsyCallBack<PostOutPay.OutPayInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostOutPay.OutPayInfo outPayInfo) throws Exception {
            if (dialog != null) {
                dialog.dismiss();
            }
            initData();
            UtilToast.show(toast);
        }
    });

    /**
     * Starts the transit timer from the server's sport_time string. The string is parsed as a long
     * and handed to CountdownTextView with a %s format.
     */
    private void countDownTime(String value) {
        tv_time_counter.init("%s", Long.parseLong(value));
        tv_time_counter.start(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_order_detail);
        setBackTrue();
        setTitleName(getString(R.string.orderDetail));

        orderId = getIntent().getStringExtra("orderId");
        isVip = getIntent().getStringExtra("isVip");

        // The saved position is parsed as a double, so the stored strings must be numeric or
        // creation throws. It is read only here and is not updated while the screen is open.
        mLon = Double.parseDouble(BaseApplication.BasePreferences.readLon());
        mLat = Double.parseDouble(BaseApplication.BasePreferences.readLat());

        // Loads the order and starts the navigation setup. The views keep their layout state until
        // the response arrives.
        initData();


        // onRefresh is a static hook so other screens, such as the picture upload and the transit
        // timer, can reload this order or raise the time warning; it keeps pointing at this
        // activity until replaced by the next instance or cleared in onDestroy.
        onRefresh = refresh = new OnRefresh() {
            @Override
            public void setOnRefresh(String order_id, String order_kind) {//刷新
                // The caller supplies the order id and kind, unlike initData, which always sends
                // the intent's orderId with isVip as the kind.
                postOrderDetail.order_kind = order_kind;
                postOrderDetail.user_id = BaseApplication.BasePreferences.readUID();
                postOrderDetail.order_id = order_id;
                postOrderDetail.execute();
            }

            @Override
            public void timeWarn() {//运送时间不足时提醒
                // Stored in the shared dialog field, so a successful postOutPay would dismiss this
                // warning too.
                DriverOrderDetailActivity.this.dialog = new SubscribeDialog(DriverOrderDetailActivity.this.context, "运送时间已不足十分钟，请尽快运送") {
                    @Override
                    protected void onSure() {
                        dismiss();
                    }
                };
                DriverOrderDetailActivity.this.dialog.show();
            }
        };

    }


    /**
     * 创建导航所需的应用目录
     */
    private boolean initDirs() {
        // Navigation needs mounted external storage. Without it, this call does not start the
        // engine, and hasInitSuccess stays as it was.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                // An existing folder is reused. Only an exception thrown from mkdir makes this
                // method return false.
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Relies on mSDCardPath having been set by initDirs. initData calls the two in that order.
     */
    private void initNavi() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(DriverOrderDetailActivity.this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        // A non-zero status means the key check failed. The engine's message is
                        // shown as it is.
                        if (0 != status) {
                            UtilToast.show("key校验失败, " + msg);
                        }
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        // TTS is set up only after the engine reports success.
                        DriverOrderDetailActivity.this.hasInitSuccess = true;
                        initTTS();
                    }

                    @Override
                    public void initFailed() {
                        UtilToast.show("百度导航引擎初始化失败");
                    }
                });
    }

    /**
     * Starts the engine's speech with the app id from NormalUtils and the same folder. The
     * listener and handler registered below only log playback events.
     */
    private void initTTS() {

        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());

        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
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
        });

        // 使用内部TTS
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });
    }

    /**
     * Returns null when external storage is not mounted, which initDirs treats as no navigation.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    /**
     * Runs on creation and after a confirmed cash receipt. Each call re-runs the navigation init
     * before sending the detail request with the intent's order id and isVip as order_kind.
     */
    private void initData() {
        if (initDirs()) {
            initNavi();
        }
        postOrderDetail.order_kind = isVip;
        postOrderDetail.user_id = BaseApplication.BasePreferences.readUID();
        postOrderDetail.order_id = orderId;
        postOrderDetail.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_tel://拨打电话
                UtilApp.call(tv_send_tel.getText().toString());
                break;
            case R.id.tv_tel://拨打电话
                UtilApp.call(tv_tel.getText().toString());
                break;
            case R.id.tv_navigation://导航
                // Navigation is offered only while the order is accepted ("6") or in transit
                // ("7"); both prompts build the route from the current position, through every
                // address while accepted and past the loaded pickup address while in transit.
                if (status.equals("6")) {//接单成功
                    orderDialog = new OrderDialog(context, "导航到取货地址") {
                        @Override
                        protected void onSure() {
                            // Clearing first is needed because the in-transit branch of
                            // routeplanToNavi appends to the list. Every node is built with 3 as
                            // its coType.
                            list.clear();
                            routeplanToNavi(3);
                            dismiss();
                        }
                    };
                    orderDialog.show();
                } else if (status.equals("7")) {//运送中
                    orderDialog = new OrderDialog(context, "导航到收货地址") {
                        @Override
                        protected void onSure() {
                            list.clear();
                            routeplanToNavi(3);
                            dismiss();
                        }
                    };
                    orderDialog.show();
                }
                break;
            case R.id.tv_btn_two: //已装货
                // Opens the picture upload with status "1" when the order is accepted and "2" when
                // it is in transit. Any other status ignores the tap.
                if (status.equals("6")) {//已装货
                    startActivity(new Intent(this, GoodPicActivity.class).putExtra("status", "1").putExtra("orderId", orderId).putExtra("isVip", isVip));
                } else if (status.equals("7")) {//货品已送达
                    startActivity(new Intent(this, GoodPicActivity.class).putExtra("status", "2").putExtra("orderId", orderId).putExtra("isVip", isVip));
                }
                break;
            case R.id.tv_btn_three: //已收款
                // The server is told only after the driver confirms. onSure does not close this
                // dialog itself; postOutPay's success closes it and reloads the screen.
                dialog = new SubscribeDialog(context, "请您确认您已收到运费，如发生意外情况平台不受理") {
                    @Override
                    protected void onSure() {
                        postOutPay.order_id = orderId;
                        postOutPay.user_id = BaseApplication.BasePreferences.readUID();
                        postOutPay.execute();


                    }
                };
                dialog.show();
                break;
            case R.id.img_one:
                // Each slot opens the viewer at that slot's index within its own section's list.
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 0).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_two:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 1).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_three:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 2).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.img_loaded_one:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 0).putStringArrayListExtra("list", (ArrayList<String>) img_list_loaded));
                break;
            case R.id.img_loaded_two:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 1).putStringArrayListExtra("list", (ArrayList<String>) img_list_loaded));
                break;
            case R.id.img_loaded_three:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 2).putStringArrayListExtra("list", (ArrayList<String>) img_list_loaded));
                break;
            case R.id.img_arrived_one:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 0).putStringArrayListExtra("list", (ArrayList<String>) img_list_arrived));
                break;
            case R.id.img_arrived_two:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 1).putStringArrayListExtra("list", (ArrayList<String>) img_list_arrived));
                break;
            case R.id.img_arrived_three:
                startActivity(new Intent(this, ShowPictureActivity.class).putExtra("position", 2).putStringArrayListExtra("list", (ArrayList<String>) img_list_arrived));
                break;
            // All three price links open the same price detail screen, using this order's id and
            // isVip.
            case R.id.tv_detail:
                startActivity(new Intent(this, PriceDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", isVip));
                break;
            case R.id.tv_price_detail:
                startActivity(new Intent(this, PriceDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", isVip));
                break;
            case R.id.tv_price_detail1:
                startActivity(new Intent(this, PriceDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", isVip));
                break;
            case R.id.tv_btn_four:
                // Requests a payment code for the last loaded order. It sends an empty payway, the
                // order_number, a memo of "2," followed by order_type, and pay_amount as the
                // price. The dialog appears only from postUnionpayPay's success.
                if (info != null){
                    postUnionpayPay.payway = "";
                    postUnionpayPay.order_num = info.order_number;
                    postUnionpayPay.memo =  "2," + info.order_type;
                    postUnionpayPay.price = info.pay_amount;
                    postUnionpayPay.execute();
                }

                break;
        }
    }

    /**
     * Implemented only by the anonymous class in onCreate. setOnRefresh reloads an order by id and
     * kind, and timeWarn shows the transit-time dialog.
     */
    public interface OnRefresh {
        void setOnRefresh(String order_id, String order_kind);

        void timeWarn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suppose screen A opens screen B for another order. B's onCreate replaces the hook, and
        // A's later onDestroy leaves B's hook in place.
        if (onRefresh == refresh) {
            onRefresh = null;
        }
    }


    /**
     * Builds the route from the saved current position followed by the order addresses, in server
     * order (in transit without the first, the pickup address already visited), and starts route
     * planning; it does not stop when the engine has not reported initialisation, it only logs it.
     */
    private void routeplanToNavi(int coType) {
        if (!hasInitSuccess) {
            Log.e("dr", "还未初始化!");
        }
        // For example, with stops P, W and D, status "6" builds [current, P, W, D] and status "7"
        // builds [current, W, D]. Parsing throws if a stored coordinate is not numeric.
        if (status.equals("6")) {//接单成功
            list.clear();
            BNRoutePlanNode sNode = new BNRoutePlanNode(mLon, mLat, sName, sName, coType);
            mStartNode = sNode;
            list.add(sNode);

            for (int i = 0; i < addressLists.size(); i++) {
                double lon = Double.parseDouble(addressLists.get(i).longitude);
                double lat = Double.parseDouble(addressLists.get(i).latitude);
                String address = addressLists.get(i).address;
                String address2 = addressLists.get(i).address;
                BNRoutePlanNode node = new BNRoutePlanNode(lon, lat, address, address2, coType);
                list.add(node);
            }
        } else if (status.equals("7")) {
            BNRoutePlanNode sNode = new BNRoutePlanNode(mLon, mLat, sName, sName, coType);
            mStartNode = sNode;
            list.add(sNode);
            for (int i = 1; i < addressLists.size(); i++) {
                double lon = Double.parseDouble(addressLists.get(i).longitude);
                double lat = Double.parseDouble(addressLists.get(i).latitude);
                String address = addressLists.get(i).address;
                String address2 = addressLists.get(i).address;
                BNRoutePlanNode node = new BNRoutePlanNode(lon, lat, address, address2, coType);
                list.add(node);
            }
        }

        IBNRoutePlanManager routePlanManager = BaiduNaviManagerFactory.getRoutePlanManager();
        // The handler runs on the main looper, so the toast and startActivity inside it happen on
        // the UI thread.
        routePlanManager.routeplanToNavi(list, 1, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                        Log.e("dr", "算路开始");
                        break;
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                        Log.e("dr", "算路成功");
                        break;
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                        UtilToast.show("算路失败");
                        break;
                    // Only this message opens the guide screen. The screen receives the first and
                    // last order coordinates, sName and eName, and the start node from this build.
                    case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                        Log.e("dr", "算路成功准备进入导航");
                        Intent intent = new Intent(DriverOrderDetailActivity.this, DemoGuideActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sLon", sLon);
                        bundle.putString("sLat", sLat);
                        bundle.putString("eLon", eLon);
                        bundle.putString("eLat", eLat);
                        bundle.putString("sName", sName);
                        bundle.putString("eName", eName);
                        bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
