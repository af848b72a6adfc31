package suyun.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static suyun.server.ApiServer.fail;
import static suyun.server.ApiServer.ok;
import static suyun.server.Store.page;
import static suyun.server.Store.str;

/**
 * Paths of the stand-in backend for the picker: pending scans and their upload (scan_records
 * uploaded "0"/"1"), history by date, the Mine tab's 派件/签收/分拣 history (by flag), branches
 * (fenju: a waybill without fenju_id is open for choice) and vehicle lines (vehicles: a line
 * serves a city; show/panduan is 1 when the user is bound to one).
 */
class PickerApi {

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route("scan_log/scans", r -> {
            List<Map<String, Object>> days = new ArrayList<>();
            Map<String, List<Map<String, Object>>> byDate = byDate(records(store, r.get("user_id"), "uploaded", "0"));
            for (Map.Entry<String, List<Map<String, Object>>> day : byDate.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("date", day.getKey());
                group.put("list", rows(store, day.getValue()));
                days.add(group);
            }
            Map<String, Object> reply = ok("", days);
            reply.put("log_num", String.valueOf(records(store, r.get("user_id"), "uploaded", "0").size()));
            return reply;
        });
        server.route("scan_log/upScan", r -> {
            List<Map<String, Object>> pending = records(store, r.get("user_id"), "uploaded", "0");
            if (pending.isEmpty()) {
                return fail("暂无待上传数据");
            }
            for (Map<String, Object> row : pending) {
                row.put("uploaded", "1");
            }
            return ok("上传成功" + pending.size() + "条", null);
        });
        server.route("scan_log/historyDate", r -> ok("", page(dates(records(store, r.get("user_id"), "uploaded", "1")), r.get("page"), 10)));
        server.route("scan_log/scanList", r -> ok("", page(rows(store, byDate(records(store, r.get("user_id"), "uploaded", "1"))
                .getOrDefault(r.get("date"), Collections.emptyList())), r.get("page"), 10)));
        server.route("Driver_mine/order_list", r -> ok("", page(dates(records(store, r.get("user_id"), "flag", r.get("type"))), r.get("page"), 10)));
        server.route("Driver_mine/sacnList", r -> ok("", page(rows(store, byDate(records(store, r.get("user_id"), "flag", r.get("type")))
                .getOrDefault(r.get("date"), Collections.emptyList())), r.get("page"), 10)));

        server.route("show/panduan", r -> {
            Map<String, Object> reply = ok("", null);
            reply.put("type", store.find("vehicles", "user_id", r.get("user_id")) == null ? "0" : "1");
            return reply;
        });
        server.route("show/index", r -> {
            Map<String, Object> waybill = store.find("waybills", "order_number", r.get("order_number"));
            Map<String, Object> vehicle = store.find("vehicles", "city", str(waybill, "receive_city_name"));
            if (waybill == null) {
                return fail("单号不存在");
            }
            if (vehicle == null) {
                return fail("暂无前往" + str(waybill, "receive_city_name") + "的车辆");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("number", str(vehicle, "number"));
            data.put("tracename", str(vehicle, "tracename"));
            return ok("", data);
        });
        server.route("show/add_car", r -> {
            Map<String, Object> waybill = store.find("waybills", "order_number", r.get("order_number"));
            if (waybill == null || store.find("vehicles", "number", r.get("number")) == null) {
                return fail("车辆或单号不存在");
            }
            waybill.put("car_number", r.get("number"));
            return ok("装车成功", null);
        });

        server.route("Driver_Index/fenju", r -> {
            Map<String, Object> waybill = store.find("waybills", "order_number", r.get("order_number"));
            if (waybill == null) {
                return fail("单号不存在");
            }
            List<Map<String, Object>> fenju = new ArrayList<>();
            for (Map<String, Object> row : store.where("fenju", "city", str(waybill, "receive_city_name"))) {
                fenju.add(branch(row));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("open", str(waybill, "fenju_id").isEmpty() ? "1" : "0");
            data.put("address", str(waybill, "receive_province_name") + str(waybill, "receive_city_name")
                    + str(waybill, "receive_area_name") + str(waybill, "receive_address"));
            data.put("fenju", fenju);
            return ok("", data);
        });
        server.route("Driver_Index/fenju_confirm", r -> {
            Map<String, Object> waybill = store.find("waybills", "order_number", r.get("order_number"));
            Map<String, Object> fenju = store.find("fenju", "id", r.get("fenju_id"));
            if (waybill == null || fenju == null) {
                return fail("单号或分局不存在");
            }
            waybill.put("fenju_id", str(fenju, "id"));
            return ok("已分配至" + str(fenju, "name"), null);
        });
        server.route("Driver_index/fenju_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : store.table("fenju")) {
                list.add(branch(row));
            }
            return ok("", list);
        });
    }

    private static Map<String, Object> branch(Map<String, Object> row) {
        Map<String, Object> branch = new LinkedHashMap<>();
        branch.put("id", str(row, "id"));
        branch.put("name", str(row, "name"));
        return branch;
    }

    /** The user's scan records whose field has the value. */
    private static List<Map<String, Object>> records(Store store, String userId, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.where("scan_records", "user_id", userId)) {
            if (value.equals(str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Records grouped by date, newest first. */
    private static Map<String, List<Map<String, Object>>> byDate(List<Map<String, Object>> records) {
        Map<String, List<Map<String, Object>>> days = new TreeMap<>(Collections.reverseOrder());
        for (Map<String, Object> row : records) {
            days.computeIfAbsent(str(row, "date"), d -> new ArrayList<>()).add(row);
        }
        return days;
    }

    private static List<Map<String, Object>> dates(List<Map<String, Object>> records) {
        List<Map<String, Object>> dates = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> day : byDate(records).entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.getKey());
            row.put("num", String.valueOf(day.getValue().size()));
            dates.add(row);
        }
        return dates;
    }

    /** Scan rows as the lists read them: the waybill's fields with the record's id, time and place. */
    private static List<Map<String, Object>> rows(Store store, List<Map<String, Object>> records) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : records) {
            Map<String, Object> row = new LinkedHashMap<>(store.find("waybills", "order_number", str(record, "order_number")));
            row.put("pay_amount", str(row, "total_price"));
            for (String key : new String[]{"id", "content", "center_name", "create_time"}) {
                row.put(key, str(record, key));
            }
            rows.add(row);
        }
        return rows;
    }
}
