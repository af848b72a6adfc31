package suyun.server;

import java.util.UUID;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;

/**
 * Paths of the stand-in backend for registration and the SMS codes it sends.
 */
class RegisterApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("register/random_str", r -> ok("", UUID.randomUUID().toString().replace("-", "")));
        server.route("Register/carryGetCode", r -> {
            if (!r.get("mobile").matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            return ok("验证码已发送", LoginApi.codeData(store, r.get("mobile")));
        });
    }
}
