package com.ixbevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.dialog.GDAccountDialog;
import com.ixbevel.account.ui.widget.GDAccountRegView;
import com.ixbevel.account.ui.widget.GDLoginView;
import com.ixbevel.account.ui.widget.GDPhoneRegView;
import com.ixbevel.core.INewUrl;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.widget.BaseViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 4: the registration checks in their order, and the error paths of login and phone registration. */
public class AccountRulesTest extends AccountTestCase {

    /**
     * Resets the toast record before the click, so the text returned is the toast this click
     * raised, or null when it raised none.
     */
    private static String toastAfter(GDAccountRegView reg, String name, String pwd) {
        type(reg, "gd_account_input", name);
        type(reg, "gd_pwd_input", pwd);
        ShadowToast.reset();
        click(reg, "gd_reg_btn");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationChecksInOrder() {
        SdkPlatform.getInstance().login(activity, listener);
        Dialog accountDialog = dialog();
        GDAccountRegView reg = page(GDAccountRegView.class);
        // Waits until the page has put its own "gds…" account in the field, so the checks below
        // type over it rather than being overwritten by it.
        waitFor("auto account", () -> text(reg, "gd_account_input").startsWith("gds"));

        // Each case breaks one rule only, in the order the page tests them: empty field, name
        // length 7 to 20 ("short1" has 6), password length at least 6 ("abc12" has 5), agreement
        // box, reserved "gds" prefix.
        assertEquals("账号和密码不能为空", toastAfter(reg, "", "secret1"));
        assertEquals("账号长度需为7-20位", toastAfter(reg, "short1", "abc"));
        assertEquals("密码长度不能少于6位", toastAfter(reg, "player0001", "abc12"));
        // Unchecks the agreement box; the click after the assertion checks it again for the
        // remaining cases.
        click(reg, "gd_privacy_check");
        assertEquals("请先阅读并同意用户服务协议", toastAfter(reg, "player0001", "secret1"));
        click(reg, "gd_privacy_check");
        assertEquals("gds开头的账号为系统保留账号，请更换", toastAfter(reg, "gdsplayer1", "secret1"));

        // The name is taken on the server with another password, so every local check passes and
        // only the server's answer can refuse it.
        server.accounts.register("player0001", "other99");
        toastAfter(reg, "player0001", "secret1");
        // The server's refusal arrives later, so the toast is polled rather than read right after
        // the click.
        waitFor("server answer", () -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration keeps the dialog open and tells the game nothing.
        assertTrue(accountDialog.isShowing());
        assertNull(loggedIn);
    }

    @Test
    public void loginAndPhoneErrors() throws Exception {
        server.accounts.register("player007", "secret99");
        SdkPlatform.getInstance().showLoginView(listener);
        Dialog accountDialog = dialog();
        GDLoginView login = page(GDLoginView.class);
        // Both fields are empty, so the local check answers at once with no request.
        click(login, "gd_login_btn");
        assertEquals("请输入正确的帐号和密码", ShadowToast.getTextOfLatestToast());

        type(login, "gd_account_input", "player007");
        type(login, "gd_pwd_input", "wrong99");
        click(login, "gd_login_btn");
        waitFor("wrong password", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong password the button is enabled again so the player can retry.
        assertTrue(accountDialog.isShowing() && view(login, "gd_login_btn").isEnabled());

        click(login, "gd_reg_now");
        click(page(GDAccountRegView.class), "gd_phone_reg");
        GDPhoneRegView phone = page(GDPhoneRegView.class);
        type(phone, "gd_reg_account", "13700137000");
        click(phone, "gd_send_text");
        waitFor("code", () -> ((TextView) view(phone, "gd_send_text")).getText().toString().endsWith("s"));
        // One digit appended to the code the server sent makes it wrong without guessing at its
        // value.
        type(phone, "gd_verify_code_input", server.accounts.codeSentTo("13700137000") + "9");
        click(phone, "gd_phone_reg_btn");
        waitFor("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(accountDialog.isShowing());
        assertNull(loggedIn);
        // The countdown label, ending in "s", survives the failed attempt.
        assertTrue(((TextView) view(phone, "gd_send_text")).getText().toString().endsWith("s"));

        // the registration request fails on the network: the dialog moves on to account registration
        StubServer gone = StubServer.start(0);
        gone.stop();
        // Only the port in MREG is swapped, for one freed by stopping a server, so the request
        // fails to connect while the path stays the same.
        INewUrl.MREG = INewUrl.MREG.replace(":" + server.port() + "/", ":" + gone.port() + "/");
        type(phone, "gd_verify_code_input", server.accounts.codeSentTo("13700137000"));
        click(phone, "gd_phone_reg_btn");
        waitFor("network error", () -> "网络异常，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        // Item 2 of the pager is the page the dialog moves to on that failure.
        assertEquals(2, find(accountDialog.getWindow().getDecorView(), BaseViewPager.class).getCurrentItem());
        assertNull(loggedIn);
    }

    @Test
    public void overlappingLoginsEachAnswerTheirOwnCaller() {
        server.accounts.register("player001", "secret01");
        server.accounts.register("player002", "secret02");
        final List<String> answers = new ArrayList<String>();
        for (final String name : new String[]{"player001", "player002"}) {
            // "secret" plus the name from index 7: "player001" gives "secret01". Both requests
            // start before either answers.
            GDAccountManager.getInstance(activity).accountLogin(name, "secret" + name.substring(7),
                    new IAccountResultListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            answers.add(name + ":" + bundle.getString("username"));
                        }

                        @Override
                        public void onFailture(int code, String msg) {
                            answers.add(name + ":" + code);
                        }
                    });
        }
        waitFor("both answers", () -> answers.size() == 2);
        // Answers may arrive in either order; sorting makes the comparison order-free.
        Collections.sort(answers);
        // Each caller gets its own user back, never the other's.
        assertEquals(Arrays.asList("player001:player001", "player002:player002"), answers);
    }

    @Test
    public void emptyAutoLoginReplyOpensTheLoginDialog() {
        // A successful reply with an empty body.
        server.route("/empty", (p, ex) -> StubServer.html(""));
        // Saved so the finally block restores the static URL for later tests.
        String login = INewUrl.LOGIN;
        INewUrl.LOGIN = server.url("/empty");
        try {
            remember("player007", "secret99");
            SdkPlatform.getInstance().login(activity, listener);
            // The auto-login runs on the looper clock, so each poll advances it by 500 ms.
            waitFor("login dialog", () -> {
                idle(500);
                return dialog() instanceof GDAccountDialog;
            });
            assertEquals("\u81ea\u52a8\u767b\u5f55\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", ShadowToast.getTextOfLatestToast());
            // The failed auto-login is reported by exactly one toast.
            assertEquals(1, ShadowToast.shownToastCount());
            assertNull(loggedIn);
            // Neither listener callback fires; the player is sent to the login dialog instead.
            assertNull(failed);
        } finally {
            INewUrl.LOGIN = login;
        }
    }
}
