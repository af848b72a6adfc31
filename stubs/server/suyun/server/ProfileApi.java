package suyun.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for the profile and settings: profile fields, avatar, birthday,
 * inviter code, WeChat / Alipay binding, phone and password changes with their SMS codes,
 * feedback, the appraisals of a user and the pages the settings open.
 */
class ProfileApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("Driver_mine/useInfo", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null) {
                Map<String, Object> reply = fail("用户不存在");
                reply.put("data", new LinkedHashMap<>());
                return reply;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"user_id", "type", "status", "head_img", "user_name", "birthday", "sex", "mobile",
                    "myrecode", "recode"}) {
                data.put(key, str(user, key));
            }
            data.put("wechat", str(user, "openid").isEmpty() ? "0" : "1");
            data.put("alipay", str(user, "alipay_user_id").isEmpty() ? "0" : "1");
            return ok("", data);
        });
        server.route("Driver_mine/editHead", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            // The one file of the form is the new avatar (sent as head_img).
            byte[] image = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (user == null || image == null || image.length == 0) {
                return fail("请选择头像");
            }
            String name = "head_" + str(user, "user_id") + "_" + System.nanoTime() + ".jpg";
            store.files.put(name, image);
            user.put("head_img", server.fileUrl(name));
            Map<String, Object> reply = ok("头像修改成功", null);
            reply.put("user_id", str(user, "user_id"));
            reply.put("head_img", str(user, "head_img"));
            return reply;
        });
        server.route("Driver_mine/editBirthday", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null || !r.get("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                return fail("请选择生日");
            }
            user.put("birthday", r.get("birthday"));
            Map<String, Object> reply = ok("修改成功", null);
            reply.put("user_id", str(user, "user_id"));
            reply.put("birthday", r.get("birthday"));
            return reply;
        });
        server.route("Driver_mine/edit_code", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            Map<String, Object> inviter = store.find("users", "myrecode", r.get("recode").trim());
            if (user == null || !str(user, "recode").isEmpty()) {
                return fail("推荐人已设置");
            }
            if (inviter == null || inviter == user) {
                return fail("推荐码不存在");
            }
            user.put("recode", str(inviter, "myrecode"));
            user.put("recom", str(inviter, "user_name"));
            user.put("recom_number", str(inviter, "mobile"));
            Map<String, Object> recommended = new LinkedHashMap<>();
            recommended.put("recode", str(inviter, "myrecode"));
            for (String key : new String[]{"user_name", "mobile", "myrecode"}) {
                recommended.put(key, str(user, key));
            }
            recommended.put("type", "2");
            recommended.put("create_time", WalletApi.now());
            store.insert("recommends", "id", recommended);
            return ok("设置成功", null);
        });
        server.route("Binding/wechat", r -> bind(store, store.user(r.get("user_id")), "openid", r.get("openid"), "unionid", r.get("unionid")));
        server.route("Binding/ali", r -> bind(store, store.user(r.get("user_id")), "alipay_user_id", r.get("alipay_user_id"),
                "alipay_open_id", r.get("alipay_open_id")));
        server.route("Relieve/Relieve", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            String[] keys = "1".equals(r.get("re_type")) ? new String[]{"openid", "unionid"}
                    : "2".equals(r.get("re_type")) ? new String[]{"alipay_user_id", "alipay_open_id"} : null;
            if (user == null || keys == null || str(user, keys[0]).isEmpty()) {
                return fail("尚未绑定");
            }
            user.put(keys[0], "");
            user.put(keys[1], "");
            return ok("解绑成功", null);
        });
        server.route("Change/driverChangeCode", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null || !str(user, "mobile").equals(r.get("old_mobile"))) {
                return fail("旧手机号不正确");
            }
            if (!r.get("mobile").matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (store.find("users", "mobile", r.get("mobile")) != null) {
                return fail("该手机号已注册");
            }
            return ok("验证码已发送", LoginApi.codeData(store, r.get("mobile")));
        });
        server.route("Change/driverChangeMobile", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null || !str(user, "mobile").equals(r.get("old_mobile"))) {
                return fail("旧手机号不正确");
            }
            if (!store.checkCode(r.get("mobile"), r.get("code")) || store.find("users", "mobile", r.get("mobile")) != null) {
                return fail("验证码错误");
            }
            store.codes.remove(r.get("mobile"));
            user.put("mobile", r.get("mobile"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"user_id", "status", "type", "mobile"}) {
                data.put(key, str(user, key));
            }
            return ok("手机号修改成功，请重新登录", data);
        });
        server.route("Password/driverEditPasswordCode", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null || !str(user, "mobile").equals(r.get("mobile"))) {
                return fail("请输入本账号的手机号");
            }
            return ok("验证码已发送", LoginApi.codeData(store, r.get("mobile")));
        });
        server.route("Password/driverEditPassword", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null || !str(user, "mobile").equals(r.get("mobile")) || !store.checkCode(r.get("mobile"), r.get("code"))) {
                return fail("验证码错误");
            }
            if (r.get("password").isEmpty() || !r.get("password").equals(r.get("password_confirm"))) {
                return fail("两次密码不一致");
            }
            store.codes.remove(r.get("mobile"));
            user.put("password", r.get("password"));
            return ok("密码修改成功，请重新登录", null);
        });
        server.route("Feed_back/carryFeedback", r -> {
            if (store.user(r.get("user_id")) == null || r.get("content").trim().isEmpty()) {
                return fail("请输入您的意见或建议");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("user_id", r.get("user_id"));
            feedback.put("content", r.get("content").trim());
            feedback.put("create_time", WalletApi.now());
            store.insert("feedbacks", "id", feedback);
            return ok("提交成功，感谢您的反馈", null);
        });
        server.route("Driver_mine/myAppraise", r -> ok("", Store.page(WalletApi.newest(store.where("appraises", "user_id", r.get("user_id")),
                "appraise_id"), r.get("page"), 10)));
        // The pages the settings open in WebActivity, answered with their HTML text.
        for (final Map<String, Object> page : store.table("pages")) {
            server.route(str(page, "path"), r -> "<html><head><meta charset=\"utf-8\"><title>" + str(page, "title")
                    + "</title></head><body>" + str(page, "content") + "</body></html>");
        }
    }

    /** Binds a WeChat or Alipay identity to the user's row, unless another user holds it. */
    static Map<String, Object> bind(Store store, Map<String, Object> user, String key, String id, String otherKey, String otherId) {
        Map<String, Object> holder = store.find("users", key, id);
        if (user == null || id.isEmpty()) {
            return fail("授权失败");
        }
        if (holder != null && holder != user) {
            return fail("该账号已绑定其他用户");
        }
        user.put(key, id);
        user.put(otherKey, otherId);
        return ok("绑定成功", Collections.singletonMap("user_id", str(user, "user_id")));
    }
}
