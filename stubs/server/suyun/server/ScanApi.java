package suyun.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for scanning (camera, hand input, Bluetooth terminal). Each scan
 * of a waybill (table waybills) is recorded in scan_records against the user, flag by kind:
 * 1 派件 (arriveScan), 2 签收 (BigPickCode status 1), 3 分拣 (scanFen, sendSort), 4 中转
 * (transferScan), 5 other statuses (BigPickCode), 6 取件码 (bigSendCode); uploaded "0" until
 * scan_log/upScan.
 */
class ScanApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("Batch_code/transferScan", r -> scan(store, r.get("user_id"), r.get("express_number_str"), "4", "", "中转扫码"));
        server.route("Batch_code/arriveScan", r -> scan(store, r.get("user_id"), r.get("express_number_str"), "1", "", "派件扫码"));
        server.route("Big_member/scanFen", r -> scan(store, r.get("user_id"), r.get("express_number_str"), "3", "", "分拣扫码"));
        server.route("big_member/BigPickCode", r -> {
            if (!r.get("status").matches("[1-5]")) {
                return fail("请选择状态");
            }
            return scan(store, r.get("user_id"), r.get("express_number"), "1".equals(r.get("status")) ? "2" : "5", r.get("status"), "状态更新");
        });
        server.route("big_member/sendSort", r -> {
            Map<String, Object> waybill = store.find("waybills", "order_number", r.get("express_number"));
            Map<String, Object> fenju = store.find("fenju", "id", str(waybill, "fenju_id"));
            if (store.user(r.get("user_id")) == null || waybill == null) {
                return fail("单号不存在");
            }
            if (fenju == null) {
                return fail("该单号未分配分局");
            }
            record(store, r.get("user_id"), waybill, "3", "", "分拣扫码");
            return ok("分拣至：" + str(fenju, "name"), null);
        });
        server.route("big_member/bigSendCode", r -> {
            Map<String, Object> waybill = store.find("waybills", "order_number", r.get("express_number"));
            if (store.user(r.get("user_id")) == null || waybill == null) {
                return fail("单号不存在");
            }
            store.newCode(str(waybill, "send_phone"));
            record(store, r.get("user_id"), waybill, "6", "", "取件码");
            return ok("取件码已发送至发货人" + str(waybill, "send_phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"), null);
        });
    }

    /** Records every number of the comma separated list, or none when one is unknown. */
    private static Object scan(Store store, String userId, String numbers, String flag, String status, String content) {
        if (store.user(userId) == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> waybills = new ArrayList<>();
        for (String number : numbers.split(",")) {
            if (number.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> waybill = store.find("waybills", "order_number", number.trim());
            if (waybill == null) {
                return fail("单号不存在：" + number.trim());
            }
            waybills.add(waybill);
        }
        if (waybills.isEmpty()) {
            return fail("请输入单号");
        }
        for (Map<String, Object> waybill : waybills) {
            if (!status.isEmpty()) {
                waybill.put("status", status);
            }
            record(store, userId, waybill, flag, status, content);
        }
        return ok(content + "成功" + waybills.size() + "单", null);
    }

    static void record(Store store, String userId, Map<String, Object> waybill, String flag, String status, String content) {
        Date now = new Date();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("order_number", str(waybill, "order_number"));
        row.put("flag", flag);
        row.put("status", status);
        row.put("content", content);
        row.put("center_name", str(store.find("fenju", "id", str(waybill, "fenju_id")), "name"));
        row.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        row.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        row.put("uploaded", "0");
        store.insert("scan_records", "id", row);
    }
}
