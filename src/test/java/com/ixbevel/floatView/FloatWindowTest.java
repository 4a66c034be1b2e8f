package com.ixbevel.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevel.account.ui.dialog.GDAccountDialog;
import com.ixbevel.bean.CustomerFloatConfig;
import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkManager;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;
import com.ixbevel.views.FloatViewPermissionTipsDialog;
import com.ixbevel.views.ShowScreenshotDialog;
import com.ixbevel.views.WebActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.SdkTestCase;

/** Issue 6: the float icon, its menu and the menu items, after init and login through SdkPlatform. */
public class FloatWindowTest extends SdkTestCase {
    private Activity activity;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void reset() throws Exception {
        // Both singletons are cleared so each test gets a fresh float manager and platform tied to
        // its own activity. reset() is also called partway through a test.
        for (String[] field : new String[][]{{"com.ixbevel.floatView.GDFloatViewManager", "sInstance"},
                {"com.ixbevel.core.SdkPlatform", "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Static listeners and flags outlive a test, so they are reset along with the singletons.
        SdkManager.switchAccountListener = null;
        SdkManager.back2GameLoginListener = null;
        SdkManager.isFromFloat = false;
        SdkPlatform.isSQLoginSuccess = false;
        heard.clear();
        activity = newActivity();
        activity.setContentView(new FrameLayout(activity));
        // granted at install on a device
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    // ---- helpers ----

    private ResultListener record(final String name) {
        return new ResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Keys are sorted through TreeSet so the record does not depend on bundle order;
                // values are not recorded.
                heard.add(name + ":ok:" + new TreeSet<String>(bundle.keySet()));
            }

            @Override
            public void onFailture(int code, String msg) {
                heard.add(name + ":" + code + ":" + msg);
            }
        };
    }

    private static JSONObject item(String name, String desc, String url, int openType) throws Exception {
        return new JSONObject().put("name", name).put("desc", desc).put("url", url)
                .put("openType", String.valueOf(openType));
    }

    private static String floatConfig(String isShow, JSONObject... items) throws Exception {
        JSONArray components = new JSONArray();
        for (JSONObject item : items) {
            components.put(item);
        }
        return new JSONObject().put("floatWindow",
                new JSONObject().put("isShow", isShow).put("components", components)).toString();
    }

    /** SdkPlatform.init against the stand-in server with the given float config ("d"), then login. */
    private void initAndLogin(String config) throws Exception {
        server.init.floatConfig = new JSONObject(config);
        SdkPlatform.getInstance().init(activity, StubServer.APP_KEY, record("init"));
        waitFor("init", () -> !heard.isEmpty());
        // Init must report success with an empty bundle before login is tried.
        assertEquals("[init:ok:[]]", heard.toString());
        login();
    }

    /** SdkPlatform.login with the saved account of a previous session: it logs in by itself. */
    private void login() {
        // login() runs more than once in a test, so the account is registered only the first time.
        if (!server.accounts.hasAccount("floater1")) {
            server.accounts.register("floater1", "secret1");
        }
        Util.setUsername(activity, "floater1");
        Util.setPassword(activity, ZipString.json2ZipString("secret1"));
        final int before = heard.size();
        SdkPlatform.getInstance().login(activity, record("login"));
        // the auto-login popup stays up 3 s (on the looper's clock) before the login completes
        waitFor("login", () -> {
            idle(Duration.ofMillis(100));
            return heard.size() > before;
        });
        assertTrue(heard.toString(), heard.get(before).startsWith("login:ok:"));
        // The stored token maps to the account on the server, so the login went through it.
        assertEquals("floater1", server.accounts.userForToken(Util.getToken(activity)));
        // Lets work posted after the login callback run before the test looks at the views.
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private List<GDFloatView> floatViews() {
        List<GDFloatView> views = new ArrayList<GDFloatView>();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // An icon counts only as a GDFloatView that is the first child of a RelativeLayout
            // directly inside the content view.
            if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildAt(0) instanceof GDFloatView) {
                views.add((GDFloatView) ((RelativeLayout) child).getChildAt(0));
            }
        }
        return views;
    }

    private GDFloatView openMenu() {
        GDFloatView floatView = floatViews().get(0);
        Util.getViewByName(floatView, "gd_float_pop").performClick();
        // Advances the looper 50 ms so the popup is showing before the check.
        idle(Duration.ofMillis(50));
        assertTrue(floatView.mPopupWindow.isShowing());
        return floatView;
    }

    private static GDFloatItemView item(GDFloatMenuLayout menu, String id) {
        return (GDFloatItemView) Util.getViewByName(menu, id);
    }

    private static String text(GDFloatItemView item) {
        return ((TextView) Util.getViewByName(item, "gd_float_item_text")).getText().toString();
    }

    // ---- jobs ----

    @Test
    public void loginAddsTheFloatIconOnceAndNoneWithoutComponents() throws Exception {
        initAndLogin(floatConfig("1", item("mibao", "密保", server.url("/sdk/float/mibao"), 1)));
        assertEquals(1, floatViews().size());
        login();
        // A second login through the same manager still leaves a single icon.
        assertEquals("one float icon per manager", 1, floatViews().size());

        // Clears the singletons so the next init gets a fresh manager.
        reset();
        initAndLogin(floatConfig("1"));
        // isShow "1" with no components adds no icon.
        assertEquals(0, floatViews().size());
    }

    @Test
    public void tapOpensTheMenuOfTheDockedSideWithTheConfiguredItems() throws Exception {
        initAndLogin(floatConfig("1", item("mibao", "密保", "http://a/m", 1), item("phone", "客服", "http://a/p", 1),
                item("revoked", "切换账号", "", 1), item("wallet", "钱包", "http://a/w", 1)));
        GDFloatView floatView = openMenu();
        GDFloatMenuLayout left = floatView.mLeftMenu;
        // The icon starts on the left, so the left menu is the popup's content.
        assertSame(left, floatView.mPopupWindow.getContentView());
        assertEquals("密保", text(item(left, "pop_secret_layout")));
        assertEquals("客服", text(item(left, "pop_customer_layout")));
        assertEquals("切换账号", text(item(left, "pop_logout_layout")));
        assertTrue(item(left, "pop_logout_layout").isVisible());
        // Items the config does not name stay hidden.
        assertFalse(item(left, "pop_bind_layout").isVisible());
        assertFalse(item(left, "pop_recovery_layout").isVisible());

        // touching the see-through area over the icon closes the menu
        Util.getViewByName(left, "translucent_float").dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(floatView.mPopupWindow.isShowing());

        // With isLeft forced false, the next tap uses the right menu, which holds its own copy of
        // the items.
        floatView.isLeft = false;
        Util.getViewByName(floatView, "gd_float_pop").performClick();
        assertSame(floatView.mRightMenu, floatView.mPopupWindow.getContentView());
        assertEquals("密保", text(item(floatView.mRightMenu, "pop_secret_layout")));
    }

    @Test
    public void itemsOpenTheirUrlWithTheUserParametersAsOpenTypeSays() throws Exception {
        initAndLogin(floatConfig("1", item("mibao", "密保", server.url("/sdk/float/mibao"), 1),
                item("phone", "客服", server.url("/sdk/float/phone?a=1"), 2),
                item("bindInfo", "绑定", server.url("/sdk/float/bind"), 1),
                item("repair", "修复", server.url("/sdk/float/repair"), 1),
                item("revoked", "切换账号", "", 1)));
        GDFloatView floatView = openMenu();
        item(floatView.mLeftMenu, "pop_secret_layout").performClick();
        assertFalse("the menu closes", floatView.mPopupWindow.isShowing());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("密保", web.getStringExtra(WebActivity.EXTRA_TITLE));
        String url = web.getStringExtra(WebActivity.EXTRA_URL);
        // openType 1 opens WebActivity with the item's URL, and token, pid, gid, dev and the rest
        // are appended after "?".
        assertTrue(url, url.startsWith(server.url("/sdk/float/mibao?token=" + Util.getToken(activity) + "&pid=1&gid=1001&dev=")));
        assertTrue(url, url.endsWith("&scut3=gds&version=" + Util.getVersionName(activity) + "&sversion=5.0.0"));
        // The page is fetched from the server to show that the token resolves to the logged-in
        // user.
        String page = get(url);
        assertTrue(page, page.contains("<h3>密保</h3>") && page.contains(Util.getUsername(activity)));

        openMenu();
        item(floatView.mLeftMenu, "pop_customer_layout").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // openType 2 sends the URL to a browser as ACTION_VIEW data. The existing query "a=1" is
        // kept and the parameters follow it after "&".
        assertTrue(browser.getDataString().startsWith(server.url("/sdk/float/phone?a=1&token=" + Util.getToken(activity) + "&pid=1")));

        openMenu();
        item(floatView.mLeftMenu, "pop_bind_layout").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL)
                .startsWith(server.url("/sdk/float/bind?token=")));
        openMenu();
        item(floatView.mLeftMenu, "pop_recovery_layout").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL)
                .startsWith(server.url("/sdk/float/repair?token=")));

        // With a back-to-game-login listener set, the "revoked" item reports success to it with an
        // empty bundle.
        SdkPlatform.getInstance().setBackToGameLoginListener(record("back"));
        openMenu();
        item(floatView.mLeftMenu, "pop_logout_layout").performClick();
        assertEquals("back:ok:[]", heard.get(heard.size() - 1));
    }

    @Test
    public void screenshotItemFollowsMulticonfigAndShowsTheCapturedScreen() throws Exception {
        initAndLogin(floatConfig("1", item("mibao", "密保", "http://a/m", 1)));
        // Screenshots are switched on by the multiconfig that init loads.
        assertTrue("multiconfig enables screenshots", FloatWindowUtil.getScreenShot(activity));
        GDFloatView floatView = openMenu();
        GDFloatItemView screenshot = item(floatView.mLeftMenu, "pop_screenshot_layout");
        assertTrue(screenshot.isVisible());
        screenshot.performClick();
        idle(Duration.ofMillis(50));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowScreenshotDialog);
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) Util.getViewByName(dialog.getWindow().getDecorView(), "gd_screenshot_image");
        // The captured bitmap is as wide as the activity's decor view.
        assertEquals(activity.getWindow().getDecorView().getWidth(),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        Util.getViewByName(dialog.getWindow().getDecorView(), "gd_screenshot_close").performClick();
        assertFalse(dialog.isShowing());

        FloatWindowUtil.setScreenShot(activity, false);
        // A newly built menu reads the setting when it is built, so the item is hidden.
        assertFalse(item(new GDFloatLeftMenuLayout(activity), "pop_screenshot_layout").isVisible());
    }

    @Test
    public void closeHidesTheIconAfterConfirmAndDraggingSnapsToTheNearerEdge() throws Exception {
        initAndLogin(floatConfig("1", item("mibao", "密保", "http://a/m", 1)));
        GDFloatView floatView = openMenu();
        Util.getViewByName(floatView.mLeftMenu, "gd_float_close").performClick();
        assertFalse(floatView.mPopupWindow.isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof FloatViewPermissionTipsDialog);
        View tipsView = tips.getWindow().getDecorView();
        assertEquals(activity.getString(Util.getIdByName("float_view_click_close_content", "string", activity)),
                ((TextView) Util.getViewByName(tipsView, "tv_permission_desc")).getText().toString());
        Util.getViewByName(tipsView, "tv_cancel").performClick();
        assertFalse(tips.isShowing());
        assertEquals("cancel keeps the icon", 1, floatViews().size());

        // drag to the right half: snaps to the right edge; back to the left third: snaps left
        int width = floatView.getWidth();
        assertTrue(width > 0);
        // A drop at 70% of the screen width is right of the middle and snaps right: left margin =
        // screen width minus icon width.
        drag(floatView, 10, floatView.mScreenWidth * 0.7f);
        assertFalse(floatView.isLeft());
        assertEquals(floatView.mScreenWidth - width, ((RelativeLayout.LayoutParams) floatView.getLayoutParams()).leftMargin);
        // A drop at 30% snaps left, to a margin of getMinWidth().
        drag(floatView, floatView.mScreenWidth - 10, floatView.mScreenWidth * 0.3f);
        assertTrue(floatView.isLeft());
        assertEquals(floatView.getMinWidth(), ((RelativeLayout.LayoutParams) floatView.getLayoutParams()).leftMargin);

        openMenu();
        Util.getViewByName(floatView.mLeftMenu, "gd_float_close").performClick();
        tips = ShadowDialog.getLatestDialog();
        Util.getViewByName(tips.getWindow().getDecorView(), "tv_permission_ok").performClick();
        assertFalse(tips.isShowing());
        // Confirming removes the icon only until the next login adds it again.
        assertEquals("confirm removes the icon", 0, floatViews().size());
        login();
        assertEquals("the next login shows it again", 1, floatViews().size());
    }

    // ---- rules ----

    @Test
    public void configParsingKeepsOrReplacesTheItemsAndTheMenuHidesWhenEmpty() throws Exception {
        GDFloatViewManager manager = GDFloatViewManager.getInstance();
        manager.parseCustomerConfig(floatConfig("1", item("mibao", "A", "http://a/1", 1),
                item("mibao", "B", "http://a/2", 2), item("phone", "C", "http://a/3", 1)));
        List<CustomerFloatConfig> configs = manager.mCustomerFloatConfigs;
        assertEquals(3, configs.size());
        // of two items with one name, the later gives the text and the URL
        GDFloatItemView secret = item(new GDFloatLeftMenuLayout(activity), "pop_secret_layout");
        assertEquals("B", text(secret));
        secret.performClick();
        // The later item's openType 2 applies too, so its URL goes out as intent data.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://a/2?token="));

        // isShow 0, empty or no data: the items stay
        manager.parseCustomerConfig(floatConfig("0", item("repair", "D", "http://a/4", 1)));
        manager.parseCustomerConfig("");
        manager.parseCustomerConfig(null);
        // Parsing never swaps the list object; it only clears and refills it when isShow is "1".
        assertSame(configs, manager.mCustomerFloatConfigs);
        assertEquals(3, configs.size());
        // isShow 1 replaces them in the same list
        manager.parseCustomerConfig(floatConfig("1", item("wallet", "E", "http://a/5", 1)));
        assertSame(configs, manager.mCustomerFloatConfigs);
        assertEquals("[wallet]", "[" + configs.get(0).getName() + "]");
        assertTrue(manager.isShowFloat());

        // only an unknown item: the menu shows nothing unless the screenshot item is on
        FloatWindowUtil.setScreenShot(activity, false);
        // configs now holds only "wallet". The left menu is GONE with screenshots off; the right
        // menu is VISIBLE with them on.
        assertEquals(View.GONE, new GDFloatLeftMenuLayout(activity).getVisibility());
        FloatWindowUtil.setScreenShot(activity, true);
        assertEquals(View.VISIBLE, new GDFloatRightMenuLayout(activity).getVisibility());
        manager.parseCustomerConfig(floatConfig("1"));
        // An empty component list turns the float off.
        assertFalse(manager.isShowFloat());
    }

    @Test
    public void logoutItemBranches() throws Exception {
        initAndLogin(floatConfig("1", item("revoked", "切换账号", "", 1)));
        GDFloatItemView logout = item(floatViews().get(0).mLeftMenu, "pop_logout_layout");
        logout.performClick();
        // Without a switch-account listener the item only shows a toast.
        assertEquals("切换账号监听为空，无法切法切换账号", ShadowToast.getTextOfLatestToast());

        SdkPlatform.getInstance().setSwitchAccountListener(record("switch"));
        logout.performClick();
        // With a listener set and the player logged in, the item opens the login dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof GDAccountDialog);
        assertTrue(login.isShowing());
        login.dismiss();

        // With the login flag cleared, the item refuses with a toast.
        SdkPlatform.isSQLoginSuccess = false;
        logout.performClick();
        assertEquals("您还未登录!", ShadowToast.getTextOfLatestToast());

        Field sp = Util.class.getDeclaredField("SP_NAME");
        Field skip = Util.class.getDeclaredField("KEY_SKIP_CHANGE_ACCOUNT");
        sp.setAccessible(true);
        skip.setAccessible(true);
        // The private prefs name and key are read through reflection, so the test writes the same
        // preference the SDK reads. With skip set, the item answers the switch listener directly,
        // even when logged out.
        activity.getSharedPreferences((String) sp.get(null), 0).edit().putBoolean((String) skip.get(null), true).commit();
        logout.performClick();
        assertEquals("switch:ok:[]", heard.get(heard.size() - 1));
    }

    private static void drag(GDFloatView view, float fromX, float toX) {
        // The events share one downTime and are 10 ms apart. y stays 5 px below the icon's top so
        // every event lands on it.
        long t = SystemClock.uptimeMillis();
        float y = view.getTop() + 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // A midway MOVE comes before the final one, so the drag has more than one step.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
        // 300 ms of looper time lets the snap animation finish, which isAnim() false confirms.
        idle(Duration.ofMillis(300));
        assertFalse(view.isAnim());
    }
}
