package com.ixbevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.ui.dialog.GDAccountDialog;
import com.ixbevel.account.ui.dialog.GDCustomerDialog;
import com.ixbevel.account.ui.dialog.GDRegSuccDialog;
import com.ixbevel.account.ui.widget.GDAccountRegView;
import com.ixbevel.account.ui.widget.GDLoginView;
import com.ixbevel.account.ui.widget.GDPhoneRegView;
import com.ixbevel.bean.UserInfo;
import com.ixbevel.core.IConfig;
import com.ixbevel.core.INewUrl;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;
import com.ixbevel.views.LoginFailWebViewDialog;
import com.ixbevel.views.WebActivity;
import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the account jobs through SdkPlatform and the dialogs' own views. */
public class AccountJobsTest extends AccountTestCase {

    @Test
    public void loginThroughTheDialog() throws Exception {
        // The account must exist on the test server before login is attempted.
        server.accounts.register("player007", "secret99");
        SdkPlatform.getInstance().login(activity, listener);
        GDLoginView login = page(GDLoginView.class);
        type(login, "gd_account_input", "player007");
        type(login, "gd_pwd_input", "secret99");
        click(login, "gd_login_btn");
        // The reply arrives asynchronously, so waitFor polls until the listener has it.
        waitFor("login", () -> loggedIn != null);

        assertEquals("player007", loggedIn.getString("username"));
        assertEquals(server.accounts.uidOf("player007"), loggedIn.getString("userid"));
        assertEquals("player007", server.accounts.userForToken(loggedIn.getString("token")));
        assertNotNull(loggedIn.getString("nurl"));
        assertFalse(dialog().isShowing());
        assertEquals("player007", AccountTools.getAccountFromFile(activity).get(0).getUname());
        // The password is stored encoded, and decoding it gives back the typed one.
        assertEquals("secret99", ZipString.zipString2Json(Util.getPassword(activity)));
        assertNoReplyLogged();
    }

