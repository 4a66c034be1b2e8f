package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the vendor's SDK config server: the init request (INewUrl.INIT, /sdk/init).
 * Checks the game ids and the signature RequestManager sends
 * (md5(pid + gid + refer + dev + version + time + appkey)) and answers with this server's own
 * URLs ("u"), the SDK config ("c"), the float-window config ("d") and the customer text ("t").
 * Serves the pages of that config the SDK opens: the float-menu items (/sdk/float/name, for a
 * logged-in token) and the client download link (/sdk/download).
 */
public class InitEndpoints {
    /** The SMS number registration messages go to (config "smst"). */
    public static final String SMS_NUMBER = "1069012345";
    public static final String GAME_NAME = "SDK演示游戏";
    /** The URL keys the client updates from "u"; each is served at /sdk/key. */
    static final String[] URL_KEYS = {"login", "reg", "freg", "pay", "imsg", "gwi", "art", "card",
            "gcard", "push", "gwa", "kf", "osl", "icard", "bbs", "shop", "iwt", "spro", "cpwd", "pfp",
            "mfp", "spv", "bp", "bm", "mscode", "mreg", "mreg_res", "uagree", "resetPwd"};
    static final String FLOAT = "/sdk/float/";
    /** The float-menu items: name and the text shown for it. */
    static final String[][] FLOAT_ITEMS = {{"mibao", "密保"}, {"phone", "客服"}, {"bindInfo", "绑定"},
            {"repair", "修复"}, {"revoked", "切换账号"}};

    final StubServer server;
    /** The float-window config sent as "d"; null sends none. */
    public volatile JSONObject floatConfig;
    /** The customer-service text sent as "t".connkf; null sends no "t". */
    public volatile String customerText = "客服QQ：800012345，工作时间 9:00-21:00";

    InitEndpoints(StubServer server) {
        this.server = server;
        floatConfig = defaultFloatConfig();
        server.route("/sdk/init", (params, exchange) -> init(params));
        server.route(FLOAT, (params, exchange) ->
                floatPage(exchange.getRequestURI().getPath().substring(FLOAT.length()), params));
        server.route("/sdk/download", (params, exchange) ->
                StubServer.html(page("下载官方客户端", "<p>" + GAME_NAME + " 官方客户端</p>")));
    }

    StubServer.Reply init(Map<String, String> params) throws JSONException {
        if (!StubServer.GAME_ID.equals(params.get("gid"))
                || !StubServer.PARTNER_ID.equals(params.get("pid"))) {
            return StubServer.fail("游戏不存在", null);
        }
        String sign = StubServer.md5(params.get("pid") + params.get("gid") + params.get("refer")
                + params.get("dev") + params.get("version") + params.get("time") + StubServer.APP_KEY);
        if (!sign.equals(params.get("sign"))) {
            return StubServer.fail("签名错误，初始化失败", null);
        }
        JSONObject data = new JSONObject();
        data.put("u", urls());
        data.put("c", config());
        if (floatConfig != null) {
            data.put("d", floatConfig);
        }
        if (customerText != null) {
            data.put("t", new JSONObject().put("connkf", customerText));
        }
        return StubServer.ok("初始化成功", data);
    }

    JSONObject urls() throws JSONException {
        JSONObject u = new JSONObject();
        for (String key : URL_KEYS) {
            u.put(key, server.url("/sdk/" + key));
        }
        return u;
    }

    JSONObject config() throws JSONException {
        JSONObject c = new JSONObject();
        c.put("gg", new JSONObject().put("n", "欢迎来到" + GAME_NAME).put("u", server.url("/sdk/notice")));
        c.put("dl", new JSONObject().put("n", "下载官方客户端领礼包")
                .put("u", server.url("/sdk/download")).put("dpgn", "com.zensatix.game"));
        c.put("wtip", "钱包");
        c.put("stip", "安全中心");
        c.put("bptip", "绑定手机，保护账号安全");
        c.put("gn", GAME_NAME);
        c.put("smst", SMS_NUMBER);
        c.put("aid", "2001");
        c.put("brand", "zensatix");
        c.put("tt", new JSONObject().put("img", server.url("/sdk/exit.png"))
                .put("u", server.url("/sdk/exit")).put("dpgn", "com.zensatix.game"));
        c.put("scode", "0");
        c.put("oauth", new JSONObject().put("weixin", "0").put("qq", "0"));
        return c;
    }

    JSONObject defaultFloatConfig() {
        try {
            JSONArray components = new JSONArray();
            for (String[] item : FLOAT_ITEMS) {
                components.put(new JSONObject().put("name", item[0]).put("desc", item[1])
                        .put("url", server.url(FLOAT + item[0])).put("openType", "1"));
            }
            return new JSONObject().put("floatWindow",
                    new JSONObject().put("isShow", "1").put("components", components));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A float-menu item's page: names the item and the account of the token; refused for an unknown token. */
    StubServer.Reply floatPage(String name, Map<String, String> params) {
        String uname = server.accounts.userForToken(params.get("token"));
        if (uname == null) {
            return new StubServer.Reply(403, "text/html", page("登录已失效", "<p>请重新登录</p>"));
        }
        String title = name;
        for (String[] item : FLOAT_ITEMS) {
            if (item[0].equals(name)) {
                title = item[1];
            }
        }
        return StubServer.html(page(title, "<p>账号：" + uname + "</p>"));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }
}
