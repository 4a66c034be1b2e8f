package com.zensatix.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.ixbevel.core.INewUrl;
import com.ixbevel.core.RequestCallBack;
import com.ixbevel.core.RequestManager;
import com.ixbevel.utils.AssetsUtils;
import com.ixbevel.utils.Util;
import com.ixbevel.views.PayWebDialog;
import com.qq.gdt.action.ActionRecord;
import com.qq.gdt.action.GDTActionCore;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.zensatix.common.dev.DevLogicHelper;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.msdk.api.DefaultReporter;
import com.zensatix.msdk.api.MRequestCallBack;
import com.zensatix.msdk.api.MRequestManager;
import com.zensatix.msdk.api.MultiSDKUtils;
import com.zensatix.msdk.api.PurchaseReportBean;
import com.zensatix.msdk.api.RegisterReportBean;
import com.zensatix.msdk.api.ReportInterface;
import com.zensatix.msdk.api.ResultListener;
import com.zensatix.msdk.api.SdkInterface;
import com.zensatix.msdk.api.sdk.GDTEventManager;
import com.zensatix.msdk.api.sdk.Platform;
import com.zensatix.msdk.api.sdk.SQAdEventManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChannelEndpoints;
import stubserver.StubServer;
import testsupport.SdkTestCase;

/** Issue 8: the channel layer (ZensaTixCore init, MRequestManager, reporting, tracking). */
public class ChannelLayerTest extends SdkTestCase {
    private Activity activity;
    /** What the init listener heard: "ok" or "code:msg"; and whether it ran on the main thread. */
    private String initResult;
    private boolean onMainThread;

    /** Records one MRequestCallBack answer. */
    static final class Reply implements MRequestCallBack {
        /**
         * The fields are volatile because call() and waitFor poll them while the answer may be set
         * from another thread.
         */
        volatile Bundle data;
        volatile String failure;

        @Override
        public void onSuccess(Bundle bundle) {
            data = bundle;
        }

        @Override
        public void onFailure(int code, String msg) {
            failure = code + ":" + msg;
        }
    }

