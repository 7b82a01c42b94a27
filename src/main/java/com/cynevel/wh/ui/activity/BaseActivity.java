/*
 * Gives every screen a shared POST helper and the loading-dialog life cycle that JSONCallBack
 * drives. onAjaxStart opens one dialog, and each of onAjaxOK, onAjaxFail and onAjaxError closes
 * it; the last also shows a network alert. Subclasses override the outcome hooks and call super
 * first, so the dialog is gone before their own handling runs.
 */
package com.cynevel.wh.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cynevel.wh.util.http.JSONCallBack;
import com.cynevel.wh.util.http.LoadingDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 各个activity的基类，与BaseFragment对应：toast、http请求、加载对话框和出错提示
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * One client per activity; the timeout is set again on every request rather than once here.
     */
    private FinalHttp fh = new FinalHttp();
    private Dialog dialog;

    protected void toast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    // 封装http基本方法，总是POST
    protected void sendHttp(String url, AjaxParams params, JSONCallBack callback) {
        Log.d("HttpProcessor:", "请求地址：" + url + "\n请求参数:" + params.getParamString());
        fh.configTimeout(30 * 1000);
        fh.post(url, params, callback);
    }

    @Override
    public void onClick(View v) {
    }

    public void onAjaxStart(String tag) {
        // Only one dialog exists at a time: a second request started before the first ends reuses
        // it, and the first outcome to arrive closes it.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
            dialog.show();
        }
    }

    public void onAjaxOK(Object obj, String tag) {
        closeDialog();
    }

    public void onAjaxFail(String code, String str, String tag) {
        closeDialog();
    }

    public void onAjaxError(String tag) {
        closeDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("数据加载异常，请确认您的手机网络畅通！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next onAjaxStart builds a fresh dialog instead of reusing a dismissed
            // one.
            dialog = null;
        }
    }
}
