/* Part of the backend stand-in (see BackendServer): regions, the home page and the goods / promotion lists of the tabs. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

final class HomeRoutes {

    static final String[] DEAL_KEYS = {"id", "name", "sub_name", "img", "current_price", "origin_price", "avg_point", "address",
            "buy_count", "rebate", "return_score", "brief", "buy_type", "platform", "dp_count"};
    static final String[] STORE_KEYS = {"id", "name", "rebate", "distance", "content", "avg_price", "img", "dp_count", "platform",
            "tags", "avg_point", "address"};

    static void register(BackendServer s) {
        Store store = s.store;
        s.route("index.php", "regions", false, req -> {
            String current = str(store.root(), "bbh");
            if (current.equals(req.get("bbh"))) throw new BackendServer.Fail(401, "地区数据已是最新");
            JsonObject data = new JsonObject();
            data.addProperty("bbh", current);
            data.add("regions", store.list("regions").deepCopy());
            return data;
        });
        s.route("index.php", "choose_city", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("code", isOpen(store, req.get("city")) ? 1 : 0);
            return data;
        });
        s.route("index.php", "index", false, req -> {
            double lng = parse(req.get("xpoint")), lat = parse(req.get("ypoint"));
            JsonObject data = new JsonObject();
            data.add("advs", store.list("advs").deepCopy());
            data.add("cates", store.list("cates").deepCopy());
            data.add("notices", store.list("notices").deepCopy());
            data.add("tjdeals", s.tree(picked(store.where("deals", d -> "goods".equals(str(d, "kind")) && d.get("tj").getAsBoolean()), DEAL_KEYS)));
            // the stores of the city sent: each store's address starts with its city
            String city = req.get("shi");
            List<JsonObject> near = withDistance(store.where("stores", o -> str(o, "address").startsWith(city)), lng, lat);
            near.sort(Comparator.comparingDouble(o -> num(o, "meters")));
            data.add("fjsls", s.tree(picked(near, STORE_KEYS)));
            data.add("tjsls", s.tree(picked(withDistance(store.where("stores", o -> o.get("tj").getAsBoolean()
                    && str(o, "address").startsWith(city)), lng, lat), STORE_KEYS)));
            data.addProperty("city", req.get("shi"));
            data.addProperty("province", req.get("sheng"));
            data.addProperty("is_hotcity", 0);
            // the pop-up ad
            JsonObject ad = store.root().getAsJsonObject("home_ad");
            for (String k : new String[]{"show", "show_img", "img_jump"}) data.addProperty(k, str(ad, k));
            return data;
        });
        s.route("index.php", "goods", false, req -> {
            JsonObject data = new JsonObject();
            data.add("dealdata", s.tree(Store.upToPage(picked(deals(store, req, "goods"), DEAL_KEYS), req.page())));
            data.add("catedata", store.list("goods_catedata").deepCopy());
            addMenus(store, data);
            return data;
        });
        s.route("index.php", "coupons", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("banner", str(store.root(), "coupons_banner"));
            data.add("dealdata", s.tree(Store.upToPage(picked(deals(store, req, "coupons"), DEAL_KEYS), req.page())));
            data.add("catedata", store.list("store_catedata").deepCopy());
            data.add("areadata", store.list("areadata").deepCopy());
            addMenus(store, data);
            return data;
        });
    }

    static boolean isOpen(Store store, String city) {
        if (city.isEmpty()) return false;
        for (JsonElement open : store.list("open_cities")) {
            if (open.getAsString().startsWith(city) || city.startsWith(open.getAsString())) return true;
        }
        return false;
    }

    private static void addMenus(Store store, JsonObject data) {
        data.add("sortdata", store.list("sortdata").deepCopy());
        data.add("dtagdata", store.list("dtagdata").deepCopy());
        data.add("pricedata", store.list("pricedata").deepCopy());
        for (JsonElement p : data.getAsJsonArray("pricedata")) {
            p.getAsJsonObject().remove("min");
            p.getAsJsonObject().remove("max");
        }
    }

    /** The deals of one kind that pass the list filters the app sends, in the order it asks for. */
    static List<JsonObject> deals(Store store, BackendServer.Req req, String kind) {
        String cid = req.get("cid"), tid = req.get("tid"), aid = req.get("aid"), qid = req.get("qid");
        String dtag = req.get("dtag"), keyword = req.get("keyword").toLowerCase(Locale.ROOT);
        JsonObject price = store.find("pricedata", "ptag", req.get("price"));
        String begin = req.get("begin"), end = req.get("end");
        List<JsonObject> out = store.where("deals", d -> kind.equals(str(d, "kind"))
                && (cid.isEmpty() || "0".equals(cid) || cid.equals(str(d, "cid")) || cid.equals(str(d, "tid")))
                && (tid.isEmpty() || "0".equals(tid) || tid.equals(str(d, "tid")))
                && (aid.isEmpty() || "0".equals(aid) || aid.equals(str(d, "aid")))
                && (qid.isEmpty() || "0".equals(qid) || qid.equals(str(d, "qid")))
                && (dtag.isEmpty() || "0".equals(dtag)
                        || Arrays.stream(dtag.split(",")).anyMatch(t -> d.getAsJsonArray("dtag").toString().contains("\"" + t + "\"")))
                && (keyword.isEmpty() || (str(d, "name") + str(d, "sub_name")).toLowerCase(Locale.ROOT).contains(keyword))
                && inPrice(price, num(d, "current_price"))
                && (begin.isEmpty() || !day(str(d, "end_time")).isBefore(day(begin)))
                && (end.isEmpty() || !day(str(d, "begin_time")).isAfter(day(end))));
        switch (req.get("sort")) {
            case "1": out.sort(Comparator.comparingDouble(d -> num(d, "current_price"))); break;
            case "2": out.sort(Comparator.comparingDouble(d -> -num(d, "current_price"))); break;
            case "3": out.sort(Comparator.comparingDouble(d -> -num(d, "buy_count"))); break;
            case "4": out.sort(Comparator.comparingDouble(d -> -num(d, "avg_point"))); break;
            default: break;
        }
        return out;
    }

    /** The day of a date the app sends (unpadded, "2026-12-5") or of a time the data holds ("2026-12-05 00:00:00"). */
    private static LocalDate day(String text) {
        return LocalDate.parse(text.split(" ")[0], DateTimeFormatter.ofPattern("uuuu-M-d"));
    }

    private static boolean inPrice(JsonObject price, double value) {
        if (price == null) return true;
        double min = num(price, "min"), max = num(price, "max");
        return value >= min && (max == 0 || value < max);
    }

    /** Copies of the stores with their distance from the point (text for the app, meters for sorting). */
    static List<JsonObject> withDistance(List<JsonObject> stores, double lng, double lat) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject st : stores) {
            JsonObject copy = st.deepCopy();
            double meters = meters(lat, lng, num(st, "ypoint"), num(st, "xpoint"));
            copy.addProperty("meters", meters);
            copy.addProperty("distance", meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000));
            out.add(copy);
        }
        return out;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static List<JsonObject> picked(List<JsonObject> items, String... keys) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : items) out.add(pick(o, keys));
        return out;
    }

    static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private HomeRoutes() {
    }
}
