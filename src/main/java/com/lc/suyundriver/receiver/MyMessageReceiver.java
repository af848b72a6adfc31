/*
 * Turns push events from the Alibaba push SDK into app actions, driven by the extra key-value
 * payload each notification carries. onNotification copies the payload into public static fields
 * and refreshes the message list. It then switches on the "type" value to play a sound, call
 * whichever screens have set static refresh listeners, close activities through BaseApplication,
 * or, for type 8, open DriverRobbingDetailActivity directly. onNotificationOpened parses the same
 * payload from a JSON string when the user taps the notification and starts the screen that
 * matches its type. The three custom-sound methods share one static Ringtone, which callers clear
 * after each use; the other callbacks only log.
 */
package com.lc.suyundriver.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.activity.BossOrderActivity;
import com.lc.suyundriver.activity.CourierOrderDetailActivity;
import com.lc.suyundriver.activity.CourierOrderRecordActivity;
import com.lc.suyundriver.activity.DriverOrderDetailActivity;
import com.lc.suyundriver.activity.DriverOrderRecordActivity;
import com.lc.suyundriver.activity.DriverRobbingDetailActivity;
import com.lc.suyundriver.activity.EditOrderActivity;
import com.lc.suyundriver.activity.MyCommentActivity;
import com.lc.suyundriver.activity.MyWalletActivity;
import com.lc.suyundriver.activity.NavigationActivity;
import com.lc.suyundriver.activity.QrCodeActivity;
import com.lc.suyundriver.activity.WebActivity;
import com.lc.suyundriver.fragment.CourierHomeFragment;
import com.lc.suyundriver.fragment.DriverHomeFragment;
import com.lc.suyundriver.fragment.MessageFragment;

import java.util.Map;

/**
 * 自定义接收消息器,处理通知消息
 */
