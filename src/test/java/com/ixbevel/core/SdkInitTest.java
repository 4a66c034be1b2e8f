package com.ixbevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ixbevel.bean.CustomerFloatConfig;
import com.ixbevel.floatView.GDFloatViewManager;
import com.ixbevel.utils.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.InitEndpoints;
import stubserver.StubServer;
import testsupport.SdkTestCase;

/** Issue 3: SdkPlatform.init against the stand-in server. */
public class SdkInitTest extends SdkTestCase {
    /**
     * A URL base that requests are not expected to reach; the paths are kept behind it.
     */
    private static final String OLD = "http://127.0.0.1:1";
    /** What the init listener heard: "ok" or the failure code and message. */
    private String result;
    private boolean onMainThread;

    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = "ok";
        }

        @Override
        public void onFailture(int code, String msg) {
            result = code + ":" + msg;
        }
    };

    @Before
    public void resetState() throws Exception {
        // static state outlives a test: move the URLs init updates to a dead port (same paths,
        // so the next test's pointUrls still finds them), clear the config and the float items
        for (Field f : INewUrl.class.getFields()) {
            Object value = f.get(null);
            // Only static String fields holding URLs are moved. INIT is left as it is here; the
            // @After method resets it.
            if (Modifier.isStatic(f.getModifiers()) && value instanceof String
                    && ((String) value).startsWith("http") && !f.getName().equals("INIT")) {
                f.set(null, OLD + URI.create((String) value).getRawPath());
            }
        }
        for (Field f : IConfig.class.getFields()) {
            // Every public IConfig field is set to "", so every field there must be a static
            // String.
            f.set(null, "");
        }
        GDFloatViewManager.getInstance().mCustomerFloatConfigs = null;
    }

    @After
    public void restoreInitPath() {
        // Tests point INIT at other paths; this gives it back the dead base with the standard
        // path, which the next test's setup looks for.
        INewUrl.INIT = OLD + "/sdk/init";
    }

    private String init(Activity activity, String appKey) {
        // Cleared first so the wait sees only this call's answer.
        result = null;
        SdkPlatform.getInstance().init(activity, appKey, listener);
        waitFor("init result", () -> result != null);
        return result;
    }

    @Test
    public void initStoresTheServerConfig() {
        Activity activity = newActivity();
        assertEquals("ok", init(activity, StubServer.APP_KEY));
        // The success callback is delivered on the main thread.
        assertTrue(onMainThread);

        // every URL the reply names now points at the server
        assertEquals(server.url("/sdk/login"), INewUrl.LOGIN);
        assertEquals(server.url("/sdk/pay"), INewUrl.PAY);
        assertEquals(server.url("/sdk/mreg_res"), INewUrl.MREG_RES);
        assertEquals(server.url("/sdk/resetPwd"), INewUrl.FORGET_PWD);
        assertEquals(server.url("/sdk/kf"), INewUrl.KEFU);

        assertEquals(InitEndpoints.SMS_NUMBER, IConfig.smst);
        assertEquals(InitEndpoints.GAME_NAME, IConfig.gameName);
        assertEquals(server.url("/sdk/download"), IConfig.downinfo_url);
        assertEquals("com.zensatix.game", IConfig.packageName);
        assertEquals(server.url("/sdk/notice"), IConfig.notice_url);
        assertEquals(server.url("/sdk/exit"), IConfig.exitUrl);
        assertEquals("0", IConfig.isShowWxBt);
        assertEquals("2001", IConfig.aid);

        assertEquals(server.init.customerText, Util.getCustomerContent(activity));
        List<String> names = new ArrayList<String>();
        for (CustomerFloatConfig c : GDFloatViewManager.getInstance().mCustomerFloatConfigs) {
            names.add(c.getName() + "=" + c.getDesc());
        }
        assertEquals("[mibao=密保, phone=客服, bindInfo=绑定, repair=修复, revoked=切换账号]", names.toString());
    }

    @Test
    public void refusedBrokenAndUnreachableInitsReport203() throws Exception {
        Activity activity = newActivity();
        // the server checks the signature made with the app key the game passed
        assertEquals("203:签名错误，初始化失败", init(activity, "wrong-app-key"));
        // A refused init leaves the URLs where resetState put them.
        assertEquals(OLD + "/sdk/login", INewUrl.LOGIN);

        // a reply without "c" is not a config
        server.route("/broken/init", (params, exchange) -> StubServer.ok("", new JSONObject()
                .put("u", new JSONObject().put("login", server.url("/sdk/login")))));
        INewUrl.INIT = server.url("/broken/init");
        // Every cause below gives the same code 203; only the message differs.
        assertEquals("203:数据异常，初始化失败", init(activity, StubServer.APP_KEY));

        // a non-2xx answer and a stopped server are network errors
        INewUrl.INIT = server.url("/missing/init");
        assertEquals("203:网络异常，请稍候再试", init(activity, StubServer.APP_KEY));
        INewUrl.INIT = server.url("/sdk/init");
        // INIT points at a valid path again first, so this failure comes from the connection and
        // not from the route.
        server.stop();
        assertEquals("203:网络异常，请稍候再试", init(activity, StubServer.APP_KEY));
    }
}
