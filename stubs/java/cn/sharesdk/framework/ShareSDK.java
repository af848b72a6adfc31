/** Stand-in for ShareSDK: one Platform object per known platform name (Wechat, WechatMoments). */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The platform of that name, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null && (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name))) {
            platform = Wechat.NAME.equals(name) ? new Wechat() : new WechatMoments();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
