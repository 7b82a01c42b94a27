/*
 * Keeps a process-wide list of live activities so that exit() can finish them all at once. The
 * callbacks registered in onCreate add each activity when it is created and drop it when it is
 * destroyed. The list is static, so every screen shares it, and only these two hooks change it.
 */
package com.cynevel.wh;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {

    // 当前存活的所有activity
    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    // 关闭所有activity
    public static void exit() {
        // Iterates over a copy, because finishing an activity can lead to onActivityDestroyed
        // removing it from the shared list while the loop is still running.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }
}
