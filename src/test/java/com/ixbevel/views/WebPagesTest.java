package com.ixbevel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.ui.presenter.GDLoginPresenter;
import com.ixbevel.core.IConfig;
import com.ixbevel.core.INewUrl;
import com.ixbevel.views.webview.BaseWebView;
import com.ixbevel.views.webview.WebViewManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestCase;

/** Issue 7, jobs 4 and 5: the web pages the SDK opens and the login page's download link. */
public class WebPagesTest extends SdkTestCase {

    /**
     * Clears the GDAccountManager singleton through reflection so no instance from an earlier test
     * carries over into getInstance(game).
     */
    @Before
    public void resetAccountManager() throws Exception {
        Field f = GDAccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The agreement link opens WebActivity with its title and page; the close button ends it. */
    @Test
    public void agreementOpensWebActivityWithTitleAndPage() {
        Activity game = newActivity();
        GDAccountManager.getInstance(game).toClausePage();

        // toClausePage only starts an activity. The test builds WebActivity from that same intent,
        // so the title and URL checked below are the intent's extras.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("服务条款", web.mTitleView.getText().toString());
        assertEquals(INewUrl.USER_AGREE, shadowOf(web.mWebView).getLastLoadedUrl());

        // the page's "fee" bridge hands a link to the browser
        ((ProgressWebView.SQWebJsObj) shadowOf(web.mWebView).getJavascriptInterface("fee"))
                .sqOpenUrl(server.url("/help"));
        // The browser intent is started by the WebActivity, not by the game, so it is read from
        // the web activity's shadow.
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/help"), browser.getDataString());

        // The close button is looked up by resource name. If the name changes, getIdentifier
        // returns 0 and the test fails here.
        web.findViewById(web.getResources().getIdentifier("gd_m_web_container_close_imgbtn", "id",
                web.getPackageName())).performClick();
        assertTrue(web.isFinishing());
    }

    /** A page that does not finish loading in time is handled as a load error; one that does is not. */
    @Test
    public void loadTimeoutReportsThroughTheErrorPath() {
        Intent intent = new Intent(newActivity(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, server.url("/slow")).putExtra(WebActivity.EXTRA_TITLE, "t");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(web.mWebView).getWebViewClient();

        // A page that finishes before LOAD_TIMEOUT must cancel its timeout, so idling past the
        // limit after onPageFinished shows no toast.
        client.onPageStarted(web.mWebView, server.url("/fast"), null);
        assertEquals(View.VISIBLE, web.mLoadingView.getVisibility());
        client.onPageFinished(web.mWebView, server.url("/fast"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WebActivity.LOAD_TIMEOUT + 1));
        assertNull(ShadowToast.getTextOfLatestToast());

        client.onPageStarted(web.mWebView, server.url("/slow"), null);
        // The test idles to 1000 ms short of LOAD_TIMEOUT and then 1001 ms more, so the timeout
        // must fire between the two checks. LOAD_TIMEOUT must be at least 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WebActivity.LOAD_TIMEOUT - 1000));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertEquals("网络超时，请稍后再试.", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the error path also hides the loading view.
        assertEquals(View.GONE, web.mLoadingView.getVisibility());
    }

    /** WebViewManager shows the page in a BaseWebView inside a dialog. */
    @Test
    public void webViewManagerShowsABaseWebView() {
        // The query string shows that the URL reaches the BaseWebView unchanged.
        new WebViewManager(newActivity()).showWebView(server.url("/sdk/lottery?x=1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView view = find(dialog.getWindow().getDecorView(), BaseWebView.class);
        assertEquals(server.url("/sdk/lottery?x=1"), shadowOf(view).getLastLoadedUrl());
        // Dismissing the dialog must destroy its web view. The idle runs whatever the dismiss
        // queued on the main looper.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    /** The login dialog's page bridge closes the refused-login page. */
    @Test
    public void loginFailPageBridgeDismissesIt() {
        LoginFailWebViewDialog dialog = new LoginFailWebViewDialog(newActivity(), server.url("/sdk/refused"));
        dialog.show();
        // This lets work queued on the main looper by show() run before the web view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url("/sdk/refused"), shadowOf(view).getLastLoadedUrl());
        ((LoginFailWebViewDialog.JsObj) shadowOf(view).getJavascriptInterface("fee")).enClose("done");
        // enClose is called directly. The idle runs anything it queued on the main looper before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Job 5: the login page's marquee opens the URL, starts the installed app, or downloads the apk. */
    @Test
    public void downloadInfoOpensStartsOrDownloads() {
        Activity game = newActivity();
        // The IConfig fields are static and are read when the marquee is clicked. With an empty
        // packageName, the click only opens downinfo_url in a browser.
        IConfig.tips_downinfo = "下载官方客户端";
        IConfig.downinfo_url = server.url("/sdk/download/game.apk");
        IConfig.packageName = "";
        View marquee = new GDLoginPresenter(game).getView().findViewById(
                game.getResources().getIdentifier("gd_down_info", "id", game.getPackageName()));
        marquee.performClick();
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(IConfig.downinfo_url, browser.getDataString());

        // The package is named but not installed, so the click queues one apk download and starts
        // no activity.
        IConfig.packageName = "com.zensatix.game";
        marquee.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(IConfig.downinfo_url, request.getUri().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Once the package is installed with a launcher activity, the click starts that activity.
        // The request count stays at 1, so no second download is queued.
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zensatix.game";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.zensatix.game", "com.zensatix.game.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        marquee.performClick();
        assertEquals(main, shadowOf(game).getNextStartedActivity().getComponent());
        assertEquals(1, downloads.getRequestCount());
    }
}
