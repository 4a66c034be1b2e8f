package com.zensatix.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zensatix.msdk.BaseZensaTixCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import testsupport.SdkTestCase;

/**
 * Starts the demo the way it runs here (the host's part only): the stand-in server is started and
 * the SDK's URLs point at it (SdkTestCase), MainActivity is launched under Robolectric, init is
 * left to finish, and what the screen shows is printed. Clicks nothing.
 * Run: mvn -B test -Dtest=DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
public class DemoLauncher extends SdkTestCase {

    @Test
    public void launch() {
        System.out.println("[demo] stand-in server on " + server.url("/"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test also waits for a toast, because waiting on the running flag alone could end
        // before init has run.
        waitFor("init to finish", () -> !BaseZensaTixCore.isPlatformInitRunning
                && !shadowOf(activity.getApplication()).getShownToasts().isEmpty());

        StringBuilder screen = new StringBuilder();
        screen.append("[demo] ").append(activity.getClass().getName()).append('\n');
        print(activity.getWindow().getDecorView(), screen);
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            // The toast's text is read from its shadow's "text" field by reflection.
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            screen.append("[demo] toast: ").append(text).append('\n');
        }
        // getShownDialogs lists every dialog shown so far, so the ones already dismissed are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                screen.append("[demo] dialog ").append(dialog.getClass().getSimpleName()).append(":\n");
                print(dialog.getWindow().getDecorView(), screen);
            }
        }
        System.out.print(screen);
    }

    /** The visible text views (buttons included) under a view, one a line. */
    private static void print(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only ids in the app's own 0x7f resource package are named; for example, 0x7f0a0012
            // >>> 24 is 0x7f. Other ids print no name, because getResourceEntryName throws on ids
            // it cannot resolve.
            String id = view.getId() == View.NO_ID || view.getId() >>> 24 != 0x7f ? ""
                    : view.getResources().getResourceEntryName(view.getId());
            out.append("[demo]   ").append(view.getClass().getSimpleName()).append(' ').append(id)
                    .append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}