    /** No log line holds a login reply, whose token and passwords stay out of the log. */
    private static void assertNoReplyLogged() {
        // Any log line containing a token key fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("\"token\""));
        }
    }

    @Test
    public void savedAccountLogsInByItselfOrChangesAccount() {
        server.accounts.register("player007", "secret99");
        remember("player007", "secret99");
        SdkPlatform.getInstance().login(activity, listener);
        // A remembered account shows a popup instead of the login dialog.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("player007", ((TextView) view(popup.getContentView(), "text_account")).getText().toString());
        // the popup stays at least 3 s
        waitFor("auto login", () -> {
            // Each poll advances the clock by 500 ms so the popup's minimum time can pass.
            idle(500);
            return loggedIn != null;
        });
        assertEquals("player007", server.accounts.userForToken(loggedIn.getString("token")));
        assertFalse(popup.isShowing());
        assertNoReplyLogged();

        loggedIn = null;
        SdkPlatform.getInstance().login(activity, listener);
        // Changing account while the popup is up closes it and opens the account dialog.
        click(popup.getContentView(), "btn_changeAccount");
        assertFalse(popup.isShowing());
        assertTrue(dialog() instanceof GDAccountDialog && dialog().isShowing());
        // A wall-clock second of idling lets the pending auto-login answer arrive. It must be
        // discarded, so loggedIn stays null.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            idle(500); // the auto login's answer comes and is ignored
        }
        assertNull(loggedIn);
    }

    @Test
    public void autoAccountRegistrationShowsTheSuccessDialog() {
        // With a QR code set, the success dialog shows its QR container.
        server.accounts.setQrCode(server.url("/sdk/qrcode.png"), "download");
        SdkPlatform.getInstance().login(activity, listener);
        GDAccountRegView reg = page(GDAccountRegView.class);
        // Waits until the view has filled in a generated account name.
        waitFor("auto account", () -> text(reg, "gd_account_input").startsWith("gds"));
        String name = text(reg, "gd_account_input");
        click(reg, "gd_reg_btn");
        waitFor("success dialog", () -> dialog() instanceof GDRegSuccDialog);
        View succ = dialog().getWindow().getDecorView();
        assertEquals(name, ((TextView) view(succ, "tv_account")).getText().toString());
        assertEquals(View.VISIBLE, view(succ, "ll_qr_container").getVisibility());
        // Registration alone reports nothing; only the enter button reports the login.
        assertNull(loggedIn);

        click(succ, "gd_enter_btn");
        waitFor("login", () -> loggedIn != null);
        assertEquals(name, loggedIn.getString("username"));
    }

    @Test
    public void phoneRegistrationWithTheSmsCode() {
        SdkPlatform.getInstance().login(activity, listener);
        click(page(GDAccountRegView.class), "gd_phone_reg");
        GDPhoneRegView phone = page(GDPhoneRegView.class);
        type(phone, "gd_reg_account", "13800138000");
        click(phone, "gd_send_text");
        // Waits for both the server receiving the code and the button showing its countdown.
        waitFor("code sent", () -> server.accounts.codeSentTo("13800138000") != null
                && ((TextView) view(phone, "gd_send_text")).getText().toString().endsWith("s"));
        assertFalse(view(phone, "gd_send_text").isEnabled());

        type(phone, "gd_verify_code_input", server.accounts.codeSentTo("13800138000"));
        click(phone, "gd_phone_reg_btn");
        waitFor("login", () -> loggedIn != null);
        // Phone registration logs in as "m" plus the number, while the alias keeps the bare
        // number.
        assertEquals("m13800138000", loggedIn.getString("username"));
        assertEquals("13800138000", Util.getAccountAlias(activity));
        // Advancing 60 s ends the countdown, which re-enables the button with its first label.
        idle(60000);
        assertTrue(view(phone, "gd_send_text").isEnabled());
        assertEquals("获取验证码", ((TextView) view(phone, "gd_send_text")).getText().toString());
    }

    @Test
    public void savedAccountsDropDownChoosesAndDeletes() {
        for (String name : new String[]{"player001", "player002"}) {
            UserInfo info = new UserInfo();
            info.setUname(name);
            info.setUpwd(ZipString.json2ZipString("pw-" + name));
            AccountTools.setAccountToFile(activity, info);
        }
        // player002 is made the current user, so deleting it must also clear the saved username.
        remember("player002", "pw-player002");
        SdkPlatform.getInstance().showLoginView(listener);
        GDLoginView login = page(GDLoginView.class);
        view(view(login, "gd_account_input"), "gd_edit_fun_icon").performClick();
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing a row fills in both the account and its decoded password.
        row(list, "player001", "fg_name").performClick();
        assertEquals("player001", text(login, "gd_account_input"));
        assertEquals("pw-player001", text(login, "gd_pwd_input"));

        // Deleting the current account removes it from the file and clears the username and the
        // input.
        row(list, "player002", "fg_delete").performClick();
        assertEquals(1, AccountTools.getAccountFromFile(activity).size());
        assertEquals("player001", AccountTools.getAccountFromFile(activity).get(0).getUname());
        assertEquals("", Util.getUsername(activity));
        assertEquals("", text(login, "gd_account_input"));
    }

    /** A view of the drop-down row that shows the name. */
    private static View row(ListView list, String name, String idName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, so their click handlers are the real ones. No
            // matching name throws.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) view(row, "fg_name")).getText().toString())) {
                return view(row, idName);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void forgotPasswordAgreementAndHelp() {
        remember("player007", "secret99");
        SdkPlatform.getInstance().showLoginView(listener);
        click(page(GDLoginView.class), "gd_find_pwd");
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL);
        // The URL must carry the locale and the remembered name before its fixed ending.
        assertTrue(url, url.startsWith(INewUrl.FORGET_PWD + "?locale=") && url.endsWith("&uname=player007&scut3=gds"));

        click(page(GDLoginView.class), "gd_reg_now");
        click(page(GDAccountRegView.class), "privacy_paper");
        assertEquals(INewUrl.USER_AGREE, shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));

        click(page(GDAccountRegView.class), "gd_help");
        assertTrue(dialog() instanceof GDCustomerDialog);
        View customer = dialog().getWindow().getDecorView();
        String content = ((TextView) view(customer, "gd_customer_content")).getText().toString();
        assertEquals(Util.getCustomerContent(activity), content);
        // The sure button copies the content, shows a toast and closes the dialog.
        click(customer, "gd_sure_btn");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void changeAccountLogoutAndRefusedLogin() {
        SdkPlatform.getInstance().changeAccount(activity, listener);
        assertTrue(dialog() instanceof GDAccountDialog && dialog().isShowing());
        dialog().dismiss();
        // With this preference set, changeAccount reports success at once with an empty bundle and
        // shows no dialog.
        activity.getSharedPreferences("gd_sdk_info", 0).edit().putBoolean("skip_sq_change_account_login", true).commit();
        SdkPlatform.getInstance().changeAccount(activity, listener);
        assertTrue(loggedIn != null && loggedIn.isEmpty());

        loggedIn = null;
        SdkPlatform.getInstance().logout(activity, listener);
        // Cancel leaves the listener uncalled; only ensure reports the logout.
        click(dialog().getWindow().getDecorView(), "tv_cancel");
        assertNull(loggedIn);
        SdkPlatform.getInstance().logout(activity, listener);
        click(dialog().getWindow().getDecorView(), "tv_ensure");
        assertNotNull(loggedIn);

        server.accounts.register("player666", "secret66");
        // refuse returns the notice URL that the refusal page must load.
        String notice = server.accounts.refuse("player666", "账号存在异常");
        loggedIn = null;
        SdkPlatform.getInstance().showLoginView(listener);
        GDLoginView login = page(GDLoginView.class);
        type(login, "gd_account_input", "player666");
        type(login, "gd_pwd_input", "secret66");
        click(login, "gd_login_btn");
        waitFor("refusal page", () -> dialog() instanceof LoginFailWebViewDialog);
        assertEquals("该账号已被限制登录", ShadowToast.getTextOfLatestToast());
        View page = dialog().getWindow().getDecorView();
        assertEquals(notice, shadowOf(find(page, WebView.class)).getLastLoadedUrl());
        click(page, "gd_m_web_container_close_imgbtn");
        assertFalse(dialog().isShowing());
        // A refused login never reaches the listener.
        assertNull(loggedIn);
    }

    @Test
    public void smsRegistrationLogsInOnceTheServerHasTheMessage() {
        // the phone's SMS service, which the host lacks
        final Binder binder = new Binder();
        // The proxy answers asBinder with the binder, int methods with 1, boolean methods with
        // false, and everything else with null.
        ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, m, args) -> "asBinder".equals(m.getName()) ? binder
                        : m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null);
        ShadowServiceManager.addBinderService("isms", ISms.class, service);
        // The SIM is marked ready before sendRegMsg runs.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        GDAccountManager.getInstance(activity).sendRegMsg(listener);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(IConfig.smst, sms.getDestinationAddress());
        // The server must accept the text as sent from this number.
        assertTrue(server.accounts.deliverSms("13900139000", sms.getText()));
        // A sent report with RESULT_OK is what hands the vsign to the listener.
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
                Activity.RESULT_OK, null, null);
        idle(0);
        String vsign = loggedIn.getString("vsign");
        // The sent text is a fixed prefix followed by the vsign the listener received.
        assertEquals("REG#1001#" + vsign, sms.getText());
        // one result a message: a later sent report reaches no receiver of this one
        loggedIn = null;
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
                Activity.RESULT_OK, null, null);
        idle(0);
        assertNull(loggedIn);

        GDAccountManager.getInstance(activity).queryMsgRegResult(vsign, listener);
        // Waits for either outcome, so a failure shows up in the assertion rather than as a
        // timeout.
        waitFor("login", () -> loggedIn != null || failed != null);
        assertEquals("m13900139000", loggedIn.getString("username"));
        assertEquals("m13900139000", server.accounts.userForToken(loggedIn.getString("token")));
    }
}
