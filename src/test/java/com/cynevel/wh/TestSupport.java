/*
 * Helpers for the tests that run everything on the test thread and drive the main looper
 * themselves. click() and await() idle the looper, so posted work runs before the test looks,
 * including replies FinalHttp posts from its worker thread. Activities are built with
 * Robolectric's buildActivity().setup(). The intents they start are taken from the shadow's queue,
 * oldest first, so next() must follow the order in which activities were started. toast() and
 * alert() read Robolectric's latest records, so they can still show a message left over from an
 * earlier step.
 */
package com.cynevel.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynevel.wh.ui.activity.MainActivity;
import com.cynevel.wh.ui.activity.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** What the tests share: the stub server, waiting for replies, following started activities. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stub server on the port that the JVM's proxy setting names. */
    public static StubServer server() {
        // Integer.getInteger gives null when the property is missing, and unboxing that throws.
        // The proxy port is used so that app traffic sent through the proxy lands on this server.
        return StubServer.start(Integer.getInteger("http.proxyPort"));
    }

    /** Runs the main looper until the condition holds; replies come from FinalHttp's own thread. */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The loop idles the looper, checks the condition, fails after 10 seconds, and otherwise
        // sleeps 20 ms. A condition that is already true returns after one idle, with no sleep.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
        }
    }

    /** The main screen, with its request for the storage permission taken off the started activities. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the queue lets next() see only the activities started after this point.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Opens the activity that `from` started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, intent is null and this line throws. A wrong class fails the
        // assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the intent passes its extras on to the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Registers a new user through the register screen, which saves it to data.md5. */
    public static RegisterActivity register(String user, String password) throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_username, user);
        type(register, R.id.register_password1, password);
        type(register, R.id.register_password2, password);
        type(register, R.id.register_tel, "13800138000");
        click(register.findViewById(R.id.register_submit));
        // Success finishes the screen and failure shows an alert, so callers can check isFinishing
        // on the returned activity to tell which happened.
        await(() -> register.isFinishing() || alert() != null);
        return register;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** All the texts that the view and its children hold, one a line. */
    public static String texts(View view) {
        // Depth-first. A TextView subclass such as a Button or EditText adds its own line, while a
        // plain ViewGroup adds only its children's lines.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    public static void click(View view) {
        view.performClick();
        // Idling runs what the click handler posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest alert, or null when none is showing. */
    public static String alert() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is a CharSequence. String.valueOf turns it into a String for assertEquals.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    public static void offline(Activity activity) {
        // With the default network marked inactive, the app's network checks see no connection, as
        // the offline tests expect.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }
}
