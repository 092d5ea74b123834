/*
 * Part of the backend stand-in (see BackendServer): cloud purchase 云购 (yungou.php) and the chest event 大寻宝 with the
 * user's prizes (prize.php, index.php prizes / verifyjg / detail).
 * 云购: each good runs numbered periods (qs). A period sells need_num shares at user_score points each; the numbers
 * 10000001, 10000002 ... go to the buyers in the order they buy. A 满额 period (type 0) is drawn when it fills, a 限时
 * period (type 1) when its end_time passes; then the next period opens. The draw is the one the computation screen
 * shows: the sum of the time values (HHmmssSSS) of the period's last COMPUTE_RECORDS records, modulo the shares
 * (need_num, or the shares sold for 限时), plus the base 10000001.
 * 大寻宝: per area (prize_area "0" 阳泉, "1" 浦东新区, "2" 奉贤) three tiers of chests; opening one spends the tier's
 * badge count of the user's 抽奖券 (badge), or of 万能卡 (wn_card) with is_wn=1, and gives a prize of the tier's pool.
 * The merchant side (redeeming a prize / a won good) is played by the public static methods below or the calls
 * prize.php?app=merchant_verify&id= and yungou.php?app=merchant_verify&gid=&qs=; closeTimed ends a 限时 period now.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Serves the cloud-purchase and chest-event requests from the one shared Store, keeping its goods,
 * periods, records, reviews, user prizes and chest joins in step. Most read routes and addorder
 * first call settle, so periods that are due get drawn and their successors opened before any
 * figures are computed. addorder also draws at once and opens the next period when a 满额 purchase
 * fills the last share. Opening a chest spends the user's counter, lowers the stock of one random
 * in-stock prize, and appends a log, a user prize and a join entry. The public methods lock the
 * Store before calling the private helpers.
 */