public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    /**
     * These static fields hold the extras of the most recent notification, or of the one just
     * opened; each new notification overwrites all of them, and a key missing from the payload
     * sets its field to null.
     */
    public static String MTAG = "";
    public static String ALERT = "";
    public static String TYPE = "";
    public static String MESSAGEID = "";
    /**
     * Only the type 6 branch of onNotification reads ORDERTYPE; onNotificationOpened never assigns
     * it.
     */
    public static String ORDERTYPE = "";
    /**
     * Used as the "orderId" extra of started activities and as the order argument passed to
     * detail-screen listeners.
     */
    public static String ORDERID = "";
    /**
     * URLS and ALERT become the "url" and "title" extras of WebActivity when a type 1, 2 or 6
     * notification is opened.
     */
    public static String URLS = "";
    /**
     * In this class MESSAGEID and IDENTIFY are only assigned and logged.
     */
    public static String IDENTIFY = "";

    /**
     * Runs when a notification arrives; with a null map it only logs. With a payload it logs the
     * pairs, fills the static fields, refreshes the message list and then lets TYPE choose the
     * sound, listener calls and activity changes.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

        // 处理推送通知
        if (extraMap != null) {
            // Logs every key and value so payloads with keys this class ignores still show up in
            // the log.
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value="
                        + entry.getValue());
            }
            // All fields are assigned before any listener runs, so a screen that reads these
            // statics from its callback sees the current payload rather than the previous one.
            MTAG = extraMap.get("tag");
            ALERT = extraMap.get("alert");
            TYPE = extraMap.get("type");
            MESSAGEID = extraMap.get("message_id");
            ORDERTYPE = extraMap.get("order_type");
            ORDERID = extraMap.get("order_id");
            URLS = extraMap.get("urls");
            IDENTIFY = extraMap.get("identify");

            Log.e("dr", "MTAG = " + MTAG);
            Log.e("dr", "ALERT = " + ALERT);
            Log.e("dr", "TYPE = " + TYPE);
            Log.e("dr", "MESSAGEID = " + MESSAGEID);
            Log.e("dr", "ORDERTYPE = " + ORDERTYPE);
            Log.e("dr", "ORDERID = " + ORDERID);
            Log.e("dr", "URLS = " + URLS);
            Log.e("dr", "IDENTIFY = " + IDENTIFY);

            // Runs for every non-null payload, including types that fall to default, so the
            // message list refreshes even when nothing else happens.
            if (MessageFragment.onRefresh != null) {
                MessageFragment.onRefresh.setOnRefresh();
            }

            // A payload without a "type" key leaves TYPE null and is switched on as ""; only keys
            // seen in the shown cases act, any other value falls to default and does nothing.
            switch (TYPE == null ? "" : TYPE) {
                // Types 1 and 2 only play the system default notification sound; no screen is
                // refreshed and nothing is closed.
                case "1":
                    // 无声音提示
                    playDefaultSound(context);
                    break;
                case "2":
                    // 无声音提示
                    playDefaultSound(context);
                    break;
                case "3":
                    //有声音:常规的声音
                    playDefaultSound(context);
                    // Courier refresh chain: home page, order record list with "1", and the open
                    // order detail given ORDERID. Types 13, 19, 21 and 25 repeat these same three
                    // calls.
                    refreshHomePage("1");
                    if (CourierOrderRecordActivity.onRefresh != null) {
                        CourierOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (CourierOrderDetailActivity.onSetLatLon != null) {
                        CourierOrderDetailActivity.onSetLatLon.setOnRefresh(ORDERID);
                    }
                    break;
                // Type 4 refreshes the comment list only if that screen has set its listener.
                case "4":
                    //有声音:评价的声音
                    playDefaultSound(context);
                    if (MyCommentActivity.onRefresh != null) {
                        MyCommentActivity.onRefresh.setOnRefresh();
                    }
                    break;
                // Type 5 refreshes the wallet screen the same way.
                case "5":
                    //有声音:有钱到账的声音
                    playDefaultSound(context);
                    if (MyWalletActivity.onRefresh != null){
                        MyWalletActivity.onRefresh.setOnRefresh();
                    }

                    break;
                case "6":
                    //无声音提示
                    playDefaultSound(context);

                    // ORDERTYPE comes straight from the payload; without "order_type" it is null
                    // and matches neither order type.
                    if ("1".equals(ORDERTYPE)) {
                        // Order type "1" updates the courier home page and closes the courier
                        // order detail and edit screens.
                        refreshHomePage("1");
                        BaseApplication.INSTANCE.finishActivity(CourierOrderDetailActivity.class, EditOrderActivity.class);
                    } else if ("2".equals(ORDERTYPE)) {
                        // Order type "2" refreshes the driver home list and closes the driver
                        // order and DriverRobbingDetailActivity screens instead.
                        if (DriverHomeFragment.onRefreshOrder != null) {
                            DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                        }
                        BaseApplication.INSTANCE.finishActivity(DriverRobbingDetailActivity.class, DriverOrderDetailActivity.class);
                    }
                    break;
                // Type 7 performs the same steps as the order type "2" branch of type 6 but does
                // not check order_type.
                case "7":
                    // 无声音提示
                    playDefaultSound(context);
                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }
                    BaseApplication.INSTANCE.finishActivity(DriverRobbingDetailActivity.class, DriverOrderDetailActivity.class);
                    break;
                // Type 8 is the only case that starts an activity from onNotification: it
                // refreshes the driver home list, plays the driver sound, then opens the order
                // screen at once.
                case "8":
                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }

                    //有声音:有新订单的声音
                    playSound(context);

                    // Clearing the shared ringtone makes the next play method build a ringtone
                    // from its own raw resource instead of replaying the one loaded here.
                    if (mRingtone != null) {
                        mRingtone = null;
                    }

                    // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start one. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
                    // forward and clears what sits above it. Status "1" matches what the opened
                    // type 8 case sends; type 18 sends "2".
                    Intent intent2 = new Intent(context, DriverRobbingDetailActivity.class);
                    intent2.putExtra("orderId", ORDERID);
                    intent2.putExtra("status", "1");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    break;
                // Type 9 refreshes the driver home list, asks it to show its dialog with "1",
                // refreshes the driver order record list, then plays the driver sound.
                case "9":
                    // 司机指定新订单
                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }

                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.showDialog("1");
                    }

                    if (DriverOrderRecordActivity.onRefresh != null) {
                        DriverOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    //有声音:有新订单的声音
                    playSound(context);

                    if (mRingtone != null) {
                        mRingtone = null;
                    }
                    break;
                // Types 11 and 12 run identical steps: refresh the driver home and record lists
                // and the open driver order detail with ORDERID and "1", then close
                // QrCodeActivity.
                case "11":


                    playDefaultSound(context);

                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }

                    if (DriverOrderRecordActivity.onRefresh != null) {
                        DriverOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (DriverOrderDetailActivity.onRefresh != null) {
                        DriverOrderDetailActivity.onRefresh.setOnRefresh(ORDERID, "1");
                    }

                    BaseApplication.INSTANCE.finishActivity(QrCodeActivity.class);
                    break;
                case "12":

                    //有声音
                    playDefaultSound(context);


                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }

                    if (DriverOrderRecordActivity.onRefresh != null) {
                        DriverOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (DriverOrderDetailActivity.onRefresh != null) {
                        DriverOrderDetailActivity.onRefresh.setOnRefresh(ORDERID, "1");
                    }

                    BaseApplication.INSTANCE.finishActivity(QrCodeActivity.class);
                    break;
                // Type 13 is the type 3 courier chain followed by closing QrCodeActivity.
                case "13":
                    playDefaultSound(context);
                    refreshHomePage("1");
                    if (CourierOrderRecordActivity.onRefresh != null) {
                        CourierOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (CourierOrderDetailActivity.onSetLatLon != null) {
                        CourierOrderDetailActivity.onSetLatLon.setOnRefresh(ORDERID);
                    }

                    BaseApplication.INSTANCE.finishActivity(QrCodeActivity.class);
                    break;
                // Type 18 plays the driver sound first, then refreshes the driver home list,
                // DriverRobbingDetailActivity and the driver order detail for ORDERID.
                case "18":

                    //有声音
                    playSound(context);

                    if (mRingtone != null) {
                        mRingtone = null;
                    }

                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.setOnRefresh("1");
                    }

                    if (DriverRobbingDetailActivity.onRefresh != null) {
                        DriverRobbingDetailActivity.onRefresh.setOnRefresh();
                    }

                    if (DriverOrderDetailActivity.onRefresh != null) {
                        DriverOrderDetailActivity.onRefresh.setOnRefresh(ORDERID, "1");
                    }
                    break;
                // Type 19 runs the courier refresh chain but plays the R.raw.new_order sound
                // through playSoundCourier instead of the default sound.
                case "19":
                    //有声音
                    playSoundCourier(context);
                    if (mRingtone != null) {
                        mRingtone = null;
                    }

                    refreshHomePage("1");
                    if (CourierOrderRecordActivity.onRefresh != null) {
                        CourierOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (CourierOrderDetailActivity.onSetLatLon != null) {
                        CourierOrderDetailActivity.onSetLatLon.setOnRefresh(ORDERID);
                    }
                    break;
                // Types 21 and 25 are the same as type 3.
                case "21":
                    playDefaultSound(context);
                    refreshHomePage("1");
                    if (CourierOrderRecordActivity.onRefresh != null) {
                        CourierOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (CourierOrderDetailActivity.onSetLatLon != null) {
                        CourierOrderDetailActivity.onSetLatLon.setOnRefresh(ORDERID);
                    }
                    break;
                // Type 22 plays the VIP sound and passes "2" instead of "1" to the record list,
                // the home dialog and the order detail.
                case "22":
                    //有声音:有新订单的声音
                    playVipSound(context);

                    if (mRingtone != null) {
                        mRingtone = null;
                    }

                    if (DriverOrderRecordActivity.onRefresh != null) {
                        DriverOrderRecordActivity.onRefresh.setOnRefresh("2");
                    }

                    if (DriverHomeFragment.onRefreshOrder != null) {
                        DriverHomeFragment.onRefreshOrder.showDialog("2");
                    }

                    if (DriverOrderDetailActivity.onRefresh != null) {
                        DriverOrderDetailActivity.onRefresh.setOnRefresh(ORDERID, "2");
                    }

                    break;
                // Type 23 refreshes the driver record list with "2" and closes the driver order
                // detail screen.
                case "23":
                    playDefaultSound(context);

                    if (DriverOrderRecordActivity.onRefresh != null) {
                        DriverOrderRecordActivity.onRefresh.setOnRefresh("2");
                    }

                    BaseApplication.INSTANCE.finishActivity(DriverOrderDetailActivity.class);
                    break;
                // Type 24 refreshes the courier home page and the boss order list.
                case "24":
                    playDefaultSound(context);

                    refreshHomePage("1");
                    if (BossOrderActivity.onRefresh != null) {
                        BossOrderActivity.onRefresh.setOnRefresh();
                    }
                    break;
                case "25":
                    playDefaultSound(context);
                    refreshHomePage("1");
                    if (CourierOrderRecordActivity.onRefresh != null) {
                        CourierOrderRecordActivity.onRefresh.setOnRefresh("1");
                    }

                    if (CourierOrderDetailActivity.onSetLatLon != null) {
                        CourierOrderDetailActivity.onSetLatLon.setOnRefresh(ORDERID);
                    }
                    break;
                // Values with no case here, for example "10", cause no sound and no screen change
                // beyond the message list refresh above.
                default:
                    break;
            }
        } else {
            // A notification without extras only gets logged.
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }

        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /**
     * Forwards status to the courier home fragment's listener when one is set; every caller in
     * this class passes "1".
     */
    private void refreshHomePage(String status) {
        if (CourierHomeFragment.onRefreshPage != null) {
            CourierHomeFragment.onRefreshPage.setOnRefresh(status);
        }

    }

    /**
     * 一个函数就是发生对应的铃声
     * 普通的铃声，消息提示铃声等等.
     */


    public void playDefaultSound(Context context) {
        // Resolves the device's current default notification sound on each call and builds a fresh
        // Ringtone that is never stored, so it does not touch mRingtone.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);  // 获取默认铃声的Uri
        RingtoneManager.getRingtone(context, notification).play();
    }

    /**
     * One ringtone shared by playSound, playSoundCourier and playVipSound and by all receiver
     * instances, because it is static. Whichever method runs first while it is null decides which
     * sound it holds.
     */
    private static Ringtone mRingtone;

    /**
     * Creates the ringtone lazily from R.raw.driver and plays it unless it is already playing. For
     * example, if this runs and mRingtone is not cleared, a later playVipSound finds it non-null
     * and plays the driver sound again; the callers' reset to null prevents that. The method is
     * synchronized on this receiver object.
     */
    public synchronized void playSound(Context context) {
        if (mRingtone == null) {
            Log.e("dr", "----------初始化铃声----------");
            // Builds an android.resource URI of the form package name, slash, resource id,
            // pointing at the sound bundled in the app.
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.driver);
            // The application context is used because the ringtone is kept in a static field
            // beyond this callback.
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        }

        // The isPlaying check keeps a second trigger from restarting a sound that is still
        // playing.
        if (!mRingtone.isPlaying()) {
            Log.e("dr", "--------------播放铃声---------------" + mRingtone.isPlaying());
            mRingtone.play();
        }
    }

    /**
     * Same steps as playSound, but loads R.raw.new_order when the shared ringtone is null.
     */
    public synchronized void playSoundCourier(Context context) {
        if (mRingtone == null) {
            Log.e("dr", "----------初始化铃声----------");
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_order);
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        }

        if (!mRingtone.isPlaying()) {
            Log.e("dr", "--------------播放铃声---------------" + mRingtone.isPlaying());
            mRingtone.play();
        }
    }

    /**
     * Same steps as playSound, but loads R.raw.vip_order when the shared ringtone is null.
     */
    public synchronized void playVipSound(Context context) {
        if (mRingtone == null) {
            Log.e("dr", "----------初始化铃声----------");
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.vip_order);
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        }

        if (!mRingtone.isPlaying()) {
            Log.e("dr", "--------------播放铃声---------------" + mRingtone.isPlaying());
            mRingtone.play();
        }
    }

    /**
     * Custom messages, as opposed to notifications, are only logged; they change no fields and no
     * screens.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("MyMessageReceiver",
                "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: "
                        + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * Runs when the user taps a notification. It only navigates: no sound plays and no listener is
     * called here. It overwrites TYPE, ORDERID, URLS and ALERT; MTAG, MESSAGEID, ORDERTYPE and
     * IDENTIFY keep the values from the last onNotification.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver",
                "onNotificationOpened, title: " + title + ", summary: " + summary
                        + ", extraMap:" + extraMap);
        Intent intent;
        // The extras arrive as a JSON string here, unlike the Map given to onNotification, so they
        // are parsed with fastjson first.
        JSONObject extra = JSON.parseObject(extraMap);
        TYPE = extra.getString("type");
        ORDERID = extra.getString("order_id");
        URLS = extra.getString("urls");
        ALERT = extra.getString("alert");
        // A payload without "type" opens nothing.
        switch (TYPE == null ? "" : TYPE) {
            // Types 1, 2 and 6 open WebActivity with the payload's urls and alert as url and
            // title.
            case "1":
                // 跳转到webView:无声音提示
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", URLS);
                intent.putExtra("title", ALERT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "2":
                // 跳转到webView:无声音提示
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", URLS);
                intent.putExtra("title", ALERT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Types 3, 13, 19 and 21 open the courier order detail for ORDERID.
            case "3":
                // 跳转到订单详情页:常规的声音
                intent = new Intent(context, CourierOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "4":
                // 跳转到评价列表:评价的声音
                intent = new Intent(context, MyCommentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Type 5 opens the wallet and also passes the order id.
            case "5":
                // 跳转到我的钱包:有钱到账的声音
                intent = new Intent(context, MyWalletActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "6":
                // 跳转到webView
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", URLS);
                intent.putExtra("title", ALERT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Types 7, 23 and 25 open NavigationActivity without any extras.
            case "7":
                // 跳转到导航
                intent = new Intent(context, NavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Types 8 and 18 both open DriverRobbingDetailActivity for ORDERID and differ only in
            // status, "1" versus "2".
            case "8":
                // 跳转到抢单详情页:有新订单的声音
                intent = new Intent(context, DriverRobbingDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.putExtra("status", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Types 9, 11 and 12 open the driver order detail with isVip "1"; type 22 opens the
            // same screen with "2".
            case "9":
                // 跳转到订单详情:有新订单的声音
                intent = new Intent(context, DriverOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.putExtra("isVip", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "11":
                // 跳转到订单详情:有新订单的声音
                intent = new Intent(context, DriverOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.putExtra("isVip", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "12":
                // 跳转到订单详情:有新订单的声音
                intent = new Intent(context, DriverOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.putExtra("isVip", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "13":
                // 跳转到订单详情:有新订单的声音
                intent = new Intent(context, CourierOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "18":
                // 跳转到抢单详情页:有新订单的声音
                intent = new Intent(context, DriverRobbingDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.putExtra("status", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "19":
                //订单详情:有新订单的声音
                intent = new Intent(context, CourierOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "21":
                //订单详情:有新订单的声音
                intent = new Intent(context, CourierOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "22":
                //跳转到详情页:司机端的订单指派给我
                intent = new Intent(context, DriverOrderDetailActivity.class);
                intent.putExtra("orderId", ORDERID);
                intent.putExtra("isVip", "2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "23":
                // 跳转到导航:导航
                intent = new Intent(context, NavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Type 24 opens the boss order list.
            case "24":
                // 跳转到老板订单
                intent = new Intent(context, BossOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "25":
                // 跳转到导航
                intent = new Intent(context, NavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            // Type 4 is handled above; any value without a case, such as "10", opens nothing.
            default:
                break;
        }
    }

    /**
     * This override, onNotificationReceivedInApp and onNotificationRemoved only log what they
     * receive.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver",
                "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary
                        + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("MyMessageReceiver",
                "onNotificationReceivedInApp, title: " + title + ", summary: " + summary
                        + ", extraMap:" + extraMap + ", openType:" + openType
                        + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("MyMessageReceiver", "onNotificationRemoved");
    }

}