    private final ResultListener initListener = new ResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            initResult = "ok";
        }

        @Override
        public void onFailture(int code, String msg) {
            initResult = code + ":" + msg;
        }
    };

    /**
     * Writes a private static field; used below to drop singletons so each test starts fresh ones.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The static flags, initBean and singletons otherwise survive from one test to the next.
     */
    @Before
    public void resetChannelState() throws Exception {
        BaseZensaTixCore.isPlatformInitRunning = false;
        BaseZensaTixCore.isInitSuccess = false;
        BaseZensaTixCore.initBean = null;
        setStatic(GDTEventManager.class, "instance", null);
        setStatic(SQAdEventManager.class, "instance", null);
        setStatic(GDTActionCore.class, "instance", null);
        setStatic(GDTActionCore.class, "initialized", false);
        // The list is static, so it is cleared to let the START_APP check see only this test's
        // records.
        com.qq.gdt.action.c.ReportSender.sent.clear();
        activity = newActivity();
    }

    private String initCore() {
        // Cleared first so waitFor cannot return on a result left by an earlier call.
        initResult = null;
        ZensaTixCore.getInstance().initCore(activity, "demo", initListener);
        waitFor("init result", () -> initResult != null);
        return initResult;
    }

    private Reply call(Consumer<Reply> request) {
        // Blocks until either field is set, so a success and a failure both end the wait.
        Reply reply = new Reply();
        request.accept(reply);
        waitFor("reply", () -> reply.data != null || reply.failure != null);
        return reply;
    }

    /** Logs a new account in through the SDK's own request and keeps the user as the SDK does. */
    private String login(String uname) throws Exception {
        // Registers and logs in, then stores uid, username and token with Util. The server then
        // records the channel requests that follow under this name.
        server.accounts.register(uname, "pass1234");
        String[] reply = new String[1];
        new RequestManager(activity).loginRequest(uname, "pass1234", new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onRequestError(String msg) {
                reply[0] = msg;
            }
        }, false);
        waitFor("login", () -> reply[0] != null);
        // On failure the reply holds the error message, and parsing it throws here.
        JSONObject data = new JSONObject(reply[0]).getJSONObject("data");
        Util.setUserid(activity, data.getString("uid"));
        Util.setUsername(activity, uname);
        Util.setToken(activity, data.getString("token"));
        return data.getString("token");
    }

    @Test
    public void initCoreActivatesThenInitsTheSdk() {
        assertEquals("ok", initCore());
        // The init listener must be called back on the main thread.
        assertTrue(onMainThread);
        assertTrue(BaseZensaTixCore.isInitSuccess);
        assertFalse(BaseZensaTixCore.isPlatformInitRunning);
        assertEquals(activity, BaseZensaTixCore.sContextReference.get());
        // activation: the server saw this device, its URLs are what MultiSDKUtils returns now
        assertTrue(server.channel.activations.containsKey(DevLogicHelper.getDevID(activity)));
        // After activation, MultiSDKUtils returns the URLs from the server's answer.
        assertEquals(server.url("/m/order"), MultiSDKUtils.getPayOrderUrl(activity));
        assertEquals(server.url("/m/enter"), MultiSDKUtils.getEnterUrl(activity));
        // SDK init took the server's URLs
        assertEquals(server.url("/sdk/login"), INewUrl.LOGIN);
        // activation logged to the ad-tracking stand-in and to the SDK server
        List<String> sent = new ArrayList<String>();
        for (ActionRecord record : com.qq.gdt.action.c.ReportSender.sent) {
            sent.add(record.getType());
        }
        // The list of recorded types serves as the failure message.
        assertTrue(sent.toString(), sent.contains("START_APP"));
        // The active log can reach the server after the listener has already run, so the test
        // waits for it.
        waitFor("active log", () -> server.channel.activeLogs.size() == 1);
        assertEquals("active", server.channel.activeLogs.get(0).get("event"));
    }

    @Test
    public void performFeatureAsksYsdk() {
        ZensaTixCore.getInstance().performFeatureBBS();
        ZensaTixCore.getInstance().performFeatureVPlayer();
        // The list can hold features from earlier calls, so only its last two entries are
        // compared.
        List<String> features = ImmersiveIconApi.getInstance().getPerformedFeatures();
        assertEquals(Arrays.asList("bbs", "vplayer"),
                features.subList(features.size() - 2, features.size()));
    }

    @Test
    public void requestsAreSignedAndAnsweredByTheServer() throws Exception {
        assertEquals("ok", initCore());
        String token = login("channel01");
        MRequestManager m = new MRequestManager(activity);

        assertEquals("channel01", call(r -> m.verifyTokenRequst(token, r, false)).data.getString("uname"));
        // two requests with the wait dialog at once: no dialog is left up when both are answered
        Reply one = new Reply();
        Reply two = new Reply();
        // Passing true shows the wait dialog, and both requests are in flight at the same time.
        m.verifyTokenRequst(token, one, true);
        m.verifyTokenRequst(token, two, true);
        waitFor("both replies", () -> one.data != null && two.data != null);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        Bundle order = call(r -> m.payRequest("1", "doid-1", "s1", "S1", "ext", "r1", "role", 10, 6.0f, 10,
                r, false)).data;
        String oid = order.getString("oid");
        assertEquals("doid-1", server.channel.orders.get(oid).doid);
        // The status is "0" until the order is marked paid, and "1" afterwards.
        assertEquals("0", call(r -> m.payQueryRequst(oid, r, false)).data.getString("status"));
        HashMap<String, String> second = new HashMap<String, String>();
        second.put("oid", oid);
        second.put("dmoney", "6.0");
        assertNull(call(r -> m.paySecondRequest(order.getString("pay_url"), second, r, false)).failure);
        server.channel.orders.get(oid).paid = true;
        assertEquals("1", call(r -> m.payQueryRequst(oid, r, false)).data.getString("status"));

        // no role map: signed and sent, refused by the server, nothing held
        String refusal = call(r -> m.submitRoleInfoRequst(null, r, false)).failure;
        assertTrue(refusal, refusal.endsWith("缺少区服"));
        assertFalse(server.channel.roles.containsKey("channel01"));
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("serverId", "s1");
        role.put("roleId", "r1");
        assertNull(call(r -> m.submitRoleInfoRequst(role, r, false)).failure);
        assertEquals("r1", server.channel.roles.get("channel01").get("drid"));
        assertNull(call(r -> m.statisticsRequst("level", "10", r, false)).failure);
        assertEquals(Collections.singletonList("level=10"), server.channel.statistics.get("channel01"));
        server.channel.pushMessages.put("channel01", Collections.singletonList("hello"));
        assertTrue(call(r -> m.pushRequest(r, 1)).data.getString("data").contains("hello"));
        // An activation code is accepted once; using it a second time is refused with 203.
        String code = ChannelEndpoints.ACTIVATION_CODES[0];
        assertNull(call(r -> m.checkActivationCodeRequest(code, r, false)).failure);
        assertTrue(call(r -> m.checkActivationCodeRequest(code, r, false)).failure.startsWith("203:"));
        assertTrue(call(r -> m.getRoomConfRequst(role, r, false)).data.getString("data").contains("room-s1"));
        assertNull(call(r -> m.getExitRoomRequst(role, "room-s1", "open1", r, false)).failure);
        assertTrue(server.channel.exits.contains("room-s1:channel01"));
        // uploadDeviceInfo takes no callback, so the test waits for the server to record the body.
        m.uploadDeviceInfo("{\"model\":\"demo\"}", server.url("/m/device"));
        waitFor("device info", () -> server.channel.deviceInfos.contains("{\"model\":\"demo\"}"));
    }

    @Test
    public void roleSubmittedThroughThePlatformReachesTheServer() throws Exception {
        assertEquals("ok", initCore());
        initResult = null;
        SdkInterface platform = ZensaTixCore.getInstance().getPlatform(activity, BaseZensaTixCore.initBean,
                initListener);
        waitFor("platform init", () -> "ok".equals(initResult));
        login("channel04");
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("serverId", "s2");
        role.put("roleName", "hero");
        role.put("roleLevel", "12");
        platform.submitRoleInfo(role);
        waitFor("role", () -> server.channel.roles.containsKey("channel04"));
        Map<String, String> held = server.channel.roles.get("channel04");
        assertEquals("s2 hero 12", held.get("dsid") + " " + held.get("drname") + " " + held.get("drlevel"));
    }

    @Test
    public void signatureCoversSignParamMapInOrderAndBadOnesAreRefused() throws Exception {
        MRequestManager m = new MRequestManager(activity);
        // These maps hold the same pairs in opposite orders. The sign appends the map's values in
        // iteration order, giving "12" for one and "21" for the other.
        LinkedHashMap<String, String> ab = new LinkedHashMap<String, String>();
        ab.put("a", "1");
        ab.put("b", "2");
        LinkedHashMap<String, String> ba = new LinkedHashMap<String, String>();
        ba.put("b", "2");
        ba.put("a", "1");
        HashMap<String, String> p1 = new HashMap<String, String>();
        HashMap<String, String> p2 = new HashMap<String, String>();
        HashMap<String, String> p3 = new HashMap<String, String>();
        // Standard output is captured only around the first call and restored even if that call
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            m.addCommonParams(p1, ab);
        } finally {
            System.setOut(out);
        }
        // the sign string is printed with no part of the key
        assertTrue(printed.toString(), printed.toString().contains("<-key->"));
        // Neither the key's first four characters nor its tail from index 12 may appear in the
        // output. APP_KEY must be at least 12 characters long.
        assertFalse(printed.toString().contains("<-key->" + StubServer.APP_KEY.substring(0, 4)));
        assertFalse(printed.toString().contains(StubServer.APP_KEY.substring(12)));
        m.addCommonParams(p2, ba);
        m.addCommonParams(p3, null);
        // Sign order is partner id, game id, refer, dev, version, time, then the key, then the
        // sign map's values. Each call stamps its own time, so that part is swapped for p2 and p3.
        String base = StubServer.PARTNER_ID + StubServer.GAME_ID + StubServer.REFER + p1.get("dev")
                + p1.get("version") + p1.get("time") + StubServer.APP_KEY;
        assertEquals(StubServer.md5(base + "12"), p1.get("sign"));
        assertEquals(StubServer.md5(base.replace(p1.get("time"), p2.get("time")) + "21"), p2.get("sign"));
        // A null sign map adds nothing after the key.
        assertEquals(StubServer.md5(base.replace(p1.get("time"), p3.get("time"))), p3.get("sign"));

        // the server holding another key refuses, and the caller hears a failure
        assertEquals("ok", initCore());
        login("channel02");
        // The client still signs with the old key, so the server's check fails with 203.
        server.channel.appKey = "another-key";
        assertEquals("203:签名错误", call(r -> m.statisticsRequst("k", "v", r, false)).failure);
        assertTrue(server.channel.statistics.isEmpty());
    }

    @Test
    public void initFailuresReachTheListenerAndClearTheRunningFlag() throws Exception {
        // activation refused
        server.channel.appKey = "another-key";
        // When activation is refused, the enter URL stays empty and both flags are clear.
        assertEquals("203:签名错误", initCore());
        assertFalse(BaseZensaTixCore.isPlatformInitRunning);
        assertFalse(BaseZensaTixCore.isInitSuccess);
        assertEquals("", MultiSDKUtils.getEnterUrl(activity));

        // activation passes, the SDK init request is refused (nothing listens on its port)
        server.channel.appKey = StubServer.APP_KEY;
        // The server is started on any free port, its URL is kept, and it is stopped, so INIT
        // points at a port where nothing listens.
        StubServer gone = StubServer.start(0);
        INewUrl.INIT = gone.url("/sdk/init");
        gone.stop();
        // A connection failure also reaches the listener with code 203.
        assertTrue(initCore().startsWith("203:"));
        assertFalse(BaseZensaTixCore.isPlatformInitRunning);
        assertFalse(BaseZensaTixCore.isInitSuccess);
        // INewUrl.INIT is static and is restored for the tests that follow.
        INewUrl.INIT = server.url("/sdk/init");
    }

    @Test
    public void debugFlagComesFromTheSettings() {
        // The debug value is read from the same "multiconfig" asset that init reads.
        int debug = Integer.parseInt(AssetsUtils.readProperties(activity, "multiconfig").getProperty("debug"));
        assertEquals("ok", initCore());
        assertEquals(debug, BaseZensaTixCore.initBean.getDebug());
        shadowOf(Looper.getMainLooper()).idle();
        // The debug toast shows only when debug is 1. The idle lets a queued toast appear first.
        assertEquals(debug == 1, ShadowToast.showedToast("init 接口调用 初始化成功 debug模式为true"));
    }

    @Test
    public void eventRegisterGoesToTheReporter() throws Exception {
        List<String> events = new ArrayList<String>();
        // The reporter is swapped on the shared GDReportCore instance. The finally block puts
        // DefaultReporter back.
        setReporter(new ReportInterface() {
            @Override
            public void init(Context context) {
                events.add("init");
            }

            @Override
            public void eventRegister(RegisterReportBean bean) {
                events.add(bean.getType() + ":" + bean.isSuccess());
            }

            @Override
            public void eventPurchase(PurchaseReportBean bean) {
                events.add("purchase");
            }
        });
        try {
            assertEquals("ok", initCore());
            GDReportCore.getInstance().eventRegister(new RegisterReportBean("mobile", true));
            // "init" comes first because initCore calls the reporter's init before eventRegister
            // is called.
            assertEquals(Arrays.asList("init", "mobile:true"), events);
        } finally {
            setReporter(new DefaultReporter());
        }
    }

    private static void setReporter(ReportInterface reporter) throws Exception {
        Field f = GDReportCore.class.getDeclaredField("reporter");
        f.setAccessible(true);
        f.set(GDReportCore.getInstance(), reporter);
    }

    @Test
    public void paySQOpensThePayDialogWithTheOrder() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        assertEquals("ok", initCore());
        login("channel03");
        List<String> failures = new ArrayList<String>();
        ResultListener listener = new ResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
            }

            @Override
            public void onFailture(int code, String msg) {
                failures.add(code + "");
            }
        };
        Platform.paySQ(activity, "doid-9", "1", "dcn", "s9", "S9", "ext", "r9", "role", 3, 6.0f, 10,
                "moid-9", "data", listener);
        // the pay dialog was shown (it hides itself behind a wait dialog until the page loads)
        Dialog dialog = null;
        // Keeps the last PayWebDialog among all the dialogs shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof PayWebDialog ? shown : dialog;
        }
        // The URL the dialog loads is read from its private field.
        Field url = PayWebDialog.class.getDeclaredField("url");
        url.setAccessible(true);
        String payUrl = (String) url.get(dialog); // no PayWebDialog shown: NullPointerException
        assertTrue(payUrl, payUrl.startsWith(server.url("/sdk/pay")) && payUrl.contains("doid=doid-9")
                && payUrl.contains("dsid=s9") && payUrl.contains("moid=moid-9"));
        assertTrue(failures.isEmpty());
        // no server id: refused before any dialog
        Platform.paySQ(activity, "doid-10", "1", "dcn", "", "S", "ext", "r9", "role", 3, 6.0f, 10,
                "moid", "data", listener);
        // An empty server id fails with 204 before any dialog, and the listener hears only this
        // one failure.
        assertEquals(Collections.singletonList("204"), failures);
    }

    @Test
    public void trackActionBuildsAndSignsItsReport() throws Exception {
        assertEquals("ok", initCore());
        ShadowLog.clear();
        GDTrackActionManager.getInstance().trackAction(GDTrackAction.FINISH_PLOGIN);
        String tag = "sdk-GDTrackActionManager";
        // The error log line for this event marks the end of the post. The content log holds the
        // params.
        waitFor("post error logged", () -> logged(tag, "event:" + GDTrackAction.FINISH_PLOGIN + "\t") != null);
        String content = logged(tag, "request content: ");
        // The TreeMap sorts the keys. The sign is md5 of "key=value" pairs joined in key order,
        // then APP_KEY. For example, {dev=d, event=e} gives "dev=devent=e" followed by the key.
        Map<String, String> params = new TreeMap<String, String>();
        // Parses Map.toString output such as "{a=1, b=2}". It assumes no key contains '=' and no
        // value contains ", ".
        for (String pair : content.substring(content.indexOf('{') + 1, content.lastIndexOf('}')).split(", ")) {
            params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals(GDTrackAction.FINISH_PLOGIN.getEvent(), params.get("event"));
        assertEquals(StubServer.GAME_ID, params.get("gid"));
        assertEquals(DevLogicHelper.getDevID(activity), params.get("dev"));
        String sign = params.remove("sign");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(StubServer.md5(s + StubServer.APP_KEY), sign);
    }

    /**
     * Returns the first message under the tag that starts with the prefix, or null if there is
     * none.
     */
    private static String logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return item.msg;
            }
        }
        return null;
    }
}
