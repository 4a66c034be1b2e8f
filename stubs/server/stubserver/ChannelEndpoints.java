package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the vendor's channel server (the msdk layer's MRequestManager calls): the
 * activation, whose reply gives the channel's request URLs (pointing at this server), token
 * verification, orders (create, second pay step, query), role and statistics submission, push
 * messages, activation codes, voice rooms, the device-info upload (AES + Base64) and the
 * active log. Every signed call is checked as MRequestManager.addCommonParams signs it:
 * md5(pid + gid + refer + dev + version + time + appkey + the signed values in order), with an
 * empty dev for the activation; a wrong signature is refused (state 0).
 */
public class ChannelEndpoints {
    /** Activation codes the server hands out; each is good once. */
    public static final String[] ACTIVATION_CODES = {"BETA-7F3A-0001", "BETA-7F3A-0002"};

    final StubServer server;
    /** The app key this server holds for the game; a test may set another to see refusals. */
    public volatile String appKey = StubServer.APP_KEY;
    /** Activated devices (dev -> request), the active-log events and the uploaded device infos. */
    public final Map<String, Map<String, String>> activations = new ConcurrentHashMap<String, Map<String, String>>();
    public final List<Map<String, String>> activeLogs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> deviceInfos = Collections.synchronizedList(new ArrayList<String>());
    /** Submitted roles (user name -> role fields) and statistics (user name -> "k=v" lines). */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<String, Map<String, String>>();
    public final Map<String, List<String>> statistics = new ConcurrentHashMap<String, List<String>>();
    /** Push messages waiting per user name; a push request takes them. */
    public final Map<String, List<String>> pushMessages = new ConcurrentHashMap<String, List<String>>();
    /** Orders by order id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** Voice rooms by server id, and the users who left a room ("roomid:uname"). */
    public final Map<String, String> rooms = new ConcurrentHashMap<String, String>();
    public final Set<String> exits = ConcurrentHashMap.newKeySet();
    private final Set<String> unusedCodes = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** An order: the game's order id, the user, the amount and whether it is paid. */
    public static final class Order {
        public final String oid;
        public final String doid;
        public final String uname;
        public final String dmoney;
        public volatile boolean paid;

        Order(String oid, String doid, String uname, String dmoney) {
            this.oid = oid;
            this.doid = doid;
            this.uname = uname;
            this.dmoney = dmoney;
        }
    }

    ChannelEndpoints(StubServer server) {
        this.server = server;
        Collections.addAll(unusedCodes, ACTIVATION_CODES);
        server.route("/m/init", (p, x) -> active(p));
        server.route("/m/betac", (p, x) -> activationCode(p));
        server.route("/m/push", (p, x) -> push(p));
        server.route("/m/verify", (p, x) -> verifyToken(p));
        server.route("/m/order", (p, x) -> order(p));
        server.route("/m/pay2", (p, x) -> paySecond(p));
        server.route("/m/query", (p, x) -> payQuery(p));
        server.route("/m/enter", (p, x) -> enter(p));
        server.route("/m/submit", (p, x) -> statistics(p));
        server.route("/m/speech", (p, x) -> roomConf(p));
        server.route("/m/speech_exit", (p, x) -> exitRoom(p));
        server.route("/m/device", (p, x) -> deviceInfo(p));
        server.route("/m/active_log", (p, x) -> activeLog(p));
    }

    /** True when the game ids are this game's and the signature matches. */
    boolean signedWithDev(Map<String, String> p, String dev, String... signedKeys) {
        if (!StubServer.GAME_ID.equals(p.get("gid")) || !StubServer.PARTNER_ID.equals(p.get("pid"))
                || !StubServer.REFER.equals(p.get("refer"))) {
            return false;
        }
        StringBuilder s = new StringBuilder();
        s.append(p.get("pid")).append(p.get("gid")).append(p.get("refer")).append(dev)
                .append(p.get("version")).append(p.get("time")).append(appKey);
        for (String key : signedKeys) {
            s.append(p.get(key));
        }
        return StubServer.md5(s.toString()).equals(p.get("sign"));
    }

    boolean signed(Map<String, String> p, String... signedKeys) {
        return signedWithDev(p, p.get("dev"), signedKeys);
    }

    static StubServer.Reply refused() {
        return StubServer.fail("签名错误", null);
    }

    StubServer.Reply active(Map<String, String> p) throws JSONException {
        // the activation is signed with an empty dev
        if (!signedWithDev(p, "")) {
            return refused();
        }
        activations.put(p.get("dev"), p);
        JSONObject data = new JSONObject();
        data.put("push", server.url("/m/push"));
        data.put("verify", server.url("/m/verify"));
        data.put("order", server.url("/m/order"));
        data.put("enter", server.url("/m/enter"));
        data.put("submit", server.url("/m/submit"));
        data.put("query", server.url("/m/query"));
        return StubServer.ok("激活成功", data);
    }

    StubServer.Reply activationCode(Map<String, String> p) {
        if (!signed(p, "betac")) {
            return refused();
        }
        if (!unusedCodes.remove(p.get("betac"))) {
            return StubServer.fail("激活码无效或已使用", null);
        }
        return StubServer.ok("激活码验证成功", null);
    }

