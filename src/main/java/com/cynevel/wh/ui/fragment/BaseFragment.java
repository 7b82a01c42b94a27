/*
 * Shared base for the app's fragments: it sends HTTP requests behind a network check, shows alerts
 * and toasts, shows and hides the soft keyboard, and holds one loading dialog that the onAjax
 * hooks open and close. Every helper reads the activity field, which this class never assigns, so
 * a subclass must set it before any helper runs; the shown subclasses do this first in
 * onCreateView. A send goes through httpPrepare, which returns false and shows an exit-only alert
 * when no network is connected. Otherwise the request goes to the shared FinalHttp client along
 * with the caller's callback.
 */
package com.cynevel.wh.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cynevel.wh.MainApplication;
import com.cynevel.wh.util.http.Constants;
import com.cynevel.wh.util.http.FragmentJSONCallBack;
import com.cynevel.wh.util.http.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 各个fragment的基类
 * 提取各个fragment的共有功能 方法、属性
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected static final String TAG = Package.class.getName();
    /**
     * Host activity, used as the Context for dialogs, toasts and system services; it stays null
     * until a subclass assigns it.
     */
    protected FragmentActivity activity;
    //与fragment功能无关 与http请求相关的属性和方法
    private FinalHttp fh = new FinalHttp();
    /**
     * The single loading dialog; null means none is showing, and showDialog checks this so that
     * repeated starts never stack a second dialog.
     */
    private Dialog dialog;
    /**
     * Gates both showDialog and closeDialog, so change it only while no dialog is open: with it
     * false, closeDialog leaves an already open dialog in place.
     */
    private boolean progressEnabled = true;

    public void setProgressEnabled(boolean b) {
        this.progressEnabled = b;
    }

    // 统一的提示对话框接口
    protected void alert(String title, String msg, String[] button, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The back key and outside touches cannot dismiss it, so the user has to answer through a
        // button.
        builder.setCancelable(false);

        // Buttons map by position: index 0 is positive, 1 negative and 2 neutral, and extra
        // entries are ignored. A non-null array needs at least one entry, while null gives a
        // dialog with no buttons. All buttons share one listener, which tells them apart by its
        // which argument.
        if (button != null) {
            builder.setPositiveButton(button[0], listener);
            if (button.length > 1)
                builder.setNegativeButton(button[1], listener);
            if (button.length > 2)
                builder.setNeutralButton(button[2], listener);
        }

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * 显示toast提示
     *
     * @param: tip
     */
    protected void toast(String tip) {

        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检测当前网络状态
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any reported network is CONNECTED; a missing service or a null
        // list yields false.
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

    /**
     * http预处理和条件
     */
    public boolean httpPrepare(String repeatForbidIdentifier) {
        boolean avl = isNetworkAvailable();
        // With no network, the alert's only button ends the whole process. The method still
        // returns false at once, without waiting for the user.
        if (!avl)
            alert("提示", "您的手机网络已断开，请连接后重试。", new String[]{"确定"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainApplication.exit();
                    System.exit(0);
                }
            });
        return avl;
    }

    // 封装http基本方法
    protected void sendHttp(Constants.HTTP method, String url, AjaxParams param, FragmentJSONCallBack callback) {
        if (httpPrepare("")) {
            // 30*1000 is thirty seconds in milliseconds, set on the shared client before every
            // send.
            fh.configTimeout(30 * 1000);
            // A method other than GET or POST sends nothing, so the callback is never invoked.
            if (method == Constants.HTTP.GET) {
                fh.get(url, param, callback);
            } else if (method == Constants.HTTP.POST) {
                fh.post(url, param, callback);
            }
        }
    }

    // 封装http基本方法
    protected void sendHttp(String url, AjaxParams params, FragmentJSONCallBack callback) {
        Log.d("soul", activity + "----");
        // This overload always posts, and params must be non-null because its query string is
        // logged. The network check runs here and again in the four-argument overload it calls.
        if (httpPrepare("")) {
            Log.d("HttpProcessor:", "请求地址：" + url + "\n请求参数:" + params.getParamString());
            // 发送
            sendHttp(Constants.HTTP.POST, url, params, callback);
        }
    }

    public void onErrorDialogClick() {

    }

    /**
     * Dismisses the alert first and then runs onErrorDialogClick, which is empty here, so a
     * subclass override sees the dialog already gone.
     */
    protected DialogInterface.OnClickListener errorDialogClicklistener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            onErrorDialogClick();
        }
    };

    private void showDialog() {

        if (progressEnabled) {
            if (dialog == null) {
                dialog = LoadingDialog.createLoadingDialog(activity, "正在加载中...");
                dialog.show();
            }
        }
    }

    private void closeDialog() {
        if (progressEnabled) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The message is shown as given and tag is not read; closing first keeps the loading dialog
     * from sitting under the alert.
     */
    public void onAjaxError(String msg, String tag) {
        closeDialog();
        alert("提示", msg, new String[]{"确定"}, errorDialogClicklistener);
    }

    /**
     * Uses fixed text for failures that carry no server message.
     */
    public void onAjaxError(String tag) {
        closeDialog();

        alert("提示", "数据加载异常，请确认您的手机网络畅通！", new String[]{"确定"}, errorDialogClicklistener);
    }


    protected void showKeyboard() {
        View v = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both keyboard helpers need a focused view and do nothing without one.
        if (imm != null && v != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    protected void hideKeyboard() {
        View v = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED, as
            // showKeyboard shows it.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only closes the loading dialog; unlike onAjaxError, no alert is shown.
     */
    public void onAjaxFail(String code, String str, String tag) {
        closeDialog();
    }

    public void onAjaxOK(Object obj, String tag) {
        closeDialog();
    }


    public void onAjaxStart(String tag) {
        showDialog();
    }


}
