/*
 * Part of the backend stand-in (see BackendServer): the account — login, registration with SMS codes, password resets,
 * profile, quota (额度), cash-out, the ledgers of the mine tab, 集赞, 万能卡 and the share circle.
 * The SMS codes and captchas it "sends" are kept in its state; tests read them with the public static methods below or
 * the stub_* calls (index.php?app=stub_last_sms&tel=, stub_last_captcha, stub_last_mail&email=, stub_scan_card&uid=,
 * stub_audit_setlike&uid=&status=).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Answers the app's account calls from the in-memory Store instead of a live backend: no SMS, mail
 * or payout leaves the process, 集赞 reviews happen only through stub_audit_setlike, and nothing
 * here moves a withdrawal past status 0.
 */
public final class AccountRoutes {

    static final String[] CENTER_KEYS = {"user_id", "user_name", "group", "score", "point", "lf_point", "money", "sy_point",
            "mobile", "email", "edu", "tjr", "level", "discount", "type", "khao", "kdhe", "bank", "sex", "byear", "bday", "bmonth",
            "province_id", "city_id", "area_id", "is_edz", "message", "my_intro", "avatar", "showmsg", "level_id", "area", "isshowmsg"};
    /** The salts the app signs its SMS token with: RegisteGetCodeRequest / GetCodeRequest, and GetSmsCode. */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    static final String SMS_SIGN_SALT = "SMS_SIGN_SALT_PLACEHOLDER";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        Store store = s.store;
        s.route("index.php", "userlogin", false, req -> {
            JsonObject user = userByAccount(store, req.get("zh"));
            if (user == null || !passwordIs(user, req.get("pwd"))) {
                throw new BackendServer.Fail(401, "账号或密码错误");
            }
            req.newSession = s.openSession(str(user, "user_id"));
            return new BackendServer.Reply("登录成功", pick(user, "user_id", "user_name"));
        });
        s.route("index.php", "center", true, req -> pick(user(store, req), CENTER_KEYS));
        s.route("index.php", "newuser", true, req -> pick(user(store, req),
                "money", "is_edz", "point", "score", "edu", "lf_point", "kdhe", "sy_point", "type"));
        registration(s, store);
        passwords(s, store);
        profile(s, store);
        quota(s, store);
        cash(s, store);
        ledger(s, "score", "score", "scores", "score");
        ledger(s, "point", "point", "points", "point");
        ledger(s, "money", "money", "moneys", "money");
        ledger(s, "lfpoint", "lf_point", "lf_points", "point");
        likesAndCards(s, store);
        shareCircle(s, store);
        testCalls(s, store);
    }

    // ---- registration and the SMS token flow

    private static void registration(BackendServer s, Store store) {
        s.route("index.php", "register", false, req -> {
            JsonObject referrer = req.get("r").isEmpty() ? null : store.find("users", "user_id", req.get("r"));
            JsonObject card = freeCard(store, "k", req.get("k"));
            JsonObject data = new JsonObject();
            data.addProperty("r_show", 1);
            data.addProperty("tjr", referrer == null ? "" : str(referrer, "mobile"));
            data.addProperty("code", req.get("r"));
            data.addProperty("kahao", card == null ? "" : str(card, "khao"));
            data.addProperty("u", token());
            // with a card key the card number is prefilled and required
            data.addProperty("k_show", card == null ? 0 : 1);
            data.addProperty("video", "");
            data.add("edus", store.list("edus").deepCopy());
            return data;
        });
        s.route("index.php", "return_u", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("u", token());
            return data;
        });
        s.route("index.php", "get_code", false, withToken(req -> {
            checkSign(req, SIGN_SALT);
            String tel = phone(req.get("tel"));
            if (store.find("users", "mobile", tel) != null) throw fail("该手机号已注册");
            return sendSms(store, tel);
        }));
        s.route("index.php", "getCode", false, withToken(req -> {
            checkSign(req, SIGN_SALT);
            String tel = phone(req.get("tel"));
            if (store.find("users", "mobile", tel) == null) throw fail("该手机号未注册");
            return sendSms(store, tel);
        }));
        // the code goes to the user's present number (the app sends no number)
        s.route("index.php", "getsmscode", true, withToken(req -> {
            checkSign(req, SMS_SIGN_SALT);
            String tel = str(user(store, req), "mobile");
            if (tel.isEmpty()) throw fail("请先绑定手机号");
            return sendSms(store, tel);
        }));
        s.route("index.php", "doregister1", false, req -> {
            String tel = phone(req.get("tel"));
            if (userByAccount(store, tel) != null) throw fail("该手机号已注册");
            checkSms(store, tel, req.get("code"));
            String pwd = req.get("pwd");
            if (pwd.length() < 6) throw fail("密码不能少于6位");
            JsonObject referrer = null;
            if (!req.get("tjr").isEmpty()) {
                referrer = userByAccount(store, req.get("tjr"));
                if (referrer == null) referrer = store.find("users", "user_name", req.get("tjr"));
                if (referrer == null) throw fail("推荐人不存在");
            }
            String edu = req.get("edu");
            if (!"0".equals(edu) && !has(store.list("edus"), edu)) throw fail("请选择额度");
            String khao = req.get("khao");
            JsonObject card = null;
            if (!khao.isEmpty()) {
                card = freeCard(store, "khao", khao);
                if (card == null) throw fail("卡号不存在或已被使用");
            }
            String id = store.nextId("users", "user_id");
            if (khao.isEmpty()) khao = newCardNumber(store, Integer.parseInt(id));
            JsonObject user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("zh", tel);
            setPassword(user, pwd);
            user.addProperty("user_name", tel);
            user.addProperty("group", "普通会员");
            for (String k : new String[]{"score", "point", "lf_point", "sy_point", "kdhe"}) user.addProperty(k, "0");
            user.addProperty("money", "0.00");
            user.addProperty("mobile", tel);
            user.addProperty("email", "");
            user.addProperty("edu", edu);
            user.addProperty("tjr", referrer == null ? "" : str(referrer, "user_name"));
            user.addProperty("level", "1");
            user.addProperty("discount", "10");
            user.addProperty("is_edz", "0".equals(edu) ? "0" : "1");
            user.addProperty("type", "0".equals(edu) ? "消费会员" : "额度会员");
            user.addProperty("khao", khao);
            user.addProperty("bank", "");
            user.addProperty("sex", "-1");
            for (String k : new String[]{"byear", "bmonth", "bday"}) user.addProperty(k, "0");
            user.addProperty("province_id", req.get("prid").isEmpty() ? "0" : req.get("prid"));
            user.addProperty("city_id", req.get("cid").isEmpty() ? "0" : req.get("cid"));
            user.addProperty("area_id", "0");
            user.addProperty("area", "");
            for (String k : new String[]{"message", "my_intro", "showmsg"}) user.addProperty(k, "");
            user.addProperty("avatar", "/img/avatar_default.png");
            user.addProperty("level_id", "1");
            user.addProperty("isshowmsg", 0);
            user.addProperty("tjr_id", referrer == null ? "" : str(referrer, "user_id"));
            // A类 = came by a referrer, B类 = came with a card
            user.addProperty("invite_type", referrer == null ? "" : card != null ? "B" : "A");
            user.addProperty("create_time", now());
            user.addProperty("badge", "0");
            user.addProperty("wn_card", "0");
            for (String k : new String[]{"bank_name", "bank_zh", "bank_account", "bank_user", "alipay", "alipay_user"}) {
                user.addProperty(k, "");
            }
            user.addProperty("bank_status", "1");
            store.list("users").add(user);
            if (card != null) card.addProperty("user_id", id);
            if (!"0".equals(edu)) logEdu(store, id, edu);
            usedSms(store, tel);
            return new BackendServer.Reply("注册成功", null);
        });
    }

    // ---- password resets and change

    private static void passwords(BackendServer s, Store store) {
        // pwd arrives as md5(new password)
        s.route("index.php", "findpwdsms", false, req -> {
            String tel = phone(req.get("tel"));
            JsonObject user = store.find("users", "mobile", tel);
            if (user == null) throw fail("该手机号未注册");
            checkSms(store, tel, req.get("code"));
            if (req.get("pwd").isEmpty()) throw fail("请输入新密码");
            user.addProperty("pwd", "");
            user.addProperty("pwd_md5", req.get("pwd").toLowerCase(Locale.US));
            usedSms(store, tel);
            return new BackendServer.Reply("密码重置成功，请用新密码登录", null);
        });
        s.route("index.php", "findpwdjm", false, req -> {
            String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
            if (req.session == null) req.session = req.newSession = s.openSession("");
            state(store, "captchas").addProperty(captchaKey(req), code);
            store.root().addProperty("last_captcha", code);
            int n = (int) num(store.root(), "captcha_count") + 1;
            store.root().addProperty("captcha_count", n);
            state(store, "captcha_images").addProperty(String.valueOf(n), code);
            return new BackendServer.Reply("成功", "/img/captcha_" + n + ".png");
        });
        // the new password goes out by mail (kept in state, see lastMail)
        s.route("index.php", "findpwd", false, req -> {
            JsonObject captchas = state(store, "captchas");
            String expected = str(captchas, captchaKey(req));
            if (expected.isEmpty() || !expected.equalsIgnoreCase(req.get("code"))) throw fail("验证码错误");
            String email = req.get("email");
            JsonObject user = store.find("users", "email", email);
            if (email.isEmpty() || user == null) throw fail("该邮箱未绑定账号");
            captchas.remove(captchaKey(req));
            String pwd = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            setPassword(user, pwd);
            state(store, "mails").addProperty(email, pwd);
            return new BackendServer.Reply("新密码已发送到您的邮箱", null);
        });
        s.route("index.php", "editPwd", true, req -> {
            JsonObject user = user(store, req);
            if (!passwordIs(user, req.get("pwd"))) throw fail("原密码错误");
            if (req.get("edit_pwd").length() < 6) throw fail("新密码不能少于6位");
            setPassword(user, req.get("edit_pwd"));
            return new BackendServer.Reply("密码修改成功", null);
        });
    }

    // ---- profile

    private static void profile(BackendServer s, Store store) {
        s.route("index.php", "edittel", true, req -> {
            JsonObject user = user(store, req);
            String old = str(user, "mobile");
            String tel = phone(req.get("tel"));
            if (tel.equals(old)) throw fail("新手机号与原手机号相同");
            if (userByAccount(store, tel) != null) throw fail("该手机号已被使用");
            checkSms(store, old, req.get("code"));
            if (str(user, "zh").equals(old)) user.addProperty("zh", tel);
            user.addProperty("mobile", tel);
            usedSms(store, old);
            return new BackendServer.Reply("手机号修改成功", null);
        });
        // the whole profile comes each time; mobile is changed only by edittel, pwd is not checked (the screens send "")
        s.route("index.php", "editUser", true, req -> {
            JsonObject user = user(store, req);
            String name = req.get("usern");
            if (name.isEmpty()) throw fail("用户名不能为空");
            JsonObject other = store.find("users", "user_name", name);
            if (other != null && other != user) throw fail("该用户名已存在");
            String email = req.get("email");
            if (!email.isEmpty() && !email.contains("@")) throw fail("邮箱格式不正确");
            user.addProperty("user_name", name);
            for (JsonObject u : invitees(store, str(user, "user_id"))) u.addProperty("tjr", name);
            user.addProperty("email", email);
            for (String k : new String[]{"sex", "byear", "bmonth", "bday", "my_intro", "province_id", "city_id", "area_id"}) {
                if (req.params.containsKey(k)) user.addProperty(k, req.get(k));
            }
            JsonObject area = store.find("regions", "id", str(user, "area_id"));
            user.addProperty("area", area == null ? "" : str(area, "name"));
            return new BackendServer.Reply("保存成功", null);
        });
        s.route("index.php", "editPic", true, req -> {
            JsonObject user = user(store, req);
            // Only the presence of an uploaded file is checked; its bytes are not kept, and the
            // avatar path just takes a fresh counter value.
            if (req.files.isEmpty()) throw fail("请选择图片");
            int n = (int) num(store.root(), "avatar_count") + 1;
            store.root().addProperty("avatar_count", n);
            user.addProperty("avatar", "/img/avatar_" + str(user, "user_id") + "_" + n + ".png");
            return new BackendServer.Reply("头像上传成功", null);
        });
    }

    // ---- quota 额度 and score/share-money conversion

    private static void quota(BackendServer s, Store store) {
        s.route("index.php", "turn_edu", true, req -> {
            user(store, req);
            return store.list("edus").deepCopy();
        });
        s.route("index.php", "do_turn_edu", true, req -> {
            JsonObject user = user(store, req);
            String edu = req.get("edu");
            if (!has(store.list("edus"), edu)) throw fail("请选择额度");
            if (!"0".equals(str(user, "is_edz")) && !"0".equals(str(user, "edu"))) throw fail("您已是额度会员");
            user.addProperty("is_edz", "1");
            user.addProperty("edu", edu);
            user.addProperty("type", "额度会员");
            logEdu(store, str(user, "user_id"), edu);
            return new BackendServer.Reply("额度申请成功", null);
        });
        s.route("index.php", "edulist", true, req -> {
            String uid = str(user(store, req), "user_id");
            JsonObject data = new JsonObject();
            data.add("list", list(Store.upToPage(newest(store.where("edu_logs", o -> str(o, "user_id").equals(uid))), req.page()), "id", "time", "edu"));
            return data;
        });
        // ScoreExchaneActivity sends the same amount as score and point: 消费会员 turn score, 额度会员 share-money
        s.route("index.php", "zhuanxian", true, req -> {
            JsonObject user = user(store, req);
            double amount = amount(req.get("point"));
            if (amount <= 0) throw fail("转换数量不正确");
            if ("0".equals(str(user, "is_edz"))) {
                if (amount > num(user, "score")) throw fail("积分不足");
                book(store, user, "score", -amount, "积分转余额");
                book(store, user, "money", amount, "积分转余额");
            } else {
                if (amount > num(user, "point")) throw fail("分享金不足");
                book(store, user, "point", -amount, "分享金转余额");
                book(store, user, "money", amount, "分享金转余额");
                user.addProperty("sy_point", figure("point", num(user, "sy_point") + amount));
            }
            return new BackendServer.Reply("转换成功", null);
        });
    }

    // ---- cash-out

    private static void cash(BackendServer s, Store store) {
        JsonObject config = store.root().getAsJsonObject("withdraw_config");
        s.route("index.php", "withdraw", true, req -> {
            JsonObject user = user(store, req);
            JsonObject data = pick(user, "bank_name", "bank_account", "bank_user", "bank_zh", "alipay", "alipay_user");
            data.addProperty("status", str(user, "bank_status"));
            data.addProperty("msg", str(config, "msg"));
            data.add("bank", config.get("banks").deepCopy());
            data.addProperty("bank_msg", str(config, "bank_msg"));
            return data;
        });
        s.route("index.php", "dobank", true, req -> {
            JsonObject user = user(store, req);
            checkSms(store, str(user, "mobile"), req.get("code"));
            if (req.get("bank_account").isEmpty() && req.get("alipay").isEmpty()) throw fail("请填写银行卡或支付宝信息");
            for (String k : new String[]{"bank_name", "bank_zh", "bank_account", "bank_user", "alipay", "alipay_user"}) {
                user.addProperty(k, req.get(k));
            }
            // a saved bank account is locked until edit_bank
            user.addProperty("bank_status", req.get("bank_account").isEmpty() ? "1" : "0");
            usedSms(store, str(user, "mobile"));
            return new BackendServer.Reply("提现账户保存成功", null);
        });
        s.route("index.php", "edit_bank", true, req -> {
            user(store, req).addProperty("bank_status", "1");
            return new BackendServer.Reply("申请已通过，现在可以修改提现信息", null);
        });
        // txtype 2 = 支付宝, 1 = 银行卡
        s.route("index.php", "dowithdraw2", true, req -> {
            JsonObject user = user(store, req);
            boolean alipay = "2".equals(req.get("txtype"));
            double amount = withdrawable(config, user, req.get("money"));
            if (alipay ? str(user, "alipay").isEmpty() : str(user, "bank_account").isEmpty()) throw fail("请先完善提现账户");
            JsonObject w = withdraw(store, user, amount);
            if (alipay) {
                w.addProperty("alipay", str(user, "alipay"));
            } else {
                for (String k : new String[]{"bank_name", "bank_zh", "bank_account", "bank_user"}) w.addProperty(k, str(user, k));
            }
            return new BackendServer.Reply("提现申请已提交，请等待审核", null);
        });
        // the older screen: to the account typed in, txtype 2 = 支付宝, else 银行卡
        s.route("index.php", "dowithdraw", true, req -> {
            JsonObject user = user(store, req);
            boolean alipay = "2".equals(req.get("txtype"));
            double amount = withdrawable(config, user, req.get("money"));
            if (alipay && req.get("alipay").isEmpty()) throw fail("请填写支付宝账号");
            if (!alipay && (req.get("bank_name").isEmpty() || req.get("bank_account").isEmpty() || req.get("bank_user").isEmpty())) {
                throw fail("请将银行信息填写完整");
            }
            JsonObject w = withdraw(store, user, amount);
            if (alipay) {
                w.addProperty("alipay", req.get("alipay"));
            } else {
                for (String k : new String[]{"bank_name", "bank_account", "bank_user"}) w.addProperty(k, req.get(k));
            }
            return new BackendServer.Reply("提现申请已提交，请等待审核", null);
        });
        s.route("index.php", "withdraw_list", true, req -> {
            String uid = str(user(store, req), "user_id");
            List<JsonObject> all = newest(store.where("withdrawals", o -> str(o, "user_id").equals(uid)));
            return list(Store.upToPage(all, req.page()),
                    "id", "alipay", "bank_name", "bank_account", "bank_user", "bank_zh", "money", "status", "time");
        });
        // a withdrawal not yet reviewed gives its money back
        s.route("index.php", "delwithdraw", true, req -> {
            JsonObject user = user(store, req);
            JsonObject w = store.find("withdrawals", "id", req.get("id"));
            if (w == null || !str(w, "user_id").equals(str(user, "user_id"))) throw fail("提现记录不存在");
            if ("0".equals(str(w, "status"))) book(store, user, "money", num(w, "money"), "取消提现");
            store.list("withdrawals").remove(w);
            return new BackendServer.Reply("删除成功", null);
        });
    }

    /** The amount asked for, once the user may take it: 416 while the user's location is incomplete. */
    private static double withdrawable(JsonObject config, JsonObject user, String money) {
        if (!located(user)) throw new BackendServer.Fail(416, "请先完善用户所在地");
        double amount = amount(money);
        if (amount <= 0) throw fail("请填写正确的金额");
        if (amount < num(config, "min")) throw fail("提现金额不能低于" + str(config, "min") + "元");
        if (amount > num(user, "money")) throw fail("余额不足");
        return amount;
    }

    private static JsonObject withdraw(Store store, JsonObject user, double amount) {
        book(store, user, "money", -amount, "提现申请");
        JsonObject w = new JsonObject();
        w.addProperty("id", store.nextId("withdrawals", "id"));
        w.addProperty("user_id", str(user, "user_id"));
        for (String k : new String[]{"alipay", "bank_name", "bank_zh", "bank_account", "bank_user"}) w.addProperty(k, "");
        w.addProperty("money", figure("money", amount));
        w.addProperty("status", "0");
        w.addProperty("time", now());
        store.list("withdrawals").add(w);
        return w;
    }

    // ---- ledgers: xs 0 = all, 1 = incomes, 2 = spendings; lists up to page p

    private static void ledger(BackendServer s, String app, String kind, String listName, String itemKey) {
        Store store = s.store;
        s.route("index.php", app, true, req -> {
            JsonObject user = user(store, req);
            String uid = str(user, "user_id");
            String xs = req.get("xs");
            List<JsonObject> entries = newest(store.where("ledgers", o -> str(o, "user_id").equals(uid) && kind.equals(str(o, "kind"))
                    && ("1".equals(xs) ? num(o, "amount") > 0 : !"2".equals(xs) || num(o, "amount") < 0)));
            JsonArray items = new JsonArray();
            for (JsonObject e : Store.upToPage(entries, req.page())) {
                JsonObject item = new JsonObject();
                item.addProperty(itemKey, str(e, "amount"));
                item.addProperty("info", str(e, "info"));
                item.addProperty("time", str(e, "time"));
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", uid);
            data.addProperty("user_name", str(user, "user_name"));
            data.addProperty(kind, str(user, kind));
            data.add(listName, items);
            return data;
        });
    }

    /** Changes one figure of the user (money, score, point, lf_point) and writes the change into the user's ledger. */
    public static void book(Store store, JsonObject user, String kind, double delta, String info) {
        user.addProperty(kind, figure(kind, num(user, kind) + delta));
        JsonObject entry = new JsonObject();
        entry.addProperty("id", store.nextId("ledgers", "id"));
        entry.addProperty("user_id", str(user, "user_id"));
        entry.addProperty("kind", kind);
        entry.addProperty("amount", figure(kind, delta));
        entry.addProperty("info", info);
        entry.addProperty("time", now());
        store.list("ledgers").add(entry);
    }

    // ---- 集赞 and 万能卡

    private static void likesAndCards(BackendServer s, Store store) {
        JsonObject wn = store.root().getAsJsonObject("wn_card_config");
        // status -1 = nothing sent, 0 = waiting, 1 = approved, 2 = refused (may send again)
        s.route("index.php", "setlike", true, req -> {
            JsonObject user = user(store, req);
            JsonObject like = lastLike(store, str(user, "user_id"));
            JsonObject data = new JsonObject();
            int status = like == null ? -1 : like.get("status").getAsInt();
            for (String k : new String[]{"content", "create_time", "memo", "title", "update_time", "img"}) {
                data.addProperty(k, like == null ? "" : str(like, k));
            }
            data.addProperty("status", status);
            data.addProperty("status_info", status == -1 ? "您还未提交集赞截图，请上传朋友圈集赞截图"
                    : status == 0 ? "审核中" : status == 1 ? "审核通过" : "审核未通过，请重新提交");
            data.addProperty("user_name", str(user, "user_name"));
            return data;
        });
        s.route("index.php", "save_setlike", true, req -> {
            JsonObject user = user(store, req);
            String uid = str(user, "user_id");
            JsonObject last = lastLike(store, uid);
            if (last != null && last.get("status").getAsInt() == 0) throw fail("您已提交，请等待审核");
            if (last != null && last.get("status").getAsInt() == 1) throw fail("您的集赞已审核通过");
            // Only the presence of a file is checked; the saved img path is built from the new id
            // and does not point at the uploaded picture.
            if (req.files.isEmpty()) throw fail("请选择图片");
            if (req.get("content").isEmpty()) throw fail("请填写图片描述");
            JsonObject like = new JsonObject();
            String id = store.nextId("setlikes", "id");
            like.addProperty("id", id);
            like.addProperty("user_id", uid);
            like.addProperty("title", req.get("title"));
            like.addProperty("content", req.get("content"));
            like.addProperty("img", "/img/setlike_" + id + ".png");
            like.addProperty("status", 0);
            like.addProperty("memo", "");
            like.addProperty("create_time", now());
            like.addProperty("update_time", "");
            store.list("setlikes").add(like);
            return new BackendServer.Reply("提交成功，请等待审核", null);
        });
        s.route("index.php", "uc_badge", true, req -> {
            JsonObject user = user(store, req);
            JsonObject data = new JsonObject();
            data.addProperty("badge", (int) num(user, "badge"));
            data.addProperty("wn_card", (int) num(user, "wn_card"));
            data.addProperty("wn_card_ewm", "/img/wn_card_" + str(user, "user_id") + ".png");
            data.addProperty("memo", str(wn, "memo"));
            return data;
        });
        // is_wn 1 = 万能卡, 0 = 徽章; is_get 1 = only what was got, else all; one page, total = pages
        s.route("index.php", "uc_badge_log", true, req -> {
            String uid = str(user(store, req), "user_id");
            String isWn = req.get("is_wn");
            boolean got = "1".equals(req.get("is_get"));
            List<JsonObject> logs = newest(store.where("badge_logs", o -> str(o, "user_id").equals(uid)
                    && (isWn.isEmpty() || isWn.equals(str(o, "is_wn"))) && (!got || num(o, "badge") > 0)));
            JsonObject data = new JsonObject();
            data.addProperty("total", Store.pages(logs.size()));
            data.add("list", list(Store.onePage(logs, req.page()), "info", "badge", "time"));
            return data;
        });
        s.route("index.php", "support_suppliers", false, req -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonElement id : wn.getAsJsonArray("suppliers")) {
                JsonObject st = store.find("stores", "id", id.getAsString());
                if (st != null) stores.add(st);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", Store.pages(stores.size()));
            data.add("suppliers", list(Store.onePage(stores, req.page()), "address", "avg_point", "id", "name", "preview"));
            return data;
        });
    }

    private static JsonObject lastLike(Store store, String uid) {
        List<JsonObject> likes = store.where("setlikes", o -> str(o, "user_id").equals(uid));
        return likes.isEmpty() ? null : likes.get(likes.size() - 1);
    }

    // ---- share circle and invitations: the down-line are the users whose tjr_id chains up to the user

    private static void shareCircle(BackendServer s, Store store) {
        // dp as the screens send it: AllCostFragment "1" = all, CurrentMonthCostFragment "0" = this month
        s.route("index.php", "member", true, req -> {
            boolean all = "1".equals(req.get("dp"));
            JsonArray data = new JsonArray();
            for (JsonObject u : invitees(store, str(user(store, req), "user_id"))) data.add(costNode(store, u, all, 1));
            return data;
        });
        // tag = level below the user (1 = own invitees)
        s.route("index.php", "members", true, req -> {
            int level = Math.max(1, (int) amount(req.get("tag")));
            List<JsonObject> users = new ArrayList<>();
            users.add(user(store, req));
            for (int i = 0; i < level; i++) {
                List<JsonObject> next = new ArrayList<>();
                for (JsonObject u : users) next.addAll(invitees(store, str(u, "user_id")));
                users = next;
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : Store.upToPage(users, req.page())) {
                JsonObject row = costNode(store, u, true, 3);
                row.remove("xjuser");
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("users", list);
            return data;
        });
        // user_id is a member of the caller's down-line, so the session is checked here; qb 1 = all, else this month
        s.route("index.php", "member_xx", false, req -> {
            if (req.sessionUser == null) throw new BackendServer.Fail(BackendServer.EXPIRED, "登录已过期");
            JsonObject member = store.find("users", "user_id", req.get("user_id"));
            if (member == null || !below(store, member, req.sessionUser)) throw fail("该用户不是您的下级成员");
            boolean all = "1".equals(req.get("qb"));
            return list(Store.upToPage(newest(consumptions(store, str(member, "user_id"), all)), req.page()),
                    "id", "sid", "time", "score", "info", "point", "money");
        });
        JsonObject invite = store.root().getAsJsonObject("invite_config");
        s.route("index.php", "invite", true, req -> {
            String uid = str(user(store, req), "user_id");
            List<JsonObject> direct = invitees(store, uid);
            JsonObject data = new JsonObject();
            int[] counts = new int[3];
            for (JsonObject u : direct) {
                int i = "ABC".indexOf(str(u, "invite_type"));
                if (i >= 0 && !str(u, "invite_type").isEmpty()) counts[i]++;
            }
            data.addProperty("num1", counts[0]);
            data.addProperty("num2", counts[1]);
            data.addProperty("num3", counts[2]);
            data.addProperty("total", Store.pages(direct.size()));
            data.addProperty("logo", str(invite, "logo"));
            data.addProperty("share_ewm", "/img/share_ewm_" + uid + ".png");
            data.addProperty("share_url", str(invite, "share_url") + uid);
            JsonArray xjuser = new JsonArray();
            for (JsonObject u : Store.onePage(direct, req.page())) xjuser.add(inviteNode(store, u, 1));
            data.add("xjuser", xjuser);
            return data;
        });
    }

    private static List<JsonObject> invitees(Store store, String uid) {
        return store.where("users", o -> str(o, "tjr_id").equals(uid));
    }

    private static boolean below(Store store, JsonObject member, String uid) {
        JsonObject u = member;
        for (int i = 0; i < 3 && u != null; i++) {
            if (str(u, "tjr_id").equals(uid)) return true;
            u = store.find("users", "user_id", str(u, "tjr_id"));
        }
        return false;
    }

    private static List<JsonObject> consumptions(Store store, String uid, boolean all) {
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        return store.where("consumptions", o -> str(o, "user_id").equals(uid) && (all || str(o, "time").startsWith(month)));
    }

    /** A down-line member with the sums of their consumption, and their own invitees down to the third level. */
    private static JsonObject costNode(Store store, JsonObject u, boolean all, int depth) {
        String uid = str(u, "user_id");
        double money = 0, score = 0, point = 0;
        for (JsonObject c : consumptions(store, uid, all)) {
            money += num(c, "money");
            score += num(c, "score");
            point += num(c, "point");
        }
        List<JsonObject> kids = invitees(store, uid);
        JsonObject node = new JsonObject();
        node.addProperty("id", uid);
        node.addProperty("name", str(u, "user_name"));
        node.addProperty("sjname", str(u, "tjr"));
        node.addProperty("xjnum", String.valueOf(kids.size()));
        node.addProperty("money", figure("money", money));
        node.addProperty("score", figure("score", score));
        node.addProperty("point", figure("point", point));
        JsonArray xjuser = new JsonArray();
        if (depth < 3) for (JsonObject kid : kids) xjuser.add(costNode(store, kid, all, depth + 1));
        node.add("xjuser", xjuser);
        return node;
    }

    private static JsonObject inviteNode(Store store, JsonObject u, int depth) {
        List<JsonObject> kids = invitees(store, str(u, "user_id"));
        JsonObject node = new JsonObject();
        node.addProperty("time", str(u, "create_time"));
        node.addProperty("position", str(u, "group"));
        node.addProperty("id", str(u, "user_id"));
        node.addProperty("sjname", str(u, "tjr"));
        node.addProperty("name", str(u, "user_name"));
        node.addProperty("xjnum", String.valueOf(kids.size()));
        node.addProperty("type", str(u, "invite_type").isEmpty() ? str(u, "type") : str(u, "invite_type") + "类");
        JsonArray xjuser = new JsonArray();
        if (depth < 3) for (JsonObject kid : kids) xjuser.add(inviteNode(store, kid, depth + 1));
        node.add("xjuser", xjuser);
        return node;
    }

    // ---- what the tests read and trigger

    private static void testCalls(BackendServer s, Store store) {
        s.route("index.php", "stub_last_sms", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("tel", req.get("tel"));
            data.addProperty("code", str(state(store, "sms_codes"), req.get("tel")));
            return data;
        });
        s.route("index.php", "stub_last_captcha", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("code", str(store.root(), "last_captcha"));
            return data;
        });
        s.route("index.php", "stub_last_mail", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("email", req.get("email"));
            data.addProperty("pwd", str(state(store, "mails"), req.get("email")));
            return data;
        });
        s.route("index.php", "stub_scan_card", false, req -> {
            if (!scan(store, req.get("uid"), req.get("sid"))) throw fail("没有可用的万能卡");
            return new BackendServer.Reply("扫描成功", null);
        });
        s.route("index.php", "stub_audit_setlike", false, req -> {
            if (!audit(store, req.get("uid"), (int) amount(req.get("status")))) throw fail("没有待审核的集赞");
            return new BackendServer.Reply("审核完成", null);
        });
    }

    /** The last SMS code sent to a phone number ("" if none is waiting). */
    public static String lastSms(BackendServer server, String tel) {
        synchronized (server.store) {
            return str(state(server.store, "sms_codes"), tel);
        }
    }

    /** The text of the last captcha image handed out by findpwdjm. */
    public static String lastCaptcha(BackendServer server) {
        synchronized (server.store) {
            return str(server.store.root(), "last_captcha");
        }
    }

    /** The new password the last findpwd mailed to this address ("" if none). */
    public static String lastMail(BackendServer server, String email) {
        synchronized (server.store) {
            return str(state(server.store, "mails"), email);
        }
    }

    /** A merchant scans the user's 万能卡 (at store sid, or the first supporting store): one card fewer. */
    public static boolean scanCard(BackendServer server, String uid, String sid) {
        synchronized (server.store) {
            return scan(server.store, uid, sid);
        }
    }

    /** The user's waiting 集赞 is approved (status 1) or refused (status 2). */
    public static boolean auditSetLike(BackendServer server, String uid, int status) {
        synchronized (server.store) {
            return audit(server.store, uid, status);
        }
    }

    private static boolean scan(Store store, String uid, String sid) {
        JsonObject user = store.find("users", "user_id", uid);
        if (user == null || num(user, "wn_card") < 1) return false;
        if (sid == null || sid.isEmpty()) {
            sid = store.root().getAsJsonObject("wn_card_config").getAsJsonArray("suppliers").get(0).getAsString();
        }
        JsonObject st = store.find("stores", "id", sid);
        user.addProperty("wn_card", String.valueOf((int) num(user, "wn_card") - 1));
        JsonObject log = new JsonObject();
        log.addProperty("id", store.nextId("badge_logs", "id"));
        log.addProperty("user_id", uid);
        log.addProperty("is_wn", "1");
        log.addProperty("badge", "-1");
        log.addProperty("info", "万能卡在" + (st == null ? "商家" : str(st, "name")) + "使用");
        log.addProperty("time", now());
        store.list("badge_logs").add(log);
        return true;
    }

    private static boolean audit(Store store, String uid, int status) {
        JsonObject like = lastLike(store, uid);
        if (like == null || like.get("status").getAsInt() != 0 || (status != 1 && status != 2)) return false;
        like.addProperty("status", status);
        like.addProperty("memo", status == 1 ? "" : "截图不清晰");
        like.addProperty("update_time", now());
        return true;
    }

    // ---- helpers

    static JsonObject userByAccount(Store store, String account) {
        JsonObject user = store.find("users", "zh", account);
        return user != null ? user : store.find("users", "mobile", account);
    }

    /** The user the call speaks for; a call for an unknown user fails. */
    static JsonObject user(Store store, BackendServer.Req req) {
        JsonObject user = store.find("users", "user_id", req.uid());
        if (user == null) throw new BackendServer.Fail(401, "用户不存在");
        return user;
    }

    private static BackendServer.Fail fail(String message) {
        return new BackendServer.Fail(401, message);
    }

    /** Passwords are kept plain ("pwd") until a reset brings only md5 ("pwd_md5"); a login is checked by md5. */
    private static boolean passwordIs(JsonObject user, String pwd) {
        String expected = user.has("pwd_md5") ? str(user, "pwd_md5") : md5(str(user, "pwd"));
        return !pwd.isEmpty() && md5(pwd).equalsIgnoreCase(expected);
    }

    private static void setPassword(JsonObject user, String pwd) {
        user.addProperty("pwd", pwd);
        user.addProperty("pwd_md5", md5(pwd));
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : hash) out.append(String.format("%02x", b & 0xff));
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A refused code request still hands out the next token: the app takes data as its next u either way. */
    private static BackendServer.Route withToken(BackendServer.Route route) {
        return req -> {
            try {
                return route.handle(req);
            } catch (BackendServer.Fail f) {
                throw new BackendServer.Fail(f.code, f.getMessage(), token());
            }
        };
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static void checkSign(BackendServer.Req req, String salt) {
        if (req.get("u").isEmpty() || !md5(req.get("u") + salt).equalsIgnoreCase(req.get("s"))) throw fail("非法请求");
    }

    private static String phone(String tel) {
        if (!tel.matches("1\\d{10}")) throw fail("手机号码格式不正确");
        return tel;
    }

    /** "Sends" a new 6-digit code to the phone; the reply's data is the next token u. */
    private static BackendServer.Reply sendSms(Store store, String tel) {
        state(store, "sms_codes").addProperty(tel, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
        return new BackendServer.Reply("验证码已发送", token());
    }

    private static void checkSms(Store store, String tel, String code) {
        String expected = str(state(store, "sms_codes"), tel);
        if (expected.isEmpty() || !expected.equals(code)) throw fail("短信验证码错误");
    }

    private static void usedSms(Store store, String tel) {
        state(store, "sms_codes").remove(tel);
    }

    /** Captchas are kept per session (findpwdjm opens one for a visitor). */
    private static String captchaKey(BackendServer.Req req) {
        return req.session == null ? "" : req.session;
    }

    /** The picture of /img/captcha_<n>.png: the code findpwdjm handed out under that number, drawn. */
    static byte[] captchaPng(Store store, String path) throws java.io.IOException {
        String code;
        synchronized (store) {
            code = str(state(store, "captcha_images"), path.substring("/img/captcha_".length(), path.lastIndexOf('.')));
        }
        return Placeholder.text(code);
    }

    /** A map of the running state (not in the seed). */
    private static JsonObject state(Store store, String name) {
        if (!store.root().has(name)) store.root().add(name, new JsonObject());
        return store.root().getAsJsonObject(name);
    }

    private static JsonObject freeCard(Store store, String key, String value) {
        if (value.isEmpty()) return null;
        JsonObject card = store.find("cards", key, value);
        return card != null && str(card, "user_id").isEmpty() ? card : null;
    }

    private static String newCardNumber(Store store, int id) {
        String khao = "MD" + (100000 + id);
        while (store.find("users", "khao", khao) != null || store.find("cards", "khao", khao) != null) khao = "MD" + (100000 + ++id);
        return khao;
    }

    private static void logEdu(Store store, String uid, String edu) {
        JsonObject log = new JsonObject();
        log.addProperty("id", store.nextId("edu_logs", "id"));
        log.addProperty("user_id", uid);
        log.addProperty("edu", edu);
        log.addProperty("time", now());
        store.list("edu_logs").add(log);
    }

    private static boolean located(JsonObject user) {
        for (String k : new String[]{"province_id", "city_id"}) {
            if (str(user, k).isEmpty() || "0".equals(str(user, k))) return false;
        }
        return true;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money with two decimals, other figures without trailing zeros. */
    static String figure(String kind, double value) {
        if ("money".equals(kind)) return String.format(Locale.US, "%.2f", value);
        String text = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return "-0".equals(text) ? "0" : text;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Newest first (by time, then id). */
    private static List<JsonObject> newest(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).thenComparingDouble(o -> num(o, "id")).reversed());
        return items;
    }

    private static JsonArray list(List<JsonObject> items, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            JsonObject row = new JsonObject();
            for (String k : keys) row.addProperty(k, str(o, k));
            out.add(row);
        }
        return out;
    }

    private AccountRoutes() {
    }
}
