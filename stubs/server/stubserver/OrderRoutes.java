/*
 * Part of the backend stand-in (see BackendServer): product detail, favourites, cart, delivery addresses, checkout, orders and
 * payments.
 *
 * State it keeps (seed.json): carts {id,user_id,deal_id,attr_ids[],number}; orders (shape read by MineRoutes: order_item[] with
 * deal/store/courier fields, pay_status 0 unpaid / 1 part paid / 2 paid, pay_amount = paid so far); delivery_addresses (shared with
 * DiscountRoutes); collects {user_id,type,target_id}; pay_qrcodes {id,user_id,status 0 shown / 1 scanned,sid,is_prize,paid,...};
 * offline_trades {trade_no,user_id,store_id,status 0 open / 1 paid / 2 submitted}; offline_spends (shape read by MineRoutes fh_list:
 * status 0 = 待审核, 1 = 已审核). Deals with attributes carry deal_attr (rows of values) and attr_stock {ids[],stock,buy_count}.
 * Balances move through AccountRoutes.book (ledgers); balance payments need the user's login password (the pay dialogs ask
 * for it: 请输入登录密码).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

public final class OrderRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] ADDRESS_KEYS = {"id", "consignee", "mobile", "address", "building", "xpoint", "ypoint", "province", "city", "sex"};

    static void register(BackendServer s) {
        Store store = s.store;

        // ---- 商品详情: collect follows the session's user (the request sends no user id) ----
        s.route("index.php", "deal", false, req -> deal(s, req));

        // ---- 收藏商品 ----
        s.route("index.php", "add_collect", true, req -> {
            String uid = req.uid(), id = str(deal(store, req.get("deal_id")), "id");
            if (DiscountRoutes.collected(store, uid, "deal", id)) throw fail("您已经收藏过了");
            JsonObject c = new JsonObject();
            c.addProperty("user_id", uid);
            c.addProperty("type", "deal");
            c.addProperty("target_id", id);
            store.list("collects").add(c);
            return new BackendServer.Reply("收藏成功", null);
        });
        s.route("index.php", "del_collect", true, req -> {
            String uid = req.uid(), id = req.get("deal_id");
            List<JsonObject> mine = store.where("collects", c -> uid.equals(str(c, "user_id")) && "deal".equals(str(c, "type"))
                    && id.equals(str(c, "target_id")));
            if (mine.isEmpty()) throw fail("您尚未收藏");
            for (JsonObject c : mine) store.list("collects").remove(c);
            return new BackendServer.Reply("取消收藏成功", null);
        });

        // ---- 购物车 ----
        s.route("index.php", "add_cart", true, req -> {
            String uid = req.uid();
            JsonObject deal = deal(store, req.get("deal_id"));
            List<String> ids = describe(deal, attrIds(req.get("attr"))).attrIds;
            JsonObject row = null;
            for (JsonObject c : carts(store, uid)) {
                if (str(c, "deal_id").equals(str(deal, "id")) && sameIds(strings(c.getAsJsonArray("attr_ids")), ids)) row = c;
            }
            int number = count(req.get("num")) + (row == null ? 0 : (int) num(row, "number"));
            Line line = line(deal, ids, number);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", store.nextId("carts", "id"));
                row.addProperty("user_id", uid);
                row.addProperty("deal_id", str(deal, "id"));
                row.add("attr_ids", s.tree(line.attrIds));
                store.list("carts").add(row);
            }
            row.addProperty("number", String.valueOf(number));
            return new BackendServer.Reply("加入购物车成功", null);
        });
        s.route("index.php", "cart", true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : carts(store, req.uid())) {
                JsonObject deal = store.find("deals", "id", str(c, "deal_id"));
                if (deal == null) continue;
                Line line = describe(deal, strings(c.getAsJsonArray("attr_ids")));
                int number = (int) num(c, "number");
                JsonObject v = new JsonObject();
                v.addProperty("id", str(c, "id"));
                v.addProperty("deal_id", str(deal, "id"));
                v.addProperty("name", str(deal, "name"));
                v.addProperty("sub_name", str(deal, "sub_name"));
                v.addProperty("icon", str(deal, "icon"));
                v.addProperty("attr", line.attrText());
                v.addProperty("number", String.valueOf(number));
                v.addProperty("price", money(line.unitPrice));
                v.addProperty("total_price", money(line.unitPrice * number));
                v.addProperty("score", str(deal, "score").isEmpty() ? "0" : str(deal, "score"));
                v.addProperty("total_score", figure(num(deal, "score") * number));
                v.addProperty("kucun", Math.max(0, line.stock));
                v.addProperty("max_count", (int) num(deal, "max_bought"));
                v.addProperty("min_count", (int) num(deal, "min_bought"));
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_score", 0);
            data.add("carts", list);
            return data;
        });
        s.route("index.php", "check_cart", true, req -> {
            JsonObject row = cartRow(store, req.uid(), req.get("id"));
            JsonObject deal = deal(store, str(row, "deal_id"));
            int number = count(req.get("num"));
            line(deal, strings(row.getAsJsonArray("attr_ids")), number);
            row.addProperty("number", String.valueOf(number));
            return new BackendServer.Reply("修改成功", null);
        });
        s.route("index.php", "del_cart", true, req -> {
            store.list("carts").remove(cartRow(store, req.uid(), req.get("id")));
            return new BackendServer.Reply("删除成功", null);
        });

        // ---- 收货地址: delivery_addresses, is_delivery = within delivery_radius of the deal's store ----
        s.route("order.php", "my_address", true, req -> {
            JsonObject chosen = null;
            for (JsonObject a : addresses(store, req.uid())) {
                if (chosen == null && delivers(store, req.get("deal_id"), a)) chosen = a;
            }
            JsonObject address = new JsonObject();
            for (String k : ADDRESS_KEYS) address.addProperty(k, chosen == null ? "" : str(chosen, k));
            address.addProperty("sex", chosen == null ? 0 : (int) num(chosen, "sex"));
            JsonObject data = new JsonObject();
            data.add("address", address);
            return data;
        });
        s.route("order.php", "address_list", true, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses(store, req.uid())) {
                JsonObject v = pick(a, ADDRESS_KEYS);
                v.addProperty("sex", (int) num(a, "sex"));
                v.addProperty("is_delivery", delivers(store, req.get("deal_id"), a) ? 1 : 0);
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.route("order.php", "save_address", true, req -> {
            if (req.get("consignee").trim().isEmpty() || req.get("mobile").trim().isEmpty()) throw fail("请将联系人信息填写完整");
            if (req.get("xpoint").isEmpty() || req.get("address").isEmpty()) throw fail("请选择收货地址");
            JsonObject a;
            if (req.get("address_id").isEmpty()) {
                a = new JsonObject();
                a.addProperty("id", store.nextId("delivery_addresses", "id"));
                a.addProperty("user_id", req.uid());
                store.list("delivery_addresses").add(a);
            } else {
                a = address(store, req.uid(), req.get("address_id"));
            }
            for (String k : new String[]{"consignee", "mobile", "address", "building", "xpoint", "ypoint", "province", "city"}) {
                a.addProperty(k, req.get(k));
            }
            a.addProperty("sex", "1".equals(req.get("sex")) ? 1 : 0);
            boolean delivers = delivers(store, req.get("deal_id"), a);
            a.addProperty("is_delivery", delivers ? 1 : 0);
            JsonObject data = new JsonObject();
            data.addProperty("is_delivery", delivers ? 1 : 0);
            return new BackendServer.Reply(delivers ? "保存成功" : "地址已保存，但不在该商家的配送范围内", data);
        });
        s.route("order.php", "del_address", true, req -> {
            store.list("delivery_addresses").remove(address(store, req.uid(), req.get("address_id[]")));
            return new BackendServer.Reply("删除成功", null);
        });

        // ---- 结算: do_cart = the cart, do_buy = one deal ----
        s.route("order.php", "do_cart", true, req -> preview(s, req, checkout(store, req)));
        s.route("order.php", "do_buy", true, req -> preview(s, req, checkout(store, req)));
        s.route("order.php", "add_order", true, req -> addOrder(s, req, true));
        s.route("order.php", "add_buyorder", true, req -> addOrder(s, req, false));

        // ---- 支付: jx_pay = an order, xx_payment = an amount (sm 1 = 扫码付款, 0 = 线下消费) ----
        s.route("index.php", "jx_pay", true, req -> {
            JsonObject order = order(store, req.uid(), req.get("oid"));
            return payChoices(store, req, num(order, "total_price") - num(order, "pay_amount"), false);
        });
        s.route("index.php", "xx_payment", true, req -> payChoices(store, req, amount(req.get("money")), !"1".equals(req.get("sm"))));
        s.route("index.php", "order_pay", true, req -> {
            JsonObject order = order(store, req.uid(), req.get("oid"));
            if ((int) num(order, "order_status") == 2) throw fail("订单已取消");
            if ((int) num(order, "pay_status") == 2) throw fail("订单已支付");
            double due = num(order, "total_price") - num(order, "pay_amount");
            JsonObject payment = settle(store, req, due, "订单支付 " + str(order, "order_sn"));
            if (payment != null) {
                order.addProperty("payment", str(payment, "id"));
                return payData(str(order, "order_sn"), str(order, "body"), due(store, req, due), payment);
            }
            markPaid(order, due);
            return payData(str(order, "order_sn"), str(order, "body"), 0, null);
        });
        s.route("index.php", "qrcode_pay", true, req -> {
            JsonObject code = qrcode(store, req.uid(), req.get("id"));
            if ((int) num(code, "status") != 1) throw fail("商家尚未扫码");
            if (num(code, "paid") == 1) throw fail("该付款码已付款");
            JsonObject shop = storeOf(store, str(code, "sid"));
            double money = amount(req.get("money"));
            String sn = "QR" + str(code, "id") + stamp();
            String body = str(shop, "name") + " 扫码付款";
            JsonObject payment = settle(store, req, money, body);
            code.addProperty("money", money(money));
            if (payment != null) {
                code.addProperty("payment", str(payment, "id"));
                return payData(sn, body, due(store, req, money), payment);
            }
            code.addProperty("paid", 1);
            code.addProperty("pay_time", now());
            spend(store, req.uid(), shop, money, "扫码支付", 1);
            return payData(sn, body, 0, null);
        });
        s.route("index.php", "xianxia_pay", true, req -> {
            JsonObject trade = null;
            for (JsonObject t : store.where("offline_trades", t -> req.get("sn").equals(str(t, "trade_no")) && req.uid().equals(str(t, "user_id")))) {
                trade = t;
            }
            if (trade == null) throw fail("交易不存在");
            if ((int) num(trade, "status") != 0) throw fail("该笔消费已提交");
            JsonObject shop = storeOf(store, str(trade, "store_id"));
            double money = amount(req.get("money"));
            String body = str(shop, "name") + " 线下消费";
            JsonObject payment = settle(store, req, money, body);
            trade.addProperty("money", money(money));
            if (payment != null) {
                trade.addProperty("payment", str(payment, "id"));
                return payData(str(trade, "trade_no"), body, due(store, req, money), payment);
            }
            trade.addProperty("status", 1);
            spend(store, req.uid(), shop, money, "线下买单", 1);
            return payData(str(trade, "trade_no"), body, 0, null);
        });

        // ---- 去拿积分: xianxia opens (or reuses) the user's trade at the store, doxianxia submits it for audit ----
        s.route("index.php", "xianxia", true, req -> {
            JsonObject user = AccountRoutes.user(store, req);
            JsonObject shop = storeOf(store, req.get("lid"));
            String uid = str(user, "user_id"), sid = str(shop, "id");
            JsonObject trade = null;
            for (JsonObject t : store.where("offline_trades", t -> uid.equals(str(t, "user_id")) && sid.equals(str(t, "store_id"))
                    && num(t, "status") == 0)) {
                trade = t;
            }
            if (trade == null) {
                trade = new JsonObject();
                trade.addProperty("trade_no", "XX" + stamp() + uid + sid);
                trade.addProperty("user_id", uid);
                trade.addProperty("store_id", sid);
                trade.addProperty("status", 0);
                trade.addProperty("create_time", now());
                store.list("offline_trades").add(trade);
            }
            String rate = rate(shop);
            JsonArray deals = new JsonArray();
            for (JsonObject d : store.where("deals", d -> sid.equals(str(d, "store_id")) && !"scores".equals(str(d, "kind")))) {
                JsonObject v = new JsonObject();
                v.addProperty("id", str(d, "id"));
                v.addProperty("name", str(d, "name"));
                v.addProperty("price", str(d, "current_price"));
                v.addProperty("fanli", rate);
                deals.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("deals", deals);
            data.addProperty("is_prize", (int) num(shop, "is_prize"));
            data.addProperty("status", pending(store, uid, sid) ? 1 : 0);
            data.addProperty("money", str(user, "money"));
            data.addProperty("score", str(user, "score"));
            data.addProperty("supplier", str(shop, "name"));
            data.addProperty("cate", cate(store, shop));
            data.addProperty("body", str(shop, "name") + " 线下消费");
            data.addProperty("trade_no", str(trade, "trade_no"));
            data.addProperty("fanli", rate);
            data.addProperty("notify_url", "");
            data.addProperty("partner", "");
            data.addProperty("seller_id", "");
            return data;
        });
        s.route("index.php", "doxianxia", true, req -> {
            JsonObject shop = storeOf(store, req.get("lid"));
            String uid = req.uid(), sid = str(shop, "id");
            double money = amount(req.get("money"));
            if (pending(store, uid, sid)) throw fail("您已经提交过，请等待审核...");
            useCoupon(store, uid, req.get("type"), req.get("tid"));
            JsonObject spend = spend(store, uid, shop, money, "线下买单", 0);
            // the points the user worked out on the form (the deals' and the bill's rebates)
            if (!req.get("score").isEmpty()) spend.addProperty("score", figure(Math.max(0, HomeRoutes.parse(req.get("score")))));
            for (JsonObject t : store.where("offline_trades", t -> uid.equals(str(t, "user_id")) && sid.equals(str(t, "store_id"))
                    && num(t, "status") == 0)) {
                t.addProperty("status", 2);
                t.addProperty("money", money(money));
            }
            return new BackendServer.Reply("提交成功，请等待审核", null);
        });

        // ---- 付款码: the merchant's scan is app=merchant_scan (uid, sid) or OrderRoutes.merchantScan ----
        s.route("index.php", "payqrcode", true, req -> {
            String uid = str(AccountRoutes.user(store, req), "user_id");
            JsonObject code = latestCode(store, uid);
            if (code == null || num(code, "status") != 0) {
                code = new JsonObject();
                code.addProperty("id", store.nextId("pay_qrcodes", "id"));
                code.addProperty("user_id", uid);
                code.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                code.addProperty("status", 0);
                code.addProperty("sid", "");
                code.addProperty("is_prize", 0);
                code.addProperty("paid", 0);
                code.addProperty("create_time", now());
                store.list("pay_qrcodes").add(code);
            }
            JsonObject data = new JsonObject();
            data.addProperty("payqrcode", "/img/payqrcode_" + str(code, "token") + ".png");
            return data;
        });
        s.route("index.php", "isqrcode", true, req -> {
            JsonObject code = latestCode(store, req.uid());
            JsonObject data = new JsonObject();
            data.addProperty("status", code == null ? 0 : (int) num(code, "status"));
            data.addProperty("sid", code == null ? "" : str(code, "sid"));
            data.addProperty("id", code == null ? "" : str(code, "id"));
            data.addProperty("is_prize", code == null ? 0 : (int) num(code, "is_prize"));
            return data;
        });
        s.route("index.php", "merchant_scan", false, req -> {
            merchantScan(store, req.get("uid"), req.get("sid"));
            return new BackendServer.Reply("扫码成功", null);
        });
        s.route("index.php", "do_qrcode", true, req -> {
            String uid = req.uid();
            JsonObject code = qrcode(store, uid, req.get("id"));
            if ((int) num(code, "status") != 1) throw fail("商家尚未扫码");
            if (num(code, "paid") == 1) throw fail("该付款码已付款");
            JsonObject shop = storeOf(store, str(code, "sid"));
            double money = amount(req.get("money"));
            double due = Math.max(0, money - off(store, uid, req.get("type"), req.get("tid"), money));
            code.addProperty("money", money(money));
            code.addProperty("due", money(due));
            if (due <= 0.005) {
                useCoupon(store, uid, req.get("type"), req.get("tid"));
                code.addProperty("paid", 1);
                code.addProperty("pay_time", now());
                spend(store, uid, shop, money, "扫码支付", 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("money", due <= 0.005 ? "0" : money(due));
            data.addProperty("trade_no", "QR" + str(code, "id") + stamp());
            data.addProperty("body", str(shop, "name") + " 扫码付款");
            data.addProperty("partner", "");
            data.addProperty("seller_id", "");
            data.addProperty("notify_url", "");
            return data;
        });

        // ---- 线下优惠券 / 代金券: what the user holds that fits this bill at this store ----
        s.route("index.php", "chest_youhui", true, req -> {
            String uid = req.uid(), lid = req.get("lid");
            double bill = HomeRoutes.parse(req.get("money"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject y : store.where("user_youhuis", y -> uid.equals(str(y, "user_id")) && str(y, "confirm_time").isEmpty()
                    && !expired(str(y, "expire_time")))) {
                JsonObject youhui = store.find("youhuis", "id", str(y, "youhui_id"));
                if (youhui == null || !youhui.has("bill_rule")) continue;
                boolean here = lid.equals(str(youhui, "store_id")) || youhui.getAsJsonArray("sl_ids") != null
                        && youhui.getAsJsonArray("sl_ids").toString().contains("\"" + lid + "\"");
                JsonObject rule = youhui.getAsJsonObject("bill_rule");
                if (!here || bill < num(rule, "max")) continue;
                JsonObject v = new JsonObject();
                v.addProperty("id", str(y, "id"));
                v.addProperty("name", str(y, "name"));
                v.addProperty("max", str(rule, "max"));
                v.addProperty("min", str(rule, "min"));
                v.addProperty("discount", str(rule, "discount"));
                v.addProperty("money", "");
                out.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", s.tree(Store.upToPage(out, req.page())));
            return data;
        });
        s.route("index.php", "chest_ecv", true, req -> {
            String uid = req.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : store.where("ecvs", e -> uid.equals(str(e, "user_id")) && usable(e))) {
                JsonObject v = new JsonObject();
                v.addProperty("id", str(e, "id"));
                v.addProperty("name", str(e, "name"));
                v.addProperty("money", str(e, "money"));
                v.addProperty("max", "");
                v.addProperty("min", "");
                v.addProperty("discount", "");
                out.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", s.tree(Store.upToPage(out, req.page())));
            return data;
        });
    }

    /** 商家扫了用户出示的付款码: marks the user's latest shown code scanned by the store (for tests and the start run). */
    public static void merchantScan(Store store, String userId, String storeId) {
        synchronized (store) {
            JsonObject shop = storeOf(store, storeId);
            JsonObject code = latestCode(store, userId);
            if (code == null || num(code, "status") != 0) throw fail("用户未出示付款码");
            code.addProperty("status", 1);
            code.addProperty("sid", str(shop, "id"));
            code.addProperty("is_prize", (int) num(shop, "is_prize"));
            code.addProperty("scan_time", now());
        }
    }

    // ---- deal ----

    private static JsonObject deal(BackendServer s, BackendServer.Req req) {
        Store store = s.store;
        JsonObject d = deal(store, req.get("id"));
        String id = str(d, "id");
        JsonObject shop = store.find("stores", "id", str(d, "store_id"));
        JsonObject data = pick(d, "id", "name", "sub_name", "brief", "icon", "origin_price", "current_price", "buy_count",
                "return_score", "notes", "xqurl", "share_url", "begin_time", "end_time");
        JsonArray images = new JsonArray();
        images.add(str(d, "img").isEmpty() ? str(d, "icon") : str(d, "img"));
        data.add("image_list", d.has("image_list") ? d.get("image_list").deepCopy() : images);
        data.addProperty("fanli", str(d, "return_score"));
        // the page a share links to
        if (str(d, "share_url").isEmpty()) data.addProperty("share_url", "http://shop.example/deal/" + id + ".html");
        double origin = num(d, "origin_price");
        data.addProperty("discount", origin <= 0 ? "10" : String.format(Locale.ROOT, "%.1f", num(d, "current_price") / origin * 10));
        data.addProperty("coupon_time", "coupons".equals(str(d, "kind"))
                ? "有效期: " + str(d, "begin_time").substring(0, 10) + " 至 " + str(d, "end_time").substring(0, 10) : "");
        data.addProperty("buy_type", String.valueOf((int) num(d, "buy_type")));
        data.addProperty("collect", DiscountRoutes.collected(store, req.sessionUser, "deal", id) ? 1 : 0);
        data.addProperty("is_shop", 0);
        data.addProperty("time_status", timeStatus(d));
        data.addProperty("now_time", now());
        int stock = Math.max(0, (int) num(d, "stock"));
        data.addProperty("max_bought", stock);
        data.addProperty("can_buy", stock > 0 ? 1 : 0);
        data.addProperty("user_min_bought", (int) num(d, "min_bought"));
        data.addProperty("user_max_bought", (int) num(d, "max_bought"));
        JsonObject location = new JsonObject();
        for (String k : new String[]{"id", "name", "xpoint", "ypoint", "tel", "address"}) location.addProperty(k, shop == null ? "" : str(shop, k));
        data.add("location", location);
        List<JsonObject> dps = StoreRoutes.reviews(store, "deal", id, "");
        double sum = 0;
        for (JsonObject r : dps) sum += num(r, "point");
        data.addProperty("dp_num", String.valueOf(dps.size()));
        data.addProperty("dp_count", String.valueOf(dps.size()));
        data.addProperty("avg_point", dps.isEmpty() ? str(d, "avg_point") : String.format(Locale.ROOT, "%.1f", sum / dps.size()));
        data.add("dps", s.tree(HomeRoutes.picked(dps.subList(0, Math.min(3, dps.size())), StoreRoutes.DP_KEYS)));
        data.add("deal_tags", new JsonArray());
        data.add("deal_attr", d.has("deal_attr") ? d.get("deal_attr").deepCopy() : new JsonArray());
        JsonArray stocks = new JsonArray();
        for (JsonObject combo : combos(d)) {
            JsonArray cfg = new JsonArray();
            for (String attrId : strings(combo.getAsJsonArray("ids"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", attrId);
                c.addProperty("name", attrName(d, attrId));
                cfg.add(c);
            }
            int left = Math.max(0, (int) num(combo, "stock"));
            JsonObject v = new JsonObject();
            v.add("attr_cfg", cfg);
            v.addProperty("buy_count", String.valueOf((int) num(combo, "buy_count")));
            v.addProperty("stock_cfg", String.valueOf(left));
            v.addProperty("can_buy", left);
            stocks.add(v);
        }
        data.add("deal_attr_stock_json", stocks);
        return data;
    }

    /** 0 未开始, 1 进行中, 2 已结束 */
    private static int timeStatus(JsonObject deal) {
        String now = now();
        if (!str(deal, "begin_time").isEmpty() && now.compareTo(str(deal, "begin_time")) < 0) return 0;
        if (!str(deal, "end_time").isEmpty() && now.compareTo(str(deal, "end_time")) > 0) return 2;
        return 1;
    }

    private static JsonObject deal(Store store, String id) {
        JsonObject d = store.find("deals", "id", id);
        if (d == null) throw fail("商品不存在");
        return d;
    }

    private static List<JsonObject> combos(JsonObject deal) {
        List<JsonObject> out = new ArrayList<>();
        if (deal.has("attr_stock")) {
            for (JsonElement e : deal.getAsJsonArray("attr_stock")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String attrName(JsonObject deal, String attrId) {
        JsonObject value = attrValue(deal, attrId);
        return value == null ? "" : str(value, "name");
    }

    private static JsonObject attrValue(JsonObject deal, String attrId) {
        if (!deal.has("deal_attr")) return null;
        for (JsonElement row : deal.getAsJsonArray("deal_attr")) {
            for (JsonElement v : row.getAsJsonObject().getAsJsonArray("attr_list")) {
                if (attrId.equals(str(v.getAsJsonObject(), "id"))) return v.getAsJsonObject();
            }
        }
        return null;
    }

    /** One deal with chosen attribute values: its unit price (current_price + the values' prices) and the stock left for it. */
    private static final class Line {
        JsonObject deal;
        JsonObject combo;
        List<String> attrIds = new ArrayList<>();
        List<String> attrNames = new ArrayList<>();
        double unitPrice;
        int stock;
        int number;

        String attrText() {
            return String.join(",", attrNames);
        }
    }

    private static Line describe(JsonObject deal, List<String> ids) {
        Line line = new Line();
        line.deal = deal;
        line.unitPrice = num(deal, "current_price");
        for (String id : ids) {
            JsonObject value = attrValue(deal, id);
            if (value == null) continue;
            line.attrIds.add(id);
            line.attrNames.add(str(value, "name"));
            line.unitPrice += num(value, "price");
        }
        for (JsonObject combo : combos(deal)) {
            if (sameIds(strings(combo.getAsJsonArray("ids")), line.attrIds)) line.combo = combo;
        }
        line.stock = (int) num(line.combo != null ? line.combo : deal, "stock");
        return line;
    }

    /** The line checked for sale time, a full attribute choice, the per-order limits and the stock. */
    private static Line line(JsonObject deal, List<String> ids, int number) {
        String name = str(deal, "name");
        int status = timeStatus(deal);
        if (status != 1) throw fail(name + (status == 0 ? " 尚未开始销售" : " 已结束销售"));
        Line line = describe(deal, ids);
        int rows = deal.has("deal_attr") ? deal.getAsJsonArray("deal_attr").size() : 0;
        if (rows > 0 && (line.combo == null || line.attrIds.size() != rows)) throw fail("请选择商品属性");
        int min = Math.max(1, (int) num(deal, "min_bought")), max = (int) num(deal, "max_bought");
        if (number < min) throw fail(name + " 最少购买" + min + "件");
        if (max > 0 && number > max) throw fail(name + " 每单最多购买" + max + "件");
        if (line.stock <= 0) throw fail(name + " 已售完");
        if (number > line.stock) throw fail(name + " 库存不足，仅剩" + line.stock + "件");
        line.number = number;
        return line;
    }

    /** attr = a JSON array of attribute value ids, e.g. ["101","104"]; "" and [] = none. */
    private static List<String> attrIds(String attr) {
        List<String> out = new ArrayList<>();
        if (attr.trim().isEmpty()) return out;
        try {
            JsonElement e = JsonParser.parseString(attr);
            if (e.isJsonArray()) {
                for (JsonElement id : e.getAsJsonArray()) out.add(id.getAsString());
            }
            return out;
        } catch (RuntimeException e) {
            throw fail("商品属性有误");
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) out.add(e.getAsString());
        }
        return out;
    }

    private static boolean sameIds(List<String> a, List<String> b) {
        return a.size() == b.size() && a.containsAll(b);
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的购买数量");
        }
    }

    // ---- cart ----

    private static List<JsonObject> carts(Store store, String uid) {
        return store.where("carts", c -> uid.equals(str(c, "user_id")));
    }

    private static JsonObject cartRow(Store store, String uid, String id) {
        JsonObject row = store.find("carts", "id", id);
        if (row == null || !uid.equals(str(row, "user_id"))) throw fail("购物车中没有该商品");
        return row;
    }

    // ---- addresses ----

    /** The user's delivery addresses, newest first. */
    private static List<JsonObject> addresses(Store store, String uid) {
        List<JsonObject> list = store.where("delivery_addresses", a -> uid.equals(str(a, "user_id")));
        list.sort(Comparator.comparingDouble((JsonObject a) -> num(a, "id")).reversed());
        return list;
    }

    private static JsonObject address(Store store, String uid, String id) {
        JsonObject a = store.find("delivery_addresses", "id", id);
        if (a == null || !uid.equals(str(a, "user_id"))) throw fail("地址不存在");
        return a;
    }

    /** The deal's store delivers to the address (no deal, or 促销 goods used at the store: always). */
    private static boolean delivers(Store store, String dealId, JsonObject address) {
        JsonObject deal = store.find("deals", "id", dealId);
        if (deal == null || !"goods".equals(str(deal, "kind"))) return true;
        JsonObject shop = store.find("stores", "id", str(deal, "store_id"));
        return shop == null || reaches(store, shop, str(address, "xpoint"), str(address, "ypoint"));
    }

    private static boolean reaches(Store store, JsonObject shop, String xpoint, String ypoint) {
        double radius = num(store.root(), "delivery_radius");
        return radius <= 0 || HomeRoutes.meters(HomeRoutes.parse(ypoint), HomeRoutes.parse(xpoint), num(shop, "ypoint"), num(shop, "xpoint")) <= radius;
    }

    // ---- checkout and orders ----

    /** The lines of a checkout: the user's cart (no deal_id) or the one deal with num and attr. */
    private static List<Line> checkout(Store store, BackendServer.Req req) {
        List<Line> lines = new ArrayList<>();
        if (req.get("deal_id").isEmpty()) {
            for (JsonObject c : carts(store, req.uid())) {
                JsonObject deal = store.find("deals", "id", str(c, "deal_id"));
                if (deal != null) lines.add(line(deal, strings(c.getAsJsonArray("attr_ids")), (int) num(c, "number")));
            }
            if (lines.isEmpty()) throw fail("购物车中没有商品");
        } else {
            lines.add(line(deal(store, req.get("deal_id")), attrIds(req.get("attr")), count(req.get("num"))));
        }
        return lines;
    }

    private static double total(List<Line> lines) {
        double total = 0;
        for (Line l : lines) total += l.unitPrice * l.number;
        return total;
    }

    private static double returnScore(List<Line> lines) {
        double score = 0;
        for (Line l : lines) score += num(l.deal, "return_score") * l.number;
        return score;
    }

    /** do_cart / do_buy: the goods per store, the totals and what the balance would cover. */
    private static JsonObject preview(BackendServer s, BackendServer.Req req, List<Line> lines) {
        Store store = s.store;
        JsonObject user = AccountRoutes.user(store, req);
        Map<String, List<Line>> byStore = new LinkedHashMap<>();
        for (Line l : lines) byStore.computeIfAbsent(str(l.deal, "store_id"), k -> new ArrayList<>()).add(l);
        JsonArray cartList = new JsonArray();
        for (Map.Entry<String, List<Line>> e : byStore.entrySet()) {
            JsonObject shop = store.find("stores", "id", e.getKey());
            JsonArray goods = new JsonArray();
            for (Line l : e.getValue()) {
                JsonObject g = new JsonObject();
                g.addProperty("deal_id", str(l.deal, "id"));
                g.addProperty("name", str(l.deal, "name"));
                g.addProperty("sub_name", str(l.deal, "sub_name"));
                g.addProperty("icon", str(l.deal, "icon"));
                g.addProperty("attr", l.attrText());
                g.addProperty("number", String.valueOf(l.number));
                g.addProperty("price", money(l.unitPrice));
                goods.add(g);
            }
            String sum = money(total(e.getValue()));
            JsonObject group = new JsonObject();
            group.addProperty("supplier_id", e.getKey());
            group.addProperty("supplier", shop == null ? "" : str(shop, "name"));
            group.add("goods_list", goods);
            group.addProperty("total_price", sum);
            group.addProperty("delivery_fee", "0.00");
            group.addProperty("is_myf", "1");
            group.addProperty("is_mlj", "0");
            group.addProperty("pay_price", sum);
            cartList.add(group);
        }
        double total = total(lines), balance = num(user, "money");
        double account = "1".equals(req.get("use_money")) ? Math.min(balance, total) : 0;
        JsonArray payments = new JsonArray();
        for (JsonObject p : store.where("payments", p -> num(p, "code") > 0)) {
            JsonObject v = pick(p, "id", "name", "logo");
            v.addProperty("fee_amount", "0.00");
            v.addProperty("fee_type", "0");
            payments.add(v);
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", str(user, "money"));
        data.add("cart_list", cartList);
        data.add("payment_list", payments);
        data.addProperty("is_show_account", balance > 0 ? 1 : 0);
        data.addProperty("user_discount", "0.00");
        data.addProperty("total_yh", "0.00");
        data.addProperty("return_total_score", figure(returnScore(lines)));
        data.addProperty("total_price", money(total));
        data.addProperty("account_money", money(account));
        data.addProperty("total_pay_price", money(total - account));
        return data;
    }

    /** add_order (the cart) / add_buyorder (one deal): creates the order, takes the stock, pays what the balance covers. */
    private static Object addOrder(BackendServer s, BackendServer.Req req, boolean fromCart) {
        Store store = s.store;
        JsonObject user = AccountRoutes.user(store, req);
        List<Line> lines = checkout(store, req);
        if (req.get("consignee").trim().isEmpty() || req.get("mobile").trim().isEmpty() || req.get("address").isEmpty()) {
            throw fail("请选择收货地址信息");
        }
        for (Line l : lines) {
            JsonObject shop = store.find("stores", "id", str(l.deal, "store_id"));
            if ("goods".equals(str(l.deal, "kind")) && shop != null && !reaches(store, shop, req.get("xpoint"), req.get("ypoint"))) {
                throw fail("收货地址不在 " + str(shop, "name") + " 的配送范围内");
            }
        }
        double total = total(lines);
        boolean useMoney = "1".equals(req.get("use_money"));
        double account = useMoney ? Math.min(num(user, "money"), total) : 0;
        JsonObject payment = gateway(store, req.get("payment"));
        if (useMoney && !loginPassword(user, req.get("pwd"))) throw fail("支付密码错误");
        if (total - account > 0.005 && payment == null) throw fail("请选择支付方式");

        String id = store.nextId("orders", "id");
        String sn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format(Locale.ROOT, "%04d", Integer.parseInt(id));
        int itemId = nextItemId(store);
        JsonArray items = new JsonArray();
        List<String> names = new ArrayList<>();
        for (Line l : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(itemId++));
            item.addProperty("deal_id", str(l.deal, "id"));
            item.addProperty("location_id", str(l.deal, "store_id"));
            item.addProperty("name", str(l.deal, "name"));
            item.addProperty("sub_name", str(l.deal, "sub_name"));
            item.addProperty("deal_icon", str(l.deal, "icon"));
            item.add("attr", s.tree(l.attrIds));
            item.addProperty("attr_str", l.attrText());
            item.addProperty("number", String.valueOf(l.number));
            item.addProperty("unit_price", money(l.unitPrice));
            item.addProperty("total_price", money(l.unitPrice * l.number));
            item.addProperty("return_score", figure(num(l.deal, "return_score") * l.number));
            item.addProperty("memo", req.get("memo"));
            item.addProperty("courier_id", "");
            item.addProperty("delivery_status", 0);
            item.addProperty("refund_status", 0);
            item.addProperty("dp_id", 0);
            items.add(item);
            names.add(str(l.deal, "name") + (l.attrNames.isEmpty() ? "" : "(" + l.attrText() + ")") + " x" + l.number);
            take(l);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("order_sn", sn);
        order.addProperty("user_id", str(user, "user_id"));
        order.addProperty("create_time", now());
        order.addProperty("body", String.join(",", names));
        order.addProperty("total_price", money(total));
        order.addProperty("pay_amount", "0.00");
        order.addProperty("pay_status", 0);
        order.addProperty("order_status", 0);
        order.addProperty("refund_status", 0);
        order.addProperty("payment", "");
        order.addProperty("return_total_score", figure(returnScore(lines)));
        order.addProperty("consignee", req.get("consignee"));
        order.addProperty("consignee_mobile", req.get("mobile"));
        order.addProperty("consignee_address", (req.get("address") + " " + req.get("building")).trim());
        order.addProperty("consignee_xpoint", req.get("xpoint"));
        order.addProperty("consignee_ypoint", req.get("ypoint"));
        order.addProperty("province", req.get("province"));
        order.addProperty("city", req.get("city"));
        order.addProperty("memo", req.get("memo"));
        order.add(MineRoutes.ITEMS, items);
        store.list("orders").add(order);
        if (fromCart) {
            for (JsonObject c : carts(store, str(user, "user_id"))) store.list("carts").remove(c);
        }

        if (account > 0) {
            AccountRoutes.book(store, user, "money", -account, "订单支付 " + sn);
            markPaid(order, account);
        }
        double due = total - account;
        if (due <= 0.005) return new BackendServer.Reply("下单成功", payData(sn, str(order, "body"), 0, null));
        order.addProperty("payment", str(payment, "id"));
        return new BackendServer.Reply("下单成功", payData(sn, str(order, "body"), due, payment));
    }

    private static int nextItemId(Store store) {
        int max = 0;
        for (JsonObject o : store.where("orders", o -> true)) {
            for (JsonObject item : MineRoutes.items(o)) max = Math.max(max, (int) num(item, "id"));
        }
        return max + 1;
    }

    /** The sold pieces leave the stock (the deal's and its attribute combination's) and count as bought. */
    private static void take(Line l) {
        l.deal.addProperty("stock", (int) num(l.deal, "stock") - l.number);
        l.deal.addProperty("buy_count", String.valueOf((int) num(l.deal, "buy_count") + l.number));
        if (l.combo != null) {
            l.combo.addProperty("stock", (int) num(l.combo, "stock") - l.number);
            l.combo.addProperty("buy_count", (int) num(l.combo, "buy_count") + l.number);
        }
    }

    private static JsonObject order(Store store, String uid, String id) {
        JsonObject order = store.find("orders", "id", id);
        if (order == null || !uid.equals(str(order, "user_id"))) throw fail("订单不存在");
        return order;
    }

    /** Adds a payment to the order: fully paid = pay_status 2, else 1 (part paid). */
    private static void markPaid(JsonObject order, double paid) {
        double amount = num(order, "pay_amount") + paid;
        order.addProperty("pay_amount", money(amount));
        boolean full = amount >= num(order, "total_price") - 0.005;
        order.addProperty("pay_status", full ? 2 : 1);
        if (full) order.addProperty("pay_time", now());
    }

    // ---- payments ----

    /** A gateway payment (支付宝 / 微信) by id, or null. */
    private static JsonObject gateway(Store store, String id) {
        JsonObject p = store.find("payments", "id", id);
        return p != null && num(p, "code") > 0 ? p : null;
    }

    /** jx_pay / xx_payment: the user's balance, the amount and one row per way to pay it (offline bills also 提交审核). */
    private static JsonObject payChoices(Store store, BackendServer.Req req, double due, boolean offline) {
        JsonObject user = AccountRoutes.user(store, req);
        double balance = num(user, "money");
        double rest = "1".equals(req.get("use_money")) ? Math.max(0, due - balance) : due;
        JsonArray list = new JsonArray();
        for (JsonObject p : store.where("payments", p -> offline || num(p, "code") > 0)) {
            JsonObject v = new JsonObject();
            v.addProperty("id", (int) num(p, "id"));
            v.addProperty("name", str(p, "name"));
            v.addProperty("logo", str(p, "logo"));
            v.addProperty("payment_fee", "0.00");
            v.addProperty("pay_price", money(num(p, "code") > 0 ? rest : due));
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", str(user, "money"));
        // the amount left to pay: with the balance ticked, what the gateway still has to take
        data.addProperty("pay_price", money(rest));
        data.add("payment_list", list);
        return data;
    }

    /**
     * order_pay / qrcode_pay / xianxia_pay: with use_money=1 and the login password the balance pays it all when it can (returns null);
     * otherwise the chosen gateway takes the rest (returned; nothing is taken from the balance until the gateway reports).
     */
    private static JsonObject settle(Store store, BackendServer.Req req, double money, String info) {
        JsonObject user = AccountRoutes.user(store, req);
        if ("1".equals(req.get("use_money"))) {
            if (!loginPassword(user, req.get("pwd"))) throw fail("支付密码错误");
            if (num(user, "money") >= money - 0.005) {
                AccountRoutes.book(store, user, "money", -money, info);
                return null;
            }
        }
        JsonObject payment = gateway(store, req.get("payment"));
        if (payment == null) throw fail("1".equals(req.get("use_money")) ? "余额不足，请选择支付宝或微信支付" : "请选择支付方式");
        return payment;
    }

    /** The password typed into a pay dialog is the login password, sent in clear. */
    private static boolean loginPassword(JsonObject user, String typed) {
        String expected = user.has("pwd_md5") ? str(user, "pwd_md5") : AccountRoutes.md5(str(user, "pwd"));
        return !typed.isEmpty() && AccountRoutes.md5(typed).equalsIgnoreCase(expected);
    }

    private static double due(Store store, BackendServer.Req req, double money) {
        double balance = num(AccountRoutes.user(store, req), "money");
        return "1".equals(req.get("use_money")) ? Math.max(0, money - balance) : money;
    }

    /** {order_sn, money, body, payment_config}: money "0" = nothing left to pay; else payment_config code 1 支付宝 / 2 微信. */
    private static JsonObject payData(String sn, String body, double due, JsonObject payment) {
        JsonObject config = new JsonObject();
        // A real WeChat Pay app request also needs appid, partnerid and package, which this config
        // never carries; only alipay, prepayid, noncestr, timestamp and sign are filled.
        for (String k : new String[]{"alipay", "prepayid", "noncestr", "timestamp", "sign"}) config.addProperty(k, "");
        int code = payment == null ? 0 : (int) num(payment, "code");
        String fee = money(due);
        if (code == 1) {
            // Alipay's mobile order string carries an RSA signature over the order parameters,
            // base64- and URL-encoded. This stub puts in the 16 hex characters from sign, so the
            // string only has the shape of a real one and would fail Alipay's signature check.
            config.addProperty("alipay", "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + sn
                    + "\"&subject=\"" + body + "\"&total_fee=\"" + fee + "\"&sign_type=\"RSA\"&sign=\"" + sign(sn + fee) + "\"");
        } else if (code == 2) {
            // WeChat Pay issues the prepay id from its unified-order call, but here it is built
            // from the order number, so WeChat has never seen it.
            config.addProperty("prepayid", "wx" + sn);
            config.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            config.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app sign is an MD5 or HMAC-SHA256 digest over the sorted request fields
            // and the merchant key, which is 32 hex characters for MD5. This stub's sign is 16
            // upper-cased hex characters from String hash codes of the order number and fee.
            config.addProperty("sign", sign(sn + fee).toUpperCase(Locale.ROOT));
        }
        JsonObject paymentConfig = new JsonObject();
        paymentConfig.addProperty("code", code);
        paymentConfig.add("config", config);
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", sn);
        data.addProperty("money", code == 0 ? "0" : fee);
        data.addProperty("body", body);
        data.add("payment_config", paymentConfig);
        return data;
    }

    private static String sign(String text) {
        return String.format(Locale.ROOT, "%08x%08x", text.hashCode(), (text + "key").hashCode());
    }

    // ---- offline bills, pay codes, coupons ----

    private static JsonObject storeOf(Store store, String id) {
        JsonObject shop = store.find("stores", "id", id);
        if (shop == null) throw fail("商家不存在");
        return shop;
    }

    /** The store's points per yuan (fanli percent / 100), e.g. "0.05". */
    private static String rate(JsonObject shop) {
        return figure(num(shop, "fanli") / 100);
    }

    private static String cate(Store store, JsonObject shop) {
        JsonObject cate = store.find("store_catedata", "cid", str(shop, "cid"));
        return cate == null ? "" : str(cate, "name");
    }

    /** A 线下消费 submission of the user at the store still waits for audit. */
    private static boolean pending(Store store, String uid, String sid) {
        return !store.where("offline_spends", f -> uid.equals(str(f, "user_id")) && sid.equals(str(f, "sid")) && num(f, "status") == 0).isEmpty();
    }

    /** Records spending at a store (fh_list); paid through the app (status 1) it earns the store's points at once. */
    private static JsonObject spend(Store store, String uid, JsonObject shop, double money, String type, int status) {
        double score = Math.round(money * num(shop, "fanli") / 100 * 10) / 10.0;
        JsonObject f = new JsonObject();
        f.addProperty("id", store.nextId("offline_spends", "id"));
        f.addProperty("user_id", uid);
        f.addProperty("sid", str(shop, "id"));
        f.addProperty("sup_name", str(shop, "name"));
        f.addProperty("time", now());
        f.addProperty("money", money(money));
        f.addProperty("score", figure(score));
        f.addProperty("type", type);
        f.addProperty("status", status);
        store.list("offline_spends").add(f);
        if (status == 1 && score > 0) {
            AccountRoutes.book(store, store.find("users", "user_id", uid), "score", score, str(shop, "name") + type + "返积分");
        }
        return f;
    }

    private static JsonObject latestCode(Store store, String uid) {
        JsonObject latest = null;
        for (JsonObject c : store.where("pay_qrcodes", c -> uid.equals(str(c, "user_id")))) latest = c;
        return latest;
    }

    private static JsonObject qrcode(Store store, String uid, String id) {
        JsonObject code = store.find("pay_qrcodes", "id", id);
        if (code == null || !uid.equals(str(code, "user_id"))) throw fail("付款码不存在");
        return code;
    }

    /** What a coupon (type 1, user_youhuis id) or voucher (type 2, ecvs id) takes off a bill of that amount. */
    private static double off(Store store, String uid, String type, String id, double bill) {
        if ("1".equals(type)) {
            JsonObject y = store.find("user_youhuis", "id", id);
            JsonObject youhui = y == null ? null : store.find("youhuis", "id", str(y, "youhui_id"));
            if (youhui == null || !uid.equals(str(y, "user_id")) || !youhui.has("bill_rule") || !str(y, "confirm_time").isEmpty()) {
                throw fail("优惠券不可用");
            }
            JsonObject rule = youhui.getAsJsonObject("bill_rule");
            if (bill < num(rule, "max")) throw fail("未达到优惠券的使用金额");
            return num(rule, "discount") > 0 ? bill * (1 - num(rule, "discount")) : num(rule, "min");
        }
        if ("2".equals(type)) {
            JsonObject e = store.find("ecvs", "id", id);
            if (e == null || !uid.equals(str(e, "user_id")) || !usable(e)) throw fail("代金券不可用");
            return num(e, "money");
        }
        return 0;
    }

    private static void useCoupon(Store store, String uid, String type, String id) {
        if ("1".equals(type)) {
            off(store, uid, type, id, Double.MAX_VALUE);
            store.find("user_youhuis", "id", id).addProperty("confirm_time", now());
        } else if ("2".equals(type)) {
            off(store, uid, type, id, 0);
            JsonObject e = store.find("ecvs", "id", id);
            e.addProperty("use_count", String.valueOf((int) num(e, "use_count") + 1));
        }
    }

    private static boolean usable(JsonObject ecv) {
        String now = now();
        return (num(ecv, "use_limit") <= 0 || num(ecv, "use_count") < num(ecv, "use_limit"))
                && (str(ecv, "begin_time").isEmpty() || now.compareTo(str(ecv, "begin_time")) >= 0) && !expired(str(ecv, "end_time"));
    }

    private static boolean expired(String end) {
        return !end.isEmpty() && now().compareTo(end.length() == 10 ? end + " 23:59:59" : end) > 0;
    }

    // ---- small helpers ----

    private static double amount(String text) {
        double money = HomeRoutes.parse(text);
        if (money <= 0) throw fail("请输入正确的金额");
        return money;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String figure(double value) {
        return AccountRoutes.figure("score", value);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String stamp() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    private static BackendServer.Fail fail(String message) {
        return new BackendServer.Fail(401, message);
    }

    private OrderRoutes() {
    }
}
