package suyun.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for registration: the SMS codes and their checks (phone, WeChat,
 * Alipay), the open cities, car types and lengths, districts and streets, and the register forms
 * of drivers and couriers. A new user waits with status "-1" (not reviewed) until approved ("1").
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
        server.route("Register/checkCarryGetCode", r -> {
            String refused = refuse(store, r);
            if (refused != null) {
                return fail(refused);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", r.get("mobile"));
            return ok("验证成功", data);
        });
        server.route("Third_we_login/driverWeChatCode", r -> socialCode(store, r, "openid", "unionid"));
        server.route("Third_ali_login/driverAlipayCode", r -> socialCode(store, r, "alipay_user_id", "alipay_open_id"));
        server.route("Third_we_login/checkAliMobileCode", r -> socialCheck(store, r, "openid", "unionid"));
        server.route("Third_ali_login/checkAliMobileCode", r -> socialCheck(store, r, "alipay_user_id", "alipay_open_id"));
        server.route("confirm/index", r -> {
            Map<String, Object> city = store.find("open_cities", "city_name", r.get("reg_city"));
            return ok("", "1".equals(str(city, "express")) ? "1" : "0");
        });
        server.route("member_home/carLength", r -> freightCity(store, r.get("reg_city")) ? ok("", null) : fail("该城市暂未开通货运业务"));
        server.route("Car_need/carType", r -> {
            if (!freightCity(store, r.get("register_city"))) {
                return fail("该城市暂未开通货运业务");
            }
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> row : store.table("car_types")) {
                Map<String, Object> type = new LinkedHashMap<>(row);
                type.put("picturl", server.fileUrl(str(row, "picturl")));
                types.add(type);
            }
            return ok("", types);
        });
        server.route("Car_need/carLength", r -> ok("", store.where("car_lengths", "car_type_id", r.get("car_type_id"))));
        server.route("Send_need/zoneArea", r -> {
            List<Map<String, Object>> areas = store.where("zone_areas", "city_name", r.get("reg_city"));
            return areas.isEmpty() ? fail("该城市暂无片区") : ok("", areas);
        });
        server.route("Send_need/zoneStreet", r -> ok("", store.where("zone_streets", "zone_area_id", r.get("zone_area_id"))));
        for (String way : new String[]{"Register", "Third_we_login", "Third_ali_login"}) {
            server.route(way + "/carryDriverRegister", r -> newUser(store, r, driverError(store, r)));
            server.route(way + "/carrySenderRegister", r -> newUser(store, r, courierError(store, r)));
        }
    }

    /** Why a phone can't register: code wrong or phone taken; null when it can. */
    private static String refuse(Store store, ApiServer.Request r) {
        if (!store.checkCode(r.get("mobile"), r.get("code"))) {
            return "验证码错误";
        }
        return store.find("users", "mobile", r.get("mobile")) != null ? "该手机号已注册" : null;
    }

    private static Object socialCode(Store store, ApiServer.Request r, String idKey, String otherKey) {
        if (!r.get("mobile").matches("1\\d{10}") || r.get(idKey).isEmpty()) {
            return fail("请输入正确的手机号");
        }
        Map<String, Object> data = LoginApi.codeData(store, r.get("mobile"));
        data.put(idKey, r.get(idKey));
        data.put(otherKey, r.get(otherKey));
        return ok("验证码已发送", data);
    }

    private static Object socialCheck(Store store, ApiServer.Request r, String idKey, String otherKey) {
        String refused = refuse(store, r);
        if (refused != null) {
            return fail(refused);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(idKey, r.get(idKey));
        data.put(otherKey, r.get(otherKey));
        data.put("mobile", r.get("mobile"));
        data.put("if_bind", "0");
        return ok("验证成功", data);
    }

    private static boolean freightCity(Store store, String city) {
        return "1".equals(str(store.find("open_cities", "city_name", city), "freight"));
    }

    private static String driverError(Store store, ApiServer.Request r) {
        Map<String, Object> length = store.find("car_lengths", "car_length_id", r.get("car_length_id"));
        if (store.find("car_types", "car_type_id", r.get("car_type_id")) == null) {
            return "请选择车型";
        }
        if (!"26".equals(r.get("car_type_id")) && !r.get("car_type_id").equals(str(length, "car_type_id"))) {
            return "请选择车长";
        }
        return r.get("car_number").isEmpty() ? "请输入车牌号" : null;
    }

    /** street_str holds the chosen street names, comma separated, all of the chosen district. */
    private static String courierError(Store store, ApiServer.Request r) {
        Map<String, Object> area = store.find("zone_areas", "zone_area_id", r.get("zone_area_id"));
        if (r.get("user_name").isEmpty() || r.get("phone").isEmpty()) {
            return "请填写姓名和电话";
        }
        if (area == null || !r.get("reg_city").equals(str(area, "city_name"))) {
            return "请选择片区";
        }
        for (String name : r.get("street_str").split(",")) {
            boolean found = false;
            for (Map<String, Object> street : store.where("zone_streets", "zone_area_id", r.get("zone_area_id"))) {
                found |= name.equals(str(street, "zone_street_name"));
            }
            if (!found) {
                return "请选择街道";
            }
        }
        return null;
    }

    /** Stores the new user (not reviewed) with the form's fields and its photos. */
    private static Object newUser(Store store, ApiServer.Request r, String error) {
        if (store.find("users", "mobile", r.get("mobile")) != null) {
            return fail("该手机号已注册");
        }
        if (!r.get("mobile").matches("1\\d{10}") || error != null) {
            return fail(error == null ? "请输入正确的手机号" : error);
        }
        if (r.files.isEmpty() || !String.valueOf(r.files.size()).equals(r.get("pic_number"))) {
            return fail("请上传证件照片");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : store.table("users").get(0).keySet()) {
            user.put(key, "");
        }
        user.putAll(r.form);
        user.put("status", "-1");
        user.put("password", "");
        user.put("level", "1");
        user.put("all_order", "0");
        user.put("wallet", "0.00");
        user.put("if_open", "0");
        store.insert("users", "user_id", user);
        List<String> photos = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            String name = "user" + str(user, "user_id") + "_" + file.getKey() + ".jpg";
            store.files.put(name, file.getValue());
            photos.add(name);
        }
        user.put("photos", String.join(",", photos));
        return ok("提交成功，请等待审核", null);
    }
}
