package com.ixbevel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.ixbevel.core.INewUrl;
import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkManager;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;
import com.ixbevel.widget.ProgressDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayEndpoints;
import stubserver.StubServer;
import testsupport.SdkTestCase;

/** Issue 5: pay, payWeb and the pay page's "fee" bridge, after init and login. */
public class PayJobsTest extends SdkTestCase {
    private Activity game;
    /** What the game's listener heard: "ok" or "code:msg". */
    private final List<String> heard = new ArrayList<String>();
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccess(Bundle bundle) {
            heard.add("ok");
        }

        @Override
        public void onFailture(int code, String msg) {
            heard.add(code + ":" + msg);
        }
    };

    @Before
    public void initAndLogin() throws Exception {
        // Clears the SdkPlatform singleton through reflection, so every test runs init again.
        Field instance = SdkPlatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The Alipay stub answers "unpaid" unless a test sets another answer.
        PayTask.setAnswer(PayTask.UNPAID, null);
        // Reset so that each test can check that isShowPay turns on while a pay page is open and
        // off once it closes.
        SdkManager.isShowPay = false;
        game = newActivity();
        game.setContentView(new FrameLayout(game));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SdkPlatform.getInstance().init(game, StubServer.APP_KEY, listener);
        // init reports to the same listener, so the first "ok" comes from init.
        waitFor("init", () -> !heard.isEmpty());
        // a saved login logs in by itself
        server.accounts.register("payer01", "secret1");
        Util.setUsername(game, "payer01");
        Util.setPassword(game, ZipString.json2ZipString("secret1"));
        SdkPlatform.getInstance().login(game, listener);
        // the auto-login popup stays at least 3 s
        waitFor("login", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Two entries are expected: one from init and one from the login.
            return heard.size() == 2;
        });
        assertEquals("[ok, ok]", heard.toString());
        // The token saved on login must belong to payer01 on the stub server.
        assertEquals("payer01", server.accounts.userForToken(Util.getToken(game)));
        heard.clear();
    }

    /** pay (short form) for 6.0, the page loaded. */
    private PayWebDialog pay() {
        SdkPlatform.getInstance().pay(game, "role-1", "s1", "60元宝", 6.0f, "", listener);
        PayWebDialog pay = shown();
        loaded(pay);
        return pay;
    }

    /** The WebView reports the page loaded. */
    private static void loaded(PayWebDialog pay) {
        WebViewClient client = client(pay);
        client.onPageStarted(pay.webView, url(pay), null);
        client.onPageFinished(pay.webView, url(pay));
    }

    private static PayWebDialog shown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // hidden (not showing) while the wait dialog is up
            if (d instanceof PayWebDialog && !shadowOf(d).hasBeenDismissed()) {
                return (PayWebDialog) d;
            }
        }
        return null;
    }

    private static PayWebDialog.JsObj fee(PayWebDialog pay) {
        return (PayWebDialog.JsObj) shadowOf(pay.webView).getJavascriptInterface("fee");
    }

    private static String url(PayWebDialog pay) {
        return shadowOf(pay.webView).getLastLoadedUrl();
    }

    private static String find(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        // Fails with the pattern as its message when the pattern is absent, and otherwise returns
        // the first group.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    private void closeButton(PayWebDialog pay) {
        // The close button's id is looked up by resource name at run time.
        pay.findViewById(Util.getIdByName("sy37_m_img_payweb_close", "id", game)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payOpensThePayPageOnTheSignedOrder() throws Exception {
        SdkPlatform.getInstance().pay(game, "role-1", "s1", "60元宝", 6.0f, "", listener);
        PayWebDialog pay = shown();
        assertTrue(SdkManager.isShowPay);
        // hidden behind the wait dialog while the page loads
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        assertEquals(View.GONE, pay.getWindow().getDecorView().getVisibility());
        assertTrue(url(pay).startsWith(INewUrl.PAY + "?"));
        assertTrue(url(pay).contains("token=" + Util.getToken(game)));

        // Fetches from the stub server the page that the dialog loads.
        String page = get(url(pay));
        assertTrue(page, page.contains("fee.enAli(ali)") && page.contains("fee.enWX("));
        PayEndpoints.Order order = server.pay.orders.values().iterator().next();
        assertEquals("s1", order.dsid);
        assertEquals("role-1", order.doid);
        // An amount of 6.0f reaches the order as "6.00", and the first argument, role-1, becomes
        // doid.
        assertEquals("6.00", order.money);
        assertEquals(server.accounts.uidOf("payer01"), order.uid);

        loaded(pay);
        assertEquals(View.VISIBLE, pay.getWindow().getDecorView().getVisibility());
        assertFalse(wait.isShowing());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void payRefusalsAndPageLoadError() {
        String token = Util.getToken(game);
        // This call has an empty server id (the fifth argument) and is refused with 204 before any
        // dialog opens.
        SdkPlatform.getInstance().pay(game, "role-1", "", "", "", "60元宝", "", "", 1, 6.0f, 10, "", listener);
        Util.setToken(game, "");
        // This call has an empty token and is refused with 201; the entries in heard follow the
        // order of the calls.
        SdkPlatform.getInstance().pay(game, "role-1", "", "", "s1", "60元宝", "", "", 1, 6.0f, 10, "", listener);
        assertEquals("[204:\u533a\u670dID\u4e0d\u80fd\u4e3a\u7a7a, 201:\u5c1a\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55]", heard.toString());
        assertNull(shown());
        assertFalse(SdkManager.isShowPay);

        // a page that cannot load closes with 203
        heard.clear();
        Util.setToken(game, token);
        SdkPlatform.getInstance().pay(game, "role-1", "", "", "s1", "60元宝", "", "", 1, 6.0f, 10, "", listener);
        PayWebDialog pay = shown();
        // The error description is passed on as the message of 203, and the dialog is dismissed.
        client(pay).onReceivedError(pay.webView, -2, "net::ERR_NAME_NOT_RESOLVED", url(pay));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[203:net::ERR_NAME_NOT_RESOLVED]", heard.toString());
        assertTrue(shadowOf(pay).hasBeenDismissed());
        assertFalse(SdkManager.isShowPay);
    }

    @Test
    public void closePayCodesFromThePagesReachTheListener() throws Exception {
        String token = Util.getToken(game);
        // Each case pairs a closePay code with what the listener hears. For "0", the token is
        // replaced so that the server serves its refusal page.
        String[][] cases = {{"2", "205:取消支付"}, {"1", "ok"}, {"0", "203:支付失败"}};
        for (String[] c : cases) {
            heard.clear();
            if ("0".equals(c[0])) {
                Util.setToken(game, "not-a-token");
            }
            PayWebDialog pay = pay();
            String page = get(url(pay));
            // the pay and refusal pages close with 2 and 0; a paid page closes with 1
            assertTrue(page, "1".equals(c[0]) || page.contains("fee.closePay('" + c[0] + "')"));
            fee(pay).closePay(c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[" + c[1] + "]", heard.toString());
            // The toast shows the part after the colon, and "支付成功" for ok.
            assertEquals(c[1].substring(c[1].indexOf(':') + 1).replace("ok", "支付成功"),
                    ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isShowing());
            assertFalse(SdkManager.isShowPay);
        }

        // the close button cancels
        heard.clear();
        // Restores the real token that the "0" case replaced.
        Util.setToken(game, token);
        PayWebDialog pay = pay();
        closeButton(pay);
        assertEquals("[205:取消支付]", heard.toString());
        assertFalse(pay.isShowing());

        // back goes back in the page, else asks the page's back()
        pay = pay();
        shadowOf(pay.webView).setCanGoBack(true);
        // When the page can go back, back calls goBack and reports the key as handled.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(pay.webView).getGoBackInvocations());
        shadowOf(pay.webView).setCanGoBack(false);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // When it cannot go back, back calls the page's back() and the dialog stays open.
        assertEquals("javascript:back()", url(pay));
        assertTrue(pay.isShowing());
    }

    @Test
    public void aliPayGoesThroughTheAlipaySdk() throws Exception {
        PayWebDialog pay = pay();
        fee(pay).enAli(find(get(url(pay)), "var ali = \"(.*?)\";"));
        waitFor("alipay", () -> !heard.isEmpty());
        // The default unpaid answer reaches the listener as -1.
        assertEquals("[-1:用户中途取消]", heard.toString());
        assertTrue(shadowOf(pay).hasBeenDismissed());

        heard.clear();
        PayTask.setAnswer(PayTask.PAID, null);
        pay = pay();
        fee(pay).enAli(find(get(url(pay)), "var ali = \"(.*?)\";"));
        waitFor("alipay", () -> !heard.isEmpty());
        assertEquals("[ok]", heard.toString());
        assertTrue(shadowOf(pay).hasBeenDismissed());
    }

    @Test
    public void alipayLinksReturnUrlsAndBadOrders() throws Exception {
        // an Alipay link on the page is taken by the Alipay SDK: unpaid closes with its code
        PayWebDialog pay = pay();
        String page = get(url(pay));
        String link = find(page, "href=\"(.*?alipay_h5.*?)\"");
        // The link is taken over, not loaded, and the unpaid answer closes the dialog.
        assertTrue(client(pay).shouldOverrideUrlLoading(pay.webView, link));
        waitFor("intercepted link", () -> !heard.isEmpty());
        assertEquals("[-1:取消支付]", heard.toString());
        assertTrue(shadowOf(pay).hasBeenDismissed());

        // a return URL (8989) is loaded in the page, which stays open
        heard.clear();
        pay = pay();
        String back = url(pay) + "&ret=alipay";
        PayTask.setAnswer(PayTask.UNPAID, back);
        assertTrue(client(pay).shouldOverrideUrlLoading(pay.webView, link));
        PayWebDialog open = pay;
        // The return url given by the stub is loaded in the same dialog, and nothing is reported.
        waitFor("return url", () -> back.equals(url(open)));
        assertTrue(heard.isEmpty());
        assertFalse(shadowOf(pay).hasBeenDismissed());

        // any other link loads in the page
        String trade = find(page, "\"trade\":\"(.*?)\"").replace("\\/", "/");
        // trade is taken from JSON text, so its escaped "\/" is turned back into "/" before it is
        // compared.
        assertTrue(client(pay).shouldOverrideUrlLoading(pay.webView, trade));
        assertEquals(trade, url(pay));

        // an order that is not Base64 is not paid
        fee(pay).enAli("%%%");
        assertEquals("暂不支持该支付类型，请选择其他支付方式.", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
    }

    private static WebViewClient client(PayWebDialog pay) {
        return shadowOf(pay.webView).getWebViewClient();
    }

    @Test
    public void weChatPayAsksTheOrderStatusWhenFocusReturns() throws Exception {
        PayWebDialog pay = pay();
        String wx = find(get(url(pay)), "var wx = (\\{.*?\\});");
        fee(pay).enWX(wx);
        shadowOf(Looper.getMainLooper()).idle();
        // A WeChat trade loads the trade url with "&type=android" appended.
        assertEquals(new JSONObject(wx).getString("trade") + "&type=android", url(pay));

        // the page taking focus for the trade page asks nothing yet
        View.OnFocusChangeListener focus = pay.webView.getOnFocusChangeListener();
        // The first focus gain after the trade page opens asks nothing.
        focus.onFocusChange(pay.webView, true);
        // The sleep gives a status query running off the main thread time to report, if one had
        // started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        // the player pays in the wallet and comes back
        server.pay.orders.values().iterator().next().paid = true;
        // Losing focus and then gaining it again asks the order status, which is now paid.
        focus.onFocusChange(pay.webView, false);
        focus.onFocusChange(pay.webView, true);
        waitFor("pay status", () -> !heard.isEmpty());
        assertEquals("[ok]", heard.toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(pay).hasBeenDismissed());
        // The WeChat flag is cleared once the status is known.
        assertFalse(pay.isWxPayClicked);
    }

    @Test
    public void tradeStatusUnpaidBadDataAndNetworkError() throws Exception {
        // unpaid: the close button asks the status after a QQ trade
        PayWebDialog pay = pay();
        String page = get(url(pay));
        fee(pay).enQQ(find(page, "var qq = (\\{.*?\\});"));
        shadowOf(Looper.getMainLooper()).idle();
        // A QQ trade loads a url carrying way=qq.
        assertTrue(url(pay).contains("way=qq"));
        // After a trade, the close button asks the order status instead of cancelling.
        closeButton(pay);
        waitFor("pay status", () -> !heard.isEmpty());
        assertEquals("[203:支付失败]", heard.toString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(pay).hasBeenDismissed());

        // trade data the page cannot give
        heard.clear();
        pay = pay();
        // Each piece of bad trade data reports 205 at once and never sets the WeChat flag.
        fee(pay).enWX("not json");
        fee(pay).enQQ("{}");
        assertEquals("[205:微信支付数据解析失败, 205:QQ支付数据解析失败]", heard.toString());
        assertFalse(pay.isWxPayClicked);

        // the status cannot be asked: the dialog stays, the next close cancels
        heard.clear();
        fee(pay).enWX(find(get(url(pay)), "var wx = (\\{.*?\\});"));
        shadowOf(Looper.getMainLooper()).idle();
        // With the server stopped, the status query fails: the flag is cleared and the dialog
        // stays open.
        server.stop();
        closeButton(pay);
        PayWebDialog open = pay;
        waitFor("status failed", () -> !open.isWxPayClicked);
        assertTrue(heard.isEmpty());
        assertFalse(shadowOf(pay).hasBeenDismissed());
        // With the flag already cleared, the second close cancels at once.
        closeButton(pay);
        assertEquals("[205:取消支付]", heard.toString());
    }

    /** The page's alert, confirm and prompt show the SDK's own dialog, none of the WebView's. */
    @Test
    public void pageDialogsAreTheSdksAndAPromptTappedAwayCancels() {
        PayWebDialog pay = pay();
        WebChromeClient chrome = shadowOf(pay.webView).getWebChromeClient();
        List<String> results = new ArrayList<String>();
        JsResult.ResultReceiver receiver = r -> results.add(r.getResult() + "");
        assertTrue(chrome.onJsAlert(pay.webView, url(pay), "hello", new JsResult(receiver)));
        assertTrue(chrome.onJsConfirm(pay.webView, url(pay), "sure?", new JsResult(receiver)));
        JsPromptResult prompt = new JsPromptResult(receiver);
        assertTrue(chrome.onJsPrompt(pay.webView, url(pay), "name?", "me", prompt));
        ShadowDialog.getLatestDialog().cancel(); // a tap outside the prompt
        shadowOf(Looper.getMainLooper()).idle();
        // One result reaches the receiver, from the prompt that was tapped away.
        assertEquals("[true]", results.toString());
        assertTrue(shadowOf(prompt).wasCancelled());
    }

    @Test
    public void payWebOpensThePayPageWithoutAnOrder() throws Exception {
        SdkPlatform.getInstance().payWeb(game);
        PayWebDialog pay = shown();
        assertTrue(url(pay).startsWith(INewUrl.PAY + "?"));
        assertTrue(get(url(pay)).contains("请在游戏内选择充值金额"));
        // payWeb opens the pay page without creating an order.
        assertTrue(server.pay.orders.isEmpty());
        pay.dismiss();

        Util.setToken(game, "");
        SdkPlatform.getInstance().payWeb(game);
        // An empty token is refused with this toast, and no pay dialog opens.
        assertEquals("您的身份认证token已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(shown());
    }
}
