/*
 * Before the splash message, sets up the in-app message manager with debug mode off and names the
 * next screen by its full class name, so moving or renaming MainActivity means editing that
 * string.
 */
package com.cynevel.wh.ui.activity;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {

	@Override
	public boolean onCustomPretreatment() {
		
		InAppMessageManager mInAppMessageManager = InAppMessageManager.getInstance(this);
        mInAppMessageManager.setInAppMsgDebugMode(false);

        // 开屏消息之后进入的主界面
        mInAppMessageManager.setMainActivityPath("com.cynevel.wh.ui.activity.MainActivity");
        
		return false;
	}

}
