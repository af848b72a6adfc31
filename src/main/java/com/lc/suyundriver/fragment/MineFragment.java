/*
 * Shows the signed-in user's "mine" page: a profile header, order counts and shortcuts to
 * scanning, wallet, comments, order records and settings. Each load goes through initView, which
 * sends a PostMine request when the user is logged in and otherwise shows the login prompt; the
 * request's success callback fills the views and stores the avatar URL and service phone that
 * later clicks use. initView runs from onCreateView, onResume, the PermissionGen success hook and
 * CallBack.refreshMine. onClick routes each click-enabled view to an activity or dialog, and
 * checks the camera permission through AndPermission before any scan.
 */
package com.lc.suyundriver.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.activity.BluetoothScannerActivity;
import com.lc.suyundriver.activity.CaptureActivity;
import com.lc.suyundriver.activity.ChooseOrderTypeActivity;
import com.lc.suyundriver.activity.CourierOrderRecordActivity;
import com.lc.suyundriver.activity.HandInputActivity;
import com.lc.suyundriver.activity.HistoryPickRecord2Activity;
import com.lc.suyundriver.activity.LoginActivity;
import com.lc.suyundriver.activity.MyCommentActivity;
import com.lc.suyundriver.activity.MyProfileActivity;
import com.lc.suyundriver.activity.MyWalletActivity;
import com.lc.suyundriver.activity.SettingActivity;
import com.lc.suyundriver.activity.ShowPictureActivity;
import com.lc.suyundriver.conn.PostMine;
import com.lc.suyundriver.dialog.CallDialog;
import com.lc.suyundriver.zxing.bean.ZxingConfig;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Level badge, resized by user role in the success callback before its image is loaded.
     */
    @BoundView(R.id.img_level)
    private ImageView img_level;

    @BoundView(R.id.tv_tel)
    private TextView tv_tel;

    private int REQUEST_CODE_SCAN = 111;
    private int REQUEST_CODE_BOSS_SCAN = 112;

    /**
     * ll_boss, ll_blue, ll_hand, ll and ll_scan_out are shown or hidden together by the loaded
     * user's type.
     */
    @BoundView(R.id.ll_boss)
    private LinearLayout ll_boss;           //蓝牙,扫一扫,手动录单

    @BoundView(R.id.ll_blue)
    private LinearLayout ll_blue;           //蓝牙,扫一扫,手动录单

    @BoundView(R.id.ll_hand)
    private LinearLayout ll_hand;           //蓝牙,扫一扫,手动录单

    @BoundView(R.id.ll)
    private LinearLayout ll;           //蓝牙,扫一扫,手动录单


    @BoundView(R.id.ll_scan_out)
    private LinearLayout ll_scan_out;


    /**
     * Fields marked isClick are the ones whose ids the onClick switch handles.
     */
    @BoundView(isClick = true, value = R.id.ll_bluetooth)
    private LinearLayout ll_bluetooth;

    @BoundView(isClick = true, value = R.id.ll_scan)
    private LinearLayout ll_scan;

    @BoundView(isClick = true, value = R.id.ll_boss_scan)
    private LinearLayout ll_boss_scan;

    @BoundView(isClick = true, value = R.id.ll_hand_input)
    private LinearLayout ll_hand_input;

    /**
     * Opens a call dialog with servicePhone, which stays null until a profile load returns code
     * "200".
     */
    @BoundView(isClick = true, value = R.id.ll_customer_centre)
    private LinearLayout ll_customer_centre;

    @BoundView(isClick = true, value = R.id.ll_wallet)
    private LinearLayout ll_wallet;

    @BoundView(isClick = true, value = R.id.ll_order_record)
    private LinearLayout ll_order_record;

    @BoundView(isClick = true, value = R.id.ll_comment)
    private LinearLayout ll_comment;

    /**
     * tv_no_login and ll_have_login are never both visible: initView shows the former when logged
     * out, and a successful load shows the latter.
     */
    @BoundView(isClick = true, value = R.id.tv_no_login)
    private TextView tv_no_login;

    @BoundView(isClick = true, value = R.id.ll_have_login)
    private LinearLayout ll_have_login;

    /**
     * Tapping the avatar opens a picture viewer over img_list.
     */
    @BoundView(isClick = true, value = R.id.img_avatar)
    private ImageView img_avatar;

    @BoundView(R.id.tv_nick)
    private TextView tv_nick;

    @BoundView(R.id.tv_good_percent)
    private TextView tv_good_percent;

    @BoundView(R.id.tv_order_nums)
    private TextView tv_order_nums;

    @BoundView(R.id.tv_referee)
    private TextView tv_referee;

    /**
     * The three count labels double as links into HistoryPickRecord2Activity, each with its own
     * flag.
     */
    @BoundView(isClick = true, value = R.id.tv_paijian_nums)
    private TextView tv_paijian_nums;

    @BoundView(isClick = true, value = R.id.tv_qianshou_nums)
    private TextView tv_qianshou_nums;

    @BoundView(isClick = true, value = R.id.tv_fenjian_nums)
    private TextView tv_fenjian_nums;

    @BoundView(isClick = true, value = R.id.ll_more_setting)
    private LinearLayout ll_more_setting;

    /**
     * Holds at most one entry, the current avatar URL; it is cleared and refilled on every
     * successful load.
     */
    private List<String> img_list = new ArrayList<>();

    /**
     * Service number from the last successful load, used by the customer-centre dialog.
     */
    private String servicePhone;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are inflated with no parent and bound before initView runs, because initView and
        // its callback write to these fields.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_mine, null));
        initView();
        // Code 100 must match @PermissionSuccess(requestCode = 100) on start(), which reloads the
        // page once the grant arrives.
        PermissionGen.with(MineFragment.this).addRequestCode(100).permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE).request();
        // Registers a CallBack whose refreshMine reruns initView.
        setAppCallBack(new CallBack());
        return view;

    }

    private static final int REQUEST_CODE_PERMISSION_CAMERA = 102;
    /**
     * Request code passed to the system-settings dialog shown after a permanent denial.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Explains why the camera is needed before asking again; other request codes get no dialog
     * here.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {               //这里对话框可以自定义，下面是AndPermission自定义好了，请根据他的东西填进去。
                AlertDialog.build(getContext())
                        .setTitle(R.string.title_dialog3)
                        .setMessage(R.string.message_permission_rationale3)
                        .setPositiveButton(R.string.btn_dialog_yes_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing the dialog first, then resume() asks for the permission
                                // again; cancel() in the negative button abandons the request.
                                dialog.cancel();
                                rationale.resume();
                            }
                        })
                        .setNegativeButton(R.string.btn_dialog_no_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                rationale.cancel();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * When at least one denied permission was refused with "don't ask again", offers a dialog
     * leading to settings; an ordinary denial does nothing.
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_CAMERA)
    private void getCAMERANo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {              //这里面的定义可以自己改
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).setTitle(R.string.title_dialog3).setMessage(R.string.message_permission_failed3).setPositiveButton(R.string.btn_dialog_yes_permission).setNegativeButton(R.string.btn_dialog_no_permission, null).show();
        }
    }

    /**
     * 回调方法。
     *
     * requestCode    请求码。
     * permissions    权限，待确认。
     * grantResults   授权结果。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("ta", "============");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets PermissionGen call the @PermissionSuccess method
        // below; AndPermission answers its own requests.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        Log.i("ta", "！！！！！！！！！！！！！");
    }

    @PermissionYes(REQUEST_CODE_PERMISSION_CAMERA)
    private void getCAMERAYes(List<String> grantedPermission) {
    }

    /**
     * Reloads the profile when PermissionGen reports request 100 granted.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {
        /*
        权限成功后执行
         */
        initView();
    }

    /**
     * fragment_mine is inflated directly in onCreateView, and this returns 0.
     */
    @Override
    protected int layoutId() {
        return 0;
    }

    /**
     * On first display initView has already run in onCreateView, so the profile is requested
     * twice; after that, each return to the page reloads it.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Reuses the single postMine instance, setting user_id before each execute so the request
     * always carries the currently stored UID.
     */
    private void initView() {
        if (BaseApplication.BasePreferences.getIsLogin()) {
            postMine.user_id = BaseApplication.BasePreferences.readUID();
            postMine.execute();
        } else {
            ll_have_login.setVisibility(View.GONE);
            tv_no_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success callback for the profile request; all view updates for a logged-in user happen here.
     */
    private PostMine postMine = new PostMine(new AsyCallBack<PostMine.MineInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostMine.MineInfo info) throws Exception {
            // Any code other than "200" leaves every view as it was, including values from an
            // earlier load.
            if (info.code.equals("200")) {

                // Loads the avatar cropped to a circle with a default placeholder; the + "" makes
                // a null URL the text "null" rather than null.
                GlideLoader.getInstance().get(getContext(), info.head_img + "", img_avatar, R.mipmap.wode_moren, new CropCircleTransformation(getContext()));
                // Clearing first keeps the list at exactly one URL, so the viewer opened at
                // position 0 shows the current avatar.
                img_list.clear();
                img_list.add(info.head_img + "");
                // Badge width is 147 - 31 = 116 for a driver and 165 - 31 = 134 for a courier,
                // height 40; a user who is neither keeps the previous size.
                if (BaseApplication.BasePreferences.getIsDriver()) {
                    ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(img_level, 147 - 31, 40);
                } else if (BaseApplication.BasePreferences.getIsCourier()) {
                    ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(img_level, 165 - 31, 40);
                }
                GlideLoader.getInstance().get(getContext(), info.level_img, img_level);
                tv_nick.setText(info.user_name);
                tv_good_percent.setText(info.good_rate);
                tv_order_nums.setText(info.all_order);
                // Counts are wrapped in their labels, e.g. Sorting "5" gives "分拣(5)".
                tv_fenjian_nums.setText("分拣(" + info.Sorting + ")");
                tv_qianshou_nums.setText("签收(" + info.sign + ")");
                tv_paijian_nums.setText("派件(" + info.deliver + ")");
                tv_tel.setText("Tel:" + info.mobile);
                // The referee line is hidden only when both name and number are empty; otherwise
                // they are joined, e.g. "A" and "" give "推荐人：A".
                if (TextUtils.isEmpty(info.recom) && TextUtils.isEmpty(info.recom_number)) {
                    tv_referee.setVisibility(View.GONE);
                } else {
                    tv_referee.setVisibility(View.VISIBLE);
                    tv_referee.setText("推荐人：" + info.recom + info.recom_number);
                }
                ll_have_login.setVisibility(View.VISIBLE);
                tv_no_login.setVisibility(View.GONE);
                // Type "1" hides the five scanning and entry sections; any other type shows them.
                if (info.type.equals("1")) {
                    ll_scan_out.setVisibility(View.GONE);
                    ll_boss.setVisibility(View.GONE);

                    ll_blue.setVisibility(View.GONE);
                    ll_hand.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);
                } else {
                    ll_scan_out.setVisibility(View.VISIBLE);
                    ll_boss.setVisibility(View.VISIBLE);
                    ll_blue.setVisibility(View.VISIBLE);
                    ll_hand.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                }
                // Saved last so the customer-centre dialog dials the number from this response.
                servicePhone = info.service_tel;
            }
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the Bluetooth scanner with pick "0" and an empty area.
            case R.id.ll_bluetooth:
                startActivity(new Intent(getActivity(), BluetoothScannerActivity.class)
                        .putExtra("pick", "0").putExtra("area", ""));
                break;
            // Without camera permission this tap only requests it and no scan starts; with it,
            // CaptureActivity opens with str "1" under request code 1.
            case R.id.ll_scan:
                //如果没有权限，申请之
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    AndPermission.with(this)
                            .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                            .permission(
                                    Manifest.permission.CAMERA)
                            .rationale(rationaleListener)
                            .send();                                      //调用上面的回调方法
                } else {
                    //有权限，跳转扫描页面
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    /*ZxingConfig是配置类
                     *可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动
                     *设置扫描框颜色等
                     */
                    ZxingConfig config = new ZxingConfig();
                    config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
                    intent.putExtra("zxingConfig", config);
                    // CLEAR_TOP removes any activities above an existing CaptureActivity instead
                    // of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("str", "1");
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }
                break;
            // Launches the capture screen with str "2" under request code 2, after the same camera
            // check as ll_scan.
            case R.id.ll_boss_scan:
                if (BaseApplication.BasePreferences.getIsPicker()) {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        AndPermission.with(this)
                                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                                .permission(
                                        Manifest.permission.CAMERA)
                                .rationale(rationaleListener)
                                .send();                                      //调用上面的回调方法
                    } else {
                        //有权限，跳转扫描页面
                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        /*ZxingConfig是配置类
                         *可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动
                         *设置扫描框颜色等
                         */
                        ZxingConfig config = new ZxingConfig();
                        config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
                        intent.putExtra("zxingConfig", config);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("str", "2");
                        startActivityForResult(intent, SCANNIN_GREQUEST_CODE_DAKEHU);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        AndPermission.with(this)
                                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                                .permission(
                                        Manifest.permission.CAMERA)
                                .rationale(rationaleListener)
                                .send();                                      //调用上面的回调方法
                    } else {
                        //有权限，跳转扫描页面
                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        /*ZxingConfig是配置类
                         *可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动
                         *设置扫描框颜色等
                         */
                        ZxingConfig config = new ZxingConfig();
                        config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
                        intent.putExtra("zxingConfig", config);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("str", "2");
                        startActivityForResult(intent, SCANNIN_GREQUEST_CODE_DAKEHU);
                    }
                }
                break;
            // The profile header opens the user's profile page.
            case R.id.ll_have_login:
                startVerifyActivity(MyProfileActivity.class);
                break;
            case R.id.ll_customer_centre:
                new CallDialog(getContext(), servicePhone).show();
                break;
            // Hand input opens without a login check, unlike wallet, comments and settings.
            case R.id.ll_hand_input:
                startActivity(new Intent(getActivity(), HandInputActivity.class));
                break;
            case R.id.ll_wallet:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(MyWalletActivity.class);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_comment:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(MyCommentActivity.class);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
            // Couriers and pickers get the courier record list and drivers choose an order type
            // first; a logged-in user with none of these roles gets no screen.
            case R.id.ll_order_record:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    if (BaseApplication.BasePreferences.getIsCourier() || BaseApplication.BasePreferences.getIsPicker()) {
                        startActivity(new Intent(getActivity(), CourierOrderRecordActivity.class));
                    } else if (BaseApplication.BasePreferences.getIsDriver()) {
                        startActivity(new Intent(getActivity(), ChooseOrderTypeActivity.class));
                    }
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
            // Flag "1" is delivery, "2" sign-off and "3" sorting, matching the labels set in the
            // success callback.
            case R.id.tv_paijian_nums:
                startActivity(new Intent(getContext(), HistoryPickRecord2Activity.class).putExtra("flag", "1"));
                break;
            case R.id.tv_qianshou_nums:
                startActivity(new Intent(getContext(), HistoryPickRecord2Activity.class).putExtra("flag", "2"));
                break;
            case R.id.tv_fenjian_nums:
                startActivity(new Intent(getContext(), HistoryPickRecord2Activity.class).putExtra("flag", "3"));
                break;
            case R.id.tv_no_login:
                startVerifyActivity(LoginActivity.class);
                break;
            // Passes img_list as an ArrayList; before any successful load the list is empty.
            case R.id.img_avatar:
                startActivity(new Intent(getActivity(), ShowPictureActivity.class).putExtra("position", 0).putStringArrayListExtra("list", (ArrayList<String>) img_list));
                break;
            case R.id.ll_more_setting:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(SettingActivity.class);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
        }
    }

    //扫描二维码
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Request codes for the two scan launches: 1 for ll_scan and 2 for ll_boss_scan.
     */
    private static final int SCANNIN_GREQUEST_CODE_DAKEHU = 2;

    /**
     * Only passes the result to super; no scan result is read in this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Given to setAppCallBack in onCreateView; calling refreshMine reloads the profile through
     * initView.
     */
    public class CallBack implements AppCallBack {
        public void refreshMine() {
            initView();
        }
    }
}
