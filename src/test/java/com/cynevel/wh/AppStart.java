/*
 * main reserves a port, sets the proxy properties and runs Host through JUnitCore, so the process
 * exit code reflects the result. Host reads the same port back from the system property. The stub
 * server and the app's HTTP client therefore meet on it.
 */
package com.cynevel.wh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The start (`mvn -q test-compile exec:java`): the host's part only. It runs the stub server, points the
 * JVM's proxy setting at it, opens the launcher activity under Robolectric, follows the splash to the
 * activity that it starts and prints the texts that the screen shows.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Binding port 0 gets a free port from the OS; the socket is closed at once so the stub
        // server can bind it later.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Exit status 0 means Host passed, and 1 means it failed.
        System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws ClassNotFoundException {
            StubServer.start(Integer.getInteger("http.proxyPort"));
            Activity launcher = open(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            Activity shown = open(shadowOf(launcher).getNextStartedActivity());
            // Runs tasks posted to the main looper, so the shown screen finishes its setup before
            // its texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + shown.getClass().getSimpleName());
            print(shown.getWindow().getDecorView());
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            // Resolves the activity class from the intent's component; setup() takes it through
            // create, start and resume.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        private static void print(View v) {
            // Views that are hidden or have no visible area, such as pages not on screen, are
            // skipped along with their children.
            if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println(((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }
}
