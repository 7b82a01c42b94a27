/*
 * Hosts the app's three main screens in a swipeable pager with a row of bottom tabs, and on every
 * creation copies five speech data files from the APK assets into Const.FILE_LOCATION. The adapter
 * builds the pages, the page-change listener recolours the tabs, and each tab's click listener
 * moves the pager, so tab index i always maps to page i. The back key is intercepted so that it
 * needs a second press within two seconds, after which the home screen is brought up.
 */
package com.cynevel.wh.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cynevel.wh.R;
import com.cynevel.wh.ui.fragment.BaseFragment;
import com.cynevel.wh.ui.fragment.IndexFragment;
import com.cynevel.wh.ui.fragment.SettingFragment;
import com.cynevel.wh.ui.fragment.SubmitFragment;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil_Baidu;

public class MainActivity extends BaseActivity {

    /**
     * Row of tab containers; each child must be a LinearLayout, and the child order must match the
     * pager's page order.
     */
    private LinearLayout btnLayout;
    private ViewPager viewPager;
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Runs on the main thread before the views are set up, so all five copies finish before
        // the first page is shown.
        copy_file();
        btnLayout = (LinearLayout) findViewById(R.id.bottom);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of two keeps every page alive whichever one is shown, so
        // switching tabs does not rebuild a fragment's view.
        viewPager.setOffscreenPageLimit(2);
        FragmentManager fm = getSupportFragmentManager();

        viewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public int getCount() {
                // Must equal the number of tab children in btnLayout, because the tab loops use
                // each child's index as the page index.
                return 3;
            }

            @Override
            public Fragment getItem(int index) {
                BaseFragment fragment;
                switch (index) {
                    case 0:
                        fragment = IndexFragment.newInstance();
                        break;
                    case 1:
                        fragment = SubmitFragment.newInstance();
                        break;
                    case 2:
                        fragment = SettingFragment.newInstance();
                        break;
                    // Unreachable while getCount returns 3; any other index falls back to the
                    // first page.
                    default:
                        fragment = IndexFragment.newInstance();
                        break;
                }

                return fragment;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Highlights only the tab at the selected index; e.g. selecting page 2 gives tab 2
                // the selected colour and tabs 0 and 1 the normal colour.
                for (int i = 0; i < btnLayout.getChildCount(); i++) {
                    LinearLayout l = (LinearLayout) btnLayout.getChildAt(i);
                    if (i == index) {
                        l.setBackgroundColor(0xff2D77CC);
                    } else {
                        l.setBackgroundColor(0xff3796D0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            LinearLayout l = (LinearLayout) btnLayout.getChildAt(i);
            // The pager starts at page 0 and onPageSelected does not fire for the initial page, so
            // the first tab is highlighted here by hand.
            if (i == 0) {
                l.setBackgroundColor(0xff2D77CC);
            }
            // Copied into a final local so that each anonymous listener captures the index of its
            // own iteration.
            final int index = i;
            l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false skips the scroll animation; onPageSelected still fires and updates the
                    // tab colours.
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and the superclass handler is skipped, so the default back
        // behaviour never finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // mExitTime starts at 0, so the first press always shows the hint. A press more than 2000
        // ms after the last recorded one shows the hint and records the time, and a press within
        // 2000 ms leaves. For example, presses at t=0 and t=1500 leave, while presses at t=0 and
        // t=2500 only show the hint again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            mExitTime = System.currentTimeMillis();

        } else {
            // Brings up the home screen instead of finishing, so this activity stays in its task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }
    /**
     * Copies each named .dat asset to the same file name under Const.FILE_LOCATION. An exception
     * from any copy skips the remaining copies and shows a toast instead of crashing.
     */
    private void copy_file() {//复制文件

        String modelFilePath1 = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";
        String modelFilePath2 = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        String modelFilePath3 = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
        String modelFilePath4 = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        String modelFilePath5 = "bd_etts_text.dat";

        try {
            AssetManager am=getAssets();
            System.out.println("路径11===="+"demo_user");
            FileUtil_Baidu.    copyFromAssets(am,modelFilePath1,Const.FILE_LOCATION+modelFilePath1,true);
            FileUtil_Baidu.    copyFromAssets(am,modelFilePath2,Const.FILE_LOCATION+modelFilePath2,true);
            FileUtil_Baidu.    copyFromAssets(am,modelFilePath3,Const.FILE_LOCATION+modelFilePath3,true);
            FileUtil_Baidu.    copyFromAssets(am,modelFilePath4,Const.FILE_LOCATION+modelFilePath4,true);
            FileUtil_Baidu.    copyFromAssets(am,modelFilePath5,Const.FILE_LOCATION+modelFilePath5,true);
            System.out.println("正在复制问题");
        }catch (Exception  e) {
            System.out.println("复制出现问题");
            Toast.makeText(this, "复制出现问题", Toast.LENGTH_SHORT).show();
        }

    }

}
