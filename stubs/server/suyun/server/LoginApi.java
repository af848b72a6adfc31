package suyun.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.ApiServer.reply;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for sign-in: login background, password login, forgotten
 * password, WeChat and Alipay login.
 */
class LoginApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("App_login/driver", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("loginimg", server.fileUrl("login_bg.png"));
            return ok("", data);
        });
        server.route("Login/driverLogin", r -> {
            Map<String, Object> user = store.find("users", "mobile", r.get("mobile"));
            if (user == null || !str(user, "password").equals(r.get("password"))) {
                return fail("账号或密码错误");
            }
            if (!"1".equals(str(user, "status"))) {
                return fail("账号审核中，请耐心等待");
            }
            return ok("登录成功", loginData(user));
        });
        server.route("Password/driverForgetCode", r -> {
            if (store.find("users", "mobile", r.get("mobile")) == null) {
                return fail("该手机号未注册");
            }
            return ok("验证码已发送", codeData(store, r.get("mobile")));
        });
        server.route("Password/driverFindPassword", r -> {
            Map<String, Object> user = store.find("users", "mobile", r.get("mobile"));
            if (user == null || !store.checkCode(r.get("mobile"), r.get("code"))) {
                return fail("验证码错误");
            }
            if (r.get("password").isEmpty() || !r.get("password").equals(r.get("password_confirm"))) {
                return fail("两次密码不一致");
            }
            user.put("password", r.get("password"));
            store.codes.remove(r.get("mobile"));
            return ok("密码修改成功", null);
        });
        server.route("Third_we_login/driverWeChatLogin", r -> socialLogin(store, "openid", r.get("openid"), "unionid", r.get("unionid")));
        server.route("Third_ali_login/driverAlipayLogin", r -> socialLogin(store, "alipay_user_id", r.get("alipay_user_id"),
                "alipay_open_id", r.get("alipay_open_id")));
    }

    static Map<String, Object> loginData(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"user_id", "mobile", "type", "status"}) {
            data.put(key, str(user, key));
        }
        data.put("if_bind", "1");
        return data;
    }

    /** A new code for the phone, in the reply shape the code parsers read: data.mobile, data.code. */
    static Map<String, Object> codeData(Store store, String mobile) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", mobile);
        data.put("code", store.newCode(mobile));
        return data;
    }

    /** 200 with the user bound to the id, else 201 handing the ids back for registration. */
    private static Object socialLogin(Store store, String key, String id, String otherKey, String otherId) {
        if (id.isEmpty()) {
            return fail("授权失败");
        }
        Map<String, Object> user = store.find("users", key, id);
        if (user == null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(key, id);
            data.put(otherKey, otherId);
            return reply("201", "请先绑定手机号", data);
        }
        if (!"1".equals(str(user, "status"))) {
            return fail("账号审核中，请耐心等待");
        }
        return ok("登录成功", loginData(user));
    }
}
