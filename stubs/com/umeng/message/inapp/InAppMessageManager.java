// Stand-in for the push service's in-app message manager: it only keeps the screen that follows the splash.
package com.umeng.message.inapp;

import android.content.Context;

public class InAppMessageManager {

    private static final InAppMessageManager INSTANCE = new InAppMessageManager();

    String mainActivityPath;

    public static InAppMessageManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Ignored here, while the real manager turns on its debug mode.
     */
    public void setInAppMsgDebugMode(boolean debug) {
    }

    public void setMainActivityPath(String path) {
        mainActivityPath = path;
    }
}
