// Stand-in for the push service's splash activity: it shows no message, and unless
// onCustomPretreatment() takes over, opens the activity set with setMainActivityPath and finishes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCustomPretreatment()) {
            startActivity(new Intent().setClassName(this, InAppMessageManager.getInstance(this).mainActivityPath));
            finish();
        }
    }

    public abstract boolean onCustomPretreatment();
}
