package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the stand-in server: starts it on a free port before each test,
 * points the SDK's URLs at it, and stops it afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A started, resumed plain activity for the SDK's dialogs and views. */
    protected static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first view of a type under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Pre-order and depth-first: root itself counts, and children are searched in index order.
        // Gives null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The body of a page the stand-in server serves. */
    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // The bytes are decoded only after all are read, so a UTF-8 character split across two
            // reads stays whole.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Each round first runs the main-thread tasks posted so far, so callbacks queued
                // there can make the condition true.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after the condition, so a condition met in the last
                // round still passes.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // The sleep gives worker threads time to move on.
                Thread.sleep(10);
            }
        } catch (RuntimeException | AssertionError e) {
            // Failures from fail() or from the condition pass through unchanged; only checked
            // exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
