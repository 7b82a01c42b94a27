/*
 * Form for submitting a pair of entries plus an optional user field. A click on the submit view
 * checks that the first two fields are non-blank, then posts four parameters through the base
 * class's three-argument overload under the tag submit. When onAjaxOK reports a tag ending in
 * submit, ignoring case, a confirmation toast appears after the base class has closed the loading
 * dialog.
 */
package com.cynevel.wh.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevel.wh.R;
import com.cynevel.wh.util.http.FragmentJSONCallBack;

import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class SubmitFragment extends BaseFragment {

    private EditText hanyu;
    private EditText weiyu;
    private EditText user;
    private TextView button;

    public static SubmitFragment newInstance() {
        return new SubmitFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.submit_fragment, container, false);

        hanyu = (EditText) v.findViewById(R.id.hanyu);
        weiyu = (EditText) v.findViewById(R.id.weiyu);
        user = (EditText) v.findViewById(R.id.user);
        button = (TextView) v.findViewById(R.id.submit);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/font_weiyu.ttf");
        hanyu.setTypeface(typeFace);
        weiyu.setTypeface(typeFace);
        user.setTypeface(typeFace);
        button.setTypeface(typeFace);

        // 事件监听
        v.findViewById(R.id.submit).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.submit:
                // 获取文本框内容
                String han = hanyu.getText().toString();
                String wei = weiyu.getText().toString();
                String post_user = user.getText().toString();
                //校验文本框内容是否有效
                if (StringUtils.isBlank(han)) {
                    Toast.makeText(activity, "请填写汉语", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(wei)) {
                    Toast.makeText(activity, "请填写维语", Toast.LENGTH_SHORT).show();
                } else {
                    AjaxParams params = new AjaxParams();
                    params.put("hanyu_info", han);
                    params.put("weiyu_info", wei);
                    // The app name string resource goes out as the posting software.
                    params.put("post_software", getResources().getString(R.string.app_name));
                    params.put("post_user", post_user);
                    // The tag submit given to the callback here is the value onAjaxOK matches.
                    sendHttp("http://dict.example/commit.php",
                            params,
                            new FragmentJSONCallBack(this, "submit", null));
                }
                break;
        }

    }

    @Override
    public void onAjaxOK(Object obj, String tag) {
        // super closes the loading dialog before the toast appears.
        super.onAjaxOK(obj, tag);

        // endsWithIgnoreCase also matches longer tags such as mySUBMIT and returns false for a
        // null tag.
        if (StringUtils.endsWithIgnoreCase(tag, "submit")) {
            toast("提交成功");
        }
    }


}
