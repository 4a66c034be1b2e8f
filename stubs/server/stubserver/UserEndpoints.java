package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the stand-in server for what follows a login: the user config with the
 * anti-addiction settings (INewUrl.USER_CONFIG), the real-name verification page and its form,
 * the lottery page and the anti-addiction page. The pages are plain HTML whose buttons call the
 * "fee" JavaScript bridge the SDK's dialogs register.
 */
public class UserEndpoints {
    final StubServer server;
    /** Extra keys (auth, window, red, ...) a login reply carries for a user, as a test sets them. */
    private final Map<String, JSONObject> loginExtras = new ConcurrentHashMap<String, JSONObject>();
    /** anti_addiction object per user; a user without one gets state 0. */
    private final Map<String, JSONObject> antiAddiction = new ConcurrentHashMap<String, JSONObject>();
    /** Users who passed the real-name form. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    UserEndpoints(StubServer server) {
        this.server = server;
        server.route("/sdk/user_config", this::userConfig);
        server.route("/sdk/personal", this::personalPage);
        server.route("/sdk/personal_submit", this::personalSubmit);
        server.route("/sdk/lottery", this::lotteryPage);
        server.route("/sdk/anti", this::antiPage);
    }

    /** Sets the extra keys the login replies of this user carry. */
    public void setLoginExtras(String uname, JSONObject extras) {
        loginExtras.put(uname, extras);
    }

    /**
     * Adds the user's extra keys to a login reply's data; AccountEndpoints calls it. A user who
     * passed the real-name form gets auth codes 0 (nothing more to verify).
     */
    public void addLoginExtras(String uname, JSONObject data) throws JSONException {
        JSONObject extras = loginExtras.get(uname);
        if (extras != null) {
            for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = extras.get(key);
                if ("auth".equals(key) && verified.contains(uname)) {
                    JSONObject auth = new JSONObject(value.toString());
                    auth.put("code", "0");
                    auth.put("paycode", "0");
                    value = auth;
                }
                data.put(key, value);
            }
        }
    }

    /** Sets the anti_addiction object the user config of this user answers with. */
    public void setAntiAddiction(String uname, JSONObject config) {
        antiAddiction.put(uname, config);
    }

    /** The client signs md5(pid + gid + refer + dev + version + time + appkey) for the user config. */
    private StubServer.Reply userConfig(Map<String, String> params, HttpExchange exchange) throws Exception {
        String sign = StubServer.md5(str(params, "pid") + str(params, "gid") + str(params, "refer")
                + str(params, "dev") + str(params, "version") + str(params, "time") + StubServer.APP_KEY);
        if (!StubServer.GAME_ID.equals(params.get("gid")) || !sign.equals(params.get("sign"))) {
            return StubServer.fail("签名错误", null);
        }
        String user = server.accounts.userForToken(params.get("token"));
        if (user == null) {
            return StubServer.fail("登录已失效，请重新登录", null);
        }
        JSONObject anti = antiAddiction.get(user);
        JSONObject data = new JSONObject();
        data.put("anti_addiction", anti != null ? anti : new JSONObject().put("state", "0"));
        return StubServer.ok("", data);
    }

    private StubServer.Reply personalPage(Map<String, String> params, HttpExchange exchange) {
        String token = params.get("token");
        if (server.accounts.userForToken(token) == null) {
            return page("登录已失效，请重新登录", closeButton("1", "登录已失效，请重新登录"));
        }
        return page("实名认证",
                "<form method='post' action='/sdk/personal_submit'>"
                        + "<input type='hidden' name='token' value='" + escape(token) + "'>"
                        + "<p>姓名 <input name='name'></p>"
                        + "<p>身份证号 <input name='idcard'></p>"
                        + "<button type='submit'>提交认证</button></form>"
                        + closeButton("1", "根据国家规定，请完成实名认证后再进入游戏"));
    }

    private StubServer.Reply personalSubmit(Map<String, String> params, HttpExchange exchange) {
        String user = server.accounts.userForToken(params.get("token"));
        if (user == null) {
            return page("登录已失效，请重新登录", closeButton("1", "登录已失效，请重新登录"));
        }
        String name = params.get("name");
        String idcard = params.get("idcard");
        if (name == null || name.trim().isEmpty() || idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return page("姓名或身份证号不正确", "<a href='javascript:history.back()'>返回修改</a>"
                    + closeButton("1", "请完成实名认证"));
        }
        verified.add(user);
        return page("实名认证成功", "<script>fee.enClose('0','实名认证成功');</script>");
    }

    private StubServer.Reply lotteryPage(Map<String, String> params, HttpExchange exchange) {
        return page("幸运抽奖", "<p>登录即可参与抽奖</p><button onclick='fee.enClose()'>关闭</button>");
    }

    private StubServer.Reply antiPage(Map<String, String> params, HttpExchange exchange) {
        String force = params.get("force_type");
        return page("健康游戏提醒", "<p>您已连续游戏较长时间，请注意休息。</p>"
                + ("1".equals(force) ? "<p>今日游戏时间已用完。</p>" : ""));
    }

    private static String str(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static String closeButton(String isband, String msg) {
        return "<button onclick=\"fee.enClose('" + isband + "','" + msg + "')\">X</button>";
    }

    private static StubServer.Reply page(String title, String body) {
        return StubServer.html("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
    }
}
