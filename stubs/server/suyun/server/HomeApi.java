package suyun.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.ApiServer.reply;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for the home tabs and the picker home: the order-taking switch,
 * the notice, the messages, the Mine header, the version check.
 */
class HomeApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("Driver_mine/mine", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null) {
                return fail("用户不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"user_id", "type", "status", "mobile", "user_name", "head_img", "level",
                    "all_order", "good_rate", "recom", "recom_number"}) {
                info.put(key, str(user, key));
            }
            info.put("level_img", server.fileUrl("level.png"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("use_info", info);
            data.put("service_tel", setting(store, "service_tel"));
            data.put("big_order_count", String.valueOf(store.where("big_orders", "status", "0").size()));
            data.put("deliver", count(store, user, "1"));
            data.put("sign", count(store, user, "2"));
            data.put("Sorting", count(store, user, "3"));
            return ok("", data);
        });
        server.route("Sender_index/ifOpen", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null || !r.get("if_open").matches("[01]")) {
                return fail("操作失败");
            }
            user.put("if_open", r.get("if_open"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("if_open", r.get("if_open"));
            return ok("0".equals(r.get("if_open")) ? "已关闭接单" : "已开始接单", data);
        });
        server.route("Advert/notice", r -> {
            List<Map<String, Object>> notices = store.table("notices");
            return ok("", notices.isEmpty() ? "" : str(notices.get(notices.size() - 1), "content"));
        });
        server.route("Driver_mine/message", r -> ok("", Store.page(store.where("messages", "user_id", r.get("user_id")), r.get("page"), 10)));
        server.route("driver_mine/messageDel", r -> {
            Map<String, Object> message = store.find("messages", "message_id", r.get("message_id"));
            if (message == null || !str(message, "user_id").equals(r.get("carry_id"))) {
                return fail("消息不存在");
            }
            store.table("messages").remove(message);
            return ok("删除成功", null);
        });
        server.route("del_order/emptyCarryMessage", r -> {
            if (store.user(r.get("carry_id")) == null) {
                return fail("用户不存在");
            }
            store.table("messages").removeAll(store.where("messages", "user_id", r.get("carry_id")));
            return ok("清空成功", null);
        });
        server.route("Version_up/carryVersion", r -> {
            int version;
            try {
                version = Integer.parseInt(r.get("version"));
            } catch (NumberFormatException e) {
                version = 0;
            }
            return version < Integer.parseInt(setting(store, "version"))
                    ? ok("检测到新版本", null) : reply("400", "已是最新版本", null);
        });
    }

    static String setting(Store store, String key) {
        return str(store.table("settings").get(0), key);
    }

    /** The user's scan records of one kind: 1 派件, 2 签收, 3 分拣. */
    private static String count(Store store, Map<String, Object> user, String flag) {
        int n = 0;
        for (Map<String, Object> row : store.where("scan_records", "user_id", str(user, "user_id"))) {
            n += flag.equals(str(row, "flag")) ? 1 : 0;
        }
        return String.valueOf(n);
    }
}
