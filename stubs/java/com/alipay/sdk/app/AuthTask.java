/**
 * Stand-in for the Alipay SDK's AuthTask (account authorisation). No Alipay app exists here: the
 * identity comes from the system properties suyun.alipay.open_id and suyun.alipay.user_id. With both
 * set the answer is resultStatus "9000" and a result holding them; without them the user "cancels"
 * (resultStatus "6001"). Like the SDK, authV2 blocks, so call it off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String openId = System.getProperty("suyun.alipay.open_id");
        String userId = System.getProperty("suyun.alipay.user_id");
        Map<String, String> result = new HashMap<>();
        if (openId == null || userId == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        } else {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "success=true&result_code=200&alipay_open_id=" + openId + "&user_id=" + userId);
        }
        return result;
    }
}
