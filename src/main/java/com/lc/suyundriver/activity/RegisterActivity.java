/*
 * Runs the registration screen. It requests an SMS code for the entered phone, counts down before
 * another request is allowed, and on Next checks the code first against the one the server sent
 * back and then with the server. The path depends on the registerWay extra: "weChat" and "aliPay"
 * send their third-party ids with each request, and any other value, null included, first fetches
 * a random string and then asks for the code. Every request object is a field reused across taps,
 * and onClick fills its public fields before execute(). A successful server check opens
 * ChooseIdentifyActivity with the phone and all the ids.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostAliGetCode;
import com.lc.suyundriver.conn.PostCheckAliCode;
import com.lc.suyundriver.conn.PostCheckRegisterCode;
import com.lc.suyundriver.conn.PostCheckWechatCode;
import com.lc.suyundriver.conn.PostRegisterGetCode;
import com.lc.suyundriver.conn.PostWechatCode;
import com.lc.suyundriver.conn.RandomStrPost;
import com.lc.suyundriver.util.Tools;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 注册：手机号、短信验证码（手机号、微信、支付宝三种方式）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(isClick = true, value = R.id.tv_get_code)
    private TextView tv_get_code;
    @BoundView(isClick = true, value = R.id.tv_next)
    private TextView tv_next;

    /**
     * Read once from the intent in onCreate. Only "weChat" and "aliPay" pick their own requests;
     * everything else uses the plain phone path.
     */
    private String registerWay;
    /**
     * Third-party ids from the intent. Each may be null when its way was not used, and all four
     * are passed on unchanged in checked().
     */
    private String openid;
    private String unionid;
    private String alipay_user_id;
    private String alipay_open_id;
    /**
     * Phone number for which the last code was requested. It is set on tap before the request goes
     * out, and Next rejects the code if the field now holds a different number.
     */
    private String mobile;
    /**
     * Code taken from the last successful send reply. It stays null until then, so tapping Next
     * before any send always fails the match.
     */
    private String smsCode;

    /**
     * 获取随机串，再用它获取验证码
     */
    private RandomStrPost randomStrPost = new RandomStrPost(new AsyCallBack<String>() {
        // First step of the plain phone path. The random string from the server is fed, with the
        // saved mobile, into postRegisterGetCode, whose reply then starts the countdown.
        // postRegisterGetCode is declared below but is already set by the time this callback runs.
        @Override
        public void onSuccess(String toast, int type, String random) throws Exception {
            postRegisterGetCode.mobile = mobile;
            postRegisterGetCode.random = random;
            postRegisterGetCode.execute();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostRegisterGetCode postRegisterGetCode = new PostRegisterGetCode(new AsyCallBack<PostRegisterGetCode.RegisterGetCode>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRegisterGetCode.RegisterGetCode code) throws Exception {
            // Only a "200" code in the body counts as sent. The toast shows in every case, so a
            // refusal still tells the user why.
            if (code.code.equals("200")) {
                codeSent(code.mCode);
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * WeChat way: same reply handling as the plain path, but the request also carries openid and
     * unionid.
     */
    private PostWechatCode postWechatCode = new PostWechatCode(new AsyCallBack<PostWechatCode.WechatCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostWechatCode.WechatCodeInfo info) throws Exception {
            if (info.code.equals("200")) {
                codeSent(info.mCode);
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Alipay way: same reply handling, with the two Alipay ids sent alongside the phone.
     */
    private PostAliGetCode postAliGetCode = new PostAliGetCode(new AsyCallBack<PostAliGetCode.AliGetCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostAliGetCode.AliGetCodeInfo info) throws Exception {
            if (info.code.equals("200")) {
                codeSent(info.mCode);
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 校验验证码
     */
    private PostCheckRegisterCode postCheckRegisterCode = new PostCheckRegisterCode(new AsyCallBack<PostCheckRegisterCode.CheckCodeInfo>() {
        // All three check callbacks hand their result to checked(), so the next screen opens from
        // one place.
        @Override
        public void onSuccess(String toast, int type, Object o, PostCheckRegisterCode.CheckCodeInfo info) throws Exception {
            checked(info.code, toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostCheckWechatCode postCheckWechatCode = new PostCheckWechatCode(new AsyCallBack<PostCheckWechatCode.CheckWechatCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCheckWechatCode.CheckWechatCodeInfo info) throws Exception {
            checked(info.code, toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostCheckAliCode postCheckAliCode = new PostCheckAliCode(new AsyCallBack<PostCheckAliCode.CheckAliCodeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCheckAliCode.CheckAliCodeInfo info) throws Exception {
            checked(info.code, toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Lasts 61 seconds with one tick per second. The shown number is millisUntilFinished / 1000
     * floored, so 60999 ms reads "60s" and the label runs from about 60 down to 1.
     */
    private CountDownTimer countTime = new CountDownTimer(61 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks may still arrive while the activity is closing, so the views are left alone
            // then.
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                // Kept disabled for the whole count, so a second tap cannot send again while
                // waiting.
                tv_get_code.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_get_code, 20);
                tv_get_code.setText("重新获取验证码");
                // Re-enabled only here, at the end of the countdown.
                tv_get_code.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setBackTrue();
        setTitleName("注册");
        // All five extras may be null. The "x".equals(registerWay) form in onClick keeps a null
        // way on the plain path.
        registerWay = getIntent().getStringExtra("registerWay");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        alipay_user_id = getIntent().getStringExtra("alipay_user_id");
        alipay_open_id = getIntent().getStringExtra("alipay_open_id");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no further tick reaches the views of a destroyed screen.
        countTime.cancel();
        super.onDestroy();
    }

    /**
     * Called only on a "200" send reply. It keeps the returned code for the local match in onClick
     * and starts the countdown that disables the button.
     */
    private void codeSent(String code) {
        smsCode = code;
        countTime.start();
    }

    /**
     * Shared ending of the three check requests. "200" moves on to ChooseIdentifyActivity carrying
     * the way, the phone and all four ids, even those that are null for this way. Any other code
     * shows the server's message and stays here.
     */
    private void checked(String code, String toast) {
        if (code.equals("200")) {
            startActivity(new Intent(this, ChooseIdentifyActivity.class)
                    .putExtra("registerWay", registerWay)
                    .putExtra("mobile", mobile)
                    .putExtra("openid", openid)
                    .putExtra("unionid", unionid)
                    .putExtra("alipay_user_id", alipay_user_id)
                    .putExtra("alipay_open_id", alipay_open_id));
        } else {
            UtilToast.show(toast);
        }
    }

    /**
     * 手机号为空或格式不对时提示
     */
    private boolean checkPhone(String phone) {
        // Empty is tested first so an empty field gets its own message; otherwise Tools.isMobile
        // decides the format.
        if (TextUtils.isEmpty(phone)) {
            UtilToast.show("请输入手机号");
            return false;
        } else if (!Tools.isMobile(phone)) {
            UtilToast.show("手机号格式不正确");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Trimmed once for both buttons, so leading or trailing spaces never reach a request.
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (checkPhone(phone)) {
                    // Saved before the request so the chained random-string step and the later
                    // match in Next use the same number.
                    mobile = phone;
                    if ("weChat".equals(registerWay)) {
                        postWechatCode.openid = openid;
                        postWechatCode.unionid = unionid;
                        postWechatCode.mobile = phone;
                        postWechatCode.execute();
                    } else if ("aliPay".equals(registerWay)) {
                        postAliGetCode.alipay_open_id = alipay_open_id;
                        postAliGetCode.alipay_user_id = alipay_user_id;
                        postAliGetCode.mobile = phone;
                        postAliGetCode.execute();
                    } else {
                        // The plain path only fetches the random string here; the phone is read
                        // from mobile in that callback.
                        randomStrPost.execute();
                    }
                }
                break;

            case R.id.tv_next:
                String code = et_code.getText().toString().trim();
                // Checks run in order and the first failure ends the tap: phone format, empty
                // code, local match, then one server check chosen by registerWay.
                if (!checkPhone(phone)) {
                    break;
                } else if (TextUtils.isEmpty(code)) {
                    UtilToast.show("请输入验证码");
                } else if (!code.equals(smsCode) || !phone.equals(mobile)) {
                    UtilToast.show("请输入正确验证码");
                } else if ("weChat".equals(registerWay)) {
                    postCheckWechatCode.openid = openid;
                    postCheckWechatCode.unionid = unionid;
                    postCheckWechatCode.mobile = phone;
                    postCheckWechatCode.code = code;
                    postCheckWechatCode.execute();
                } else if ("aliPay".equals(registerWay)) {
                    postCheckAliCode.alipay_open_id = alipay_open_id;
                    postCheckAliCode.alipay_user_id = alipay_user_id;
                    postCheckAliCode.mobile = phone;
                    postCheckAliCode.code = code;
                    postCheckAliCode.execute();
                } else {
                    postCheckRegisterCode.mobile = phone;
                    postCheckRegisterCode.code = code;
                    postCheckRegisterCode.execute();
                }
                break;
        }
    }
}
