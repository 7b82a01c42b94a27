/*
 * Feedback form that takes an email and a message, requires both to be non-empty, and posts them
 * together with a fixed software name to a feedback endpoint. The reply is read as JSON whose
 * success field decides between a short toast and a modal alert. Network errors and unreadable
 * replies go to onAjaxError with the tag result. The screen stays open after sending, and the exit
 * and cancel controls both just close it.
 */
package com.cynevel.wh.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevel.wh.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ResultActivity extends BaseActivity {

	private LinearLayout result_exit;
	private EditText result_email,result_content;
	private TextView result_submit,result_cancle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_result);
		
		InitView();
	}
    
	private void InitView()
	{
		
		this.result_exit=(LinearLayout)findViewById(R.id.result_exit);
		this.result_email=(EditText)findViewById(R.id.result_email);
		this.result_content=(EditText)findViewById(R.id.result_content);
		this.result_submit=(TextView)findViewById(R.id.result_submit);
		this.result_cancle=(TextView)findViewById(R.id.result_cancle);
		
		result_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Only emptiness is checked: one space in each field is enough, and the email's
				// format is not looked at.
				if(result_email.getText().length()>0 && result_content.getText().length()>0)
				{
					AjaxParams params = new AjaxParams();          
					 params.put("email", result_email.getText().toString());
					 params.put("content", result_content.getText().toString());
					 // soft is a constant, so every submission from this screen carries the same
					 // software name.
					 params.put("soft", "维汉双语词典");

					 Const_post("http://dict.example/alipay/result.php",params);
					 
				}
				else
				{
					show_alert("提示", "提交的内容不能为空");
				}
				
			}
			 
		 });
		
		
		this.result_exit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 finish();
			}  
        });
		
		this.result_cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 finish();
			
			}  
        });
		
	}
	
	private void show_alert(String title,String msg)
	{
		 AlertDialog.Builder normalDialog = new AlertDialog.Builder(ResultActivity.this);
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
	
	/**
	 * Each call creates its own FinalHttp client; the outcome is reported afterwards through a
	 * toast, an alert or onAjaxError.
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
                onAjaxError("result");
                
            }  
  
            @Override  
            public void onSuccess(Object t) {  
                super.onSuccess(t);  
                 
                String str = String.valueOf(t);
              
                try{
                
                JSONObject jsonObject = new JSONObject(str);
                // A reply without success, or one that is not a JSON object, throws and is handled
                // in the catch just like a network failure.
                String is_success = jsonObject.getString("success");
                
                 
                if(is_success.equals("true"))
                {	
                	 
                	// Unlike registration, success does not call finish, so the filled fields stay
                	// on screen.
                	Toast.makeText(ResultActivity.this, "回禀主子，反馈提交成功了", Toast.LENGTH_SHORT).show();
                }
                else
                {
                  show_alert("提示", "回禀主子,反馈没有提交成功啊~~" );
                }
                
               } catch (Exception e) {
 					e.printStackTrace();
 					onAjaxError("result");

 			     }
            }  
        });
	}
}
