/*
 * Shared base for the screen tests. It runs them under Robolectric and starts StubServer once,
 * when the class loads, so the app's requests reach a local server. Its helpers type, select and
 * click, then step the main looper until the expected state appears. Replies come back on
 * background threads, so every helper that expects an effect polls through waitFor instead of
 * reading at once. Toast text is read from the custom view's Messagesss child.
 */
package com.solratro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solratro.Activities.LoginActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stub.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Login phone numbers, used in the tests with the passwords admin123 and member123.
     */
    public static final String ADMIN = "9876543210";
    public static final String MEMBER = "9123456780";

    static {
        // Static initialisation runs before any subclass test, so the server is up before the
        // first activity is built; a start failure aborts loading the class.
        try {
            StubServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Steps the main looper and its clock until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round advances the looper clock by 50 ms and runs due tasks, then sleeps 10 ms of
        // real time so background HTTP threads can post their results; after 1000 rounds the test
        // fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not reach the expected state");
    }

    /** Lets the screen lay out and run what it posted, such as a spinner's selection listener. */
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Signs in through the login screen, which stores the session,. */
    public static void signIn(String phone, String password) {
        // The login screen finishing marks a successful sign-in. The activity it started is then
        // drained, so later nextStarted calls see only intents caused by the test itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.textview_userid, phone);
        type(login, R.id.textview_pswd, password);
        login.findViewById(R.id.tv_next).performClick();
        waitFor(login::isFinishing);
        nextStarted();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses a spinner entry and lets its selection listener run. */
    public static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        settle();
    }

    /** The text of a view in a list row. */
    public static String cell(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Runs the action and waits for the toast that it shows, returning its text. */
    public static String toastAfter(Runnable action) {
        // Counting toasts before the action keeps an older toast from being taken for the new one;
        // an action that shows no toast fails once waitFor runs out.
        int before = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.Messagesss)).getText().toString();
    }

    public static String toastAfterClick(Activity activity, int id) {
        return toastAfter(() -> activity.findViewById(id).performClick());
    }

    public static Intent nextStarted() {
        // Each call removes and returns the oldest recorded activity start, or null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Serves every request on this machine with the given status and body once release is
     * counted down, for replies that a test needs late or in another form; returns its address.
     */
    public static String replyAfter(CountDownLatch release, int status, String body) throws IOException {
        // Port 0 lets the system pick a free loopback port. The handler blocks on the latch, so a
        // test can hold a reply back while it checks an in-between state, and every path gets the
        // same status and body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
