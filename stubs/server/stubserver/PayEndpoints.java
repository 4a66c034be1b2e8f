package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's pay server: the pay page PayWebDialog loads (INewUrl.PAY, /sdk/pay),
 * the WeChat/QQ trade page it loads after fee.enWX/enQQ (/sdk/pay_trade) and the order status
 * RequestManager.checkPayStatus asks (INewUrl.PAY_STATUS, /sdk/pay_status). The pay page checks
 * the token and the signature SdkManager.outPay sends (RequestManager.addCommonParamsOfPay:
 * md5(pid + gid + refer + dev + time + appkey + uid + moid)) and records the order; the pages are
 * plain HTML whose buttons call PayWebDialog's "fee" bridge. Orders stay unpaid: only a test sets
 * Order.paid.
 */
public class PayEndpoints {
    static final String PAY = "/sdk/pay";
    static final String TRADE = "/sdk/pay_trade";
    static final String STATUS = "/sdk/pay_status";
    /** Alipay H5 cashier link on the pay page; the Alipay SDK takes it over by its path (not served here). */
    static final String ALIPAY_H5 = "/sdk/alipay_h5";
    /** The Alipay app id the order strings carry. */
    static final String ALIPAY_APP_ID = "2021000100000001";

    /** One order made by the pay page. */
    public static final class Order {
        public final String uuid;
        public final String uid;
        public final String doid;
        public final String dsid;
        public final String money;
        public volatile boolean paid;

        Order(String uuid, String uid, String doid, String dsid, String money) {
            this.uuid = uuid;
            this.uid = uid;
            this.doid = doid;
            this.dsid = dsid;
            this.money = money;
        }
    }

    final StubServer server;
    /** Orders by uuid. */
    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();

    PayEndpoints(StubServer server) {
        this.server = server;
        server.route(PAY, (p, ex) -> payPage(p));
        server.route(TRADE, (p, ex) -> tradePage(p));
        server.route(STATUS, (p, ex) -> status(p));
    }

    StubServer.Reply payPage(Map<String, String> p) throws JSONException {
        String uname = server.accounts.userForToken(p.get("token"));
        if (uname == null) {
            return refused("登录已失效，请重新登录");
        }
        String sign = StubServer.md5(p.get("pid") + p.get("gid") + p.get("refer") + p.get("dev")
                + p.get("time") + StubServer.APP_KEY + p.get("uid") + p.get("moid"));
        if (!StubServer.GAME_ID.equals(p.get("gid")) || !sign.equals(p.get("sign"))) {
            return refused("签名错误");
        }
        if (!value(p, "uid").equals(server.accounts.uidOf(uname))) {
            return refused("用户信息不符");
        }
        String dsid = value(p, "dsid");
        if (dsid.isEmpty()) {
            // payWeb: the recharge centre without an order
            return page("充值中心", "<p>" + esc(uname) + "，请在游戏内选择充值金额。</p>"
                    + "<button onclick=\"fee.closePay('2')\">返回游戏</button>", "fee.closePay('2');");
        }
        double money;
        try {
            money = Double.parseDouble(value(p, "dmoney"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return refused("充值金额错误");
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String amount = String.format("%.2f", money);
        Order order = new Order(uuid, p.get("uid"), value(p, "doid"), dsid, amount);
        orders.put(uuid, order);

        JSONObject wx = new JSONObject().put("trade", server.url(TRADE + "?uuid=" + uuid + "&way=wx"))
                .put("uuid", uuid);
        JSONObject qq = new JSONObject().put("trade", server.url(TRADE + "?uuid=" + uuid + "&way=qq"))
                .put("uuid", uuid);
        String script = "var ali = \"" + Base64.getEncoder().encodeToString(
                alipayOrder(order).getBytes(StandardCharsets.UTF_8)) + "\";\n"
                + "var wx = " + wx + ";\nvar qq = " + qq + ";\n";
        return page("充值 ￥" + amount, "<script>" + script + "</script>"
                + "<p>" + esc(uname) + " 充值 ￥" + amount + "（区服 " + esc(dsid) + "）</p>"
                + "<button onclick=\"fee.enAli(ali)\">支付宝</button>"
                + "<button onclick=\"fee.enWX(JSON.stringify(wx))\">微信支付</button>"
                + "<button onclick=\"fee.enQQ(JSON.stringify(qq))\">QQ钱包</button>"
                + "<a href=\"" + server.url(ALIPAY_H5 + "?uuid=" + uuid) + "\">支付宝网页支付</a>"
                + "<button onclick=\"fee.closePay('2')\">取消支付</button>", "fee.closePay('2');");
    }

    /** The app order string the Alipay SDK is given (key=value pairs, values URL-encoded). */
    String alipayOrder(Order order) throws JSONException {
        JSONObject biz = new JSONObject().put("out_trade_no", order.uuid)
                .put("total_amount", order.money).put("subject", "游戏充值")
                .put("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + enc(biz.toString())
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
        // The order string names sign_type RSA2, which on real Alipay means an RSA-SHA256
        // signature made with the merchant's private key; this stub's sign is instead the md5 hex
        // of the content plus the app key, so only this stub accepts it.
        return content + "&sign=" + StubServer.md5(content + StubServer.APP_KEY);
    }

    StubServer.Reply tradePage(Map<String, String> p) {
        Order order = orders.get(value(p, "uuid"));
        if (order == null) {
            return refused("订单不存在");
        }
        String way = "qq".equals(p.get("way")) ? "QQ钱包" : "微信支付";
        return page(way, "<p>" + way + " ￥" + order.money + "</p>"
                + "<a href=\"javascript:history.back()\">返回</a>", "history.back();");
    }

    StubServer.Reply status(Map<String, String> p) throws JSONException {
        String sign = StubServer.md5(p.get("pid") + p.get("gid") + p.get("refer") + p.get("dev")
                + p.get("version") + p.get("time") + StubServer.APP_KEY + p.get("type") + p.get("uuid"));
        JSONObject reply = new JSONObject();
        Order order = orders.get(value(p, "uuid"));
        if (!sign.equals(p.get("sign"))) {
            reply.put("code", 0).put("msg", "签名错误");
        } else if (order == null) {
            reply.put("code", 0).put("msg", "订单不存在");
        } else {
            reply.put("code", 1).put("msg", "").put("datas",
                    new JSONObject().put("uuid", order.uuid).put("status", order.paid ? "1" : "0"));
        }
        return new StubServer.Reply(200, "application/json", reply.toString());
    }

    /** A refusal: the page's only way out reports failure (closePay 0). */
    static StubServer.Reply refused(String msg) {
        return page("支付失败", "<p>" + esc(msg) + "</p>"
                + "<button onclick=\"fee.closePay('0')\">返回游戏</button>", "fee.closePay('0');");
    }

    /** A page; back() is what the dialog calls on the back key when the page has no history. */
    static StubServer.Reply page(String title, String body, String back) {
        return StubServer.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title><script>function back() { " + back + " }</script></head><body>"
                + body + "</body></html>");
    }

    static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
