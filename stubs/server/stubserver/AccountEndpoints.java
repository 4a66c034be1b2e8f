package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's account server: keeps accounts (name, password, uid, alias, bound
 * phone/email) and login tokens, hands out auto accounts, sends (records) SMS codes, registers
 * phones by code or by the registration SMS a player sends, and checks the signature the client
 * computes (GDAccountRequestManager.addCommonParams / autoAccountRequest).
 */
public class AccountEndpoints {
    static final String LOGIN = "/sdk/login";
    static final String REG = "/sdk/reg";
    static final String AUTO_ACCOUNT = "/sdk/auto_account";
    static final String MSCODE = "/sdk/mscode";
    static final String MREG = "/sdk/mreg";
    static final String MREG_RES = "/sdk/mreg_res";
    static final String RESET_PWD = "/sdk/resetPwd";
    static final String USER_AGREE = "/sdk/uagree";
    static final String LOGIN_NOTICE = "/sdk/login_notice";

    final StubServer server;

    static final class Account {
        final String uname;
        final String uid;
        volatile String pwd;
        volatile String alias = "";
        volatile String phone = "";
        volatile String email = "";

        Account(String uname, String pwd, String uid) {
            this.uname = uname;
            this.pwd = pwd;
            this.uid = uid;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** Accounts whose logins are refused, with the reason the refusal page shows. */
    private final Map<String, String> refused = new ConcurrentHashMap<String, String>();
    /** SMS codes sent, by phone. */
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Registration SMS received: vsign to account name. */
    private final Map<String, String> smsSigns = new ConcurrentHashMap<String, String>();
    /** Auto account names handed out; the "gds" prefix is reserved for them. */
    private final Set<String> autoNames = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final SecureRandom random = new SecureRandom();
    private volatile String qrImg;
    private volatile String qrContent;

    AccountEndpoints(StubServer server) {
        this.server = server;
        server.route(LOGIN, (p, ex) -> login(p));
        server.route(REG, (p, ex) -> register(p));
        server.route(AUTO_ACCOUNT, (p, ex) -> autoAccount(p));
        server.route(MSCODE, (p, ex) -> sendCode(p));
        server.route(MREG, (p, ex) -> phoneRegister(p));
        server.route(MREG_RES, (p, ex) -> smsRegisterResult(p));
        server.route(RESET_PWD, (p, ex) -> resetPasswordPage(p));
        server.route(USER_AGREE, (p, ex) -> StubServer.html(page("用户服务协议",
                "<p>使用本游戏账号即表示您同意遵守本协议及相关法律法规。</p>")));
        server.route(LOGIN_NOTICE, (p, ex) -> StubServer.html(page("登录受限",
                "<p>" + escape(refused.get(str(p, "uname"))) + "</p>"
                        + "<button onclick='fee.enClose()'>我知道了</button>")));
    }

    // ---- for tests and the other endpoint groups ----

    /** Creates an account as if registered elsewhere; returns its uid. */
    public String register(String uname, String pwd) {
        return create(uname, pwd).uid;
    }

    /** The account a token was issued to, or null. */
    public String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The uid of an account, or null. */
    public String uidOf(String uname) {
        Account acc = accounts.get(uname);
        return acc == null ? null : acc.uid;
    }

    /** From now on logins of this account are refused; returns the page the refusal opens. */
    public String refuse(String uname, String reason) {
        refused.put(uname, reason);
        return noticeUrl(uname);
    }

    /** The last SMS code sent to a phone, or null. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The game's download QR code that registration replies carry (null: none). */
    public void setQrCode(String img, String content) {
        qrImg = img;
        qrContent = content;
    }

    public boolean hasAccount(String uname) {
        return accounts.containsKey(uname);
    }

    /**
     * A registration SMS reaches the server's number, as the carrier delivers it: the text is
     * "REG#gid#vsign"; the sending phone gets an account and the vsign is bound to it.
     */
    public synchronized boolean deliverSms(String fromPhone, String text) {
        String[] parts = text == null ? new String[0] : text.trim().split("#");
        if (parts.length != 3 || !"REG".equals(parts[0]) || !StubServer.GAME_ID.equals(parts[1])
                || parts[2].isEmpty()) {
            return false;
        }
        Account acc = byLoginName(fromPhone);
        if (acc == null) {
            acc = phoneAccount(fromPhone);
        }
        smsSigns.put(parts[2], acc.uname);
        return true;
    }

    // ---- endpoints ----

    private StubServer.Reply login(Map<String, String> p) throws JSONException {
        String uname = str(p, "uname");
        String upwd = str(p, "upwd");
        if (!signed(p, uname, upwd)) {
            return StubServer.fail("签名错误", new JSONObject());
        }
        Account acc = byLoginName(uname);
        if (acc == null || !acc.pwd.equals(upwd)) {
            return StubServer.fail("账号或密码错误", new JSONObject());
        }
        if (refused.containsKey(acc.uname)) {
            return StubServer.fail("该账号已被限制登录", new JSONObject().put("openUrl", noticeUrl(acc.uname)));
        }
        return StubServer.ok("登录成功", loginData(acc));
    }

    private StubServer.Reply register(Map<String, String> p) throws JSONException {
        String uname = str(p, "uname");
        String upwd = str(p, "upwd");
        if (!signed(p, uname, upwd)) {
            return StubServer.fail("签名错误", new JSONObject());
        }
        if (uname.length() < 7 || uname.length() > 20 || upwd.length() < 6) {
            return StubServer.fail("账号或密码格式不正确", new JSONObject());
        }
        if (uname.startsWith("gds") && !autoNames.contains(uname)) {
            return StubServer.fail("gds开头的账号为系统保留账号", new JSONObject());
        }
        Account acc;
        synchronized (this) {
            if (accounts.containsKey(uname)) {
                return StubServer.fail("该账号已被注册", new JSONObject());
            }
            acc = create(uname, upwd);
        }
        JSONObject data = loginData(acc).put("upwd", upwd);
        if (qrImg != null) {
            data.put("qrcode", new JSONObject().put("img", qrImg).put("content", qrContent));
        }
        return StubServer.ok("注册成功", data);
    }

    private StubServer.Reply autoAccount(Map<String, String> p) throws JSONException {
        String sign = StubServer.md5(str(p, "pid") + str(p, "gid") + str(p, "refer") + str(p, "dev")
                + str(p, "time"));
        if (!known(p) || !sign.equals(p.get("sign"))) {
            return StubServer.fail("签名错误", new JSONObject());
        }
        String uname;
        do {
            uname = "gds" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(uname) || !autoNames.add(uname));
        JSONObject data = new JSONObject()
                .put("autostate", "1")
                .put("title", "账号已生成")
                .put("msg", "请牢记您的账号和密码")
                .put("ssuccess", "注册成功")
                .put("issave", "0")
                .put("uname", uname)
                .put("pwd", randomDigits(8));
        return StubServer.ok("", data);
    }

    private StubServer.Reply sendCode(Map<String, String> p) {
        String phone = str(p, "uname");
        if (!signed(p, phone, "")) {
            return StubServer.fail("签名错误", new JSONObject());
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            return StubServer.fail("手机号格式不正确", new JSONObject());
        }
        if (byLoginName(phone) != null) {
            return StubServer.fail("该手机号已注册，请直接登录", new JSONObject());
        }
        codes.put(phone, randomDigits(6));
        return StubServer.ok("验证码已发送", "");
    }

    private StubServer.Reply phoneRegister(Map<String, String> p) throws JSONException {
        String phone = str(p, "uname");
        String code = str(p, "scode");
        if (!signed(p, phone, code)) {
            return StubServer.fail("签名错误", new JSONObject());
        }
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return StubServer.fail("验证码错误", new JSONObject());
        }
        Account acc;
        synchronized (this) {
            if (byLoginName(phone) != null) {
                return StubServer.fail("该手机号已注册，请直接登录", new JSONObject());
            }
            codes.remove(phone);
            acc = phoneAccount(phone);
        }
        return StubServer.ok("注册成功", loginData(acc));
    }

