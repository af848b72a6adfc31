/*
 * Login screen with three ways in: phone number and password, WeChat through ShareSDK, and Alipay
 * through PayAction. Each login posts to the server. A "200" reply saves the user id, login flag,
 * phone and role flag in BaseApplication.BasePreferences, binds the push account and opens the
 * home screen for that role. A "201" reply from WeChat or Alipay opens RegisterActivity with the
 * third-party ids. ShareSDK reports back through onComplete, onError and onCancel, which post
 * message codes through UIHandler to handleMessage; that is where the WeChat button is enabled
 * again and the WeChat login request is sent. onCreate only requests the background image.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.location.LocationClientOption;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.alipay.PayAction;
import com.lc.suyundriver.conn.PostAliLogin;
import com.lc.suyundriver.conn.PostDriverLogin;
import com.lc.suyundriver.conn.PostLoginBg;
import com.lc.suyundriver.conn.PostWechatLogin;
import com.mob.tools.utils.UIHandler;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMD5;
import com.zcx.helper.util.UtilToast;

import java.util.HashMap;
import java.util.Set;

/**
 * 类描述：登录activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * 微信登录
     */
    @BoundView(isClick = true, value = R.id.img_wechat)
    private ImageView img_wechat;
    /**
     * 支付宝登录
     */
    @BoundView(isClick = true, value = R.id.img_zfb)
    private ImageView img_zfb;
    /**
     * 返回
     */
    @BoundView(isClick = true, value = R.id.img_back)
    private ImageView img_back;
    /**
     * 注册
     */
    @BoundView(isClick = true, value = R.id.tv_register)
    private TextView tv_register;
    /**
     * 背景
     */
    @BoundView(R.id.rl_bg)
    private ImageView rl_bg;
    /**
     * 登录
     */
    @BoundView(isClick = true, value = R.id.tv_login)
    private TextView tv_login;

    /**
     * 忘记密码
     */
    @BoundView(isClick = true, value = R.id.tv_forget)
    private TextView tv_forget;
    /**
     * 手机号码
     */
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    /**
     * 密码
     */
    @BoundView(R.id.et_password)
    private EditText et_password;
    /**
     * 是否勾选
     */
    @BoundView(isClick = true, value = R.id.iv_agree)
    private ImageView iv_agree;
    /**
     * 注册协议
     */
    @BoundView(isClick = true, value = R.id.tv_register_xieyi)
    private TextView tv_register_xieyi;
    /**
     * 隐私政策
     */
    @BoundView(isClick = true, value = R.id.tv_yinsi)
    private TextView tv_yinsi;
    /**
     * 是否勾选
     */
    private String isAgree = "1";

    /**
     * Message codes passed through UIHandler and read by the switch in handleMessage.
     * MSG_USERID_FOUND and MSG_LOGIN only enable the WeChat button again. MSG_AUTH_CANCEL and
     * MSG_AUTH_ERROR also show a toast. MSG_AUTH_COMPLETE also carries the Platform and starts the
     * WeChat login request.
     */
    private static final int MSG_USERID_FOUND = 5;
    private static final int MSG_LOGIN = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // postLoginBg is built when the field is initialized, so it already exists here. Its
        // callback loads info.loginimg into rl_bg through Glide, with dl_shangdi_zw as the
        // placeholder.
        postLoginBg.id = "";
        postLoginBg.execute();

    }

    /**
     * Builds Baidu location options: high-accuracy mode, bd09ll coordinates, GPS on, and address
     * plus location description requested.
     */
    private void setLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // The scan span is in milliseconds, so 30000 asks for a location fix every 30 seconds.
        option.setScanSpan(30000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 ms, so cached Wi-Fi data is kept for five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Sends each clickable view bound with isClick = true to its action.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_wechat:
                // The button is disabled so repeated taps do not start overlapping authorizations.
                // handleMessage enables it again when one of the five message codes arrives.
                img_wechat.setEnabled(false);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);

                break;

            case R.id.img_zfb:
                // onEnd and onSuccess are left empty because the Alipay login result comes through
                // OnALiAuthLoginCallBack, set just below.
                PayAction payAction = new PayAction(LoginActivity.this) {
                    @Override
                    protected void onEnd() {
                    }

                    @Override
                    protected void onSuccess() {
                    }
                };

                payAction.authV2();
                // The listener receives the Alipay open id and user id and posts them to
                // PostAliLogin. The server reply then decides between logging in and registering.
                payAction.setOnALiAuthLoginCallBack(new PayAction.OnALiAuthLoginCallBack() {
                    @Override
                    public void onAliCallBack(String alipay_open_id, String alipay_user_id) {
                        //调用支付宝登录接口
                        PostAliLogin postAliLogin = new PostAliLogin(new AsyCallBack<PostAliLogin.AliLoginInfo>() {
                            @Override
                            public void onSuccess(String toast, int what, PostAliLogin.AliLoginInfo info) throws
                                    Exception {
                                // "200" means the Alipay account is linked: credentials are saved
                                // and the role flag is set. "201" sends the user to registration.
                                // Any other code only shows the server's toast.
                                if (info.code.equals("200")) {
                                    BaseApplication.BasePreferences.saveUID(info.user_id);
                                    BaseApplication.BasePreferences.setIsLogin(true);
                                    BaseApplication.BasePreferences.savePhone(info.mobile);
                                    // Type "1" marks a driver and "2" a courier; both continue to
                                    // push binding and NavigationActivity. Type "3" marks a picker
                                    // and returns early to PickerHomeActivity without binding the
                                    // push account. Any other type sets no role flag but still
                                    // binds and opens NavigationActivity.
                                    if (info.type.equals("1")) {
                                        BaseApplication.BasePreferences.setIsDriver(true);
                                    } else if (info.type.equals("2")) {
                                        BaseApplication.BasePreferences.setIsCourier(true);
                                    } else if (info.type.equals("3")) {
                                        BaseApplication.BasePreferences.setIsPicker(true);
                                        startActivity(new Intent(LoginActivity.this, PickerHomeActivity.class));
                                        finish();
                                        return;
                                    }
                                    // Binds the push service to the server user id so that pushes
                                    // can target this account. The outcome is only logged and does
                                    // not block navigation.
                                    PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new
                                            CommonCallback() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    Log.e( "dr", "绑定用户id成功" );
                                                }

                                                @Override
                                                public void onFailed(String s, String s1) {
                                                    Log.e( "dr", "绑定用户id失败" );
                                                }
                                            });
                                    startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                                    // Finishing removes the login screen from the back stack, so
                                    // Back from the home screen does not come back here.
                                    finish();
                                } else if (info.code.equals("201")) {
                                    // These locals shadow the callback parameters of the same
                                    // names; their values come from the server reply.
                                    String alipay_user_id = info.alipay_user_id;
                                    String alipay_open_id = info.alipay_open_id;
                                    Log.e( "dr", "alipay_user_id = " + alipay_user_id );
                                    Log.e( "dr", "alipay_open_id = " + alipay_open_id );
                                    // Registration gets registerWay "aliPay" plus both Alipay ids.
                                    // This activity is not finished, so Back returns to the login
                                    // screen.
                                    startActivity(new Intent( LoginActivity.this, RegisterActivity.class)
                                            .putExtra( "registerWay", "aliPay")
                                            .putExtra( "alipay_user_id", alipay_user_id)
                                            .putExtra( "alipay_open_id", alipay_open_id ));
                                } else {
                                    UtilToast.show(toast);
                                }
                            }

                            @Override
                            public void onFail(String toast, int what) throws Exception {
                                UtilToast.show(toast);
                            }
                        });
                        postAliLogin.alipay_open_id = alipay_open_id;
                        postAliLogin.alipay_user_id = alipay_user_id;
                        postAliLogin.execute();

                    }
                });
                break;

            case R.id.tv_forget:
                // Both fields are cleared before leaving, so typed credentials are not left
                // showing on return.
                et_phone.setText("");
                et_password.setText("");
                startVerifyActivity(ForgetPasswordActivity.class);

                break;

            case R.id.tv_register:
                et_phone.setText("");
                et_password.setText("");
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("registerWay", "phone"));
                break;

            case R.id.iv_agree:
                // isAgree switches between "1" (checked, read_select icon) and "" (unchecked,
                // read_normal icon). It starts as "1", so the box begins checked.
                if (isAgree.equals("")) {
                    iv_agree.setImageResource(R.mipmap.read_select);
                    isAgree = "1";
                } else if (isAgree.equals("1")) {
                    iv_agree.setImageResource(R.mipmap.read_normal);
                    isAgree = "";
                }
                break;


            case R.id.tv_login:
                // Password login is allowed only while the agreement box is checked. The phone is
                // validated before the password, so an empty phone gives its toast first.
                if (isAgree.equals("1")) {
                    String password = et_password.getText().toString().trim();
                    if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                        UtilToast.show("请输入手机号");
                    } else if (TextUtils.isEmpty(password)) {
                        UtilToast.show("请输入密码");
                    } else {
                        postDriverLogin.mobile = et_phone.getText().toString().trim();
                        // The trimmed password goes through UtilMD5.MD5EncodeCount with UTF-8 and
                        // a count of 2 before it is stored on the request, so the typed text is
                        // not what gets sent.
                        postDriverLogin.password = UtilMD5.MD5EncodeCount(password, "UTF-8", 2);
                        // postDriverLogin is a single field reused across taps; mobile and
                        // password are overwritten before each execute.
                        postDriverLogin.execute();
                    }
                } else {
                    UtilToast.show("请先阅读注册协议和隐私政策");
                }
                break;
            case R.id.tv_register_xieyi:
                // WebActivity reads the "title" and "url" extras to show the registration
                // agreement page.
                startActivity( new Intent( this, WebActivity.class )
                    .putExtra( "title", "注册协议" )
                    .putExtra( "url", "http://203.0.113.10/api/Driver_mine/userRule" ));
                break;
            case R.id.tv_yinsi:
                // Same pattern as above, for the privacy policy page.
                startActivity( new Intent( this, WebActivity.class )
                    .putExtra( "title", "隐私政策" )
                    .putExtra( "url", "http://203.0.113.10/api/Driver_Mine/privacy" ));
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the UI thread because every code reaches it through UIHandler from the ShareSDK
        // callbacks or from authorize and login. It returns false whatever the code.
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                img_wechat.setEnabled(true);
            }
            break;
            case MSG_LOGIN: {
                img_wechat.setEnabled(true);

            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                img_wechat.setEnabled(true);

            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                img_wechat.setEnabled(true);

            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                // msg.obj is the Platform that onComplete put in the message, so the cast below
                // holds for this code.
                Log.e( "授权成功", msg.obj.toString());
                img_wechat.setEnabled(true);
                Platform platform = (Platform) msg.obj;
                //调用微信登录接口
                PostWechatLogin postWechatLogin = new PostWechatLogin(platform.getDb().get( "openid" ), platform.getDb()
                    .get( "unionid" ), new AsyCallBack<PostWechatLogin.WechatLoginInfo>() {
                    @Override
                    public void onSuccess(String toast, int what, Object o, PostWechatLogin.WechatLoginInfo info) throws
                        Exception {
                        // Same flow as the Alipay reply: "200" saves credentials and routes by
                        // type, with "3" returning early without push binding; "201" opens
                        // registration; anything else shows the toast.
                        if (info.code.equals("200")) {
                            BaseApplication.BasePreferences.saveUID(info.user_id);
                            BaseApplication.BasePreferences.setIsLogin(true);
                            BaseApplication.BasePreferences.savePhone(info.mobile);
                            if (info.type.equals("1")) {
                                BaseApplication.BasePreferences.setIsDriver(true);
                            } else if (info.type.equals("2")) {
                                BaseApplication.BasePreferences.setIsCourier(true);
                            } else if (info.type.equals("3")) {
                                BaseApplication.BasePreferences.setIsPicker(true);
                                startActivity(new Intent(LoginActivity.this, PickerHomeActivity.class));
                                finish();
                                return;
                            }
                            PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    Log.e( "dr", "绑定用户id成功" );
                                }

                                @Override
                                public void onFailed(String s, String s1) {
                                    Log.e( "dr", "绑定用户id失败" );
                                }
                            });
                            startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                            finish();
                        } else if (info.code.equals("201")) {
                            // The same openid and unionid are read again and handed to
                            // RegisterActivity with registerWay "weChat", so registration can link
                            // this WeChat account.
                            String openid = platform.getDb().get( "openid" );
                            String unionid = platform.getDb().get( "unionid" );
                            Log.e( "dr", "openid = " + openid );
                            Log.e( "dr", "unionid = " + unionid );
                            startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                                    .putExtra( "registerWay", "weChat")
                                    .putExtra( "openid", openid )
                                    .putExtra( "unionid", unionid ));
                        } else {
                            UtilToast.show(toast);
                        }
                    }

                    @Override
                    public void onFail(String toast, int what) throws Exception {
                        UtilToast.show(toast);
                    }
                });
                postWechatLogin.execute(this);
            }
            break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // Only the user-info action started by showUser in authorize is handled. It queues
        // MSG_AUTH_COMPLETE and then, through login, MSG_LOGIN, so handleMessage receives both.
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
            String userName = platform.getName();
            String userId = platform.getDb().getUserId();
            login(userName, userId, hashMap);
        }
        // Prints the returned user map and the stored name and id for debugging, whatever the
        // action code.
        System.out.println(hashMap);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed user-info request becomes MSG_AUTH_ERROR, which shows the error toast and
        // enables the button again.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e( "onCancel", i + "" );
        // Only a cancelled user-info request posts MSG_AUTH_CANCEL; the action code is logged
        // either way.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * If the platform reports a valid authorization, removeAccount(true) is called and the stored
     * user id is then read. A non-null id posts MSG_USERID_FOUND and calls login, skipping a new
     * request. Otherwise this activity becomes the listener, SSOSetting(true) is applied, and
     * showUser(null) starts the request, which answers through onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Posts MSG_LOGIN with the platform name as msg.obj. handleMessage handles that code only by
     * enabling the WeChat button again.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    Set<String> tags = null;
    String alias = null;
    int action = -1;
    boolean isAliasAction = false;

    /**
     * Background image request, built when the activity object is created and run from onCreate.
     * Only success is handled, so on failure rl_bg keeps its layout image.
     */
    private PostLoginBg postLoginBg = new PostLoginBg(new AsyCallBack<PostLoginBg.LoginBgInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostLoginBg.LoginBgInfo info) throws Exception {
            GlideLoader.getInstance().get(context,info.loginimg,rl_bg,R.mipmap.dl_shangdi_zw);
        }
    });

    //调起登录接口
    private PostDriverLogin postDriverLogin = new PostDriverLogin(new AsyCallBack<PostDriverLogin.DriverLoginInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostDriverLogin.DriverLoginInfo info) throws Exception {
            if (info.code.equals("200")) {
                BaseApplication.BasePreferences.setIsLogin(true);
                BaseApplication.BasePreferences.saveUID(info.user_id);
                BaseApplication.BasePreferences.savePhone(info.mobile);
                if (info.type.equals("1")) {
                    startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                    BaseApplication.BasePreferences.setIsDriver(true);
                    PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Log.e( "dr", "绑定用户id成功" );
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            Log.e( "dr", "绑定用户id失败" );
                        }
                    });
                } else if (info.type.equals("2")) {
                    startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                    BaseApplication.BasePreferences.setIsCourier(true);
                    PushServiceFactory.getCloudPushService().bindAccount(info.user_id, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Log.e( "dr", "绑定用户id成功" );
                        }

                        @Override
                        public void onFailed(String s, String s1) {
                            Log.e( "dr", "绑定用户id失败" );
                        }
                    });
                } else if (info.type.equals("3")) {
                    BaseApplication.BasePreferences.setIsPicker(true);
                    startActivity(new Intent(LoginActivity.this, PickerHomeActivity.class));
                }
                finish();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // A network or server failure only shows the toast; the entered phone and password
            // stay for another try.
            UtilToast.show(toast);
        }
    });

}
