/**
 * Stand-in for the Alibaba push SDK: turns the SDK's broadcasts into callbacks.
 * <ul>
 * <li>{@link #ACTION_RECEIVE} "com.alibaba.sdk.android.push.RECEIVE": extras "title", "summary", "extraMap" (a JSON
 * object string) → onNotification. With extra "kind" = "message" and extras "messageId", "title", "content" →
 * onMessage; with "kind" = "inApp" (and int "openType", "openActivity", "openUrl") → onNotificationReceivedInApp.</li>
 * <li>{@link #ACTION_OPENED} "com.alibaba.push2.action.NOTIFICATION_OPENED": extras "title", "summary", "extra" (the
 * extra map as JSON text) → onNotificationOpened; with "kind" = "noAction" → onNotificationClickedWithNoAction.</li>
 * <li>{@link #ACTION_REMOVED} "com.alibaba.push2.action.NOTIFICATION_REMOVED": extra "messageId" → onNotificationRemoved.</li>
 * </ul>
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String kind = intent.getStringExtra("kind");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        if (ACTION_RECEIVE.equals(action)) {
            if ("message".equals(kind)) {
                onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
            } else if ("inApp".equals(kind)) {
                onNotificationReceivedInApp(context, title, summary, toMap(intent.getStringExtra("extraMap")),
                        intent.getIntExtra("openType", 1), intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
            } else {
                onNotification(context, title, summary, toMap(intent.getStringExtra("extraMap")));
            }
        } else if (ACTION_OPENED.equals(action)) {
            if ("noAction".equals(kind)) {
                onNotificationClickedWithNoAction(context, title, summary, intent.getStringExtra("extra"));
            } else {
                onNotificationOpened(context, title, summary, intent.getStringExtra("extra"));
            }
        } else if (ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
        } catch (JSONException e) {
            // not a JSON object: no extras
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