    StubServer.Reply push(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        if (!owns(p.get("token"), p.get("uname"))) {
            return StubServer.fail("token无效，请重新登录", null);
        }
        List<String> waiting = pushMessages.remove(p.get("uname"));
        JSONArray msgs = new JSONArray();
        if (waiting != null) {
            for (String msg : waiting) {
                msgs.put(msg);
            }
        }
        return StubServer.ok("", new JSONObject().put("tc", p.get("tc")).put("msgs", msgs));
    }

    StubServer.Reply verifyToken(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        String uname = server.accounts.userForToken(p.get("ptoken"));
        if (uname == null) {
            return StubServer.fail("token无效，请重新登录", null);
        }
        return StubServer.ok("验证成功", new JSONObject().put("uname", uname).put("token", p.get("ptoken")));
    }

    /** True when the token was issued to the user. */
    boolean owns(String token, String uname) {
        return uname != null && uname.equals(server.accounts.userForToken(token));
    }

    StubServer.Reply order(Map<String, String> p) throws JSONException {
        if (!signed(p, "doid", "dsid", "uid", "uname", "token")) {
            return refused();
        }
        if (!owns(p.get("token"), p.get("uname"))) {
            return StubServer.fail("token无效，请重新登录", null);
        }
        Order order = new Order("M" + (100000 + nextId.getAndIncrement()), p.get("doid"), p.get("uname"),
                p.get("dmoney"));
        orders.put(order.oid, order);
        return StubServer.ok("下单成功", new JSONObject().put("oid", order.oid)
                .put("pay_url", server.url("/m/pay2")));
    }

    /** The second pay step: the caller's own fields, unsigned; answers the order's status (a test pays it). */
    StubServer.Reply paySecond(Map<String, String> p) throws JSONException {
        Order order = orders.get(String.valueOf(p.get("oid")));
        if (order == null) {
            return StubServer.fail("订单不存在", null);
        }
        if (!order.dmoney.equals(p.get("dmoney"))) {
            return StubServer.fail("金额不符", null);
        }
        return StubServer.ok("", new JSONObject().put("oid", order.oid).put("status", order.paid ? "1" : "0"));
    }

    StubServer.Reply payQuery(Map<String, String> p) throws JSONException {
        if (!signed(p, "oid")) {
            return refused();
        }
        Order order = orders.get(p.get("oid"));
        if (order == null || !order.uname.equals(p.get("uname"))) {
            return StubServer.fail("订单不存在", null);
        }
        return StubServer.ok("", new JSONObject().put("oid", order.oid).put("status", order.paid ? "1" : "0"));
    }

    StubServer.Reply enter(Map<String, String> p) {
        if (!signed(p, "dsid", "sversion")) {
            return refused();
        }
        String dsid = p.get("dsid");
        if (dsid == null || dsid.isEmpty()) {
            return StubServer.fail("缺少区服", null);
        }
        if (!owns(p.get("token"), p.get("uname"))) {
            return StubServer.fail("token无效，请重新登录", null);
        }
        roles.put(p.get("uname"), p);
        return StubServer.ok("提交成功", null);
    }

    StubServer.Reply statistics(Map<String, String> p) {
        if (!signed(p)) {
            return refused();
        }
        statistics.computeIfAbsent(p.get("uname"), k -> Collections.synchronizedList(new ArrayList<String>()))
                .add(p.get("k") + "=" + p.get("v"));
        return StubServer.ok("上报成功", null);
    }

    /** The room of the role's server, opened on first ask. */
    StubServer.Reply roomConf(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        String dsid = p.get("dsid");
        if (dsid == null || dsid.isEmpty()) {
            return StubServer.fail("缺少区服", null);
        }
        String room = rooms.computeIfAbsent(dsid, k -> "room-" + k);
        return StubServer.ok("", new JSONObject().put("roomid", room).put("dsid", dsid));
    }

    StubServer.Reply exitRoom(Map<String, String> p) {
        if (!signed(p)) {
            return refused();
        }
        if (!rooms.containsValue(p.get("roomid"))) {
            return StubServer.fail("房间不存在", null);
        }
        exits.add(p.get("roomid") + ":" + p.get("uname"));
        return StubServer.ok("已退出房间", null);
    }

    /** The device info: Base64 of the AES bytes AESUtil makes. */
    StubServer.Reply deviceInfo(Map<String, String> p) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                com.zensatix.common.util.AESUtil.KEY.getBytes("UTF-8"), "AES"));
        byte[] plain;
        try {
            plain = cipher.doFinal(Base64.getDecoder().decode(p.get("data")));
        } catch (Exception e) {
            return StubServer.fail("数据无法解密", null);
        }
        deviceInfos.add(new String(plain, "UTF-8"));
        return StubServer.ok("上传成功", null);
    }

    StubServer.Reply activeLog(Map<String, String> p) {
        if (!signed(p)) {
            return refused();
        }
        activeLogs.add(p);
        return StubServer.ok("", null);
    }
}
