/*
 * Builds a dialog holding a spinner and a message side by side, since LinearLayout lays out
 * horizontally by default.
 */
package com.cynevel.wh.util.http;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

    // 转圈加提示文字的加载对话框
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        // Back cannot dismiss it, so it stays until BaseActivity closes it when a request ends.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }
}