public final class YungouRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private static final DateTimeFormatter TIME_VALUE = DateTimeFormatter.ofPattern("HHmmssSSS");
    /** 基数: the first number of every period. */
    static final long SN_BASE = 10000001L;
    /** How many of the period's last records the draw sums. */
    static final int COMPUTE_RECORDS = 50;
    private static final String LOCAL_IP = "127.0.0.1";

    static void register(BackendServer s) {
        Store store = s.store;
        settle(store);
        yungou(s, store);
        chest(s, store);
    }

    // ---- 云购

    private static void yungou(BackendServer s, Store store) {
        s.route("yungou.php", "goods", false, req -> {
            settle(store);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject good : goodsOfType(store, 0)) items.add(goodsItem(store, good, running(store, good)));
            return pagedList(req, items, 4);
        });
        s.route("yungou.php", "time_goods", false, req -> {
            settle(store);
            List<JsonObject> periods = new ArrayList<>();
            for (JsonObject good : goodsOfType(store, 1)) periods.add(running(store, good));
            periods.sort(Comparator.comparing(p -> str(p, "end_time")));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject period : periods) {
                JsonObject good = good(store, str(period, "good_id"));
                JsonObject item = goodsItem(store, good, period);
                item.addProperty("djs", djs(good, period));
                item.addProperty("endTime", "");
                item.addProperty("now_time", now());
                item.addProperty("brief", str(good, "brief"));
                item.addProperty("jx_time", str(period, "jx_time"));
                items.add(item);
            }
            JsonObject data = pagedList(req, items, 3);
            data.addProperty("title", str(store.root(), "yungou_time_title"));
            return data;
        });
        s.route("yungou.php", "jx_record", false, req -> {
            settle(store);
            String type = req.get("type");
            List<JsonObject> periods = store.where("yungou_periods", p -> !str(p, "winner_id").isEmpty()
                    && (type.isEmpty() || type.equals(String.valueOf(typeOf(good(store, str(p, "good_id")))))));
            periods.sort(Comparator.comparing((JsonObject p) -> str(p, "jx_time")).reversed());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject period : periods) {
                JsonObject good = good(store, str(period, "good_id"));
                JsonObject item = new JsonObject();
                item.addProperty("good", str(good, "name"));
                item.addProperty("img", str(good, "img"));
                item.addProperty("price", str(good, "price"));
                item.addProperty("good_id", str(good, "good_id"));
                item.addProperty("qs", str(period, "qs"));
                item.addProperty("sn", str(period, "prize_sn"));
                item.addProperty("user", userName(store, str(period, "winner_id")));
                item.addProperty("time", str(period, "jx_time"));
                items.add(item);
            }
            return pagedList(req, items, 3);
        });
        s.route("yungou.php", "details", false, req -> {
            settle(store);
            JsonObject good = good(store, req.get("gid"));
            JsonObject period = period(store, good, req.get("qs"));
            String gid = str(good, "good_id");
            int qs = (int) num(period, "qs");
            int need = (int) num(good, "need_num"), joined = joined(store, gid, qs);
            JsonObject data = new JsonObject();
            for (String k : new String[]{"rule", "brief", "xqurl", "share_url", "name", "price", "img", "user_score"}) {
                data.addProperty(k, str(good, k));
            }
            data.addProperty("good_id", gid);
            data.addProperty("qs", qs);
            data.addProperty("need_num", need);
            data.addProperty("join_num", joined);
            data.addProperty("rest_num", Math.max(0, need - joined));
            data.addProperty("can_buy_num", canBuy(store, good, period, req.sessionUser));
            data.add("gallerys", good.has("gallerys") ? good.get("gallerys").deepCopy() : new JsonArray());
            data.addProperty("type", typeOf(good));
            data.addProperty("djs", djs(good, period));
            data.addProperty("jx_time", str(period, "jx_time"));
            data.addProperty("now_time", now());
            data.addProperty("user_limit", (int) num(good, "user_limit"));
            JsonObject prev = find(store, gid, qs - 1);
            data.add("prev_prize", prizeInfo(store, prev));
            data.add("now_prize", prizeInfo(store, period));
            data.addProperty("csqs", firstQs(store, gid));
            data.addProperty("now_qs", (int) num(running(store, good), "qs"));
            return data;
        });
        s.route("yungou.php", "my_order_sn", true, req -> {
            JsonObject good = good(store, req.get("gid"));
            JsonObject period = period(store, good, req.get("qs"));
            JsonArray sns = new JsonArray();
            for (JsonObject r : records(store, str(good, "good_id"), (int) num(period, "qs"))) {
                if (str(r, "user_id").equals(req.uid())) sns.addAll(r.getAsJsonArray("sns"));
            }
            JsonObject data = new JsonObject();
            data.add("list", sns);
            return data;
        });
        s.route("yungou.php", "addorder", true, req -> {
            settle(store);
            JsonObject user = AccountRoutes.user(store, req);
            JsonObject good = good(store, req.get("gid"));
            JsonObject period = period(store, good, req.get("qs"));
            if (!str(period, "jx_time").isEmpty() || period != running(store, good)) throw fail("本期已结束，请参与最新一期");
            String gid = str(good, "good_id");
            int qs = (int) num(period, "qs");
            int count = (int) HomeRoutes.parse(req.get("num"));
            if (count < 1) throw fail("请输入参与人次");
            int need = (int) num(good, "need_num"), joined = joined(store, gid, qs);
            if (count > need - joined) throw fail("剩余人次不足，本期还剩" + (need - joined) + "人次");
            int canBuy = canBuy(store, good, period, str(user, "user_id"));
            if (canBuy != -1 && count > canBuy) throw fail("每人限购" + (int) num(good, "user_limit") + "人次，您还可参与" + canBuy + "人次");
            double cost = count * num(good, "user_score");
            if (num(user, "score") < cost) throw fail("积分不足，本次需要" + fmt(cost) + "积分");
            AccountRoutes.book(store, user, "score", -cost, "云购(第" + qs + "期)" + str(good, "name"));
            LocalDateTime now = LocalDateTime.now();
            JsonObject record = new JsonObject();
            record.addProperty("id", store.nextId("yungou_records", "id"));
            record.addProperty("good_id", gid);
            record.addProperty("qs", String.valueOf(qs));
            record.addProperty("user_id", str(user, "user_id"));
            record.addProperty("num", String.valueOf(count));
            JsonArray sns = new JsonArray();
            for (int i = 0; i < count; i++) sns.add(String.valueOf(SN_BASE + joined + i));
            record.add("sns", sns);
            record.addProperty("create_time", now.format(MILLIS));
            record.addProperty("user_ip", LOCAL_IP);
            store.list("yungou_records").add(record);
            if (typeOf(good) == 0 && joined + count >= need) {
                draw(store, good, period, now.format(TIME));
                open(store, good, qs + 1, now);
            }
            return new BackendServer.Reply("参与成功，共" + count + "人次，您的云购码: " + sns.get(0).getAsString()
                    + (count > 1 ? " 至 " + sns.get(count - 1).getAsString() : ""), null);
        });
        s.route("yungou.php", "record", false, req -> {
            settle(store);
            JsonObject good = good(store, req.get("gid"));
            JsonObject period = period(store, good, req.get("qs"));
            String gid = str(good, "good_id");
            int qs = (int) num(period, "qs");
            List<JsonObject> recs = "1".equals(req.get("js")) ? computeRecords(store, gid, qs) : newestFirst(records(store, gid, qs));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject r : recs) {
                JsonObject user = store.find("users", "user_id", str(r, "user_id"));
                JsonObject item = new JsonObject();
                item.addProperty("date", String.valueOf(timeValue(r)));
                item.addProperty("user_img", user == null ? "" : str(user, "avatar"));
                item.addProperty("num", str(r, "num"));
                item.addProperty("user_ip", str(r, "user_ip"));
                item.addProperty("user_name", user == null ? "" : str(user, "user_name"));
                item.addProperty("create_time", str(r, "create_time"));
                items.add(item);
            }
            if ("1".equals(req.get("js"))) {
                JsonObject data = new JsonObject();
                data.addProperty("total", 1);
                data.add("list", s.tree(items));
                return data;
            }
            return pagedList(req, items, 0);
        });
        s.route("yungou.php", "compute", false, req -> {
            settle(store);
            JsonObject good = good(store, req.get("gid"));
            JsonObject period = period(store, good, req.get("qs"));
            if (str(period, "jx_time").isEmpty()) throw fail("本期尚未揭晓");
            String gid = str(good, "good_id");
            int qs = (int) num(period, "qs");
            long sum = 0;
            for (JsonObject r : computeRecords(store, gid, qs)) sum += timeValue(r);
            int count = shares(store, good, period);
            JsonObject data = new JsonObject();
            data.addProperty("all_count", String.valueOf(count));
            data.addProperty("all_date", String.valueOf(sum));
            data.addProperty("sn_prefix", String.valueOf(SN_BASE));
            data.addProperty("yushu", String.valueOf(count == 0 ? 0 : sum % count));
            return data;
        });
        s.route("yungou.php", "my_record", true, req -> {
            settle(store);
            String uid = str(AccountRoutes.user(store, req), "user_id");
            List<JsonObject> mine = newestFirst(store.where("yungou_records", r -> str(r, "user_id").equals(uid)));
            List<String> seen = new ArrayList<>();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject r : mine) {
                String key = str(r, "good_id") + "#" + str(r, "qs");
                if (seen.contains(key)) continue;
                seen.add(key);
                JsonObject good = good(store, str(r, "good_id"));
                JsonObject period = find(store, str(r, "good_id"), (int) num(r, "qs"));
                JsonObject item = goodsItem(store, good, period);
                item.addProperty("now_time", now());
                item.addProperty("djs", djs(good, period));
                item.addProperty("jx_time", str(period, "jx_time"));
                items.add(item);
            }
            return pagedList(req, items, 0);
        });
        s.route("yungou.php", "my_prize", true, req -> {
            settle(store);
            String uid = str(AccountRoutes.user(store, req), "user_id");
            List<JsonObject> won = store.where("yungou_periods", p -> str(p, "winner_id").equals(uid));
            won.sort(Comparator.comparing((JsonObject p) -> str(p, "jx_time")).reversed());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject period : won) {
                JsonObject good = good(store, str(period, "good_id"));
                JsonObject item = new JsonObject();
                item.addProperty("good_id", str(good, "good_id"));
                item.addProperty("img", str(good, "img"));
                item.addProperty("price", str(good, "price"));
                item.addProperty("is_dp", "1".equals(str(period, "is_dp")) ? 1 : 0);
                item.addProperty("name", str(good, "name"));
                item.addProperty("jx_time", str(period, "jx_time"));
                item.addProperty("qs", (int) num(period, "qs"));
                item.addProperty("prize_sn", str(period, "prize_sn"));
                // the pickup QR code, shown until the merchant has verified it
                item.addProperty("verify_code", "1".equals(str(period, "verified")) ? ""
                        : "/img/yg_code_" + str(good, "good_id") + "_" + str(period, "qs") + ".png");
                items.add(item);
            }
            return pagedList(req, items, 0);
        });
        s.route("yungou.php", "my_yg_info", true, req -> {
            JsonObject user = AccountRoutes.user(store, req);
            String uid = str(user, "user_id");
            JsonObject data = new JsonObject();
            data.addProperty("score", str(user, "score"));
            data.addProperty("user_name", str(user, "user_name"));
            data.addProperty("user_img", str(user, "avatar"));
            data.addProperty("address", region(store, user));
            data.addProperty("ip", "");
            data.addProperty("mobile", str(user, "mobile"));
            data.addProperty("msg", "已获得" + store.where("yungou_periods", p -> str(p, "winner_id").equals(uid)).size() + "件商品");
            return data;
        });
        s.route("yungou.php", "verify_yg", true, req -> {
            JsonObject period = wonPeriod(store, req.uid(), req.get("gid"), req.get("qs"));
            if (!"1".equals(str(period, "verified"))) throw new BackendServer.Fail(401, "等待商家验证");
            return new BackendServer.Reply("验证成功，商品已领取", null);
        });
        s.route("yungou.php", "merchant_verify", false, req -> {
            if (!verify(store, req.get("gid"), req.get("qs"))) throw fail("该中奖商品不存在或已验证");
            return new BackendServer.Reply("验证成功", null);
        });
        s.route("yungou.php", "review", false, req -> {
            // uid "" = every user's reviews (a good's 晒单), gid "" = every good (my reviews)
            String uid = req.get("uid"), gid = req.get("gid");
            List<JsonObject> reviews = store.where("yungou_reviews", r -> (uid.isEmpty() || uid.equals(str(r, "user_id")))
                    && (gid.isEmpty() || gid.equals(str(r, "good_id"))));
            reviews.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject r : reviews) {
                JsonObject user = store.find("users", "user_id", str(r, "user_id"));
                JsonObject good = good(store, str(r, "good_id"));
                JsonObject item = new JsonObject();
                item.addProperty("avatar", user == null ? "" : str(user, "avatar"));
                item.addProperty("reply_time", str(r, "reply_time"));
                item.addProperty("create_time", str(r, "create_time"));
                item.addProperty("content", str(r, "content"));
                item.addProperty("user", user == null ? "" : str(user, "user_name"));
                item.addProperty("good", "(第" + str(r, "qs") + "期) " + str(good, "name"));
                item.addProperty("point", str(r, "point"));
                item.addProperty("reply_content", str(r, "reply_content"));
                item.addProperty("good_img", str(good, "img"));
                item.add("images_cache", r.get("images").deepCopy());
                items.add(item);
            }
            return pagedList(req, items, 0);
        });
        s.route("yungou.php", "add_review", true, req -> {
            String uid = str(AccountRoutes.user(store, req), "user_id");
            JsonObject period = wonPeriod(store, uid, req.get("gid"), req.get("qs"));
            if ("1".equals(str(period, "is_dp"))) throw fail("您已晒过单了");
            if (req.get("content").trim().isEmpty()) throw fail("请填写评论内容");
            double point = HomeRoutes.parse(req.get("point"));
            if (point <= 0 || point > 5) throw fail("请打个分!");
            String id = store.nextId("yungou_reviews", "id");
            JsonArray images = new JsonArray();
            int n = 0;
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                if (f.getKey().startsWith("images[]") && f.getValue().length > 0) images.add("/img/ygdp" + id + "_" + (++n) + ".png");
            }
            JsonObject review = new JsonObject();
            review.addProperty("id", id);
            review.addProperty("user_id", uid);
            review.addProperty("good_id", str(period, "good_id"));
            review.addProperty("qs", str(period, "qs"));
            review.addProperty("point", String.format(java.util.Locale.ROOT, "%.1f", point));
            review.addProperty("content", req.get("content"));
            review.add("images", images);
            review.addProperty("create_time", now());
            review.addProperty("reply_content", "");
            review.addProperty("reply_time", "");
            store.list("yungou_reviews").add(review);
            period.addProperty("is_dp", "1");
            return new BackendServer.Reply("晒单成功", null);
        });
        s.route("yungou.php", "recommend_sj", false, req -> {
            JsonObject point = store.root().getAsJsonObject("default_point");
            List<JsonObject> stores = HomeRoutes.withDistance(store.where("stores", o -> o.has("tj") && o.get("tj").getAsBoolean()),
                    num(point, "xpoint"), num(point, "ypoint"));
            JsonArray tjsls = new JsonArray();
            for (JsonObject st : stores) {
                JsonObject item = Store.pick(st, "id", "name", "distance", "address", "avg_point", "tags", "dp_count", "rebate",
                        "content", "img");
                List<String> platform = new ArrayList<>();
                if (st.has("platform")) for (JsonElement e : st.getAsJsonArray("platform")) platform.add(e.getAsString());
                item.addProperty("platform", String.join(" ", platform));
                tjsls.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("tjsls", tjsls);
            return data;
        });
    }

    /** One good in a list, with its period's figures. */
    private static JsonObject goodsItem(Store store, JsonObject good, JsonObject period) {
        int need = (int) num(good, "need_num"), joined = joined(store, str(good, "good_id"), (int) num(period, "qs"));
        JsonObject item = new JsonObject();
        item.addProperty("img", str(good, "img"));
        item.addProperty("good_id", str(good, "good_id"));
        item.addProperty("name", str(good, "name"));
        item.addProperty("qs", (int) num(period, "qs"));
        item.addProperty("price", str(good, "price"));
        item.addProperty("need_num", need);
        item.addProperty("join_num", joined);
        item.addProperty("rest_num", Math.max(0, need - joined));
        return item;
    }

    /** Page p of the items with data.total = pages; is_index=1 gives the first `home` items alone (the yungou home). */
    private static JsonObject pagedList(BackendServer.Req req, List<JsonObject> items, int home) {
        JsonObject data = new JsonObject();
        List<JsonObject> shown;
        if (home > 0 && "1".equals(req.get("is_index"))) {
            shown = items.subList(0, Math.min(home, items.size()));
            data.addProperty("total", 1);
        } else {
            shown = Store.onePage(items, req.page());
            data.addProperty("total", Store.pages(items.size()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : shown) list.add(o);
        data.add("list", list);
        return data;
    }

    /** Draws every period whose time has come and opens a new period for each good whose last one is drawn. */
    private static void settle(Store store) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject good : store.where("yungou_goods", o -> true)) {
            String gid = str(good, "good_id");
            List<JsonObject> periods = store.where("yungou_periods", p -> gid.equals(str(p, "good_id")));
            periods.sort(Comparator.comparingDouble(p -> num(p, "qs")));
            for (JsonObject period : periods) {
                if (!str(period, "jx_time").isEmpty()) continue;
                int qs = (int) num(period, "qs");
                if (typeOf(good) == 1) {
                    if (!time(str(period, "end_time")).isAfter(now)) draw(store, good, period, str(period, "end_time"));
                } else if (joined(store, gid, qs) >= num(good, "need_num")) {
                    List<JsonObject> recs = newestFirst(records(store, gid, qs));
                    draw(store, good, period, str(recs.get(0), "create_time").substring(0, 19));
                }
            }
            JsonObject last = periods.isEmpty() ? null : periods.get(periods.size() - 1);
            if (last == null || !str(last, "jx_time").isEmpty()) {
                open(store, good, last == null ? Math.max(1, (int) num(good, "csqs")) : (int) num(last, "qs") + 1, now);
            }
        }
    }

    /** The draw: (sum of the last records' time values) % shares + 10000001; the holder of that number wins. */
    private static void draw(Store store, JsonObject good, JsonObject period, String jxTime) {
        period.addProperty("jx_time", jxTime);
        List<JsonObject> recs = computeRecords(store, str(good, "good_id"), (int) num(period, "qs"));
        int count = shares(store, good, period);
        if (recs.isEmpty() || count == 0) return;
        long sum = 0;
        for (JsonObject r : recs) sum += timeValue(r);
        String sn = String.valueOf(SN_BASE + sum % count);
        for (JsonObject r : records(store, str(good, "good_id"), (int) num(period, "qs"))) {
            for (JsonElement e : r.getAsJsonArray("sns")) {
                if (e.getAsString().equals(sn)) {
                    period.addProperty("prize_sn", sn);
                    period.addProperty("winner_id", str(r, "user_id"));
                    period.addProperty("win_record", str(r, "id"));
                }
            }
        }
    }

    private static void open(Store store, JsonObject good, int qs, LocalDateTime now) {
        JsonObject period = new JsonObject();
        period.addProperty("good_id", str(good, "good_id"));
        period.addProperty("qs", String.valueOf(qs));
        period.addProperty("create_time", now.format(TIME));
        period.addProperty("end_time", typeOf(good) == 1 ? now.plusHours((long) num(good, "hours")).format(TIME) : "");
        period.addProperty("jx_time", "");
        period.addProperty("prize_sn", "");
        period.addProperty("winner_id", "");
        period.addProperty("verified", "0");
        period.addProperty("is_dp", "0");
        store.list("yungou_periods").add(period);
    }

    private static JsonObject good(Store store, String gid) {
        JsonObject good = store.find("yungou_goods", "good_id", gid);
        if (good == null) throw fail("商品不存在");
        return good;
    }

    /** The period qs of the good ("" or 0 = the running one). */
    private static JsonObject period(Store store, JsonObject good, String qs) {
        int n = (int) HomeRoutes.parse(qs);
        if (n <= 0) return running(store, good);
        JsonObject period = find(store, str(good, "good_id"), n);
        if (period == null) throw fail("该期不存在");
        return period;
    }

    private static JsonObject find(Store store, String gid, int qs) {
        for (JsonObject p : store.where("yungou_periods", p -> gid.equals(str(p, "good_id")))) {
            if ((int) num(p, "qs") == qs) return p;
        }
        return null;
    }

    private static JsonObject running(Store store, JsonObject good) {
        JsonObject last = null;
        for (JsonObject p : store.where("yungou_periods", p -> str(good, "good_id").equals(str(p, "good_id")))) {
            if (last == null || num(p, "qs") > num(last, "qs")) last = p;
        }
        return last;
    }

    private static int firstQs(Store store, String gid) {
        int first = Integer.MAX_VALUE;
        for (JsonObject p : store.where("yungou_periods", p -> gid.equals(str(p, "good_id")))) first = Math.min(first, (int) num(p, "qs"));
        return first == Integer.MAX_VALUE ? 1 : first;
    }

    private static List<JsonObject> goodsOfType(Store store, int type) {
        return store.where("yungou_goods", g -> typeOf(g) == type);
    }

    /** 0 = 满额 (drawn when full), 1 = 限时 (drawn at its end time). */
    private static int typeOf(JsonObject good) {
        return (int) num(good, "type");
    }

    private static List<JsonObject> records(Store store, String gid, int qs) {
        return store.where("yungou_records", r -> gid.equals(str(r, "good_id")) && (int) num(r, "qs") == qs);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> recs) {
        recs.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).thenComparingDouble(r -> num(r, "id")).reversed());
        return recs;
    }

    /** The records the draw sums: the period's last COMPUTE_RECORDS, newest first. */
    private static List<JsonObject> computeRecords(Store store, String gid, int qs) {
        List<JsonObject> recs = newestFirst(records(store, gid, qs));
        return new ArrayList<>(recs.subList(0, Math.min(COMPUTE_RECORDS, recs.size())));
    }

    private static int joined(Store store, String gid, int qs) {
        int n = 0;
        for (JsonObject r : records(store, gid, qs)) n += (int) num(r, "num");
        return n;
    }

    /** The shares the draw divides by: need_num, or for 限时 the shares sold. */
    private static int shares(Store store, JsonObject good, JsonObject period) {
        return typeOf(good) == 0 ? (int) num(good, "need_num") : joined(store, str(good, "good_id"), (int) num(period, "qs"));
    }

    /** A record's time as the number the computation screen adds up: 12:34:56.789 gives 123456789. */
    private static long timeValue(JsonObject record) {
        return Long.parseLong(LocalDateTime.parse(str(record, "create_time"), MILLIS).format(TIME_VALUE));
    }

    /** Seconds until a running 限时 period ends; 0 otherwise. */
    private static int djs(JsonObject good, JsonObject period) {
        if (typeOf(good) != 1 || !str(period, "jx_time").isEmpty()) return 0;
        return (int) Math.max(0, Duration.between(LocalDateTime.now(), time(str(period, "end_time"))).getSeconds());
    }

    /** Shares the user may still buy in the period: -1 = no limit per user. */
    private static int canBuy(Store store, JsonObject good, JsonObject period, String uid) {
        int limit = (int) num(good, "user_limit");
        if (limit <= 0) return -1;
        int mine = 0;
        for (JsonObject r : records(store, str(good, "good_id"), (int) num(period, "qs"))) {
            if (str(r, "user_id").equals(uid)) mine += (int) num(r, "num");
        }
        int rest = (int) num(good, "need_num") - joined(store, str(good, "good_id"), (int) num(period, "qs"));
        return Math.max(0, Math.min(limit - mine, rest));
    }

    /** The winner of a drawn period (empty values when there is none). */
    private static JsonObject prizeInfo(Store store, JsonObject period) {
        JsonObject info = new JsonObject();
        String winner = period == null ? "" : str(period, "winner_id");
        JsonObject user = store.find("users", "user_id", winner);
        JsonObject record = winner.isEmpty() ? null : store.find("yungou_records", "id", str(period, "win_record"));
        int bought = 0;
        if (!winner.isEmpty()) {
            for (JsonObject r : records(store, str(period, "good_id"), (int) num(period, "qs"))) {
                if (winner.equals(str(r, "user_id"))) bought += (int) num(r, "num");
            }
        }
        info.addProperty("jx_time", winner.isEmpty() ? "" : str(period, "jx_time"));
        info.addProperty("buy_num", winner.isEmpty() ? "" : String.valueOf(bought));
        info.addProperty("create_time", record == null ? "" : str(record, "create_time"));
        info.addProperty("prize_sn", winner.isEmpty() ? "" : str(period, "prize_sn"));
        info.addProperty("user_name", user == null ? "" : str(user, "user_name"));
        info.addProperty("user_img", user == null ? "" : str(user, "avatar"));
        info.addProperty("address", user == null ? "" : region(store, user));
        return info;
    }

    /** The period gid/qs that the user won; anything else fails. */
    private static JsonObject wonPeriod(Store store, String uid, String gid, String qs) {
        JsonObject period = find(store, gid, (int) HomeRoutes.parse(qs));
        if (period == null || uid.isEmpty() || !uid.equals(str(period, "winner_id"))) throw fail("您没有获得该期商品");
        return period;
    }

    private static boolean verify(Store store, String gid, String qs) {
        JsonObject period = find(store, gid, (int) HomeRoutes.parse(qs));
        if (period == null || str(period, "winner_id").isEmpty() || "1".equals(str(period, "verified"))) return false;
        period.addProperty("verified", "1");
        period.addProperty("verify_time", now());
        return true;
    }

    /** The merchant verifies the pickup code of the won good gid/qs: verify_yg answers 400 from then on. */
    public static boolean verifyYungou(BackendServer server, String gid, String qs) {
        synchronized (server.store) {
            return verify(server.store, gid, qs);
        }
    }

    /** The running 限时 period of the good ends now and is drawn; a new period opens. */
    public static boolean closeTimed(BackendServer server, String gid) {
        synchronized (server.store) {
            JsonObject good = server.store.find("yungou_goods", "good_id", gid);
            if (good == null || typeOf(good) != 1) return false;
            running(server.store, good).addProperty("end_time", now());
            settle(server.store);
            return true;
        }
    }

    // ---- 大寻宝 and my prizes

    private static void chest(BackendServer s, Store store) {
        s.route("prize.php", "index", true, req -> {
            JsonObject user = AccountRoutes.user(store, req);
            JsonObject area = area(store, req.get("prize_area"));
            JsonObject data = new JsonObject();
            data.addProperty("badge", (int) num(user, "badge"));
            data.addProperty("avatar", str(user, "avatar"));
            data.addProperty("wn_card", (int) num(user, "wn_card"));
            data.addProperty("user_name", str(user, "user_name"));
            data.addProperty("open", "1");
            data.addProperty("rule", str(area, "rule"));
            JsonArray prizes = new JsonArray();
            for (JsonElement e : area.getAsJsonArray("tiers")) {
                JsonObject tier = e.getAsJsonObject();
                List<String> names = new ArrayList<>();
                for (JsonObject p : pool(store, str(area, "prize_area"), str(tier, "t"))) names.add(str(p, "name"));
                JsonObject prize = new JsonObject();
                prize.addProperty("goods", "奖品: " + String.join("、", names));
                prize.addProperty("badge", (int) num(tier, "badge"));
                prize.addProperty("type", str(tier, "type"));
                prizes.add(prize);
            }
            data.add("prizes", prizes);
            return data;
        });
        s.route("prize.php", "goods", false, req -> {
            JsonObject area = area(store, req.get("prize_area"));
            JsonArray list = new JsonArray();
            for (JsonObject p : pool(store, str(area, "prize_area"), req.get("t"))) {
                JsonObject item = Store.pick(p, "id", "name", "image", "time", "stock", "brief");
                item.addProperty("supplier", str(supplier(store, p), "name"));
                item.addProperty("leixing", 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.route("prize.php", "joins", false, req -> {
            // the winners feed of an area, or of one tier when t is sent
            JsonObject area = area(store, req.get("prize_area"));
            String t = req.get("t");
            List<JsonObject> joins = store.where("chest_joins", j -> str(area, "prize_area").equals(str(j, "prize_area"))
                    && (t.isEmpty() || t.equals(str(j, "t"))));
            joins.sort(Comparator.comparing((JsonObject j) -> str(j, "time")).thenComparingDouble(j -> num(j, "id")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject j : Store.onePage(joins, req.page())) {
                JsonObject user = store.find("users", "user_id", str(j, "user_id"));
                JsonObject item = new JsonObject();
                item.addProperty("user", user == null ? "" : str(user, "user_name"));
                item.addProperty("avatar", user == null ? "" : str(user, "avatar"));
                item.addProperty("badge", str(j, "badge"));
                item.addProperty("info", str(j, "info"));
                item.addProperty("time", str(j, "time"));
                item.addProperty("type", str(tier(area, str(j, "t")), "type"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pages", Store.pages(joins.size()));
            data.add("list", list);
            return data;
        });
        s.route("prize.php", "open_chest", true, req -> {
            JsonObject user = AccountRoutes.user(store, req);
            JsonObject area = area(store, req.get("prize_area"));
            JsonObject tier = tier(area, req.get("t"));
            if (tier == null) throw fail("宝箱不存在");
            int cost = (int) num(tier, "badge");
            boolean wn = "1".equals(req.get("is_wn"));
            String kind = wn ? "wn_card" : "badge";
            if (num(user, kind) < cost) throw fail(wn ? "万能卡不足，开启" + str(tier, "type") + "需要" + cost + "张万能卡"
                    : "抽奖券不足，开启" + str(tier, "type") + "需要" + cost + "张抽奖券");
            List<JsonObject> inStock = new ArrayList<>();
            for (JsonObject p : pool(store, str(area, "prize_area"), str(tier, "t"))) {
                if (num(p, "stock") > 0) inStock.add(p);
            }
            if (inStock.isEmpty()) throw fail("该宝箱的奖品已发完");
            JsonObject prize = inStock.get(ThreadLocalRandom.current().nextInt(inStock.size()));
            prize.addProperty("stock", String.valueOf((int) num(prize, "stock") - 1));
            String uid = str(user, "user_id");
            user.addProperty(kind, String.valueOf((int) num(user, kind) - cost));
            String time = now();
            JsonObject log = new JsonObject();
            log.addProperty("id", store.nextId("badge_logs", "id"));
            log.addProperty("user_id", uid);
            log.addProperty("is_wn", wn ? "1" : "0");
            log.addProperty("badge", String.valueOf(-cost));
            log.addProperty("info", "开启" + str(area, "name") + str(tier, "type"));
            log.addProperty("time", time);
            store.list("badge_logs").add(log);
            String id = store.nextId("user_prizes", "id");
            JsonObject won = new JsonObject();
            won.addProperty("id", id);
            won.addProperty("user_id", uid);
            won.addProperty("prize_id", str(prize, "id"));
            won.addProperty("sn", "JG" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", Integer.parseInt(id)));
            won.addProperty("is_verify", "0");
            won.addProperty("create_time", time);
            won.addProperty("confirm_time", "");
            store.list("user_prizes").add(won);
            JsonObject join = new JsonObject();
            join.addProperty("id", store.nextId("chest_joins", "id"));
            join.addProperty("prize_area", str(area, "prize_area"));
            join.addProperty("t", str(tier, "t"));
            join.addProperty("user_id", uid);
            join.addProperty("badge", String.valueOf(cost));
            join.addProperty("info", "获得" + str(prize, "name"));
            join.addProperty("time", time);
            store.list("chest_joins").add(join);
            JsonObject data = new JsonObject();
            data.addProperty("image", str(prize, "image"));
            data.addProperty("prize", str(prize, "name"));
            return new BackendServer.Reply("恭喜您获得" + str(prize, "name"), data);
        });
        s.route("prize.php", "detail", false, req -> detail(store, pooled(store, req.get("id"))));
        s.route("prize.php", "merchant_verify", false, req -> {
            if (!verifyPrize(store, req.get("id"))) throw fail("该奖品不存在或已兑换");
            return new BackendServer.Reply("验证成功", null);
        });
        s.route("index.php", "detail", true, req -> {
            JsonObject won = myPrize(store, req);
            return detail(store, pooled(store, str(won, "prize_id")));
        });
        s.route("index.php", "prizes", true, req -> {
            String uid = str(AccountRoutes.user(store, req), "user_id");
            List<JsonObject> mine = store.where("user_prizes", p -> uid.equals(str(p, "user_id")));
            mine.sort(Comparator.comparing((JsonObject p) -> str(p, "create_time")).thenComparingDouble(p -> num(p, "id")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject won : Store.upToPage(mine, req.page())) {
                JsonObject prize = pooled(store, str(won, "prize_id"));
                JsonObject supplier = supplier(store, prize);
                JsonObject item = Store.pick(won, "id", "sn", "is_verify", "prize_id", "create_time", "confirm_time");
                item.addProperty("prize", str(prize, "name"));
                item.addProperty("brief", str(prize, "brief"));
                item.addProperty("supplier", str(supplier, "name"));
                item.addProperty("image", str(prize, "image"));
                item.addProperty("price", str(prize, "price"));
                // the redeem QR code, shown until the merchant has verified it
                item.addProperty("qrcode", "1".equals(str(won, "is_verify")) ? "" : "/img/prize_code_" + str(won, "id") + ".png");
                item.addProperty("address", str(supplier, "address"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.route("index.php", "verifyjg", true, req -> {
            JsonObject won = myPrize(store, req);
            if (!"1".equals(str(won, "is_verify"))) throw new BackendServer.Fail(401, "等待商家验证");
            return new BackendServer.Reply("兑奖成功", null);
        });
    }

    private static JsonObject area(Store store, String prizeArea) {
        JsonObject area = store.find("chest_areas", "prize_area", prizeArea.isEmpty() ? "0" : prizeArea);
        if (area == null) throw fail("活动区域不存在");
        return area;
    }

    private static JsonObject tier(JsonObject area, String t) {
        for (JsonElement e : area.getAsJsonArray("tiers")) {
            if (str(e.getAsJsonObject(), "t").equals(t)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> pool(Store store, String prizeArea, String t) {
        return store.where("chest_prizes", p -> prizeArea.equals(str(p, "prize_area")) && t.equals(str(p, "t")));
    }

    private static JsonObject pooled(Store store, String id) {
        JsonObject prize = store.find("chest_prizes", "id", id);
        if (prize == null) throw fail("奖品不存在");
        return prize;
    }

    private static JsonObject supplier(Store store, JsonObject prize) {
        JsonObject st = store.find("stores", "id", str(prize, "store_id"));
        return st == null ? new JsonObject() : st;
    }

    /** One of the session user's prizes, by id. */
    private static JsonObject myPrize(Store store, BackendServer.Req req) {
        String uid = str(AccountRoutes.user(store, req), "user_id");
        JsonObject won = store.find("user_prizes", "id", req.get("id"));
        if (won == null || !uid.equals(str(won, "user_id"))) throw fail("奖品不存在");
        return won;
    }

    private static JsonObject detail(Store store, JsonObject prize) {
        JsonObject st = supplier(store, prize);
        JsonObject supplier = new JsonObject();
        for (String k : new String[]{"id", "tel", "name", "address", "xpoint", "ypoint"}) supplier.addProperty(k, str(st, k));
        JsonObject data = new JsonObject();
        data.addProperty("name", str(prize, "name"));
        data.addProperty("time", str(prize, "time"));
        data.addProperty("image", str(prize, "image"));
        data.addProperty("stock", str(prize, "stock"));
        data.addProperty("brief", str(prize, "brief"));
        data.add("supplier", supplier);
        data.addProperty("detail_url", str(prize, "detail_url"));
        data.addProperty("type", str(prize, "t"));
        return data;
    }

    private static boolean verifyPrize(Store store, String id) {
        JsonObject won = store.find("user_prizes", "id", id);
        if (won == null || "1".equals(str(won, "is_verify"))) return false;
        won.addProperty("is_verify", "1");
        won.addProperty("confirm_time", now());
        return true;
    }

    /** The merchant scans the user's prize QR code (user_prizes id): verifyjg answers 400 from then on. */
    public static boolean verifyPrize(BackendServer server, String id) {
        synchronized (server.store) {
            return verifyPrize(server.store, id);
        }
    }

    // ---- helpers

    private static String userName(Store store, String uid) {
        JsonObject user = store.find("users", "user_id", uid);
        return user == null ? "" : str(user, "user_name");
    }

    /** Province and city of the user, e.g. 山西省阳泉市. */
    private static String region(Store store, JsonObject user) {
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"province_id", "city_id"}) {
            JsonObject r = store.find("regions", "id", str(user, k));
            if (r != null) text.append(str(r, "name"));
        }
        return text.toString();
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, TIME);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static BackendServer.Fail fail(String message) {
        return new BackendServer.Fail(401, message);
    }

    private YungouRoutes() {
    }
}
