/*
 * Part of the backend stand-in (see BackendServer): the mine tab's lists: orders, coupons, favourites, reviews, messages,
 * offline spending, and the app version. The merchant's side, which the app only waits for, is reached by the
 * stub_* calls: index.php?app=stub_verify_coupon&sn= (a merchant scans a 促销券; sn = its 序列号 or 密码) and
 * stub_send_goods&id=<order item id>[&courier_id=] (the goods leave with a courier).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class MineRoutes {

    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** 有效期不足这些天的券算"即将过期" */
    static final int SOON_DAYS = 7;
    /** The list of an order's goods (as uc_order1 names it). */
    static final String ITEMS = "order_item";

    // 配送状态 (order item "delivery_status")
    static final int WAIT_SEND = 0, SENDING = 1, RECEIVED = 2, REFUSED = 3;
    // 退款状态 (order / order item "refund_status")
    static final int REFUNDING = 1;
    // 订单状态 (order "order_status")
    static final int CANCELLED = 2;
    // 券状态: 1 即将过期, 2 可使用, 3 已失效 (已使用 / 已过期 / 已退款)
    static final int SOON = 1, VALID = 2, INVALID = 3;

    static final String[] FAVOR_KEYS = {"id", "name", "sub_name", "begin_time", "end_time", "buy_count", "icon", "current_price",
            "origin_price", "brief", "count"};
    static final List<String> DP_TYPES = Arrays.asList("deal", "youhui", "event", "supplier_location");
    private static final Pattern ID = Pattern.compile("[^\\[\\]\",\\s]+");

    static void register(BackendServer s) {
        Store store = s.store;

        // ---- 我的订单 ----
        s.route("index.php", "uc_order1", true, req -> {
            String uid = req.uid(), payStatus = req.get("pay_status");
            List<JsonObject> orders = store.where("orders", o -> uid.equals(str(o, "user_id"))
                    // "0" 待付款 (not yet fully paid), "2" paid
                    && (payStatus.isEmpty() || "2".equals(payStatus) == ((int) num(o, "pay_status") == 2)));
            orders.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).thenComparingDouble(o -> num(o, "id")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : Store.upToPage(orders, req.page())) list.add(orderView(store, o));
            JsonObject data = new JsonObject();
            data.addProperty("pay_status", payStatus);
            data.add("orders", list);
            return data;
        });
        s.route("index.php", "order_detail", true, req -> {
            JsonObject order = order(store, req);
            JsonObject view = orderView(store, order);
            JsonObject data = new JsonObject();
            for (String k : new String[]{"id", "order_sn", "create_time", "pay_amount", "status", "total_price"}) data.add(k, view.get(k));
            data.addProperty("consignee", str(order, "consignee"));
            data.addProperty("consignee_mobile", str(order, "consignee_mobile"));
            data.addProperty("consignee_address", str(order, "consignee_address"));
            data.addProperty("consignee_xpoint", point(str(order, "consignee_xpoint")));
            data.addProperty("consignee_ypoint", point(str(order, "consignee_ypoint")));
            data.addProperty("payment", payment(store, order));
            data.addProperty("leftbtn", view.get("leftbtn").getAsString());
            data.addProperty("rigthbtn", view.get("rigthbtn").getAsString());
            // one block per store, its goods under it; the courier is the one of the block's goods
            Map<String, JsonObject> sups = new LinkedHashMap<>();
            for (JsonObject item : items(order)) {
                JsonObject deal = dealOf(store, item);
                String sid = deal == null ? str(item, "location_id") : str(deal, "store_id");
                JsonObject sup = sups.get(sid);
                if (sup == null) {
                    JsonObject st = store.find("stores", "id", sid);
                    sup = new JsonObject();
                    sup.addProperty("supplier_id", sid);
                    sup.addProperty("location_id", sid);
                    sup.addProperty("name", st == null ? "" : str(st, "name"));
                    sup.addProperty("address", st == null ? "" : str(st, "address"));
                    sup.addProperty("tel", st == null ? "" : str(st, "tel"));
                    sup.addProperty("delivery_memo", str(order, "memo"));
                    addCourier(sup, null);
                    sup.add("sup_item", new JsonArray());
                    sups.put(sid, sup);
                }
                JsonObject courier = store.find("couriers", "id", str(item, "courier_id"));
                if (courier != null && str(sup, "courier_mobile").isEmpty()) addCourier(sup, courier);
                JsonObject v = itemView(store, order, item);
                JsonObject supItem = new JsonObject();
                for (String k : new String[]{"courier_id", "deal_id", "deal_icon", "sub_name", "number", "unit_price", "memo", "id",
                        "status", "leftbtn", "rigthbtn"}) {
                    supItem.add(k, v.get(k));
                }
                supItem.addProperty("attr_str", str(item, "attr_str"));
                sup.getAsJsonArray("sup_item").add(supItem);
            }
            JsonArray list = new JsonArray();
            for (JsonObject sup : sups.values()) list.add(sup);
            data.add("order_item_sup", list);
            return data;
        });
        s.route("index.php", "verify_delivery", true, req -> {
            JsonObject[] found = item(store, req.uid(), req.get("id"));
            JsonObject item = found[1];
            if (isCoupon(store, item) || refund(item) != 0 || delivery(item) != SENDING) {
                throw new BackendServer.Fail(401, delivery(item) == RECEIVED ? "已确认收货" : "商品尚未配送，不能确认收货");
            }
            item.addProperty("delivery_status", RECEIVED);
            item.addProperty("is_arrival", 1);
            item.addProperty("arrival_time", now());
            return new BackendServer.Reply("确认收货成功", null);
        });
        s.route("index.php", "refuse_delivery", true, req -> {
            JsonObject item = item(store, req.uid(), req.get("id"))[1];
            if (isCoupon(store, item) || refund(item) != 0 || delivery(item) != SENDING) {
                throw new BackendServer.Fail(401, "商品不在配送中，不能拒绝收货");
            }
            item.addProperty("delivery_status", REFUSED);
            item.addProperty("refuse_reason", req.get("content"));
            return new BackendServer.Reply("已拒绝收货", null);
        });
        s.route("index.php", "refund_order", true, req -> {
            JsonObject[] found = item(store, req.uid(), req.get("id"));
            JsonObject item = found[1];
            if (isCoupon(store, item) || refund(item) != 0 || delivery(item) != WAIT_SEND) {
                throw new BackendServer.Fail(401, refund(item) != 0 ? "已申请过退款" : "商品已发货，不能退款");
            }
            startRefund(item, req.get("content"));
            return new BackendServer.Reply("退款申请已提交，请等待审核", null);
        });
        s.route("index.php", "refund_order_coupon", true, req -> {
            JsonObject[] found = item(store, req.uid(), req.get("id"));
            JsonObject item = found[1];
            syncCoupons(store, found[0]);
            List<JsonObject> unused = store.where("deal_coupons", c -> str(c, "order_item_id").equals(str(item, "id"))
                    && str(c, "confirm_time").isEmpty() && !c.has("refunded"));
            if (!isCoupon(store, item) || refund(item) != 0 || unused.isEmpty()) {
                throw new BackendServer.Fail(401, refund(item) != 0 ? "已申请过退款" : "没有可退款的促销券");
            }
            for (JsonObject c : unused) c.addProperty("refunded", true);
            startRefund(item, req.get("content"));
            return new BackendServer.Reply("退款申请已提交，请等待审核", null);
        });
        s.route("order.php", "refund_order", true, req -> {
            JsonObject order = order(store, req);
            if ((int) num(order, "pay_status") != 2 || cancelled(order) || refund(order) != 0) {
                throw new BackendServer.Fail(401, refund(order) != 0 ? "已申请过退款" : "订单未付款，不能退款");
            }
            syncCoupons(store, order);
            if (!untouched(store, order)) throw new BackendServer.Fail(401, "订单已在处理中，请对单个商品申请退款");
            for (JsonObject item : items(order)) {
                startRefund(item, "");
                for (JsonObject c : coupons(store, item)) c.addProperty("refunded", true);
            }
            order.addProperty("refund_status", REFUNDING);
            return new BackendServer.Reply("退款申请已提交，请等待审核", null);
        });
        s.route("index.php", "del_order", true, req -> {
            JsonObject order = order(store, req);
            JsonObject view = orderView(store, order);
            int right = view.get("rigthbtn").getAsInt();
            if (right != 1 && right != 2) throw new BackendServer.Fail(401, "订单正在处理中，不能删除");
            store.list("orders").remove(order);
            return new BackendServer.Reply(right == 2 ? "订单已取消" : "订单已删除", null);
        });
        s.route("index.php", "qx_order", true, req -> {
            JsonObject order = order(store, req);
            if ((int) num(order, "pay_status") != 0 || cancelled(order)) {
                throw new BackendServer.Fail(401, cancelled(order) ? "订单已取消" : "订单已付款，不能取消");
            }
            order.addProperty("order_status", CANCELLED);
            return new BackendServer.Reply("订单已取消", null);
        });
        s.route("index.php", "do_urgent_order", true, req -> {
            JsonObject order = order(store, req);
            if (orderView(store, order).get("leftbtn").getAsInt() != 2) throw new BackendServer.Fail(401, "订单不需要催单");
            order.addProperty("urge_time", now());
            return new BackendServer.Reply("已催单，商家会尽快为您配送", null);
        });
        s.route("index.php", "complaint", true, req -> {
            JsonObject[] found = item(store, req.uid(), req.get("oiid"));
            JsonObject item = found[1];
            if (req.get("content").trim().isEmpty()) throw new BackendServer.Fail(401, "输入的内容不能为空");
            if (item.has("complaint_id")) throw new BackendServer.Fail(401, "您已投诉过该商品，请等待处理");
            if (itemView(store, found[0], item).get("leftbtn").getAsInt() != 3) throw new BackendServer.Fail(401, "收货或消费后才能投诉");
            JsonObject c = new JsonObject();
            c.addProperty("id", store.nextId("complaints", "id"));
            c.addProperty("user_id", req.uid());
            c.addProperty("order_item_id", str(item, "id"));
            c.addProperty("content", req.get("content"));
            c.addProperty("create_time", now());
            store.list("complaints").add(c);
            item.addProperty("complaint_id", str(c, "id"));
            return new BackendServer.Reply("投诉已提交，我们会尽快处理", null);
        });

        // ---- 订单的促销券 ----
        s.route("index.php", "uc_deal_coupon", true, req -> {
            // the screen reads data.list straight away, so an unknown order shows an empty list
            JsonObject order = store.find("orders", "id", req.get("odi"));
            if (order != null && req.uid().equals(str(order, "user_id"))) syncCoupons(store, order);
            JsonArray list = new JsonArray();
            for (JsonObject c : store.where("deal_coupons", c -> str(c, "order_id").equals(req.get("odi"))
                    && req.uid().equals(str(c, "user_id")))) {
                JsonObject v = couponView(store, c);
                JsonObject out = new JsonObject();
                for (String k : new String[]{"id", "sub_name", "end_time", "less_time", "password", "qrcode", "confirm_time", "couponSn",
                        "status"}) {
                    out.add(k, v.get(k));
                }
                list.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // polled every 3 s while the QR code is shown: 400 once the merchant has verified the coupon
        s.route("index.php", "verify_coupon", true, req -> {
            JsonObject c = store.find("deal_coupons", "id", req.get("odi"));
            if (c == null || !str(c, "user_id").equals(req.uid()) || !str(c, "password").equals(req.get("sn"))) {
                throw new BackendServer.Fail(401, "促销券不存在");
            }
            if (str(c, "confirm_time").isEmpty()) throw new BackendServer.Fail(401, "等待商家验证");
            return new BackendServer.Reply("验证成功，消费时间 " + str(c, "confirm_time"), null);
        });
        // 商家扫码验券 (merchant side, for tests): sn = the coupon's 序列号 or 密码
        s.route("index.php", "stub_verify_coupon", false, req -> {
            String sn = req.get("sn");
            JsonObject c = null;
            for (JsonObject o : store.where("deal_coupons", o -> sn.equals(str(o, "couponSn")) || sn.equals(str(o, "password")))) c = o;
            if (c == null) throw new BackendServer.Fail(401, "促销券不存在");
            if (couponStatus(c) == INVALID) throw new BackendServer.Fail(401, "促销券已失效");
            c.addProperty("confirm_time", now());
            return new BackendServer.Reply("验证成功", null);
        });
        // 商家发货 (merchant side, for tests): id = order item id; a courier takes it (courier_id, default the first)
        s.route("index.php", "stub_send_goods", false, req -> {
            JsonObject[] found = null;
            for (JsonObject o : store.where("orders", o -> true)) {
                for (JsonObject item : items(o)) {
                    if (str(item, "id").equals(req.get("id"))) found = new JsonObject[]{o, item};
                }
            }
            if (found == null) throw new BackendServer.Fail(401, "订单商品不存在");
            JsonObject item = found[1];
            if ((int) num(found[0], "pay_status") != 2 || isCoupon(store, item) || refund(item) != 0 || delivery(item) != WAIT_SEND) {
                throw new BackendServer.Fail(401, "该商品不能发货");
            }
            JsonObject courier = req.get("courier_id").isEmpty() ? store.list("couriers").get(0).getAsJsonObject()
                    : store.find("couriers", "id", req.get("courier_id"));
            if (courier == null) throw new BackendServer.Fail(401, "配送员不存在");
            item.addProperty("courier_id", str(courier, "id"));
            item.addProperty("delivery_status", SENDING);
            return new BackendServer.Reply("已发货", null);
        });

        // ---- 我的促销券 / 优惠券 / 代金券 / 活动 ----
        s.route("index.php", "uc_coupon", true, req -> {
            String uid = req.uid();
            for (JsonObject o : store.where("orders", o -> uid.equals(str(o, "user_id")))) syncCoupons(store, o);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newestFirst(store.where("deal_coupons", c -> uid.equals(str(c, "user_id"))))) {
                if (inTag(req.get("tag"), couponStatus(c))) out.add(couponView(store, c));
            }
            return Store.upToPage(out, req.page());
        });
        // user_youhuis (DiscountRoutes add_youhui) {id,user_id,youhui_id,name,icon,youhui_sn,qrcode,expire_time,confirm_time}
        s.route("index.php", "uc_youhui", true, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject y : newestFirst(store.where("user_youhuis", y -> req.uid().equals(str(y, "user_id"))))) {
                int st = str(y, "confirm_time").isEmpty() ? status(y, "expire_time") : INVALID;
                if (!inTag(req.get("tag"), st)) continue;
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "icon", "name", "expire_time", "qrcode", "youhui_sn", "confirm_time"}) v.addProperty(k, str(y, k));
                v.addProperty("status", st);
                out.add(v);
            }
            return Store.upToPage(out, req.page());
        });
        // event_joins (DiscountRoutes add_event) {id,user_id,event_id,is_verify,event_sn,qrcode,confirm_time}; tabs 全部 / 即将结束 / 未结束 / 已结束
        s.route("index.php", "uc_event", true, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : newestFirst(store.where("event_joins", j -> req.uid().equals(str(j, "user_id"))))) {
                JsonObject e = store.find("events", "id", str(j, "event_id"));
                if (e == null || !inTag(req.get("tag"), status(e, "end_time"))) continue;
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "event_id", "event_sn", "qrcode", "confirm_time"}) v.addProperty(k, str(j, k));
                v.addProperty("name", str(e, "name"));
                v.addProperty("icon", str(e, "icon"));
                v.addProperty("event_end_time", str(e, "end_time"));
                v.addProperty("return_score", str(e, "return_score").isEmpty() ? "0" : str(e, "return_score"));
                v.addProperty("return_point", str(e, "return_point").isEmpty() ? "0" : str(e, "return_point"));
                // 0 = 未审核 (报名资料可修改), 1 = 已审核 (只能查看)
                v.addProperty("status", "1".equals(str(j, "is_verify")) ? 1 : 0);
                out.add(v);
            }
            return Store.upToPage(out, req.page());
        });
        s.route("index.php", "uc_ecv", true, req -> {
            String uid = req.uid();
            JsonArray list = new JsonArray();
            for (JsonObject e : Store.upToPage(tagged(store.where("ecvs", e -> uid.equals(str(e, "user_id"))), req.get("tag")), req.page())) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "sn", "name", "money", "use_limit", "use_count", "pwd"}) v.addProperty(k, str(e, k));
                v.addProperty("time", day(str(e, "begin_time")) + "至" + day(str(e, "end_time")));
                v.addProperty("status", status(e));
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        // ---- 我的收藏: collects {user_id, type deal|youhui|event, target_id} ----
        s.route("index.php", "uc_collect", true, req -> {
            String type = collectType(req.get("tag"));
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = store.where("collects", c -> req.uid().equals(str(c, "user_id")) && type.equals(str(c, "type")));
            Collections.reverse(mine);
            for (JsonObject c : mine) {
                JsonObject target = store.find(type.equals("deal") ? "deals" : type + "s", "id", str(c, "target_id"));
                if (target == null) continue;
                JsonObject v = new JsonObject();
                for (String k : FAVOR_KEYS) v.addProperty(k, str(target, k));
                if (type.equals("event")) v.addProperty("count", String.valueOf(store.where("event_joins",
                        j -> str(target, "id").equals(str(j, "event_id"))).size()));
                out.add(v);
            }
            return Store.upToPage(out, req.page());
        });
        s.route("index.php", "qxcds", true, req -> uncollect(store, req, "deal", req.get("d_id")));
        s.route("index.php", "qxcyhs", true, req -> uncollect(store, req, "youhui", req.get("yh_id")));
        s.route("index.php", "qxces", true, req -> uncollect(store, req, "event", req.get("e_id")));

        // ---- 点评: reviews {id,type,target_id,user_id,user_name,user_avatar,point,content,create_time,reply_content,images[],tags[]} ----
        s.route("index.php", "add_dp", true, req -> {
            JsonObject user = AccountRoutes.user(store, req);
            String type = req.get("type"), targetId = req.get("id");
            JsonObject orderItem = null;
            switch (type) {
                case "order_item":
                    orderItem = item(store, req.uid(), targetId)[1];
                    if (itemView(store, null, orderItem).get("rigthbtn").getAsInt() != 1) {
                        throw new BackendServer.Fail(401, num(orderItem, "dp_id") > 0 ? "您已点评过该商品" : "收货或消费后才能点评");
                    }
                    type = "deal";
                    targetId = str(orderItem, "deal_id");
                    break;
                case "xx":
                    type = "supplier_location";
                    break;
                case "deal": case "supplier_location": case "youhui": case "event":
                    break;
                default:
                    throw new BackendServer.Fail(401, "点评类型错误");
            }
            if (target(store, type, targetId) == null) throw new BackendServer.Fail(401, "点评的对象不存在");
            double point = HomeRoutes.parse(req.get("point"));
            if (point < 1 || point > 5) throw new BackendServer.Fail(401, "请给商品打个分");
            JsonObject r = new JsonObject();
            String id = store.nextId("reviews", "id");
            r.addProperty("id", id);
            r.addProperty("type", type);
            r.addProperty("target_id", targetId);
            r.addProperty("user_id", str(user, "user_id"));
            r.addProperty("user_name", str(user, "user_name"));
            r.addProperty("user_avatar", str(user, "avatar"));
            r.addProperty("point", score(point));
            r.addProperty("content", req.get("content"));
            r.addProperty("create_time", LocalDateTime.now().format(MINUTES));
            r.addProperty("reply_content", "");
            JsonArray images = new JsonArray();
            int n = 0;
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                if (f.getKey().startsWith("imgs[]") && f.getValue().length > 0) images.add("/img/dp" + id + "_" + (++n) + ".png");
            }
            r.add("images", images);
            r.add("tags", new JsonArray());
            if (!req.get("courier_id").isEmpty() && !"0".equals(req.get("courier_id"))) {
                r.addProperty("courier_id", req.get("courier_id"));
                r.addProperty("courier_point", score(HomeRoutes.parse(req.get("courier_point"))));
                r.addProperty("speed_point", score(HomeRoutes.parse(req.get("speed_point"))));
            }
            store.list("reviews").add(r);
            if (orderItem != null) orderItem.addProperty("dp_id", Integer.parseInt(id));
            return new BackendServer.Reply("点评成功", null);
        });
        s.route("index.php", "uc_dp", true, req -> {
            List<JsonObject> mine = store.where("reviews", r -> req.uid().equals(str(r, "user_id")));
            mine.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).thenComparingDouble(r -> num(r, "id")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : Store.upToPage(mine, req.page())) {
                JsonObject target = target(store, str(r, "type"), str(r, "target_id"));
                JsonObject v = new JsonObject();
                v.addProperty("id", str(r, "id"));
                v.addProperty("type_id", str(r, "target_id"));
                // 1 商品, 2 优惠券, 3 活动, 4 商家
                v.addProperty("type", DP_TYPES.indexOf(str(r, "type")) + 1);
                v.addProperty("name", target == null ? "" : str(target, "name"));
                v.addProperty("icon", target == null ? "" : str(target, target.has("icon") ? "icon" : "preview"));
                for (String k : new String[]{"point", "create_time", "content", "reply_content"}) v.addProperty(k, str(r, k));
                v.add("images", r.has("images") ? r.get("images").deepCopy() : new JsonArray());
                out.add(v);
            }
            return out;
        });

        // ---- 我的留言 ----
        s.route("index.php", "uc_liuyan", true, req -> {
            String typeId = req.get("type_id");
            List<JsonObject> mine = newestFirst(store.where("liuyans", l -> req.uid().equals(str(l, "user_id"))
                    && (typeId.isEmpty() || "0".equals(typeId) || typeId.equals(str(l, "type_id")))));
            JsonArray liuyans = new JsonArray();
            for (JsonObject l : Store.upToPage(mine, req.page())) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "content", "create_time", "reply", "reply_time"}) v.addProperty(k, str(l, k));
                liuyans.add(v);
            }
            JsonObject data = new JsonObject();
            data.add("types", store.list("liuyan_types").deepCopy());
            data.add("liuyans", liuyans);
            return data;
        });
        s.route("index.php", "add_liuyan", true, req -> {
            JsonObject type = store.find("liuyan_types", "id", req.get("type_id"));
            if (type == null || "0".equals(req.get("type_id"))) throw new BackendServer.Fail(401, "请选择留言类型");
            if (req.get("content").trim().isEmpty()) throw new BackendServer.Fail(401, "请将信息填写完整");
            JsonObject l = new JsonObject();
            l.addProperty("id", store.nextId("liuyans", "id"));
            l.addProperty("user_id", req.uid());
            l.addProperty("type_id", str(type, "id"));
            l.addProperty("content", req.get("content").replace("\n", "<br/>"));
            l.addProperty("create_time", now());
            l.addProperty("reply", "");
            l.addProperty("reply_time", "");
            store.list("liuyans").add(l);
            return new BackendServer.Reply("留言成功，请等待回复", null);
        });
        s.route("index.php", "del_liuyan", true, req -> {
            JsonObject l = store.find("liuyans", "id", req.get("id"));
            if (l == null || !req.uid().equals(str(l, "user_id"))) throw new BackendServer.Fail(401, "留言不存在");
            store.list("liuyans").remove(l);
            return new BackendServer.Reply("删除成功", null);
        });

        // ---- 消息盒子: one page per call, data.total = pages ----
        s.route("index.php", "xxmsg", true, req -> {
            List<JsonObject> mine = newestFirst(store.where("xxmsgs", m -> req.uid().equals(str(m, "user_id"))));
            JsonArray list = new JsonArray();
            for (JsonObject m : Store.onePage(mine, req.page())) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "title", "content", "time", "url"}) v.addProperty(k, str(m, k));
                v.addProperty("is_read", (int) num(m, "is_read"));
                v.addProperty("type", (int) num(m, "type"));
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", Store.pages(mine.size()));
            data.addProperty("count", (int) mine.stream().filter(m -> num(m, "is_read") == 0).count());
            data.add("list", list);
            return data;
        });
        s.route("index.php", "doxxmsg", true, req -> {
            String id = req.get("id");
            List<JsonObject> mine = store.where("xxmsgs", m -> req.uid().equals(str(m, "user_id")) && (id.isEmpty() || id.equals(str(m, "id"))));
            if (mine.isEmpty() && !id.isEmpty()) throw new BackendServer.Fail(401, "消息不存在");
            for (JsonObject m : mine) m.addProperty("is_read", 1);
            return new BackendServer.Reply(id.isEmpty() ? "全部标记为已读" : "已读", null);
        });

        // ---- 线下消费 / 线下返还 ----
        s.route("index.php", "fh_list", true, req -> {
            String sh = req.get("sh").isEmpty() ? "0" : req.get("sh");
            List<JsonObject> mine = newestFirst(store.where("offline_spends", f -> req.uid().equals(str(f, "user_id"))
                    && sh.equals(String.valueOf((int) num(f, "status")))));
            JsonArray list = new JsonArray();
            for (JsonObject f : Store.upToPage(mine, req.page())) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "sup_name", "time", "score", "type", "money"}) v.addProperty(k, str(f, k));
                v.addProperty("status", (int) num(f, "status"));
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.addProperty("money", money(sum(mine, "money")));
            data.addProperty("score", score(sum(mine, "score")));
            data.add("list", list);
            return data;
        });
        s.route("index.php", "delxxfh", true, req -> {
            JsonObject f = store.find("offline_spends", "id", req.get("id"));
            if (f == null || !req.uid().equals(str(f, "user_id"))) throw new BackendServer.Fail(401, "记录不存在");
            if (num(f, "status") != 0) throw new BackendServer.Fail(401, "已审核的记录不能删除");
            store.list("offline_spends").remove(f);
            return new BackendServer.Reply("删除成功", null);
        });
        // consumptions (AccountRoutes' share circle) {id,user_id,sid,time,score,info,point,money}: the user's own at stores
        s.route("index.php", "fhjl", true, req -> {
            List<JsonObject> mine = newestFirst(store.where("consumptions", f -> req.uid().equals(str(f, "user_id"))
                    && !str(f, "sid").isEmpty() && !"0".equals(str(f, "sid"))));
            JsonArray list = new JsonArray();
            for (JsonObject f : Store.upToPage(mine, req.page())) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "sid", "time", "score", "info", "point", "money"}) v.addProperty(k, str(f, k));
                list.add(v);
            }
            JsonObject data = new JsonObject();
            data.addProperty("money", money(sum(mine, "money")));
            data.addProperty("point", score(sum(mine, "point")));
            data.addProperty("score", score(sum(mine, "score")));
            data.add("list", list);
            return data;
        });

        // ---- 版本更新: path = where the update file is served (BackendServer /files/) ----
        s.route("index.php", "version", false, req -> {
            JsonObject v = store.root().getAsJsonObject("app_version");
            JsonObject data = new JsonObject();
            data.addProperty("version", str(v, "version"));
            data.addProperty("content", str(v, "content"));
            data.addProperty("status", (int) num(v, "status"));
            data.addProperty("path", s.baseUrl() + str(v, "path"));
            return data;
        });
    }

    /** The stand-in's update file: some bytes named by the path (no real package can be had). */
    static byte[] file(String path) {
        return ("maidanmao update " + path + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // ---- orders ----

    static List<JsonObject> items(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        if (order.has(ITEMS)) {
            for (JsonElement e : order.getAsJsonArray(ITEMS)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The user's order named by the call's id. */
    private static JsonObject order(Store store, BackendServer.Req req) {
        return order(store, req.uid(), req.get("id"));
    }

    private static JsonObject order(Store store, String uid, String id) {
        JsonObject order = store.find("orders", "id", id);
        if (order == null || !uid.equals(str(order, "user_id"))) throw new BackendServer.Fail(401, "订单不存在");
        return order;
    }

    /** The user's order item of that id, with its order: {order, item}. */
    private static JsonObject[] item(Store store, String uid, String itemId) {
        for (JsonObject o : store.where("orders", o -> uid.equals(str(o, "user_id")))) {
            for (JsonObject item : items(o)) {
                if (str(item, "id").equals(itemId)) return new JsonObject[]{o, item};
            }
        }
        throw new BackendServer.Fail(401, "订单商品不存在");
    }

    private static JsonObject dealOf(Store store, JsonObject item) {
        return store.find("deals", "id", str(item, "deal_id"));
    }

    /** 促销 goods are used with coupons at the store; the others are delivered. */
    private static boolean isCoupon(Store store, JsonObject item) {
        JsonObject deal = dealOf(store, item);
        return deal != null && "coupons".equals(str(deal, "kind"));
    }

    private static int delivery(JsonObject item) {
        return (int) num(item, "delivery_status");
    }

    private static int refund(JsonObject o) {
        return (int) num(o, "refund_status");
    }

    private static boolean cancelled(JsonObject order) {
        return (int) num(order, "order_status") == CANCELLED;
    }

    private static void startRefund(JsonObject item, String reason) {
        item.addProperty("refund_status", REFUNDING);
        item.addProperty("is_refund", 1);
        item.addProperty("refund_reason", reason);
    }

    /** Paid and nothing has happened to any of its goods yet (the whole order can be refunded). */
    private static boolean untouched(Store store, JsonObject order) {
        for (JsonObject item : items(order)) {
            if (refund(item) != 0 || item.has("complaint_id")) return false;
            if (isCoupon(store, item) ? consumed(store, item) > 0 : delivery(item) != WAIT_SEND) return false;
        }
        return true;
    }

    /**
     * One order as uc_order1 shows it. leftbtn: -1 none, 1 立即支付, 2 催单; rigthbtn: -1 none, 1 删除订单, 2 取消订单,
     * 3 退款 (the whole order); both -1 = 处理中.
     */
    static JsonObject orderView(Store store, JsonObject order) {
        int pay = (int) num(order, "pay_status");
        JsonArray items = new JsonArray();
        List<String> names = new ArrayList<>();
        boolean urgeable = false, done = true, sending = false, waiting = false, usable = false, refunding = false, toReview = false;
        if (pay == 2) syncCoupons(store, order);
        for (JsonObject item : items(order)) {
            JsonObject v = itemView(store, order, item);
            items.add(v);
            names.add(str(v, "name"));
            int left = v.get("leftbtn").getAsInt(), right = v.get("rigthbtn").getAsInt();
            if (!isCoupon(store, item) && refund(item) == 0 && delivery(item) <= SENDING) {
                urgeable = true;
                sending |= delivery(item) == SENDING;
                waiting |= delivery(item) == WAIT_SEND;
            }
            usable |= right == 2;
            refunding |= refund(item) == REFUNDING;
            toReview |= right == 1;
            // done: nothing left for the merchant or a courier (a review or a refund of expired coupons is the user's choice)
            if (refund(item) == REFUNDING || left == 1 || (right != -1 && right != 1 && right != 5)) done = false;
        }
        int left = -1, right = -1;
        String status;
        if (cancelled(order)) {
            status = "已取消";
            right = 1;
        } else if (pay == 1) {
            status = "部分付款";
            left = 1;
        } else if (pay != 2) {
            status = "待付款";
            left = 1;
            right = 2;
        } else if (refund(order) != 0) {
            status = "退款审核中";
        } else if (done) {
            status = toReview ? "待评价" : "已完成";
            right = 1;
        } else {
            status = sending ? "配送中" : waiting ? "待发货" : usable ? "待消费" : refunding ? "退款审核中" : "处理中";
            if (urgeable) left = 2;
            if (untouched(store, order)) right = 3;
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", str(order, "id"));
        v.addProperty("order_sn", str(order, "order_sn"));
        v.addProperty("create_time", str(order, "create_time"));
        v.addProperty("total_price", str(order, "total_price"));
        v.addProperty("pay_amount", str(order, "pay_amount").isEmpty() ? "0" : str(order, "pay_amount"));
        v.addProperty("body", str(order, "body").isEmpty() ? String.join(",", names) : str(order, "body"));
        v.addProperty("status", status);
        v.addProperty("order_status", (int) num(order, "order_status"));
        v.addProperty("pay_status", pay);
        v.addProperty("c", "");
        JsonObject payConfig = new JsonObject();
        payConfig.addProperty("partner", "");
        payConfig.addProperty("seller_id", "");
        v.add("pay_config", payConfig);
        v.addProperty("leftbtn", left);
        v.addProperty("rigthbtn", right);
        v.add("order_item", items);
        return v;
    }

    /**
     * One order item with its action codes. leftbtn: -1 none, 1 拒绝收货, 3 投诉; rigthbtn: -1 none, 1 我要点评,
     * 2 查看促销券, 3 确认收货, 4 退款 (goods), 5 退款 (促销券). order null = its order is paid and open.
     */
    static JsonObject itemView(Store store, JsonObject order, JsonObject item) {
        JsonObject deal = dealOf(store, item);
        int left = -1, right = -1;
        String status;
        boolean reviewed = num(item, "dp_id") > 0;
        boolean complained = item.has("complaint_id");
        int used = 0;
        if (order != null && cancelled(order)) {
            status = "已取消";
        } else if (order != null && (int) num(order, "pay_status") != 2) {
            status = "待付款";
        } else if (refund(item) == REFUNDING) {
            status = "退款审核中";
        } else if (refund(item) != 0) {
            status = "已退款";
        } else if (isCoupon(store, item)) {
            List<JsonObject> coupons = coupons(store, item);
            used = consumed(store, item);
            boolean usable = false, expired = false;
            for (JsonObject c : coupons) {
                usable |= couponStatus(c) != INVALID;
                expired |= str(c, "confirm_time").isEmpty() && !c.has("refunded") && couponStatus(c) == INVALID;
            }
            if (usable) {
                status = used == 0 ? "未消费" : "已消费" + used + "张";
                right = 2;
            } else if (used > 0) {
                status = reviewed ? "已点评" : "已消费";
                right = reviewed ? -1 : 1;
            } else {
                status = expired ? "已过期" : "已失效";
                right = expired ? 5 : -1;
            }
            if (used > 0 && !complained) left = 3;
        } else {
            switch (delivery(item)) {
                case SENDING:
                    status = "配送中";
                    left = 1;
                    right = 3;
                    break;
                case RECEIVED:
                    status = reviewed ? "已点评" : "已收货";
                    left = complained ? -1 : 3;
                    right = reviewed ? -1 : 1;
                    break;
                case REFUSED:
                    status = "已拒收";
                    left = complained ? -1 : 3;
                    break;
                default:
                    status = "待发货";
                    right = 4;
                    break;
            }
        }
        JsonObject courier = store.find("couriers", "id", str(item, "courier_id"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(item, "id"));
        v.addProperty("deal_id", str(item, "deal_id"));
        v.addProperty("name", str(item, "name").isEmpty() && deal != null ? str(deal, "name") : str(item, "name"));
        v.addProperty("sub_name", str(item, "sub_name").isEmpty() && deal != null ? str(deal, "sub_name") : str(item, "sub_name"));
        v.addProperty("deal_icon", str(item, "deal_icon").isEmpty() && deal != null ? str(deal, "icon") : str(item, "deal_icon"));
        v.addProperty("number", str(item, "number"));
        v.addProperty("unit_price", str(item, "unit_price"));
        v.addProperty("total_price", str(item, "total_price").isEmpty()
                ? money(num(item, "unit_price") * num(item, "number")) : str(item, "total_price"));
        v.addProperty("memo", str(item, "memo"));
        v.addProperty("status", status);
        v.addProperty("courier_id", courier == null ? "0" : str(courier, "id"));
        v.addProperty("courier_mobile", courier == null ? "" : str(courier, "mobile"));
        v.addProperty("consume_count", String.valueOf(used));
        v.addProperty("delivery_status", delivery(item));
        v.addProperty("is_arrival", delivery(item) == RECEIVED ? 1 : 0);
        v.addProperty("refund_status", refund(item));
        v.addProperty("is_refund", refund(item) != 0 ? 1 : 0);
        v.addProperty("dp_id", (int) num(item, "dp_id"));
        v.addProperty("leftbtn", left);
        v.addProperty("rigthbtn", right);
        return v;
    }

    private static void addCourier(JsonObject sup, JsonObject courier) {
        sup.addProperty("courier_name", courier == null ? "" : str(courier, "name"));
        sup.addProperty("courier_mobile", courier == null ? "" : str(courier, "mobile"));
        sup.addProperty("courier_xpoint", courier == null ? "" : str(courier, "xpoint"));
        sup.addProperty("courier_ypoint", courier == null ? "" : str(courier, "ypoint"));
    }

    /** The screen parses the consignee's point as a number. */
    private static String point(String value) {
        return HomeRoutes.parse(value) == 0 ? "0" : value;
    }

    private static String payment(Store store, JsonObject order) {
        JsonObject p = store.find("payments", "id", str(order, "payment"));
        if (p != null) return str(p, "name");
        return (int) num(order, "pay_status") == 2 ? "余额支付" : "未支付";
    }

    // ---- 促销券: deal_coupons {id,user_id,order_id,order_item_id,deal_id,couponSn,password,end_time,confirm_time[,refunded]} ----

    /** A paid order's 促销 goods carry one coupon per piece bought; they are issued the first time the order is read after payment. */
    static void syncCoupons(Store store, JsonObject order) {
        if ((int) num(order, "pay_status") != 2 || cancelled(order)) return;
        for (JsonObject item : items(order)) {
            if (!isCoupon(store, item)) continue;
            JsonObject deal = dealOf(store, item);
            for (int n = coupons(store, item).size(); n < (int) num(item, "number"); n++) {
                String id = store.nextId("deal_coupons", "id");
                int k = Integer.parseInt(id);
                JsonObject c = new JsonObject();
                c.addProperty("id", id);
                c.addProperty("user_id", str(order, "user_id"));
                c.addProperty("order_id", str(order, "id"));
                c.addProperty("order_item_id", str(item, "id"));
                c.addProperty("deal_id", str(item, "deal_id"));
                c.addProperty("couponSn", String.format(Locale.ROOT, "8800%08d", k));
                c.addProperty("password", String.format(Locale.ROOT, "%06d", (k * 7919L + 271828) % 1000000));
                c.addProperty("end_time", str(deal, "end_time"));
                c.addProperty("confirm_time", "");
                store.list("deal_coupons").add(c);
            }
        }
    }

    private static List<JsonObject> coupons(Store store, JsonObject item) {
        return store.where("deal_coupons", c -> str(c, "order_item_id").equals(str(item, "id")));
    }

    private static int consumed(Store store, JsonObject item) {
        int n = 0;
        for (JsonObject c : coupons(store, item)) {
            if (!str(c, "confirm_time").isEmpty()) n++;
        }
        return n;
    }

    static int couponStatus(JsonObject c) {
        if (!str(c, "confirm_time").isEmpty() || c.has("refunded")) return INVALID;
        return status(c);
    }

    private static int status(JsonObject o) {
        return status(o, "end_time");
    }

    /** By its end time alone: 3 over, 1 within SOON_DAYS, else 2. */
    private static int status(JsonObject o, String key) {
        String end = str(o, key);
        if (end.isEmpty()) return VALID;
        LocalDateTime endTime = LocalDateTime.parse(end.length() == 10 ? end + " 23:59:59" : end, SECONDS);
        LocalDateTime now = LocalDateTime.now();
        if (endTime.isBefore(now)) return INVALID;
        return endTime.isBefore(now.plusDays(SOON_DAYS)) ? SOON : VALID;
    }

    /** Tabs 全部 0 / 即将过期 1 / 未使用 2 / 已失效 3. */
    private static boolean inTag(String tag, int status) {
        switch (tag) {
            case "1": return status == SOON;
            case "2": return status != INVALID;
            case "3": return status == INVALID;
            default: return true;
        }
    }

    private static List<JsonObject> tagged(List<JsonObject> items, String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(items)) {
            int st = num(o, "use_count") >= num(o, "use_limit") && num(o, "use_limit") > 0 ? INVALID : status(o);
            if (inTag(tag, st)) out.add(o);
        }
        return out;
    }

    private static JsonObject couponView(Store store, JsonObject c) {
        JsonObject deal = store.find("deals", "id", str(c, "deal_id"));
        JsonObject st = deal == null ? null : store.find("stores", "id", str(deal, "store_id"));
        JsonObject v = new JsonObject();
        v.addProperty("id", str(c, "id"));
        v.addProperty("couponSn", str(c, "couponSn"));
        v.addProperty("password", str(c, "password"));
        v.addProperty("qrcode", "/img/qrcode_coupon_" + str(c, "couponSn") + ".png");
        v.addProperty("end_time", str(c, "end_time"));
        v.addProperty("confirm_time", str(c, "confirm_time"));
        int status = couponStatus(c);
        long days = str(c, "end_time").isEmpty() ? 0
                : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(c, "end_time").substring(0, 10)));
        v.addProperty("less_time", !str(c, "confirm_time").isEmpty() ? "已使用" : c.has("refunded") ? "已退款"
                : days < 0 ? "已过期" : "剩余" + days + "天");
        v.addProperty("status", status);
        v.addProperty("order_id", str(c, "order_id"));
        v.addProperty("order_deal_id", str(c, "order_item_id"));
        v.addProperty("deal_id", str(c, "deal_id"));
        v.addProperty("number", "1");
        v.addProperty("name", deal == null ? "" : str(deal, "name"));
        v.addProperty("sub_name", deal == null ? "" : str(deal, "sub_name"));
        v.addProperty("dealIcon", deal == null ? "" : str(deal, "icon"));
        v.addProperty("supplier_id", st == null ? "" : str(st, "id"));
        v.addProperty("spName", st == null ? "" : str(st, "name"));
        v.addProperty("spTel", st == null ? "" : str(st, "tel"));
        v.addProperty("spAddress", st == null ? "" : str(st, "address"));
        return v;
    }

    // ---- favourites, reviews ----

    private static String collectType(String tag) {
        switch (tag) {
            case "y": return "youhui";
            case "e": return "event";
            default: return "deal";
        }
    }

    /** qxcds / qxcyhs / qxces: the ids come as a JSON array, e.g. ["1","3"]. */
    private static Object uncollect(Store store, BackendServer.Req req, String type, String ids) {
        List<String> wanted = new ArrayList<>();
        Matcher m = ID.matcher(ids);
        while (m.find()) wanted.add(m.group());
        if (wanted.isEmpty()) throw new BackendServer.Fail(401, "请选择要删除的收藏");
        List<JsonObject> gone = store.where("collects", c -> req.uid().equals(str(c, "user_id")) && type.equals(str(c, "type"))
                && wanted.contains(str(c, "target_id")));
        if (gone.isEmpty()) throw new BackendServer.Fail(401, "收藏不存在");
        for (JsonObject c : gone) store.list("collects").remove(c);
        return new BackendServer.Reply("取消收藏成功", null);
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

    // ---- small helpers ----

    /** Newest first: by create_time / time, then by id. */
    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, o.has("create_time") ? "create_time" : "time"))
                .thenComparingDouble(o -> num(o, "id")).reversed());
        return items;
    }

    private static double sum(List<JsonObject> items, String key) {
        double total = 0;
        for (JsonObject o : items) total += num(o, key);
        return total;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** 4.0 → "4", 4.5 → "4.5", 13.2000001 → "13.2" */
    private static String score(double value) {
        return new java.math.BigDecimal(String.format(Locale.ROOT, "%.2f", value)).stripTrailingZeros().toPlainString();
    }

    private static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    static String now() {
        return LocalDateTime.now().format(SECONDS);
    }

    private MineRoutes() {
    }
}
