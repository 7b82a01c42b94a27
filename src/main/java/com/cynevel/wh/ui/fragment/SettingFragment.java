/*
 * Settings screen with six rows; tapping a row opens the about, register, login, pay, result or
 * user-center activity. It also styles twelve labels, named in hy and wy pairs, with a font loaded
 * from assets. onCreateView does all the work in one pass: it inflates the layout, looks up the
 * views, applies the font and wires a listener to each row. The fragment keeps no state beyond
 * these view references, and each listener resolves the host through getActivity() at click time.
 */
package com.cynevel.wh.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevel.wh.R;
import com.cynevel.wh.ui.activity.AboutActivity;
import com.cynevel.wh.ui.activity.LoginActivity;
import com.cynevel.wh.ui.activity.PayActivity;
import com.cynevel.wh.ui.activity.RegisterActivity;
import com.cynevel.wh.ui.activity.ResultActivity;
import com.cynevel.wh.ui.activity.UserActivity;

public class SettingFragment extends BaseFragment {

    private LinearLayout setting_about_us;              //关于我们
    /**
     * Row containers; each one gets a single click listener that starts one activity.
     */
    private LinearLayout setting_register;
    private LinearLayout setting_login;
    private LinearLayout setting_pay;
    private LinearLayout setting_result;
    private LinearLayout setting_user_center;
    /**
     * Labels that only receive the font here; no text is set on them in this class.
     */
    private TextView setting_tev_user_center_hy;
    private TextView setting_tev_user_center_wy;
    private TextView setting_tev_register_hy;
    private TextView setting_tev_register_wy;
    private TextView setting_tev_login_hy;
    private TextView setting_tev_login_wy;
    private TextView setting_tev_service_hy;
    private TextView setting_tev_service_wy;
    private TextView setting_tev_result_hy;
    private TextView setting_tev_result_wy;
    private TextView setting_tev_about_hy;
    private TextView setting_tev_about_wy;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned so that inherited BaseFragment helpers have a context, although this class
        // itself calls getActivity().
        activity = getActivity();
        View v = inflater.inflate(R.layout.setting_fragment, container, false);
        // Loaded on every view creation; the same instance is applied to all twelve labels.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/font_weiyu.ttf");

        // Each id must exist in setting_fragment, or findViewById returns null and the first
        // setTypeface or setOnClickListener on that view throws.
        setting_about_us = (LinearLayout) v.findViewById(R.id.setting_about_us);
        setting_register = (LinearLayout) v.findViewById(R.id.setting_register);
        setting_login = (LinearLayout) v.findViewById(R.id.setting_login);
        setting_pay = (LinearLayout) v.findViewById(R.id.setting_pay);
        setting_result = (LinearLayout) v.findViewById(R.id.setting_result);
        setting_user_center = (LinearLayout) v.findViewById(R.id.setting_user_center);
        setting_tev_user_center_hy = (TextView) v.findViewById(R.id.setting_tev_user_center_hy);
        setting_tev_user_center_wy = (TextView) v.findViewById(R.id.setting_tev_user_center_wy);
        setting_tev_register_hy = (TextView) v.findViewById(R.id.setting_tev_register_hy);
        setting_tev_register_wy = (TextView) v.findViewById(R.id.setting_tev_register_wy);
        setting_tev_login_hy = (TextView) v.findViewById(R.id.setting_tev_login_hy);
        setting_tev_login_wy = (TextView) v.findViewById(R.id.setting_tev_login_wy);
        setting_tev_service_hy = (TextView) v.findViewById(R.id.setting_tev_service_hy);
        setting_tev_service_wy = (TextView) v.findViewById(R.id.setting_tev_service_wy);
        setting_tev_result_hy = (TextView) v.findViewById(R.id.setting_tev_result_hy);
        setting_tev_result_wy = (TextView) v.findViewById(R.id.setting_tev_result_wy);
        setting_tev_about_hy = (TextView) v.findViewById(R.id.setting_tev_about_hy);
        setting_tev_about_wy = (TextView) v.findViewById(R.id.setting_tev_about_wy);
        setting_tev_user_center_hy.setTypeface(typeFace);
        setting_tev_user_center_wy.setTypeface(typeFace);
        setting_tev_register_hy.setTypeface(typeFace);
        setting_tev_register_wy.setTypeface(typeFace);
        setting_tev_login_hy.setTypeface(typeFace);
        setting_tev_login_wy.setTypeface(typeFace);
        setting_tev_service_hy.setTypeface(typeFace);
        setting_tev_service_wy.setTypeface(typeFace);
        setting_tev_result_hy.setTypeface(typeFace);
        setting_tev_result_wy.setTypeface(typeFace);
        setting_tev_about_hy.setTypeface(typeFace);
        setting_tev_about_wy.setTypeface(typeFace);
        // 关于我们
        setting_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on any of these intents, so each target starts without data
                // from this screen.
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

        // 用户注册
        setting_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            }
        });

        // 用户登录
        setting_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        //购买
        setting_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase screen directly; this fragment makes no login check first.
                startActivity(new Intent(getActivity(), PayActivity.class));
            }
        });

        // 搜索结果
        setting_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No query or result data is passed along; the target gets a bare intent.
                startActivity(new Intent(getActivity(), ResultActivity.class));
            }
        });

        //用户中心
        setting_user_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other rows, this starts the user-center screen with no user data and no
                // login check here.
                startActivity(new Intent(getActivity(), UserActivity.class));
            }
        });
        // The returned view holds all listeners; nothing else is kept outside the field
        // references.
        return v;
    }
}
