/*
 * Reads the saved user line from data.md5 and shows the name, or a not-logged-in text when none
 * can be read.
 */
package com.cynevel.wh.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynevel.wh.R;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil;

import java.io.IOException;

public class UserActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);

		String string_user = "";
		try {//读取本地保存的用户
			// A missing file throws IOException, which is caught and leaves string_user empty. For
			// user:alim,.,pa:pw1 the split on ",.," gives user:alim, and the split on ":" gives
			// alim.
			String the_result_of_data = new FileUtil().readFileSdcardFile(Const.FILE_LOCATION + "data.md5");
			if (the_result_of_data.length() > 0) {
				String[] array = the_result_of_data.split(",.,");
				string_user = array[0].split(":")[1];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.user_name)).setText(string_user.length() > 0 ? "当前用户：" + string_user : "尚未登录");

		findViewById(R.id.user_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}
}
