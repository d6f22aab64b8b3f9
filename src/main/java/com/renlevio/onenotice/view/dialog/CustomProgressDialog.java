/*
 * Inflates the progress layout once in the constructor and keeps its text view, so
 * setDialogDescribe can change the message before the dialog is shown or while it is showing.
 */
package com.renlevio.onenotice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.renlevio.onenotice.R;

/**
 * 转圈加提示文字的等待对话框，由调用方 cancel/dismiss。
 */
public class CustomProgressDialog extends Dialog {

    private TextView mDescribeTV;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        mDescribeTV = (TextView) findViewById(R.id.dialog_custom_progress_tv);
    }

    public void setDialogDescribe(String describe) {
        mDescribeTV.setText(describe);
    }
}
