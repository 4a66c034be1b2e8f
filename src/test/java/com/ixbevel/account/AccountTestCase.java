package com.ixbevel.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.widget.GDEditText;
import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkManager;
import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.SdkTestCase;

/** Account tests: a fresh SDK initialised against the stand-in server, and what the player does. */
public abstract class AccountTestCase extends SdkTestCase {
    protected Activity activity;
    /** What the game's listener heard: the bundle, or "code:msg". */
    protected Bundle loggedIn;
    protected String failed;
    protected final Heard listener = new Heard();

    /** The game's listener, also handed to GDAccountManager's calls. */
    protected class Heard implements ResultListener, IAccountResultListener {
        @Override
        public void onSuccess(Bundle bundle) {
            loggedIn = bundle;
        }

        @Override
        public void onFailture(int code, String msg) {
            failed = code + ":" + msg;
        }
    }

    @Before
    public void initSdk() throws Exception {
        // Singletons are static and outlive a test; clearing them makes getInstance build new ones
        // tied to this test's activity.
        clear(SdkPlatform.class, "instance");
        clear(GDAccountManager.class, "instance");
        // Static flag reset for the same reason.
        SdkManager.isFromFloat = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // granted at install on a device
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        activity.setContentView(new FrameLayout(activity));
        SdkPlatform.getInstance().init(activity, StubServer.APP_KEY, listener);
        // Init answers through the same listener. Every test needs it to succeed, so a failure
        // stops here with its message.
        waitFor("init", () -> loggedIn != null || failed != null);
        if (loggedIn == null) {
            throw new AssertionError("init failed: " + failed);
        }
        // Cleared so each test sees only its own login result.
        loggedIn = null;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The receiver is null because the field is static.
        f.set(null, null);
    }

    /** The stored login of a previous session. */
    protected void remember(String uname, String pwd) {
        Util.setUsername(activity, uname);
        // The password is stored through ZipString.json2ZipString, not as plain text.
        Util.setPassword(activity, ZipString.json2ZipString(pwd));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pending main-looper work runs first. Showing dialogs are then searched newest first, so a
     * page in the dialog on top wins; null when no showing dialog holds one.
     */
    protected static <T extends View> T page(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            T found = shown.get(i).isShowing() ? find(shown.get(i).getWindow().getDecorView(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static View view(View root, String idName) {
        return Util.getViewByName(root, idName);
    }

    protected static void click(View root, String idName) {
        view(root, idName).performClick();
        // Work posted by the click runs before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, String idName, String text) {
        ((GDEditText) view(root, idName)).setText(text);
    }

    protected static String text(View root, String idName) {
        return ((GDEditText) view(root, idName)).getText();
    }
}