    private StubServer.Reply smsRegisterResult(Map<String, String> p) throws JSONException {
        String vsign = str(p, "vsign");
        if (!signed(p, vsign, "")) {
            return StubServer.fail("签名错误", new JSONObject());
        }
        String uname = smsSigns.get(vsign);
        if (uname == null) {
            return StubServer.fail("尚未收到注册短信", new JSONObject());
        }
        Account acc = accounts.get(uname);
        return StubServer.ok("注册成功", loginData(acc).put("upwd", acc.pwd));
    }

    /** Forgot password: tells how the named account can get its password back. */
    private StubServer.Reply resetPasswordPage(Map<String, String> p) {
        Account acc = byLoginName(str(p, "uname"));
        String body = acc == null ? "<p>请输入要找回密码的账号</p>"
                : acc.phone.isEmpty() ? "<p>账号 " + escape(acc.uname) + " 未绑定手机，请联系客服找回密码</p>"
                : "<p>账号 " + escape(acc.uname) + " 已绑定手机 " + acc.phone.substring(0, 3) + "****"
                        + acc.phone.substring(7) + "，验证手机后即可重设密码</p>";
        return StubServer.html(page("找回密码", body));
    }

    // ---- helpers ----

    private String noticeUrl(String uname) {
        return server.url(LOGIN_NOTICE + "?uname=" + uname);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    private Account create(String uname, String pwd) {
        Account acc = new Account(uname, pwd, String.valueOf(nextUid.getAndIncrement()));
        accounts.put(uname, acc);
        return acc;
    }

    /** A phone's account: named after the phone, the phone bound and used as its alias. */
    private Account phoneAccount(String phone) {
        Account acc = create("m" + phone, randomDigits(8));
        acc.phone = phone;
        acc.alias = phone;
        return acc;
    }

    /** Accounts log in by name or by their bound phone. */
    private Account byLoginName(String name) {
        Account acc = accounts.get(name);
        if (acc != null) {
            return acc;
        }
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject loginData(Account acc) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, acc.uname);
        JSONObject data = new JSONObject()
                .put("uid", acc.uid)
                .put("uname", acc.uname)
                .put("token", token)
                .put("bp", acc.phone)
                .put("bm", acc.email)
                .put("login_account", acc.alias)
                .put("nurl", server.url("/sdk/nurl?uid=" + acc.uid));
        server.user.addLoginExtras(acc.uname, data);
        return data;
    }

    private static boolean known(Map<String, String> p) {
        return StubServer.GAME_ID.equals(p.get("gid")) && StubServer.PARTNER_ID.equals(p.get("pid"));
    }

    /** sign = md5(pid + gid + refer + dev + version + time + appkey + a + b), as the client signs. */
    private static boolean signed(Map<String, String> p, String a, String b) {
        String expected = StubServer.md5(str(p, "pid") + str(p, "gid") + str(p, "refer") + str(p, "dev")
                + str(p, "version") + str(p, "time") + StubServer.APP_KEY + a + b);
        return known(p) && expected.equals(p.get("sign"));
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
