/*
 * Runs the Alipay SDK's AuthTask with a fixed request string off the main thread and turns its raw
 * result map into callbacks on the main thread. Subclasses supply onSuccess and onEnd; the
 * optional OnALiAuthLoginCallBack only gets the ids if it is set by the time the result arrives.
 */
package com.lc.suyundriver.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.zcx.helper.util.UtilToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权登录：authV2() 在子线程调起授权，结果回到主线程。
 * 授权成功（9000 且 result_code 200）时回调 onAliCallBack(alipay_open_id, user_id) 和 onSuccess()，
 * 其他情况提示失败；最后总是 onEnd()。回调可以在 authV2() 之后再设置。
 */
public abstract class PayAction {

    /** 授权请求参数（签名由支付宝服务端校验，这里不带密钥） */
    private static final String AUTH_INFO = "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice"
            + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&method=alipay.open.auth.sdk.code.get";

    /**
     * Held for the whole call, because AuthTask is built from it on the worker thread.
     */
    private Activity activity;
    private OnALiAuthLoginCallBack onALiAuthLoginCallBack;

    public PayAction(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onSuccess();

    protected abstract void onEnd();

    public void setOnALiAuthLoginCallBack(OnALiAuthLoginCallBack onALiAuthLoginCallBack) {
        this.onALiAuthLoginCallBack = onALiAuthLoginCallBack;
    }

    public void authV2() {
        // AuthTask.authV2 blocks until the user returns from the authorization flow, so it cannot
        // run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new AuthTask(activity).authV2(AUTH_INFO, true);
                // Posting to the main looper lets onResult show toasts and run subclass callbacks
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        // The "result" value is parsed as key=value pairs joined by '&', e.g.
        // "result_code=200&user_id=7" gives result_code→200 and user_id→7. Only the first '='
        // splits, so a value may itself contain '=', and pairs with no key are skipped.
        Map<String, String> fields = new HashMap<>();
        String text = result.get("result");
        if (text != null) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    fields.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        }
        // A resultStatus of 6001 gets its own cancel toast; every other outcome, including 9000
        // without result_code 200, is treated as failure.
        if ("9000".equals(result.get("resultStatus")) && "200".equals(fields.get("result_code"))) {
            if (onALiAuthLoginCallBack != null) {
                // A field missing from the result string arrives here as a null id.
                onALiAuthLoginCallBack.onAliCallBack(fields.get("alipay_open_id"), fields.get("user_id"));
            }
            onSuccess();
        } else if ("6001".equals(result.get("resultStatus"))) {
            UtilToast.show("授权已取消");
        } else {
            UtilToast.show("授权失败");
        }
        onEnd();
    }

    public interface OnALiAuthLoginCallBack {
        void onAliCallBack(String alipay_open_id, String alipay_user_id);
    }
}
