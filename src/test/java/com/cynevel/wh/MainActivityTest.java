/*
 * Checks the launch path, the bottom tabs, the back-key exit and the storage-permission request of
 * the main screen under Robolectric. The launch test also checks that the splash has placed its
 * data files in the app folder.
 */
package com.cynevel.wh;

import static com.cynevel.wh.TestSupport.click;
import static com.cynevel.wh.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.cynevel.wh.ui.activity.MainActivity;
import com.cynevel.wh.ui.activity.SplashActivity;
import com.cynevel.wh.util.Const;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainWhoseTabsShowTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // Each named file must exist in the app folder with non-zero length; a missing file has
        // length 0, and the message names the file that failed.
        for (String name : new String[]{"bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat",
                "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat",
                "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat",
                "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat", "bd_etts_text.dat"}) {
            assertTrue(name, new File(Const.FILE_LOCATION + name).length() > 0);
        }

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.bottom);
        int[] pageViews = {R.id.searchLayout, R.id.submit, R.id.setting_login};
        // Tabs are clicked from the last down to the first, so every click moves the pager away
        // from the page it is on.
        for (int tab = 2; tab >= 0; tab--) {
            click(bottom.getChildAt(tab));
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // The selected tab shows one background color and the others another; a view from
                // each page is visible only while that page is current.
                assertEquals(i == tab ? 0xff2D77CC : 0xff3796D0, ((ColorDrawable) bottom.getChildAt(i).getBackground()).getColor());
                assertEquals(i == tab, main.findViewById(pageViews[i]).getGlobalVisibleRect(new Rect()));
            }
        }
    }

    @Test
    public void backKeyAsksFirstThenGoesHome() {
        MainActivity main = TestSupport.main();
        // The first back press only warns with a toast and starts nothing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press starts the home-screen intent instead of finishing.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aDeniedStoragePermissionIsNotAskedAgainOnResume() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records the permission request as a started activity with this action.
        Intent request = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        main.pause();
        // A cancelled result is delivered while paused; the resume that follows must start no new
        // request.
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        main.resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
