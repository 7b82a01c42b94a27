/*
 * Home screen fragment with a search tile and five category tiles. The search tile opens the
 * online search only when a network is connected, and each category tile opens the offline search
 * activity with its own title and type extras. onCreateView assigns the shared activity field
 * before anything else, since the click handlers, the network check and the permission check all
 * read it. On each resume the fragment asks once for external-storage write permission if it is
 * not yet granted, and onRequestPermissionsResult matches that request by its code.
 */
package com.cynevel.wh.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevel.wh.R;
import com.cynevel.wh.ui.activity.SearchOFFLineActivity;
import com.cynevel.wh.ui.activity.SearchONLineActivity;
import com.umeng.analytics.MobclickAgent;

public class IndexFragment extends BaseFragment {

    private LinearLayout searchLayout;
    private LinearLayout yiliaoLayouut, richangLayout;
    private LinearLayout lvyouLayout, meishiLayout, wenhouLayout;
    private TextView yiliaoTxt, richangTxt;
    private TextView lvyouTxt, meishiTxt, wenhouTxt;
    /**
     * Request code that ties the storage request made in onResume to its case in
     * onRequestPermissionsResult; any other code falls to default.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 11;
    /**
     * An instance flag, so a freshly created fragment, for example after the host is recreated,
     * starts at false and may ask again.
     */
    private boolean permissionRequested;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned first because every BaseFragment helper and the click handlers below read
        // activity.
        activity = getActivity();
        View v = inflater.inflate(R.layout.index_fragment, container, false);
        searchLayout = (LinearLayout) v.findViewById(R.id.searchLayout);
        yiliaoLayouut = (LinearLayout) v.findViewById(R.id.yiliaoLayouut);
        lvyouLayout = (LinearLayout) v.findViewById(R.id.lvyouLayout);
        wenhouLayout = (LinearLayout) v.findViewById(R.id.wenhouLayout);
        richangLayout = (LinearLayout) v.findViewById(R.id.richangLayout);
        meishiLayout = (LinearLayout) v.findViewById(R.id.meishiLayout);
        yiliaoTxt = (TextView) v.findViewById(R.id.yiliaoTxt);
        lvyouTxt = (TextView) v.findViewById(R.id.lvyouTxt);
        wenhouTxt = (TextView) v.findViewById(R.id.wenhouTxt);
        richangTxt = (TextView) v.findViewById(R.id.richangTxt);
        meishiTxt = (TextView) v.findViewById(R.id.meishiTxt);
        // One font is loaded from assets each time the view is created and shared by all five tile
        // labels.
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/font_weiyu.ttf");
        yiliaoTxt.setTypeface(typeFace);
        lvyouTxt.setTypeface(typeFace);
        wenhouTxt.setTypeface(typeFace);
        richangTxt.setTypeface(typeFace);
        meishiTxt.setTypeface(typeFace);
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at click time rather than at creation, so a connection made later is
                // picked up.
                boolean avl = isNetworkAvailable();
                if (!avl) {
                    Toast.makeText(activity, "您未连接网络不可使用该功能！", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(activity, SearchONLineActivity.class);
                    startActivity(intent);
                }
            }
        });
        yiliaoLayouut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each offline tile sends its own title and type pair, and the receiving activity
                // tells the categories apart only through these extras.
                Intent intent = new Intent(activity, SearchOFFLineActivity.class);
                intent.putExtra("title", "医疗救助");
                intent.putExtra("type", "yljz");
                startActivity(intent);
            }
        });
        lvyouLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchOFFLineActivity.class);
                intent.putExtra("title", "旅游交通");
                intent.putExtra("type", "lyjt");
                startActivity(intent);
            }
        });
        wenhouLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this tile records an analytics event, under the same key as its type extra,
                // before the activity launches.
                MobclickAgent.onEvent(activity, "whcw");
                Intent intent = new Intent(activity, SearchOFFLineActivity.class);
                intent.putExtra("title", "问候称谓");
                intent.putExtra("type", "whcw");
                startActivity(intent);
            }
        });
        richangLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchOFFLineActivity.class);
                intent.putExtra("title", "日常交流");
                intent.putExtra("type", "rcjl");
                startActivity(intent);
            }
        });
        meishiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchOFFLineActivity.class);
                intent.putExtra("title", "新疆美食");
                intent.putExtra("type", "xjms");
                startActivity(intent);
            }
        });
        return v;

    }

    /**
     * 检测当前网络状态
     */
    @Override
    public boolean isNetworkAvailable() {
        // Same logic as the base version: true once any reported network is CONNECTED, false for a
        // missing service or a null list.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked once per screen: after a denial the resume that follows the prompt does not ask again.
        if (!permissionRequested && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The flag is set before the request, so a resume that arrives while the prompt is up
            // does not start a second prompt.
            permissionRequested = true;
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An interrupted request arrives with an empty grantResults and counts as not
                // granted; only the first entry is checked because a single permission was
                // requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意了 可以做一些相关事情
                }
                break;

            default:
                break;
        }
    }

}
