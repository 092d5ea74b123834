/* Part of the backend stand-in (see BackendServer): coupons (youhui), events and sign-ups, addresses and cities. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.HomeRoutes.picked;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class DiscountRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] QTSTORE_KEYS = {"id", "name", "xpoint", "ypoint", "tel", "address"};
    static final String[] DELIVERY_KEYS = {"id", "consignee", "mobile", "address", "building", "xpoint", "ypoint", "province", "city",
            "is_delivery", "sex"};
    static final String[] CONSIGNEE_KEYS = {"id", "consignee", "mobile", "region_lv1", "region_lv2", "region_lv3", "region_lv4",
            "country", "province", "city", "area", "address", "zip", "is_default"};

    static void register(BackendServer s) {
        Store store = s.store;

        // 优惠券列表
        s.route("index.php", "youhuis", false, req -> {
            List<JsonObject> list = filtered(store, "youhuis", req, true);
            sort(list, req.get("sort"), "user_count");
            JsonObject data = menus(store);
            data.add("youhuis", s.tree(Store.upToPage(picked(list, "id", "name", "img", "brief", "begin_date", "end_date"), req.page())));
            return data;
        });
        // 优惠券详情: collect follows the session's user (the request sends no user id)
        s.route("index.php", "youhui", false, req -> {
            JsonObject y = youhui(store, req.get("id"));
            String id = str(y, "id");
            JsonObject data = pick(y, "id", "name", "brief", "icon", "score_limit", "user_limit", "point_limit", "begin_time",
                    "end_time", "user_count", "xqurl", "expire_day", "total_num");
            data.addProperty("now_time", now());
            data.addProperty("sytime", sytime(str(y, "end_time")));
            JsonObject st = store.find("stores", "id", str(y, "store_id"));
            data.addProperty("supplier_info_name", st == null ? "" : str(st, "name"));
            if (st != null) data.add("location", pick(st, QTSTORE_KEYS));
            JsonArray sllists = new JsonArray();
            if (y.has("sl_ids")) {
                for (JsonElement sid : y.getAsJsonArray("sl_ids")) {
                    JsonObject other = store.find("stores", "id", sid.getAsString());
                    if (other != null) sllists.add(pick(other, QTSTORE_KEYS));
                }
            }
            data.add("sllists", sllists);
            addReviews(s, data, "youhui", id);
            data.addProperty("collect", collected(store, req.sessionUser, "youhui", id) ? 1 : 0);
            return data;
        });
        // 领取优惠券: costs score_limit 积分, needs point_limit 分享金, user_limit a day, total_num left
        s.route("index.php", "add_youhui", true, req -> {
            JsonObject y = youhui(store, req.get("id"));
            JsonObject user = AccountRoutes.user(store, req);
            String uid = str(user, "user_id");
            LocalDateTime now = LocalDateTime.now();
            if (LocalDateTime.parse(str(y, "begin_time"), TIME).isAfter(now)) throw new BackendServer.Fail(401, "领取尚未开始");
            if (LocalDateTime.parse(str(y, "end_time"), TIME).isBefore(now)) throw new BackendServer.Fail(401, "领取已经结束");
            if (num(y, "total_num") <= 0) throw new BackendServer.Fail(401, "优惠券已被领完");
            String today = LocalDate.now().toString();
            int todays = store.where("user_youhuis", o -> uid.equals(str(o, "user_id")) && str(y, "id").equals(str(o, "youhui_id"))
                    && str(o, "create_time").startsWith(today)).size();
            if (todays >= num(y, "user_limit")) {
                throw new BackendServer.Fail(401, "每个会员每天只能下载 " + str(y, "user_limit") + " 张");
            }
            if (num(user, "score") < num(y, "score_limit")) throw new BackendServer.Fail(401, "积分不足");
            if (num(user, "point") < num(y, "point_limit")) throw new BackendServer.Fail(401, "分享金不足");
            user.addProperty("score", minus(str(user, "score"), str(y, "score_limit")));
            y.addProperty("total_num", minus(str(y, "total_num"), "1"));
            y.addProperty("user_count", minus(str(y, "user_count"), "-1"));
            String sn = String.format(Locale.ROOT, "YH%s%04d", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")),
                    store.list("user_youhuis").size() + 1);
            JsonObject copy = new JsonObject();
            copy.addProperty("id", store.nextId("user_youhuis", "id"));
            copy.addProperty("user_id", uid);
            copy.addProperty("youhui_id", str(y, "id"));
            copy.addProperty("name", str(y, "name"));
            copy.addProperty("icon", str(y, "icon"));
            copy.addProperty("youhui_sn", sn);
            copy.addProperty("qrcode", "/img/qrcode_" + sn + ".png");
            // 2 = 可使用 (the my-coupons list colours 1 as about to expire, anything else as unusable)
            copy.addProperty("status", 2);
            copy.addProperty("create_time", now.format(TIME));
            copy.addProperty("expire_time", now.plusDays((long) num(y, "expire_day")).format(TIME));
            copy.addProperty("confirm_time", "");
            store.list("user_youhuis").add(copy);
            return new BackendServer.Reply("领取成功，请到我的优惠券中查看", null);
        });
        s.route("index.php", "collect_youhui", true, req -> collect(store, req, "youhui", youhui(store, req.get("yh_id"))));
        s.route("index.php", "qxcyh", true, req -> uncollect(store, req, "youhui", req.get("yh_id")));

        // 活动列表
        s.route("index.php", "events", false, req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : filtered(store, "events", req, false)) {
                JsonObject copy = e.deepCopy();
                copy.addProperty("submit_count", joins(store, str(e, "id")).size());
                list.add(copy);
            }
            sort(list, req.get("sort"), "submit_count");
            JsonObject data = menus(store);
            data.add("events", s.tree(Store.upToPage(picked(list, "id", "name", "brief", "img", "address", "begin_date", "end_date"),
                    req.page())));
            return data;
        });
        // 活动详情: is_verify and collect follow the session's user (the request sends no user id)
        s.route("index.php", "event", false, req -> {
            JsonObject e = event(store, req.get("id"));
            String id = str(e, "id");
            JsonObject data = pick(e, "id", "icon", "name", "brief", "begin_time", "end_time", "address", "score_limit", "point_limit",
                    "submit_begin_time", "submit_end_time", "total_count", "xqurl");
            JsonObject join = req.sessionUser == null ? null : join(store, req.sessionUser, id);
            data.addProperty("is_verify", join == null ? "" : str(join, "is_verify"));
            data.addProperty("submit_count", String.valueOf(joins(store, id).size()));
            data.addProperty("now_time", now());
            data.addProperty("sytime", sytime(str(e, "end_time")));
            JsonObject st = store.find("stores", "id", str(e, "store_id"));
            data.addProperty("supplier_info_name", st == null ? "" : str(st, "name"));
            if (st != null) data.add("location", pick(st, QTSTORE_KEYS));
            addReviews(s, data, "event", id);
            data.addProperty("collect", collected(store, req.sessionUser, "event", id) ? 1 : 0);
            return data;
        });
        s.route("index.php", "collect_event", true, req -> collect(store, req, "event", event(store, req.get("e_id"))));
        s.route("index.php", "qxce", true, req -> uncollect(store, req, "event", req.get("e_id")));
        // 报名表单: the event's fields (type 0 = text, 1 = choice of value[]) with the user's earlier answers
        s.route("index.php", "event_submit", true, req -> {
            JsonObject e = event(store, req.get("id"));
            JsonObject join = join(store, req.uid(), str(e, "id"));
            JsonArray fields = new JsonArray();
            for (JsonObject f : fields(store, str(e, "id"))) {
                JsonObject field = pick(f, "id", "name", "type", "value");
                String result = join == null ? "" : answer(join, str(f, "id"));
                // a choice starts on its first option, as the spinner shows it
                if (result.isEmpty() && num(f, "type") != 0 && f.getAsJsonArray("value").size() > 0) {
                    result = f.getAsJsonArray("value").get(0).getAsString();
                }
                field.addProperty("result", result);
                fields.add(field);
            }
            JsonObject data = new JsonObject();
            data.addProperty("event_id", str(e, "id"));
            data.addProperty("btn_name", join == null ? "提交报名" : "1".equals(str(join, "is_verify")) ? "已审核" : "修改报名");
            data.add("event_fields", fields);
            return data;
        });
        // 报名 / 修改报名: field_id and result are parallel JSON arrays
        s.route("index.php", "add_event", true, req -> {
            JsonObject e = event(store, req.get("id"));
            String id = str(e, "id");
            JsonObject user = AccountRoutes.user(store, req);
            String uid = str(user, "user_id");
            LocalDateTime now = LocalDateTime.now();
            if (LocalDateTime.parse(str(e, "submit_begin_time"), TIME).isAfter(now)) throw new BackendServer.Fail(401, "报名尚未开始");
            if (LocalDateTime.parse(str(e, "submit_end_time"), TIME).isBefore(now)) throw new BackendServer.Fail(401, "报名已经结束");
            JsonArray ids = array(req.get("field_id")), results = array(req.get("result"));
            if (ids == null || results == null || ids.size() != results.size()) throw new BackendServer.Fail(401, "报名资料有误");
            Map<String, String> answers = new LinkedHashMap<>();
            for (int i = 0; i < ids.size(); i++) answers.put(ids.get(i).getAsString(), results.get(i).getAsString().trim());
            List<JsonObject> fields = fields(store, id);
            JsonArray fieldIds = new JsonArray(), values = new JsonArray();
            for (JsonObject f : fields) {
                String value = answers.containsKey(str(f, "id")) ? answers.remove(str(f, "id")) : "";
                if (value.isEmpty() && (!f.has("required") || f.get("required").getAsBoolean())) {
                    throw new BackendServer.Fail(401, "请填写" + str(f, "name"));
                }
                if (!value.isEmpty() && num(f, "type") != 0 && !f.getAsJsonArray("value").toString().contains("\"" + value + "\"")) {
                    throw new BackendServer.Fail(401, "请选择" + str(f, "name"));
                }
                fieldIds.add(str(f, "id"));
                values.add(value);
            }
            if (!answers.isEmpty()) throw new BackendServer.Fail(401, "报名资料有误");
            JsonObject join = join(store, uid, id);
            if (join != null) {
                if ("1".equals(str(join, "is_verify"))) throw new BackendServer.Fail(401, "报名已审核，不能修改");
                join.add("field_id", fieldIds);
                join.add("result", values);
                return new BackendServer.Reply("修改成功", null);
            }
            if (joins(store, id).size() >= num(e, "total_count")) throw new BackendServer.Fail(401, "报名人数已满");
            if (num(user, "score") < num(e, "score_limit")) throw new BackendServer.Fail(401, "积分不足");
            if (num(user, "point") < num(e, "point_limit")) throw new BackendServer.Fail(401, "分享金不足");
            user.addProperty("score", minus(str(user, "score"), str(e, "score_limit")));
            String sn = String.format(Locale.ROOT, "HD%s%04d", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")),
                    store.list("event_joins").size() + 1);
            join = new JsonObject();
            join.addProperty("id", store.nextId("event_joins", "id"));
            join.addProperty("user_id", uid);
            join.addProperty("event_id", id);
            join.add("field_id", fieldIds);
            join.add("result", values);
            // 0 = 已报名，未审核 (still editable); 1 = 已审核
            join.addProperty("is_verify", "0");
            join.addProperty("status", 0);
            join.addProperty("event_sn", sn);
            join.addProperty("qrcode", "/img/qrcode_" + sn + ".png");
            join.addProperty("create_time", now.format(TIME));
            join.addProperty("confirm_time", "");
            store.list("event_joins").add(join);
            return new BackendServer.Reply("报名成功，请等待审核", null);
        });

        // 城市: index letters, hot (open) cities, all cities by letter
        s.route("index.php", "city", false, req -> {
            List<JsonObject> cities = cities(store);
            JsonArray zm = new JsonArray(), hot = new JsonArray(), all = new JsonArray();
            for (JsonObject c : cities) {
                if (!zm.contains(c.get("zm"))) zm.add(c.get("zm"));
                all.add(pick(c, "id", "zm", "pname", "name"));
                if (HomeRoutes.isOpen(store, str(c, "name"))) hot.add(pick(c, "id", "pname", "name"));
            }
            JsonObject data = new JsonObject();
            JsonObject user = req.sessionUser == null ? null : store.find("users", "user_id", req.sessionUser);
            JsonObject city = user == null ? null : store.find("regions", "id", str(user, "city_id"));
            data.addProperty("city", city == null ? "" : str(city, "name"));
            data.add("zm", zm);
            data.add("hot_city", hot);
            data.add("all_city", all);
            return data;
        });
        s.route("index.php", "city_list", false, req -> {
            Map<String, JsonArray> byLetter = new LinkedHashMap<>();
            for (JsonObject c : cities(store)) {
                byLetter.computeIfAbsent(str(c, "zm"), k -> new JsonArray()).add(pick(c, "id", "name"));
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> g : byLetter.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("zm", g.getKey());
                item.add("cities", g.getValue());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        // 我的收货地址 (map-based, shared with order.php address_list / save_address)
        s.route("index.php", "address_list", true, req -> {
            String uid = req.uid();
            List<JsonObject> list = store.where("delivery_addresses", o -> uid.equals(str(o, "user_id")));
            list.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "id")).reversed());
            JsonObject data = new JsonObject();
            data.add("list", s.tree(picked(list, DELIVERY_KEYS)));
            return data;
        });

        // 配送地址 (region-based consignees)
        s.route("index.php", "consignee", true, req -> {
            String uid = req.uid();
            List<JsonObject> list = store.where("consignees", o -> uid.equals(str(o, "user_id")));
            list.sort(Comparator.comparing((JsonObject o) -> !"1".equals(str(o, "is_default"))));
            JsonObject data = new JsonObject();
            data.add("consignees", s.tree(picked(list, CONSIGNEE_KEYS)));
            return data;
        });
        s.route("index.php", "addconsignee", true, req -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", store.nextId("consignees", "id"));
            c.addProperty("user_id", req.uid());
            fillConsignee(store, req, c);
            store.list("consignees").add(c);
            return new BackendServer.Reply("添加成功", null);
        });
        s.route("index.php", "editconsignee", true, req -> {
            fillConsignee(store, req, consignee(store, req));
            return new BackendServer.Reply("修改成功", null);
        });
        s.route("index.php", "delconsignee", true, req -> {
            store.list("consignees").remove(consignee(store, req));
            return new BackendServer.Reply("删除成功", null);
        });
    }

    /** The coupons / events that pass the menu filters and the keyword ("" and "0" = no filter). */
    private static List<JsonObject> filtered(Store store, String list, BackendServer.Req req, boolean withTid) {
        String keyword = req.get("keyword").toLowerCase(Locale.ROOT);
        return store.where(list, o -> any(req.get("aid"), o, "aid") && any(req.get("qid"), o, "qid") && any(req.get("cid"), o, "cid")
                && (!withTid || any(req.get("tid"), o, "tid"))
                && (str(o, "name") + str(o, "brief") + str(o, "address")).toLowerCase(Locale.ROOT).contains(keyword));
    }

    private static boolean any(String want, JsonObject o, String key) {
        return want.isEmpty() || "0".equals(want) || want.equals(str(o, key));
    }

    /** discount_sortdata: 1 最新发布, 2 即将结束, 3 人气最高 (by the given count), else by id. */
    private static void sort(List<JsonObject> list, String sort, String popularity) {
        switch (sort) {
            case "1": list.sort(Comparator.comparing((JsonObject o) -> str(o, "begin_time")).reversed()); break;
            case "2": list.sort(Comparator.comparing((JsonObject o) -> str(o, "end_time"))); break;
            case "3": list.sort(Comparator.comparingDouble(o -> -num(o, popularity))); break;
            default: list.sort(Comparator.comparingDouble(o -> num(o, "id"))); break;
        }
    }

    private static JsonObject menus(Store store) {
        JsonObject data = new JsonObject();
        data.add("areadata", store.list("areadata").deepCopy());
        data.add("catedata", store.list("store_catedata").deepCopy());
        data.add("sortdata", store.list("discount_sortdata").deepCopy());
        return data;
    }

    private static JsonObject youhui(Store store, String id) {
        JsonObject y = store.find("youhuis", "id", id);
        if (y == null) throw new BackendServer.Fail(401, "优惠券不存在");
        return y;
    }

    private static JsonObject event(Store store, String id) {
        JsonObject e = store.find("events", "id", id);
        if (e == null) throw new BackendServer.Fail(401, "活动不存在");
        return e;
    }

    /** The first three reviews, their count and average point. */
    private static void addReviews(BackendServer s, JsonObject data, String type, String id) {
        List<JsonObject> dps = StoreRoutes.reviews(s.store, type, id, "");
        double sum = 0;
        for (JsonObject r : dps) sum += num(r, "point");
        data.addProperty("dp_num", String.valueOf(dps.size()));
        data.addProperty("avg_point", dps.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / dps.size()));
        data.add("dps", s.tree(picked(dps.subList(0, Math.min(3, dps.size())), StoreRoutes.DP_KEYS)));
    }

    static boolean collected(Store store, String uid, String type, String targetId) {
        return uid != null && !store.where("collects", o -> uid.equals(str(o, "user_id")) && type.equals(str(o, "type"))
                && targetId.equals(str(o, "target_id"))).isEmpty();
    }

    private static BackendServer.Reply collect(Store store, BackendServer.Req req, String type, JsonObject target) {
        String uid = req.uid();
        if (collected(store, uid, type, str(target, "id"))) throw new BackendServer.Fail(401, "您已经收藏过了");
        JsonObject c = new JsonObject();
        c.addProperty("user_id", uid);
        c.addProperty("type", type);
        c.addProperty("target_id", str(target, "id"));
        store.list("collects").add(c);
        return new BackendServer.Reply("收藏成功", null);
    }

    private static BackendServer.Reply uncollect(Store store, BackendServer.Req req, String type, String targetId) {
        String uid = req.uid();
        List<JsonObject> mine = store.where("collects", o -> uid.equals(str(o, "user_id")) && type.equals(str(o, "type"))
                && targetId.equals(str(o, "target_id")));
        if (mine.isEmpty()) throw new BackendServer.Fail(401, "您尚未收藏");
        for (JsonObject c : mine) store.list("collects").remove(c);
        return new BackendServer.Reply("取消收藏成功", null);
    }

    private static List<JsonObject> joins(Store store, String eventId) {
        return store.where("event_joins", o -> eventId.equals(str(o, "event_id")));
    }

    private static JsonObject join(Store store, String uid, String eventId) {
        List<JsonObject> mine = store.where("event_joins", o -> eventId.equals(str(o, "event_id")) && uid.equals(str(o, "user_id")));
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static List<JsonObject> fields(Store store, String eventId) {
        List<JsonObject> out = store.where("event_fields", o -> eventId.equals(str(o, "event_id")));
        out.sort(Comparator.comparingDouble(o -> num(o, "id")));
        return out;
    }

    /** The join's earlier answer to one field ("" when none). */
    private static String answer(JsonObject join, String fieldId) {
        JsonArray ids = join.getAsJsonArray("field_id"), results = join.getAsJsonArray("result");
        for (int i = 0; i < ids.size(); i++) {
            if (fieldId.equals(ids.get(i).getAsString())) return results.get(i).getAsString();
        }
        return "";
    }

    private static JsonArray array(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** City-level regions (country > province > city), each with its province name, by letter then name. */
    private static List<JsonObject> cities(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.where("regions", o -> depth(store, o) == 2)) {
            JsonObject city = r.deepCopy();
            JsonObject province = store.find("regions", "id", str(r, "pid"));
            city.addProperty("pname", province == null ? "" : str(province, "name"));
            if (str(city, "zm").isEmpty()) city.addProperty("zm", "#");
            out.add(city);
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "zm")).thenComparing(o -> str(o, "name")));
        return out;
    }

    private static int depth(Store store, JsonObject region) {
        int depth = 0;
        for (JsonObject r = region; r != null && !"0".equals(str(r, "pid")) && depth < 10; depth++) {
            r = store.find("regions", "id", str(r, "pid"));
        }
        return depth;
    }

    private static JsonObject consignee(Store store, BackendServer.Req req) {
        String uid = req.uid();
        List<JsonObject> mine = store.where("consignees", o -> req.get("id").equals(str(o, "id")) && uid.equals(str(o, "user_id")));
        if (mine.isEmpty()) throw new BackendServer.Fail(401, "地址不存在");
        return mine.get(0);
    }

    /** Checks and writes the consignee fields; names of the regions are kept beside their ids. */
    private static void fillConsignee(Store store, BackendServer.Req req, JsonObject c) {
        String[] names = {"country", "province", "city", "area"};
        JsonObject[] regions = new JsonObject[4];
        for (int i = 0; i < 4; i++) regions[i] = store.find("regions", "id", req.get("region_lv" + (i + 1)));
        if (req.get("consignee").isEmpty() || req.get("mobile").isEmpty() || req.get("address").isEmpty()
                || regions[1] == null || regions[2] == null || regions[3] == null) {
            throw new BackendServer.Fail(401, "请将数据填写完整");
        }
        if (!req.get("mobile").matches("1\\d{10}")) throw new BackendServer.Fail(401, "手机号码格式不正确");
        for (String k : new String[]{"consignee", "mobile", "address", "zip"}) c.addProperty(k, req.get(k));
        for (int i = 0; i < 4; i++) {
            c.addProperty("region_lv" + (i + 1), regions[i] == null ? "" : str(regions[i], "id"));
            c.addProperty(names[i], regions[i] == null ? "" : str(regions[i], "name"));
        }
        boolean isDefault = "1".equals(req.get("is_default"));
        if (isDefault) {
            for (JsonObject other : store.where("consignees", o -> str(c, "user_id").equals(str(o, "user_id")))) {
                other.addProperty("is_default", "0");
            }
        }
        c.addProperty("is_default", isDefault ? "1" : "0");
    }

    /** a - b, written the way the seed writes numbers ("120", "35.5"). */
    private static String minus(String a, String b) {
        BigDecimal v = new BigDecimal(a.isEmpty() ? "0" : a).subtract(new BigDecimal(b.isEmpty() ? "0" : b));
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Time left until the end: 剩余N天 / 已结束. */
    private static String sytime(String end) {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end.substring(0, 10)));
        return days < 0 ? "已结束" : "剩余" + days + "天";
    }

    private DiscountRoutes() {
    }
}
