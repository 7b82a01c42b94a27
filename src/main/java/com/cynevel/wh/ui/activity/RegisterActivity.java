/*
 * Collects a username, a password entered twice and an 11-character phone number, checks them
 * locally, and posts them to a registration endpoint. Two text watchers share the pass_text line
 * for live feedback, so it shows whichever watched field changed last. The submit handler checks
 * in a fixed order and shows only the first failure in a modal alert; only when every check passes
 * does Const_post send the request. On a success reply it replaces the local data.md5 file with
 * the entered credentials and closes the screen.
 */
package com.cynevel.wh.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevel.wh.R;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private LinearLayout register_exit;
	private TextView register_submit,register_cancle,pass_text;
	private EditText register_username,register_password1,register_password2,register_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		 this.register_username = (EditText)findViewById(R.id.register_username);
		 this.register_password1 = (EditText)findViewById(R.id.register_password1);
		 this.register_password2 = (EditText)findViewById(R.id.register_password2);
		 this.register_tel = (EditText)findViewById(R.id.register_tel);
		 
         this.pass_text = (TextView)findViewById(R.id.pass_text);
		
         this.register_submit = (TextView)findViewById(R.id.register_submit);
		 this.register_cancle = (TextView)findViewById(R.id.register_cancle);
		
		 this.register_exit= (LinearLayout)findViewById(R.id.register_exit);
		 
		 register_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Runs before any check, so the keyboard is closed on every submit, whether an
				// alert or the request follows.
				keybord_hide(v);
				// Checks stop at the first failure, in this order: empty name, empty password,
				// mismatched repeat, then phone length; e.g. a filled name with an empty password
				// reports only the password.
				if(register_username.getText().length()<=0)
				{
					show_alert("提示", "用户名不能为空");
				}
				else if (register_password1.getText().length() <= 0) {

					show_alert("提示", "密码不能为空");
				}
				else if (!register_password1.getText().toString().equals(register_password2.getText().toString())) {

					show_alert("提示", "两次输入的密码不一致");
				} else if (register_tel.getText().length() != 11) {

					show_alert("提示", "手机号位数不对");
				} else {
					
					 // The keys user, pas and tel are the names the register endpoint receives.
					 AjaxParams params = new AjaxParams();          
					 params.put("user", register_username.getText().toString());
					 params.put("pas", register_password1.getText().toString());
					 params.put("tel", register_tel.getText().toString());
					 
					 Const_post("http://dict.example/alipay/register.php",params);
				}
			}	 
		 });
		 
		 this.register_cancle.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();
				 
				}	 
			 });
		 
		 this.register_exit.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();
				 
				}	 
			 });
		 
		 register_tel.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				// Reads the field's text after the change, so typing the 11th character clears the
				// message and typing a 12th brings the red warning back.
				if (register_tel.getText().length() == 11) {
					 
					 pass_text.setText("");

				}
				else
				{
					pass_text.setTextColor(Color.parseColor("#FF0000"));
                    pass_text.setText("手机长度不是11位");
					 
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {
				 
			}	 
		 });
		 
		 register_password2.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Runs only on edits to the second password field, so changing the first field
				// afterwards leaves the message unchanged until the second is edited again; two
				// empty fields count as a match.
				String pass1 = register_password1.getText().toString();
				String pass2 = register_password2.getText().toString();
				
				if (pass1.equals(pass2)){
					 pass_text.setTextColor(Color.parseColor("#00FF00"));
					 pass_text.setText("密码输入一致");
					 }
				else{
					 pass_text.setTextColor(Color.parseColor("#FF0000"));
					 pass_text.setText("密码输入不一致");
					 }
				
			}
			 
		 });
	}

	/**
	 * Each call makes its own FinalHttp client; network failures and unreadable replies both end
	 * in onAjaxError with the tag register.
	 */
	private void Const_post(String url,AjaxParams params)
	{
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>(){
            
            @Override  
            public void onStart() {  
                //AjaxCallBack 开始请求时调用  
                super.onStart();  
            }  
          
            @Override  
            public void onLoading(long count, long current) {  
                //AjaxCallBack 数据加载进度反馈  
                super.onLoading(count, current);  
                 
            }  
            @Override  
            public void onFailure(Throwable t, int errorNo, String strMsg) {  
                //AjaxCallBack 网络错误时调用
            	
                super.onFailure(t, errorNo, strMsg);  
                onAjaxError("register");
                
            }  
  
            @Override  
            public void onSuccess(Object t) {  
                super.onSuccess(t);  
                 
                // String.valueOf turns the untyped reply into text; a null reply becomes the text
                // null, which is not a JSON object, so it lands in the catch below.
                String str = String.valueOf(t);
              
                try{
                
                JSONObject jsonObject = new JSONObject(str);
                // getString throws if the key is missing and compares the value as text, so only a
                // reply whose success reads true counts as success.
                String is_success = jsonObject.getString("success");
                
                // The value is discarded, but the call still requires an obj key: a reply without
                // it throws and is handled as an error even when success is true.
                jsonObject.getString("obj");
                 
                if(is_success.equals("true"))
                {	
                	FileUtil fu=new FileUtil();
                	// Deleted first, so the new record is written with no earlier data.md5
                	// present.
                	FileUtil.deleteFile(Const.FILE_LOCATION+"data.md5");
                	
                    // The field values are read when the reply arrives, not at submit time; the
                    // record has the form user:<name>,.,pa:<password>.
                    fu.writeTxtToFile("user:"+register_username.getText().toString()+",.,pa:"+register_password1.getText().toString(),Const.FILE_LOCATION, "data.md5");
                  
                	Toast.makeText(RegisterActivity.this, "用户注册成功", Toast.LENGTH_SHORT).show();
                	finish();
                }
                else
                {
                  // Any success value other than true is reported as an existing username.
                  show_alert("提示", "注册失败，用户名已存在" );
                }
                
               } catch (Exception e) {
 					e.printStackTrace();
 					onAjaxError("register");

 			     }
            }  
        });
	}
	
	/**
	 * Calls showSoftInput and then hideSoftInputFromWindow on the view's window token; the final
	 * hide call, with flags 0, leaves the keyboard closed.
	 */
	private void keybord_hide(View view)
	{
		 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		 imm.showSoftInput(view,InputMethodManager.SHOW_FORCED); //强制显示
		 imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏
	}
	
	/**
	 * The dialog cannot be dismissed with back or an outside touch; the OK button's empty listener
	 * still closes it, because a dialog button press dismisses the dialog.
	 */
	private void show_alert(String title,String msg)
	{
		 AlertDialog.Builder normalDialog = new AlertDialog.Builder(RegisterActivity.this);
		    normalDialog.setCancelable(false);
		    normalDialog.setTitle(title);
		    normalDialog.setMessage(msg);
		    normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
		    });
		    normalDialog.show();
	} 

}
