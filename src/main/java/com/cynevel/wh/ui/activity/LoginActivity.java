/*
 * Posts the typed name and password as the user and pas parameters. On success it saves them as
 * one line in data.md5 in the app folder and closes. On failure it shows an alert and stays open
 * for another try.
 */
package com.cynevel.wh.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cynevel.wh.R;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil;
import com.cynevel.wh.util.http.JSONCallBack;

import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity {

	private EditText login_username, login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		this.login_username = (EditText) findViewById(R.id.login_username);
		this.login_password = (EditText) findViewById(R.id.login_password);

		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.login_submit:
			AjaxParams params = new AjaxParams();
			params.put("user", login_username.getText().toString());
			params.put("pas", login_password.getText().toString());

			// The null class means a successful reply hands onAjaxOK a null object, so only the
			// success flag of the reply matters here.
			sendHttp("http://dict.example/alipay/login.php", params, new JSONCallBack(this, "login", null));
			break;

		// login_exit is the only other view given this listener, so it lands here.
		default:
			finish();
			break;
		}
	}

	@Override
	public void onAjaxOK(Object obj, String tag) {
		super.onAjaxOK(obj, tag);

		FileUtil fu = new FileUtil();
		// The old file is deleted first because writeTxtToFile appends. The line written looks
		// like user:rahman,.,pa:pw1, which UserActivity splits on ",.," and then on ":".
		FileUtil.deleteFile(Const.FILE_LOCATION + "data.md5");
		fu.writeTxtToFile("user:" + login_username.getText().toString() + ",.,pa:" + login_password.getText().toString(), Const.FILE_LOCATION, "data.md5");

		toast("用户登录成功");
		finish();
	}

	@Override
	public void onAjaxFail(String code, String str, String tag) {
		super.onAjaxFail(code, str, tag);

		new AlertDialog.Builder(this).setCancelable(false).setTitle("提示")
				.setMessage("登录失败，用户名或密码不对").setPositiveButton("确定", null).show();
	}
}
