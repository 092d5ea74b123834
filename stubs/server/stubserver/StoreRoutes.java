/* Part of the backend stand-in (see BackendServer): stores, their goods, reviews and the browsing lists. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

final class StoreRoutes {

    static final String[] DEAL_KEYS = {"id", "icon", "name", "sub_name", "origin_price", "current_price", "avg_point", "platform",
            "buy_count", "fanli", "brief"};
    static final String[] DP_KEYS = {"user_avatar", "user_name", "point", "content", "create_time", "reply_content", "images"};

    static void register(BackendServer s) {
        Store store = s.store;
        // the app sends no position here, so 附近 counts from the city's default point (seed default_point)
        s.route("index.php", "fjsls", false, req -> stores(s, req, true));
        s.route("index.php", "allsls", false, req -> stores(s, req, false));
        s.route("index.php", "address", false, req -> picked(Store.upToPage(listed(store,
                store.where("stores", o -> str(o, "address").contains(req.get("keyword")))), req.page()), HomeRoutes.STORE_KEYS));
        s.route("index.php", "scores", false, req -> {
            List<JsonObject> deals = HomeRoutes.deals(store, req, "scores");
            String sort = req.get("sort");
            if ("1".equals(sort) || "2".equals(sort)) {
                int sign = "1".equals(sort) ? 1 : -1;
                deals.sort(Comparator.comparingDouble(d -> sign * num(d, "score")));
            }
            deals = Store.upToPage(deals, req.page());
            List<JsonObject> dealdata = picked(deals, HomeRoutes.DEAL_KEYS);
            // the points list shows return_score as the goods' price in points
            for (int i = 0; i < deals.size(); i++) dealdata.get(i).addProperty("return_score", str(deals.get(i), "score"));
            JsonObject data = new JsonObject();
            data.add("dealdata", s.tree(dealdata));
            data.add("catedata", store.list("goods_catedata").deepCopy());
            data.add("sortdata", store.list("sortdata").deepCopy());
            data.add("dtagdata", store.list("dtagdata").deepCopy());
            data.add("pricedata", s.tree(picked(store.where("pricedata", o -> true), "ptag", "name")));
            return data;
        });
        s.route("index.php", "notice", false, req -> {
            List<JsonObject> notices = store.where("notices", o -> true);
            notices.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            return picked(Store.upToPage(notices, req.page()), "title", "time", "url");
        });
        s.route("index.php", "store", false, req -> {
            JsonObject st = storeOf(store, req.get("id"));
            String id = str(st, "id");
            JsonObject data = pick(st, "id", "name", "preview", "avg_point", "avg_price", "address", "tel", "xpoint", "ypoint",
                    "sxtime", "sxstatus", "fanli", "xqurl", "gallerys");
            List<JsonObject> dps = reviews(store, "supplier_location", id, "");
            data.addProperty("dp_num", String.valueOf(dps.size()));
            data.add("events", s.tree(picked(events(store, id), "id", "icon", "name", "sytime")));
            data.add("youhuis", s.tree(picked(ofStore(store, "youhuis", id), "id", "icon", "name", "begin_time", "list_brief")));
            data.add("qtstores", new JsonArray());
            data.add("deals", s.tree(picked(storeDeals(store, id, "goods", "", ""), DEAL_KEYS)));
            data.add("cxdeals", s.tree(picked(storeDeals(store, id, "coupons", "", ""), DEAL_KEYS)));
            data.add("dps", s.tree(picked(dps.subList(0, Math.min(3, dps.size())), DP_KEYS)));
            data.add("notes", s.tree(picked(objects(st.getAsJsonArray("notes")), "title", "content")));
            return data;
        });
        s.route("index.php", "storeDeals", false, req -> Store.upToPage(picked(storeDeals(store, req.get("id"), "goods",
                req.get("kw"), req.get("cid")), DEAL_KEYS), req.page()));
        s.route("index.php", "storeCxdeals", false, req -> Store.upToPage(picked(storeDeals(store, req.get("id"), "coupons",
                req.get("kw"), req.get("cid")), DEAL_KEYS), req.page()));
        s.route("index.php", "storeEvents", false, req -> Store.upToPage(picked(events(store, req.get("id")),
                "id", "icon", "name", "sytime"), req.page()));
        s.route("index.php", "storeYouhuis", false, req -> Store.upToPage(picked(ofStore(store, "youhuis", req.get("id")),
                "id", "icon", "name", "begin_time", "list_brief"), req.page()));
        s.route("index.php", "deal_cate", false, req -> {
            JsonObject data = new JsonObject();
            data.add("catedata", store.list("goods_catedata").deepCopy());
            return data;
        });
        s.route("index.php", "dptotal", false, req -> {
            List<JsonObject> all = reviews(store, req.get("type"), req.get("id"), "");
            double sum = 0;
            int[] stars = new int[6];
            for (JsonObject r : all) {
                sum += num(r, "point");
                stars[(int) Math.max(0, Math.min(5, Math.round(num(r, "point"))))]++;
            }
            JsonObject target = target(store, req.get("type"), req.get("id"));
            JsonObject data = new JsonObject();
            data.addProperty("point", all.isEmpty() ? (target == null || str(target, "avg_point").isEmpty() ? "0" : str(target, "avg_point"))
                    : String.format(Locale.ROOT, "%.1f", sum / all.size()));
            data.addProperty("dpcount", String.valueOf(all.size()));
            JsonArray dpcounts = new JsonArray();
            for (int star = 5; star >= 1; star--) dpcounts.add(String.valueOf(stars[star]));
            data.add("dpcounts", dpcounts);
            JsonArray tags = new JsonArray();
            tags.add(tag("0", "全部", all.size()));
            for (JsonObject t : store.where("dp_tags", o -> true)) {
                tags.add(tag(str(t, "id"), str(t, "name"), reviews(store, req.get("type"), req.get("id"), str(t, "id")).size()));
            }
            data.add("tag", tags);
            return data;
        });
        s.route("index.php", "dps", false, req -> Store.upToPage(picked(reviews(store, req.get("type"), req.get("id"),
                req.get("tag")), DP_KEYS), req.page()));
        s.route("index.php", "menu", false, req -> {
            JsonObject data = new JsonObject();
            data.add("catedata", store.list("store_catedata").deepCopy());
            return data;
        });
        s.route("index.php", "add_sup1", true, req -> {
            byte[] image = req.files.get("image");
            if (image == null || image.length == 0 || req.get("name").isEmpty() || req.get("address").isEmpty() || req.get("tel").isEmpty()) {
                throw new BackendServer.Fail(401, "请将信息填写完整");
            }
            JsonObject sup = new JsonObject();
            sup.addProperty("id", store.nextId("suggestions", "id"));
            sup.addProperty("uid", req.uid());
            for (String k : new String[]{"name", "address", "cid", "tid", "tel", "content"}) sup.addProperty(k, req.get(k));
            sup.addProperty("image_size", image.length);
            sup.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            store.list("suggestions").add(sup);
            return new BackendServer.Reply("提交成功，请等待审核", null);
        });
        s.route("order.php", "store_detail", false, req -> {
            JsonObject st = storeOf(store, req.get("id"));
            JsonObject data = pick(st, "id", "avg_price", "avg_point", "name", "preview", "tel", "address", "xpoint", "ypoint",
                    "coupon", "fanli", "notes", "gallerys", "xqurl", "sxtime", "sxstatus");
            JsonArray tags = new JsonArray();
            for (String t : str(st, "tags").split("[\\s,，]+")) {
                if (!t.isEmpty()) tags.add(t);
            }
            data.add("tags", tags);
            return data;
        });
        s.route("order.php", "store_goods", false, req -> {
            String id = str(storeOf(store, req.get("id")), "id");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject d : store.where("deals", d -> id.equals(str(d, "store_id")) && !"scores".equals(str(d, "kind")))) {
                groups.computeIfAbsent(group(store, d), k -> new JsonArray())
                        .add(pick(d, "id", "current_price", "buy_count", "brief", "sub_name", "icon"));
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", g.getKey());
                item.add("goods", g.getValue());
                item.addProperty("selected", 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
    }

    /** fjsls / allsls: the stores that pass the menu filters and the keyword, in the chosen order, pages 1..p. */
    private static JsonObject stores(BackendServer s, BackendServer.Req req, boolean near) {
        Store store = s.store;
        String keyword = req.get("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> out = listed(store, store.where("stores", o -> any(req.get("aid"), o, "aid") && any(req.get("qid"), o, "qid")
                && any(req.get("cid"), o, "cid") && any(req.get("tid"), o, "tid") && any(req.get("v"), o, "v")
                && (str(o, "name") + str(o, "content") + str(o, "address") + str(o, "tags")).toLowerCase(Locale.ROOT).contains(keyword)));
        switch (req.get("sort")) {
            case "1": out.sort(Comparator.comparingDouble(o -> num(o, "meters"))); break;
            case "2": out.sort(Comparator.comparingDouble(o -> -num(o, "avg_point"))); break;
            case "3": out.sort(Comparator.comparingDouble(o -> num(o, "avg_price"))); break;
            case "4": out.sort(Comparator.comparingDouble(o -> -num(o, "avg_price"))); break;
            default: if (near) out.sort(Comparator.comparingDouble(o -> num(o, "meters"))); break;
        }
        JsonObject data = new JsonObject();
        data.add("sldata", s.tree(Store.upToPage(picked(out, HomeRoutes.STORE_KEYS), req.page())));
        data.add("catedata", store.list("store_catedata").deepCopy());
        data.add("vdata", store.list("vdata").deepCopy());
        data.add("sortdata", store.list("store_sortdata").deepCopy());
        data.add("areadata", store.list("areadata").deepCopy());
        return data;
    }

    /** "" and "0" mean no filter. */
    private static boolean any(String want, JsonObject o, String key) {
        return want.isEmpty() || "0".equals(want) || want.equals(str(o, key));
    }

    /** Copies of the stores with their distance from the default point and their live review count. */
    private static List<JsonObject> listed(Store store, List<JsonObject> stores) {
        JsonObject point = store.root().getAsJsonObject("default_point");
        List<JsonObject> out = HomeRoutes.withDistance(stores, num(point, "xpoint"), num(point, "ypoint"));
        for (JsonObject o : out) o.addProperty("dp_count", String.valueOf(reviews(store, "supplier_location", str(o, "id"), "").size()));
        return out;
    }

    private static JsonObject storeOf(Store store, String id) {
        JsonObject st = store.find("stores", "id", id);
        if (st == null) throw new BackendServer.Fail(401, "商家不存在");
        return st;
    }

    private static List<JsonObject> storeDeals(Store store, String id, String kind, String kw, String cid) {
        return store.where("deals", d -> id.equals(str(d, "store_id")) && kind.equals(str(d, "kind"))
                && (cid.isEmpty() || "0".equals(cid) || cid.equals(str(d, "cid")) || cid.equals(str(d, "tid")))
                && (str(d, "name") + str(d, "sub_name") + str(d, "brief")).contains(kw));
    }

    private static List<JsonObject> ofStore(Store store, String list, String id) {
        return store.where(list, o -> id.equals(str(o, "store_id")));
    }

    /** The store's events, each with the time left (sytime) until it ends. */
    private static List<JsonObject> events(Store store, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : ofStore(store, "events", id)) {
            JsonObject copy = e.deepCopy();
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(e, "end_time").substring(0, 10)));
            copy.addProperty("sytime", days < 0 ? "已结束" : "剩余" + days + "天");
            out.add(copy);
        }
        return out;
    }

    /** Reviews of one deal / store (supplier_location) / event / youhui, newest first; tag "" or "0" = all. */
    static List<JsonObject> reviews(Store store, String type, String id, String tag) {
        List<JsonObject> out = store.where("reviews", r -> type.equals(str(r, "type")) && id.equals(str(r, "target_id"))
                && (tag.isEmpty() || "0".equals(tag) || r.getAsJsonArray("tags").toString().contains("\"" + tag + "\"")));
        out.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).thenComparingDouble(r -> num(r, "id")).reversed());
        return out;
    }

    private static JsonObject target(Store store, String type, String id) {
        switch (type) {
            case "deal": return store.find("deals", "id", id);
            case "supplier_location": return store.find("stores", "id", id);
            case "event": return store.find("events", "id", id);
            case "youhui": return store.find("youhuis", "id", id);
            default: return null;
        }
    }

    private static JsonObject tag(String id, String name, int count) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("count", String.valueOf(count));
        return t;
    }

    /** The store-menu section of a deal: 促销 for promo goods, else its sub-category's name. */
    private static String group(Store store, JsonObject deal) {
        if ("coupons".equals(str(deal, "kind"))) return "促销";
        for (JsonObject cate : store.where("goods_catedata", o -> true)) {
            for (JsonObject child : objects(cate.getAsJsonArray("catechild"))) {
                if (str(child, "cid").equals(str(deal, "tid"))) return str(child, "name");
            }
        }
        return "其他";
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private StoreRoutes() {
    }
}
