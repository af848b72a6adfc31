package suyun.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.ApiServer.reply;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for courier (express) orders: the pickup board, order detail,
 * pickup with weight and price, express numbers, logistics statuses and logs, offline payment,
 * order records, big-customer orders and waybill printing.
 * express_orders.status: 1 待揽件, 2 已揽件; stage: the record tab (1 待取件 2 已取件 3 中转 4 到件);
 * order_status "5" once an offline payment is recorded.
 */
class CourierOrderApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("Sender_index/index", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            if (user == null) {
                return fail("用户不存在");
            }
            String today = now().substring(0, 10);
            int count = 0;
            double income = 0;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : store.where("express_orders", "sender_id", r.get("user_id"))) {
                if (str(order, "get_time").startsWith(today)) {
                    count++;
                    income += Double.parseDouble(str(order, "pay_amount"));
                }
                if (str(order, "status").equals(r.get("type"))) {
                    rows.add(pick(order, "order_id", "order_number", "send_address", "receive_address", "pay_amount",
                            "order_status", "if_express", "appoint_time", "member_type", "is_four"));
                }
            }
            Map<String, Object> info = pick(user, "user_id", "type", "status", "if_open", "mobile", "user_name");
            info.put("order_num", String.valueOf(count));
            info.put("earn_money", String.format(Locale.ROOT, "%.2f", income));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_info", info);
            data.put("order_list", Store.page(rows, r.get("page"), 10));
            return ok("", data);
        });
        server.route("Sender_index/orderDetail", r -> {
            Map<String, Object> order = courierOrder(store, r.get("order_id"), r.get("user_id"));
            if (order == null) {
                return fail("订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>(order);
            List<String> pics = new ArrayList<>();
            for (String pic : str(order, "pic_arr").split(",")) {
                if (!pic.isEmpty()) {
                    pics.add(server.fileUrl(pic));
                }
            }
            data.put("pic_arr", pics);
            return ok("", data);
        });
        server.route("Send_need/sendFormulaNew", r -> {
            Map<String, Object> formula = formula(store, r.get("send_area_id"), r.get("receive_area_id"));
            if (formula == null) {
                return fail("该线路暂未开通");
            }
            Double money = price(formula, r.get("weight"));
            if (money == null) {
                return fail("请输入正确的重量");
            }
            Map<String, Object> data = pick(formula, "id", "describe", "start_money", "start_weight", "over_weight", "over_money");
            data.put("money", money);
            return ok("", data);
        });
        server.route("Sender_index/editOrder", r -> {
            Map<String, Object> order = courierOrder(store, r.get("order_id"), r.get("user_id"));
            if (order == null) {
                return fail("订单不存在");
            }
            if (!"1".equals(str(order, "status"))) {
                return fail("该订单已揽件");
            }
            Double money = price(formula(store, str(order, "send_area_id"), str(order, "receive_area_id")), r.get("good_weight"));
            if (money == null) {
                return fail("请输入正确的重量");
            }
            order.put("good_weight", r.get("good_weight") + "kg");
            order.put("good_length", r.get("good_length") + "cm");
            order.put("good_width", r.get("good_width") + "cm");
            order.put("good_height", r.get("good_height") + "cm");
            order.put("pay_amount", String.format(Locale.ROOT, "%.2f", money));
            order.put("status", "2");
            order.put("stage", "2");
            order.put("order_status", "9");
            order.put("get_time", now());
            return ok("取件成功", null);
        });
        server.route("Sender_index/blindExpress", r -> {
            Map<String, Object> order = courierOrder(store, r.get("order_id"), r.get("user_id"));
            if (order == null) {
                return fail("订单不存在");
            }
            if (r.get("express_number").isEmpty() || store.find("express_orders", "express_number", r.get("express_number")) != null) {
                return fail("该单号已被使用");
            }
            if (!"0".equals(str(order, "if_express"))) {
                return fail("该订单已绑定单号");
            }
            order.put("express_number", r.get("express_number"));
            order.put("if_express", "1");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("express_number", r.get("express_number"));
            data.put("user_id", r.get("user_id"));
            return ok("绑定成功", data);
        });
        server.route("Sender_index/senderStatus", r -> {
            List<Map<String, Object>> statuses = new ArrayList<>();
            for (Map<String, Object> status : store.table("sender_statuses")) {
                statuses.add(pick(status, "status_id", "status_name"));
            }
            return ok("", statuses);
        });
        server.route("Sender_index/logistic", r -> {
            Map<String, Object> order = store.find("express_orders", "express_number", r.get("express_number"));
            if (order == null || r.get("express_number").isEmpty()) {
                return fail("未查询到该运单");
            }
            List<Map<String, Object>> logs = new ArrayList<>(store.where("express_logs", "order_id", str(order, "order_id")));
            Collections.reverse(logs);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_info", pick(order, "order_id", "order_number", "receive_address", "express_number",
                    "send_name", "send_phone", "receive_name", "receive_phone"));
            data.put("order_log", logs);
            return ok("", data);
        });
        server.route("Sender_index/changeStatus", r -> {
            Map<String, Object> user = store.user(r.get("user_id"));
            Map<String, Object> order = courierOrder(store, r.get("order_id"), r.get("user_id"));
            Map<String, Object> status = store.find("sender_statuses", "status_id", r.get("status_id"));
            if (order == null || status == null) {
                return fail(order == null ? "订单不存在" : "请选择物流状态");
            }
            Map<String, Object> log = pick(user, "user_id", "user_name", "mobile");
            log.put("order_id", str(order, "order_id"));
            log.put("status_id", str(status, "status_id"));
            log.put("status_name", str(status, "status_name"));
            log.put("content", r.get("content"));
            log.put("latitude", r.get("latitude"));
            log.put("longitude", r.get("longitude"));
            log.put("create_time", now());
            store.insert("express_logs", "log_id", log);
            order.put("stage", str(status, "stage"));
            if ("5".equals(str(status, "status_id"))) {
                order.put("if_sign", "2");
            }
            return ok("提交成功", null);
        });
        server.route("Pay_out_line/outLine", r -> {
            Map<String, Object> order = store.find("express_orders", "order_id", r.get("order_id"));
            if (order == null || !"6".equals(str(order, "pay_type"))) {
                return fail("该订单不是线下支付");
            }
            if ("5".equals(str(order, "order_status"))) {
                return fail("该订单已收款");
            }
            Map<String, Object> pay = pick(order, "order_id", "sender_id", "pay_amount");
            pay.put("create_time", now());
            store.insert("out_line_pays", "pay_id", pay);
            order.put("order_status", "5");
            return ok("收款成功", null);
        });
        server.route("Sender_order/index", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : store.where("express_orders", "sender_id", r.get("user_id"))) {
                if (str(order, "stage").equals(r.get("type"))) {
                    rows.add(pick(order, "order_id", "order_number", "send_address", "receive_address", "pay_amount",
                            "order_status", "if_express", "appoint_time", "member_type"));
                }
            }
            return store.user(r.get("user_id")) == null ? fail("用户不存在") : ok("", Store.page(rows, r.get("page"), 10));
        });
        server.route("big_member/index", r -> store.user(r.get("user_id")) == null ? fail("用户不存在")
                : ok("", Store.page(store.where("big_orders", "status", "0"), r.get("page"), 10)));
        server.route("Member_orders/excellist", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : store.where("express_orders", "sender_id", r.get("user_id"))) {
                String words = str(order, "order_number") + str(order, "send_name") + str(order, "send_phone")
                        + str(order, "receive_name") + str(order, "receive_phone");
                if ("0".equals(str(order, "printed")) && str(order, "member_type").equals(r.get("type")) && words.contains(r.get("keyword"))) {
                    rows.add(excelRow(order));
                }
            }
            return ok("", rows);
        });
        server.route("Member_orders/update_trace", r -> {
            Map<String, Object> order = courierOrder(store, r.get("id"), r.get("carry_id"));
            if (order == null) {
                return fail("订单不存在");
            }
            Map<String, Object> reply = reply("200", "", null);
            reply.put("remark", str(order, "remark"));
            return reply;
        });
        server.route("Member_orders/print_e", r -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (String id : r.get("id").split(",")) {
                Map<String, Object> order = courierOrder(store, id, r.get("carry_id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                orders.add(order);
            }
            for (Map<String, Object> order : orders) {
                order.put("printed", "1");
            }
            return ok("打印成功", null);
        });
    }

    /** The order when it belongs to the courier. */
    private static Map<String, Object> courierOrder(Store store, String orderId, String userId) {
        Map<String, Object> order = store.find("express_orders", "order_id", orderId);
        return order != null && str(order, "sender_id").equals(userId) ? order : null;
    }

    private static Map<String, Object> formula(Store store, String sendAreaId, String receiveAreaId) {
        for (Map<String, Object> formula : store.where("send_formulas", "send_area_id", sendAreaId)) {
            if (str(formula, "receive_area_id").equals(receiveAreaId)) {
                return formula;
            }
        }
        return null;
    }

    /** 首重内起步价，超出部分每满（或不足）一个续重单位加续重费；重量不是正数时为 null。 */
    private static Double price(Map<String, Object> formula, String weight) {
        double w;
        try {
            w = Double.parseDouble(weight);
        } catch (NumberFormatException e) {
            return null;
        }
        if (formula == null || !(w > 0)) {
            return null;
        }
        double over = Math.max(0, Math.ceil((w - Double.parseDouble(str(formula, "start_weight"))) / Double.parseDouble(str(formula, "over_weight"))));
        double money = Double.parseDouble(str(formula, "start_money")) + over * Double.parseDouble(str(formula, "over_money"));
        return Math.round(money * 100) / 100.0;
    }

    private static Map<String, Object> excelRow(Map<String, Object> order) {
        Map<String, Object> row = pick(order, "order_number", "appoint_time", "remark", "send_name", "send_phone",
                "receive_name", "receive_phone", "cname", "cmobile");
        row.put("id", str(order, "order_id"));
        row.put("expect_price", str(order, "pay_amount"));
        for (String side : new String[]{"send", "receive"}) {
            row.put(side + "_province_name", "黑龙江省");
            row.put(side + "_city_name", "大庆市");
            row.put(side + "_area_name", str(order, side + "_area"));
            row.put(side + "_street_name", str(order, side + "_street"));
            row.put(side + "_address", str(order, "new_" + side + "_address"));
        }
        return row;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, str(row, key));
        }
        return picked;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
