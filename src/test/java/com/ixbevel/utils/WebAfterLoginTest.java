package com.ixbevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixbevel.account.AccountTestCase;
import com.ixbevel.account.ui.widget.GDLoginView;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.views.AntiDialog;
import com.ixbevel.views.PayWebDialog;
import com.zensatix.msdk.ZensaTixCore;
import com.zensatix.msdk.utils.PayInfoUtil;
import com.zensatix.msdk.views.CustomTextView;
import com.zensatix.msdk.views.LotteryDialog;
import com.zensatix.msdk.views.PersonalDialog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 7, jobs 1-3: anti-addiction reminders, real-name and lottery pages after a login. */
public class WebAfterLoginTest extends AccountTestCase {
    @Before
    public void setUp() {
        // Before every test, the core's weak context reference is pointed at the test activity.
        ZensaTixCore.sContextReference = new WeakReference<Context>(activity);
    }

    @After
    public void noPendingPay() {
        // Restores pay_doid after every test, so the order set in the real-name test is not
        // continued by a later login.
        PayInfoUtil.pay_doid = "pay_doid";
    }

    /** Logs in through the login dialog SdkPlatform opens (change account once one is saved). */
    private void login(String uname) {
        server.accounts.register(uname, "secret1");
        // Cleared so that waitFor sees only this login's callback.
        loggedIn = null;
        // The first login goes through login; once a username is saved, changeAccount opens the
        // login dialog instead.
        if (Util.getUsername(activity).isEmpty()) {
            SdkPlatform.getInstance().login(activity, listener);
        } else {
            SdkPlatform.getInstance().changeAccount(activity, listener);
        }
        GDLoginView page = page(GDLoginView.class);
        type(page, "gd_account_input", uname);
        type(page, "gd_pwd_input", "secret1");
        click(page, "gd_login_btn");
        waitFor("login", () -> loggedIn != null);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next alarm and returns the next one the receiver schedules. */
    private ShadowAlarmManager.ScheduledAlarm fire() {
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // The main looper is idled so the receiver runs and schedules its next alarm before it is
        // peeked.
        shadowOf(Looper.getMainLooper()).idle();
        return alarms().peekNextScheduledAlarm();
    }

    private static WebView web(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), WebView.class);
    }

    @Test
    public void loginSetsTheReminderWhichShowsTipsThenSchedulesTheNext() throws Exception {
        // ejection_time "1" comes back as the next alarm 1 hour later (3600 * 1000 ms), and
        // exit_time "2" as a showTime of 2 * 60 * 1000 = 120000 ms.
        server.user.setAntiAddiction("player01", new JSONObject().put("state", "1")
                .put("ejection_time", "1").put("exit_time", "2").put("message", "请注意休息"));
        login("player01");
        waitFor("alarm", () -> alarms().peekNextScheduledAlarm() != null);

        // The time is read just before firing, and the 1000 ms tolerance below covers the gap.
        long now = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm next = fire();
        CustomTextView tips = find(activity.getWindow().getDecorView(),
                CustomTextView.class);
        assertEquals("请注意休息", tips.getText().toString());
        assertEquals(3600 * 1000L, next.triggerAtTime - now, 1000L);
        Intent again = shadowOf(next.operation).getSavedIntent();
        assertEquals("请注意休息", again.getStringExtra("tips"));
        assertEquals(2 * 60 * 1000, again.getIntExtra("showTime", 0));

        // After the 2-minute showTime passes, the tips view is removed.
        idle(2 * 60 * 1000);
        assertNull(find(activity.getWindow().getDecorView(), CustomTextView.class));
    }

    @Test
    public void autoLoginReminderWithLinkOpensAntiDialogCancelableUnlessForced() throws Exception {
        String link = server.url("/sdk/anti?from=test");
        server.accounts.register("player02", "secret1");
        remember("player02", "secret1");
        for (int i = 1; i <= 2; i++) {
            final String force = String.valueOf(i);
            server.user.setAntiAddiction("player02", new JSONObject().put("state", "1").put("ejection_time", "1")
                    .put("link", link).put("interval_time", "2").put("force_type", i));
            loggedIn = null;
            SdkPlatform.getInstance().login(activity, listener);
            // Each check idles 500 ms. It waits for the alarm that carries this pass's forceType,
            // because the alarm from the previous pass may still be the next one scheduled.
            waitFor("alarm", () -> {
                idle(500);
                ShadowAlarmManager.ScheduledAlarm a = alarms().peekNextScheduledAlarm();
                return loggedIn != null && a != null && force.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("forceType"));
            });
            long now = System.currentTimeMillis();
            ShadowAlarmManager.ScheduledAlarm next = fire();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AntiDialog && dialog.isShowing());
            assertEquals(i == 2, shadowOf(dialog).isCancelable());
            // force_type is appended with "&" because the link already has a query.
            assertEquals(link + "&force_type=" + i, shadowOf(web(dialog)).getLastLoadedUrl());
            // interval_time "2" puts the next reminder 2 hours after this one.
            assertEquals(2 * 3600 * 1000L, next.triggerAtTime - now, 1000L);
            assertEquals(link + "&force_type=" + i, shadowOf(next.operation).getSavedIntent().getStringExtra("url"));
            dialog.dismiss();
        }
    }

    @Test
    public void forcedRealNameStaysUntilVerifiedThenContinuesThePendingPay() throws Exception {
        server.user.setLoginExtras("player03", new JSONObject().put("auth", new JSONObject()
                .put("code", "2").put("url", server.url("/sdk/personal")).put("paycode", "0")));
        PayInfoUtil.pay_doid = "order-1";
        PayInfoUtil.pay_dsid = "S1";
        PayInfoUtil.pay_dmoney = 6;
        login("player03");
        idle(300);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PersonalDialog && dialog.isShowing());
        String url = shadowOf(web(dialog)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url("/sdk/personal?gid=" + StubServer.GAME_ID)));
        assertTrue(url, url.contains("&token=" + Util.getToken(activity)));
        // The auth code from the login reply is stored.
        assertEquals("2", PersonalUtil.getPersonalCode(activity));

        PersonalDialog.JsObj fee = (PersonalDialog.JsObj) shadowOf(web(dialog)).getJavascriptInterface("fee");
        // Code "1" keeps a forced dialog open and shows the message as a toast.
        fee.enClose("1", "请先完成实名认证");
        // Back does not close a forced dialog either.
        dialog.onBackPressed();
        idle(300);
        assertTrue(dialog.isShowing());
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        // Code "0" closes the dialog and marks the player as verified.
        fee.enClose("0", "实名认证成功");
        idle(300);
        assertFalse(dialog.isShowing());
        assertTrue(PersonalUtil.getPersonalIsband(activity));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PayWebDialog && !shadowOf(d).hasBeenDismissed()));
    }

    @Test
    public void optionalRealNameClosesOnCancelAndAnEmptyPageClosesItself() throws Exception {
        server.user.setLoginExtras("player04", new JSONObject().put("auth", new JSONObject()
                .put("code", "1").put("url", server.url("/sdk/personal")).put("paycode", "0")));
        login("player04");
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PersonalDialog.JsObj) shadowOf(web(dialog)).getJavascriptInterface("fee")).enClose("1", "稍后认证");
        idle(300);
        assertFalse(dialog.isShowing());

        // With an empty url, the dialog shows a toast and then closes itself about 1 s later, as
        // checked after idle(1000).
        LoginInfoUtil.checkPersonalName("{\"code\":\"2\",\"url\":\"\"}", activity);
        dialog = ShadowDialog.getLatestDialog();
        idle(300);
        assertEquals("主人，网址是空的，即将为您关闭..", ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertFalse(dialog.isShowing());

        // Code "0" opens no dialog, so the latest one is still the dialog from before.
        LoginInfoUtil.checkPersonalName(new JSONObject().put("code", "0").put("url", server.url("/sdk/personal")).toString(), activity);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void windowOpensTheLotteryPageAndRedIsKept() throws Exception {
        String page = server.url("/sdk/lottery?act=1");
        // red is stored as given, under "red" in the gd_login_info preferences.
        server.user.setLoginExtras("player05", new JSONObject().put("window", page).put("red", "{\"n\":3}"));
        login("player05");
        idle(300);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LotteryDialog && dialog.isShowing());
        // The lottery url is loaded with "&sign=" appended.
        assertTrue(shadowOf(web(dialog)).getLastLoadedUrl().startsWith(page + "&sign="));
        assertEquals("{\"n\":3}", activity.getSharedPreferences("gd_login_info", Context.MODE_PRIVATE)
                .getString("red", null));
        ((LotteryDialog.JsObj) shadowOf(web(dialog)).getJavascriptInterface("fee")).enClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // no window key: no lottery page
        login("player06");
        idle(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LotteryDialog);

        // a lottery dialog without a page says so and closes
        dialog = LotteryDialog.show(activity, "活动");
        idle(300);
        assertEquals("主人，网址是空的，即将为您关闭..", ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertFalse(dialog.isShowing());
    }
}
