package sdkserver;

/*
 * Part of the SDK server stand-in (see SdkServer): accounts, tokens, email codes, the user centre,
 * the login notice, the float menu, pay orders and game exits, all held in memory.
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.PlayBillingStandIn;
import com.common.lib.sdk.Constant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static sdkserver.SdkServer.empty;
import static sdkserver.SdkServer.fail;
import static sdkserver.SdkServer.ok;

class SdkAccounts {

    /** Tokens last a week. */
    private static final long TOKEN_SECONDS = 7 * 24 * 3600;

    /** One account: registered, guest (per device) or app (Google/Facebook). */
    static final class Account {
        String uid;
        String name;
        String password = "";
        String email = "";
        String nickname = "";
        String mobile = "";
        String birthday = "";
        String region = "";
        int gender;
        String channel = "sdk";
        String deviceId = "";
        String device = "";
        String deviceBrand = "";
        String deviceModel = "";
        boolean guest;
        /** 1 once the account has a name and password of its own (a guest until Guest_Edit). */
        int bind = 1;
        long regTime = System.currentTimeMillis() / 1000;
        String lastLoginTime = "";

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("uid", uid);
            o.put("name", name);
            o.put("password", password);
            o.put("email", email);
            o.put("nickname", nickname);
            o.put("mobile", mobile);
            o.put("birthday", birthday);
            o.put("gender", gender);
            o.put("channel", channel);
            o.put("device_id", deviceId);
            o.put("guest", guest);
            o.put("bind", bind);
            return o;
        }
    }

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 100001;
    private int nextOrder = 1;
    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> appAccounts = new HashMap<>();
    /** token -> {uid, expire (epoch seconds)}. */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** email -> last code sent. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final List<JSONObject> exits = new ArrayList<>();
    final Map<String, String> notices = new LinkedHashMap<>();
    int guestLoginLimit;

    SdkAccounts(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    Account add(String name, String password, String email) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.name = name;
        a.password = password == null ? "" : password;
        a.email = email == null ? "" : email;
        byUid.put(a.uid, a);
        return a;
    }

    Account byName(String name) {
        for (Account a : byUid.values()) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : byUid.values()) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /** The account of the request's token, or null when it is missing, unknown or expired. */
    Account user(Map<String, String> p) {
        String[] t = tokens.get(p.get("token"));
        if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis() / 1000) {
            return null;
        }
        return byUid.get(t[0]);
    }

    private String issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{a.uid, String.valueOf(System.currentTimeMillis() / 1000 + TOKEN_SECONDS)});
        a.lastLoginTime = SdkServer.now();
        return token;
    }

    private void device(Account a, Map<String, String> p) {
        if (!empty(p.get("device_id"))) {
            a.deviceId = p.get("device_id");
        }
        a.device = str(p.get("device"), a.device);
        a.deviceBrand = str(p.get("device_brand"), a.deviceBrand);
        a.deviceModel = str(p.get("device_model"), a.deviceModel);
    }

    private static String str(String s, String fallback) {
        return empty(s) || s.equals("null") ? fallback : s;
    }

    /** The login reply: data carries the UserInfo.DataBean fields of the account. */
    private JSONObject loginReply(Account a, String token, int isNew) {
        JSONObject d = new JSONObject(true);
        d.put("id", a.uid);
        d.put("token", token);
        d.put("token_expire", tokens.get(token)[1]);
        d.put("name", a.name);
        d.put("reg_time", (int) a.regTime);
        d.put("reg_ip", "127.0.0.1");
        d.put("device", a.device);
        d.put("device_id", a.deviceId);
        d.put("device_brand", a.deviceBrand);
        d.put("device_model", a.deviceModel);
        d.put("realname", "");
        d.put("nickname", a.nickname);
        d.put("avatar", "");
        d.put("gender", a.gender);
        d.put("mobile", a.mobile);
        d.put("email", a.email);
        d.put("passport", "");
        d.put("birthday", a.birthday);
        d.put("last_login_ip", "127.0.0.1");
        d.put("last_login_time", a.lastLoginTime);
        d.put("channel", a.channel);
        d.put("question", "");
        d.put("mibao", "");
        d.put("status", 1);
        d.put("created_at", (int) a.regTime);
        d.put("updated_at", SdkServer.now());
        d.put("complete_rate", a.email.isEmpty() ? 50 : 100);
        d.put("safe_rate", a.email.isEmpty() ? 50 : 100);
        d.put("bind", a.bind);
        d.put("loginLimit", a.guest ? guestLoginLimit : 0);
        d.put("is_new", isNew);
        return ok(d);
    }

    // ---- login family ----

    JSONObject register(Map<String, String> p) {
        String name = p.get("name");
        String password = p.get("password");
        String email = p.get("email");
        if (empty(name) || empty(password)) {
            return fail("account and password are required");
        }
        if (!password.equals(p.get("password_2"))) {
            return fail("the two passwords do not match");
        }
        if (byName(name) != null) {
            return fail("account already exists");
        }
        if (!empty(email)) {
            if (byEmail(email) != null) {
                return fail("email already bound to another account");
            }
            if (!codeMatches(email, p.get("captcha_code"))) {
                return fail("wrong verification code");
            }
        }
        Account a = add(name, password, empty(email) ? "" : email);
        device(a, p);
        return loginReply(a, issueToken(a), 1);
    }

    JSONObject login(Map<String, String> p) {
        Account a = byName(p.get("name"));
        if (empty(p.get("name")) || a == null) {
            return fail("account does not exist");
        }
        if (a.password.isEmpty() || !a.password.equals(p.get("password"))) {
            return fail("wrong password");
        }
        device(a, p);
        return loginReply(a, issueToken(a), 0);
    }

    /** A guest account per device_id; bind 1 once that guest was bound with Guest_Edit. */
    JSONObject guestLogin(Map<String, String> p) {
        String deviceId = p.get("device_id");
        if (empty(deviceId)) {
            return fail("device_id is required");
        }
        Account a = guests.get(deviceId);
        int isNew = 0;
        if (a == null) {
            a = add("guest" + nextUid, "", "");
            a.guest = true;
            a.bind = 0;
            a.channel = "guest";
            guests.put(deviceId, a);
            isNew = 1;
        }
        device(a, p);
        return loginReply(a, issueToken(a), isNew);
    }

    /** Binds the token's guest account: it gets the given name and password. */
    JSONObject guestEdit(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("please log in first");
        }
        if (!a.guest || a.bind != 0) {
            return fail("account is already bound");
        }
        String name = p.get("name");
        if (empty(name) || empty(p.get("password"))) {
            return fail("account and password are required");
        }
        if (byName(name) != null) {
            return fail("account already exists");
        }
        a.name = name;
        a.password = p.get("password");
        a.bind = 1;
        return loginReply(a, p.get("token"), 0);
    }

    /** Google (email, else id_token) or Facebook (user_info id) login: one account per channel + id. */
    JSONObject appLogin(Map<String, String> p) {
        String channel = p.get("channel");
        if (empty(channel)) {
            return fail("channel is required");
        }
        String id = null;
        if (!empty(p.get("user_info"))) {
            try {
                id = JSON.parseObject(p.get("user_info")).getString("id");
            } catch (RuntimeException e) {
                return fail("bad user_info");
            }
        }
        if (empty(id)) {
            id = empty(p.get("email")) ? p.get("id_token") : p.get("email");
        }
        if (empty(id)) {
            return fail("no account id");
        }
        String key = channel + ":" + id;
        Account a = appAccounts.get(key);
        int isNew = 0;
        if (a == null) {
            a = add(channel + "_" + id, "", "");
            a.channel = channel;
            a.nickname = str(p.get("nickname"), "");
            String email = p.get("email");
            if (!empty(email) && byEmail(email) == null) {
                a.email = email;
            }
            appAccounts.put(key, a);
            isNew = 1;
        }
        device(a, p);
        return loginReply(a, issueToken(a), isNew);
    }

    /** token -> a new token; data is the last field and flat, so the body ends in "}}". */
    JSONObject refreshToken(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("token expired, please log in again");
        }
        tokens.remove(p.get("token"));
        String token = issueToken(a);
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("token_expire", tokens.get(token)[1]);
        d.put("id", a.uid);
        return ok(d);
    }

    // ---- email ----

    JSONObject checkEmail(Map<String, String> p) {
        Account a = byName(p.get("name"));
        if (a == null) {
            return fail("account does not exist");
        }
        if (a.email.isEmpty()) {
            return fail("no email bound to this account");
        }
        JSONObject d = new JSONObject();
        d.put("email", a.email);
        return ok(d);
    }

    /** Sends (stores) a code for the email: register, bind and EmailVerifyActivity. */
    JSONObject sendCode(Map<String, String> p) {
        String email = p.get("email");
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("invalid email address");
        }
        return ok(newCode(email));
    }

    /** Sends a code to the email bound to the named account (password reset). */
    JSONObject sendCodeByUser(Map<String, String> p) {
        Account a = byName(p.get("name"));
        if (a == null) {
            return fail("account does not exist");
        }
        if (a.email.isEmpty()) {
            return fail("no email bound to this account");
        }
        return ok(newCode(a.email));
    }

    private JSONObject newCode(String email) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(email, code);
        JSONObject d = new JSONObject();
        d.put("email", email);
        return d;
    }

    private boolean codeMatches(String email, String code) {
        return !empty(code) && code.equals(codes.get(email));
    }

    /** email + vcode + token: binds the email; the reply is the account's login JSON. */
    JSONObject bindEmail(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("please log in first");
        }
        String email = p.get("email");
        if (empty(email)) {
            return fail("email is required");
        }
        Account owner = byEmail(email);
        if (owner != null && owner != a) {
            return fail("email already bound to another account");
        }
        if (!codeMatches(email, p.get("vcode"))) {
            return fail("wrong verification code");
        }
        codes.remove(email);
        a.email = email;
        return loginReply(a, p.get("token"), 0);
    }

    /** name + captcha_code (sent to the account's email) + password/confirm_password. */
    JSONObject resetPasswordByCode(Map<String, String> p) {
        Account a = byName(p.get("name"));
        if (a == null) {
            return fail("account does not exist");
        }
        if (a.email.isEmpty()) {
            return fail("no email bound to this account");
        }
        if (!codeMatches(a.email, p.get("captcha_code"))) {
            return fail("wrong verification code");
        }
        String password = p.get("password");
        if (empty(password)) {
            return fail("password is required");
        }
        if (!password.equals(p.get("confirm_password"))) {
            return fail("the two passwords do not match");
        }
        codes.remove(a.email);
        a.password = password;
        return ok(new JSONObject());
    }

    // ---- user centre ----

    private JSONObject profile(Account a) {
        JSONObject d = new JSONObject(true);
        d.put("name", a.name);
        d.put("id", a.uid);
        d.put("nickname", a.nickname);
        d.put("region", a.region);
        d.put("gender", String.valueOf(a.gender));
        d.put("mobile", a.mobile);
        d.put("birthday", a.birthday);
        d.put("email", a.email);
        return ok(d);
    }

    JSONObject userInfo(Map<String, String> p) {
        Account a = user(p);
        return a == null ? fail("please log in first") : profile(a);
    }

    /** Stores nickname (when sent), gender ("1"/"0"), mobile and birthday (yyyy-MM-dd). */
    JSONObject userProfile(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("please log in first");
        }
        String birthday = p.get("birthday");
        if (!empty(birthday) && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fail("invalid birthday");
        }
        if (!empty(p.get("nickname"))) {
            a.nickname = p.get("nickname");
        }
        if (p.containsKey("gender")) {
            a.gender = "1".equals(p.get("gender")) ? 1 : 0;
        }
        if (p.containsKey("mobile")) {
            a.mobile = str(p.get("mobile"), "");
        }
        if (!empty(birthday)) {
            a.birthday = birthday;
        }
        return profile(a);
    }

    JSONObject resetPwd(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("please log in first");
        }
        if (!a.password.equals(p.get("pwd_old"))) {
            return fail("wrong old password");
        }
        String pwd = p.get("pwd_new");
        if (empty(pwd)) {
            return fail("password is required");
        }
        if (!pwd.equals(p.get("pwd_new2"))) {
            return fail("the two passwords do not match");
        }
        a.password = pwd;
        return ok(new JSONObject());
    }

    // ---- notice, package, float menu ----

    /** data: {"tab title": "html"} in insertion order; fails when no notice is held. */
    JSONObject noticeBatch(Map<String, String> p) {
        if (notices.isEmpty()) {
            return fail("no notice");
        }
        JSONObject d = new JSONObject(true);
        d.putAll(notices);
        return ok(d);
    }

    JSONObject packageStatus(Map<String, String> p) {
        if (empty(p.get("gid"))) {
            return fail("gid is required");
        }
        JSONObject d = new JSONObject();
        d.put("gid", p.get("gid"));
        d.put("status", 1);
        return ok(d);
    }

    /** status 1 with the menu for a valid token, 0 otherwise. */
    JSONObject touchBar(Map<String, String> p) {
        Account a = user(p);
        JSONObject d = new JSONObject(true);
        JSONArray menu = new JSONArray();
        d.put("status", a == null ? 0 : 1);
        if (a != null) {
            menu.add(item("會員中心", "my", "2", "my"));
            menu.add(item("客服中心", "service", "2", "customer service"));
            menu.add(item("公告", "notice", "1", baseUrl + Constant.WAPURL + "?page=notice"));
        }
        d.put("submenu", menu);
        return ok(d);
    }

    private JSONObject item(String name, String icon, String type, String url) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("icon", baseUrl + "icon/" + icon + ".png");
        o.put("type", type);
        o.put("url", url);
        o.put("screen", "0");
        return o;
    }

    // ---- pay ----

    /** Checks token and user_id, records an order; data is the order number (the payload). */
    JSONObject payToken(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("please log in first");
        }
        if (!a.uid.equals(p.get("user_id"))) {
            return fail("user does not match the token");
        }
        if (empty(p.get("product_id"))) {
            return fail("product_id is required");
        }
        String orderNo = "SO" + (100000 + nextOrder++);
        JSONObject o = new JSONObject(true);
        o.put("order_no", orderNo);
        o.put("uid", a.uid);
        for (String k : new String[]{"gid", "sid", "role_id", "role_name", "product_id", "product_name",
                "price_amount", "product_price", "currency_code", "extension"}) {
            o.put(k, p.get(k));
        }
        o.put("status", "created");
        orders.put(orderNo, o);
        return ok(orderNo);
    }

    /**
     * Marks the order named by the purchase's developerPayload paid, when the signature is the
     * billing stand-in's signature of the purchase data and that order exists, is for the
     * purchase's productId and is not paid yet; otherwise fails and changes nothing.
     */
    JSONObject purchaseVerify(Map<String, String> p) {
        String data = p.get("inapp_purchase_data");
        if (empty(data) || !PlayBillingStandIn.signatureOf(data).equals(p.get("inapp_data_signature"))) {
            return fail("purchase signature does not verify");
        }
        JSONObject purchase = JSON.parseObject(data);
        String orderNo = purchase.getString("developerPayload");
        JSONObject order = orderNo == null ? null : orders.get(orderNo);
        if (order == null) {
            return fail("order does not exist");
        }
        if (!order.getString("product_id").equals(purchase.getString("productId"))) {
            return fail("purchase is not for the order's product");
        }
        if ("paid".equals(order.getString("status"))) {
            return fail("order is already paid");
        }
        order.put("status", "paid");
        order.put("purchase_token", purchase.getString("purchaseToken"));
        JSONObject d = new JSONObject(true);
        d.put("order_no", orderNo);
        d.put("product_id", purchase.getString("productId"));
        d.put("purchase_token", purchase.getString("purchaseToken"));
        d.put("status", "paid");
        return ok(d);
    }

    /** Records that the token's user left the zone cpsid. */
    JSONObject gameExit(Map<String, String> p) {
        Account a = user(p);
        if (a == null) {
            return fail("please log in first");
        }
        JSONObject exit = new JSONObject(true);
        exit.put("uid", a.uid);
        exit.put("cpsid", p.get("cpsid"));
        exit.put("time", SdkServer.now());
        exits.add(exit);
        return ok(new JSONObject());
    }
}
