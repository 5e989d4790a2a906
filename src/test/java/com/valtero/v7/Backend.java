package com.valtero.v7;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Test helpers: the backend stand-in (stubs/StubServer.java) lives in the system class loader, one
 * per JVM, whatever Robolectric sandbox the test runs in; a wait on the main looper for the answers
 * that OkHttp, AsyncTask and coroutines post to it; D-pad presses; and the exceptions that end
 * background threads, which would close the app on a device.
 */
final class Backend {
    /**
     * The handler adds from background threads while the test thread iterates, so a copy-on-write
     * list keeps iteration safe.
     */
    private static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

    private Backend() {}

    static void start() {
        call("start");
    }

    /** Before each test: the stand-in up, and the window driven by the D-pad (not in touch mode), as on a TV. */
    static void setUp() {
        start();
        // Cleared first so crashes from earlier tests don't count. The handler is set for the
        // whole JVM.
        CRASHES.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            CRASHES.add(e);
            e.printStackTrace(); // as the JVM prints it without a handler
        });
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** The stand-in closes every connection unanswered until start(). */
    static void down() {
        set("setDown", boolean.class, true);
    }

    /** The stand-in answers that path with a server error until start(). */
    static void failing(String path) {
        set("setFailing", String.class, path);
    }

    private static <T> void set(String method, Class<T> type, T value) {
        try {
            // The parameter type must match exactly, so setDown is looked up with boolean.class,
            // not Boolean.
            server().getMethod(method, type).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether an exception from that class's code ended a background thread since setUp. */
    static boolean crashedIn(Class<?> screen) {
        for (Throwable e : CRASHES) {
            for (StackTraceElement frame : e.getStackTrace()) {
                // The prefix also matches nested and lambda classes, such as Screen$1.
                if (frame.getClassName().startsWith(screen.getName())) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static List<String> activationCodes() {
        return (List<String>) call("activationCodes");
    }

    private static Class<?> server() throws ClassNotFoundException {
        // The system class loader gives every Robolectric sandbox the same class, and so the same
        // statics.
        return Class.forName("StubServer", true, ClassLoader.getSystemClassLoader());
    }

    private static Object call(String method) {
        try {
            return server().getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name of the stand-in's media file that the player of that PlayerView holds, or null. */
    static String playing(Activity activity, int playerView) {
        Player player = ((PlayerView) activity.findViewById(playerView)).getPlayer();
        // For example, ".../ep1.wav" gives "ep1".
        return player.getCurrentMediaItem() == null ? null
                : player.getCurrentMediaItem().localConfiguration.uri.toString().replaceAll(".*/(.*)\\.wav", "$1");
    }

    /** Idles the main looper until the condition holds, for at most 15 s of real time. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs what was posted. The sleep lets background threads post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Throws an AssertionError, which fails the test.
        fail("timed out waiting for " + what);
    }

    /** Waits for the screen's activation info line, whose answer would otherwise reach the next test's sandbox. */
    static void waitForInfo(Activity activity) {
        TextView info = activity.findViewById(R.id.textViewInfo);
        // The info line starts with "User:" only once the answer has arrived.
        waitFor("the activation info", () -> info.getText().toString().startsWith("User:"));
    }

    /** Idles the main looper for that much real time, for background work that has no visible end. */
    static void idle(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One press of a key, down then up, through the window's input pipeline as a TV remote delivers it: to the focused
     * view and the activity, and an arrow that none of them takes moves the focus. The window gets the focus first.
     */
    static void press(Activity activity, int keyCode) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Keys reach only a window that has focus. Robolectric gives it none until told.
        if (!activity.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Moves the looper 20 ms on, one frame, so lists lay out and focus moves.
        advance(20); // a frame: lists lay out and move focus

    }
}
