/*
 * Lets the user pick one of six paid audio-service plans, then runs a chain of HTTP posts that
 * ends in an Alipay payment. Submitting reads the saved credentials from data.md5 and asks a
 * server whether a plan is needed. If one is, alipay_start requests order info, post_get_info
 * forwards it for signing, and post_get_sign appends the signature and runs PayTask off the main
 * thread. mHandler receives the result, confirms a successful payment using the saved
 * order_number, and restarts MainActivity. Each step starts only from the previous step's success
 * callback.
 */
package com.cynevel.wh.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cynevel.wh.R;
import com.cynevel.wh.pay.AuthResult;
import com.cynevel.wh.pay.PayResult;
import com.cynevel.wh.util.Const;
import com.cynevel.wh.util.FileUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class PayActivity extends Activity {

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Map returned by PayTask.payV2, and
     * SDK_AUTH_FLAG is handled as an authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private LinearLayout pay_exit;
    private TextView pay_submit;
    /**
     * Six plan choices; RadioButtonListener keeps at most one checked, and get_money and
     * get_product_title read them in order 1 to 6.
     */
    private RadioButton pay_radio1, pay_radio2, pay_radio3, pay_radio4, pay_radio5, pay_radio6;
    /**
     * Set in post_get_info from the signing reply and read by mHandler after a 9000 result to
     * confirm the order with the server. It stays null if no signing reply has succeeded.
     */
    private String order_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        Init_view();
    }

    // 初始化组件及事件注册
    private void Init_view() {
        pay_radio1 = (RadioButton) findViewById(R.id.pay_radio1);
        pay_radio2 = (RadioButton) findViewById(R.id.pay_radio2);
        pay_radio3 = (RadioButton) findViewById(R.id.pay_radio3);
        pay_radio4 = (RadioButton) findViewById(R.id.pay_radio4);
        pay_radio5 = (RadioButton) findViewById(R.id.pay_radio5);
        pay_radio6 = (RadioButton) findViewById(R.id.pay_radio6);
        pay_submit = (TextView) findViewById(R.id.pay_submit);
        pay_exit = (LinearLayout) findViewById(R.id.pay_exit);

        // All six buttons share the same stateless listener class, which switches on the clicked
        // view's id.
        pay_radio1.setOnClickListener(new RadioButtonListener());
        pay_radio2.setOnClickListener(new RadioButtonListener());
        pay_radio3.setOnClickListener(new RadioButtonListener());
        pay_radio4.setOnClickListener(new RadioButtonListener());
        pay_radio5.setOnClickListener(new RadioButtonListener());
        pay_radio6.setOnClickListener(new RadioButtonListener());
        pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_is_need_pay();// 检查是不是需要开vip
            }
        });
        pay_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 定义类实现对单选按钮的监听
     */
    private class RadioButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Sets the submit label to the chosen price and unchecks the other five by hand, so
            // only the clicked button stays checked. Each label must agree with get_money; e.g.
            // pay_radio4 shows 12.00 and get_money returns "12.00".
            switch (v.getId()) {
                case R.id.pay_radio1:
                    pay_submit.setText("确认支付1.00元");
                    pay_radio1.setChecked(true);
                    pay_radio2.setChecked(false);
                    pay_radio3.setChecked(false);
                    pay_radio4.setChecked(false);
                    pay_radio5.setChecked(false);
                    pay_radio6.setChecked(false);
                    break;
                case R.id.pay_radio2:
                    pay_submit.setText("确认支付3.00元");
                    pay_radio1.setChecked(false);
                    pay_radio2.setChecked(true);
                    pay_radio3.setChecked(false);
                    pay_radio4.setChecked(false);
                    pay_radio5.setChecked(false);
                    pay_radio6.setChecked(false);
                    break;
                case R.id.pay_radio3:
                    pay_submit.setText("确认支付5.00元");
                    pay_radio1.setChecked(false);
                    pay_radio2.setChecked(false);
                    pay_radio3.setChecked(true);
                    pay_radio4.setChecked(false);
                    pay_radio5.setChecked(false);
                    pay_radio6.setChecked(false);
                    break;
                case R.id.pay_radio4:
                    pay_submit.setText("确认支付12.00元");
                    pay_radio1.setChecked(false);
                    pay_radio2.setChecked(false);
                    pay_radio3.setChecked(false);
                    pay_radio4.setChecked(true);
                    pay_radio5.setChecked(false);
                    pay_radio6.setChecked(false);
                    break;
                case R.id.pay_radio5:
                    pay_submit.setText("确认支付16.00元");
                    pay_radio1.setChecked(false);
                    pay_radio2.setChecked(false);
                    pay_radio3.setChecked(false);
                    pay_radio4.setChecked(false);
                    pay_radio5.setChecked(true);
                    pay_radio6.setChecked(false);
                    break;
                case R.id.pay_radio6:
                    pay_submit.setText("确认支付20.00元");
                    pay_radio1.setChecked(false);
                    pay_radio2.setChecked(false);
                    pay_radio3.setChecked(false);
                    pay_radio4.setChecked(false);
                    pay_radio5.setChecked(false);
                    pay_radio6.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Reads the saved credentials and asks check_vip.php whether the account needs a plan only
     * when both are non-empty; otherwise it shows a prompt to register.
     */
    private void check_is_need_pay() {//先检查是不是需要支付，比如说数据原来过期或者没有用户情况下，不应该可以直接支付，需要先注册
        FileUtil fu = new FileUtil();
        String file_path = Const.FILE_LOCATION  + "data.md5";
        String the_result_of_data = "";
        String string_user="";
        String string_pas="";

        try {//读取本地密碼
            the_result_of_data = fu.readFileSdcardFile(file_path);
            if (the_result_of_data.length() > 0) {
                // The file is expected to hold two key:value pairs joined by ",.,"; e.g.
                // "user:abc,.,pas:123" yields user "abc" and password "123". split takes a regular
                // expression, so the middle "." matches any single character.
                String[] array = the_result_of_data.split(",.,");
                String[] array_1 = array[0].split(":");
                String[] array_2 = array[1].split(":".toString());
                string_user = array_1[1];
                string_pas = array_2[1];
                string_user = string_user.replaceAll("(\r\n|\r|\n|\n\r)", "");//正则表达式去掉文本当中所有的换行问题;
                string_pas = string_pas.replaceAll("(\r\n|\r|\n|\n\r)", "");//正则表达式去掉文本当中所有的换行问题;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both strings also stay empty when the file is empty or unreadable, because the
        // IOException is only printed.
        if(string_user.length()>0&&string_pas.length()>0){
            //检查是不是这个用户的vip已经到期了,如果到期了，可以由自己选择，如果没有到期，返回的就是相应的
            AjaxParams params = new AjaxParams();
            params.put("user",string_user);
            params.put("pas", string_pas);
            FinalHttp fh=new FinalHttp();
            fh.post("http://pay.example/alipay/check_vip.php", params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }
                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    // A network failure is only passed to the superclass, and the user sees no
                    // message.
                    super.onFailure(throwable, errorNo, strMsg);
                }
                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    String str = String.valueOf(response);//here is the response from service;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(str);
                        String is_success = jsonObject.getString("success");
                        String string_obj=jsonObject.getString("obj");
                        // success must be the string "true". An obj of "1" means no plan is
                        // needed, and any other value starts the payment chain.
                        if(is_success.equals("true")){
                                if(string_obj.equals("1")){//如果等于1,则不需要充值，否则可以充值
                                    Toast.makeText(PayActivity.this, "不需要开vip", Toast.LENGTH_SHORT).show();
                                }else{
                                    alipay_start();
                                    Toast.makeText(PayActivity.this, "正在开通vip", Toast.LENGTH_SHORT).show();
                                }
                        }else{
                            show_alert("提示","用户名或密码不对，请先登录");
                        }
                    }catch(Exception  e){
                        e.printStackTrace();
                    }

                }
            });

        }else{
            show_alert("提示","用户信息不存在，请先去注册用户");

        }

    }

    /**
     * Re-reads the same credential file as check_is_need_pay, then sends the credentials with the
     * selected price and title to sign_info.php. post_get_info handles the reply.
     */
    public void alipay_start() {
        FileUtil fu = new FileUtil();
        String file_path = Const.FILE_LOCATION  + "data.md5";
        String the_result_of_data = "";
        String string_user="";
        String string_pas="";

        try {//读取本地密碼
            the_result_of_data = fu.readFileSdcardFile(file_path);
            if (the_result_of_data.length() > 0) {
                String[] array = the_result_of_data.split(",.,");
                String[] array_1 = array[0].split(":");
                String[] array_2 = array[1].split(":".toString());
                string_user = array_1[1];
                string_pas = array_2[1];
                string_user = string_user.replaceAll("(\r\n|\r|\n|\n\r)", "");//正则表达式去掉文本当中所有的换行问题;
                string_pas = string_pas.replaceAll("(\r\n|\r|\n|\n\r)", "");//正则表达式去掉文本当中所有的换行问题;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(string_user.length()>0&&string_pas.length()>0) {
            //先跳到服务器获取秘钥信息;
            AjaxParams post_get_params = new AjaxParams();
            post_get_params.put("user_name", string_user.toString());
            post_get_params.put("user_pwd", string_pas.toString());
            // If no plan button is checked, both get_money and get_product_title send "nothing".
            post_get_params.put("money", get_money());
            post_get_params.put("product_title", get_product_title());
            post_get_params.put("body_post", "维汉双语词典软件");
            post_get_info("http://pay.example/alipay/sign_info.php", post_get_params);
        }else{
            show_alert("提示","用户不存在，请先注册新用户");
        }
    }

    /**
     * Expects a reply with success, obj1, obj2 and obj3. On "true" it keeps obj3 as order_number,
     * sends obj2 as data with signType RSA2 to alipay.php, and passes obj1 on as the order string
     * that the signature is appended to.
     */
    public void post_get_info(String url, AjaxParams post_params) {
        FinalHttp fh = new FinalHttp();
        fh.post(url, post_params, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                System.out.println("post_start111");
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                System.out.println("onloading111");
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                System.out.println("on_fail111");
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                String str = String.valueOf(response);//here is the response from service;
                System.out.println("mm2222222" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str);
                    String is_success = jsonObject.getString("success");
                    String is_obj1 = jsonObject.getString("obj1");
                    String is_obj2 = jsonObject.getString("obj2");
                    String is_obj3 = jsonObject.getString("obj3");
                    System.out.println("is_obj33322333" + is_obj1);
                    System.out.println("is_obj222223322333" + is_obj2);
                    if (is_success.equals("true")) {
                        // Must be set before the payment finishes, because mHandler posts this
                        // value to sync_info.php.
                        order_number = is_obj3;
                        System.out.println("is_obj3___233333===" + is_obj3);
                        //start the second post;
                        AjaxParams post_params = new AjaxParams();
                        post_params.put("data", is_obj2);
                        post_params.put("signType", "RSA2");
                        post_params.put("action", "action");
                        post_get_sign("http://pay.example/alipay/alipay.php", post_params, is_obj1);

                    }
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Turns the server's signature into the final Alipay order string and starts the payment.
     * order_param is copied into a final local so the callback and the payment thread can use it.
     */
    public void post_get_sign(String url, AjaxParams params, String order_param) {
        final String the_final_order_param = order_param;
        FinalHttp fh = new FinalHttp();
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                System.out.println("post_start");
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                System.out.println("onloading");
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                System.out.println("on faile");
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                System.out.println("get_the_t" + response);
                String str = String.valueOf(response);//here is the response from service;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str);
                    String is_success = jsonObject.getString("success");
                    String is_obj = jsonObject.getString("obj");
                    // An empty obj is treated like a failure, and no payment is started.
                    if (is_success.equals("true") && is_obj.length() > 0) {
                        System.out.println("is_obj=mmmm====" + is_obj);
                        final String oriSign = is_obj;
                        String encodedSign = "";
                        try {
                            // Encodes the signature so characters such as '+', '/' or '=' survive
                            // inside the query-style order string; e.g. "a+b=" becomes "a%2Bb%3D".
                            // If encoding fails, the sign value is left empty.
                            encodedSign = URLEncoder.encode(oriSign, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String sign = "sign=" + encodedSign;
                        final String   info = the_final_order_param;
                        // Example: order_param "a=1&b=2" with signature "a+b=" gives
                        // "a=1&b=2&sign=a%2Bb%3D".
                        final String orderInfo1 = info + "&" + sign;//这个就是最后的付款信息数据

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow ends, so it runs on this
                                // separate thread and hands its result to mHandler instead of
                                // touching the UI here.
                                PayTask alipay = new PayTask(PayActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo1, true);// true 是显示等待框
                                Log.i("msp", result.toString());
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" counts as success; every other status, including the pending
                    // "8000", shows a failure toast and skips the server sync.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        FinalHttp fh = new FinalHttp();
                        AjaxParams params = new AjaxParams();
                        // Sends the order_number saved in post_get_info so the server can record
                        // this payment.
                        params.put("order_num", order_number);
                        String url = "http://pay.example/alipay/sync_info.php";
                        fh.post(url, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }
                            @Override
                            public void onLoading(long count, long current) {
                                super.onLoading(count, current);
                            }
                            @Override
                            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                                super.onFailure(throwable, errorNo, strMsg);
                            }
                            @Override
                            public void onSuccess(Object response) {
                                super.onSuccess(response);
                                String str = String.valueOf(response);//here is the response from service;
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(str);
                                    String is_success = jsonObject.getString("success");
                                    String msg1 = jsonObject.getString("msg");
                                    if(is_success.equals("true")){
                                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                        // Finishing first keeps this screen off the back stack
                                        // behind the MainActivity started next.
                                        finish();
                                        startActivity(new Intent(PayActivity.this,MainActivity.class));// 如果支付成功的话，需要重新进入到并且初始
                                    }else{
                                        // When the server does not confirm, the user is only told;
                                        // the sync is not retried.
                                        Toast.makeText(PayActivity.this, "支付异常，请在4分钟后，验证音频播放功能", Toast.LENGTH_SHORT).show();
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked") AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Shows the returned auth code in both branches, so success and failure
                        // messages differ only in their prefix.
                        Toast.makeText(PayActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows a modal message that the back key cannot dismiss. The OK button's empty listener is
     * enough, because dialog buttons close the dialog when clicked.
     */
    private void show_alert(String title, String msg1) {

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(PayActivity.this);
        normalDialog.setCancelable(false);//不能用系统退出键退出
        normalDialog.setTitle(title);
        normalDialog.setMessage(msg1);// 这次是提示信息，避免用户输入东西出错
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.show();
    }

    private String get_money() {//获得支付的钱数
        // Checks buttons 1 to 6 in order and returns the price of the first checked one as a
        // two-decimal string, or "nothing" when none is checked.
        return pay_radio1.isChecked() ? "1.00" : pay_radio2.isChecked() ? "3.00" : pay_radio3.isChecked() ? "5.00" :
                pay_radio4.isChecked() ? "12.00" : pay_radio5.isChecked() ? "16.00" : pay_radio6.isChecked() ? "20.00" : "nothing";
    }

    private String get_product_title() {
        // Follows get_money's order: plans 1 to 6 are one day, seven days, one month, three
        // months, half a year and one year of the audio service, with "nothing" when none is
        // checked.
        return pay_radio1.isChecked() ? "维汉双语词典，开通一天音频服务" : pay_radio2.isChecked() ? "维汉双语词典，开通七天音频服务" : pay_radio3.isChecked() ?
                "维汉双语词典，开通一个月音频服务" : pay_radio4.isChecked() ? "维汉双语词典，开通三个月音频服务" : pay_radio5.isChecked() ? "维汉双语词典，开通半年音频服务" : pay_radio6.isChecked() ? "维汉双语词典，开通一年音频服务" : "nothing";
    }
}
