/*
 * Untitled confirm dialog with a description, an OK label and a cancel label, both routed to
 * onClick. Neither button dismisses; the callback does. In CollectActivityFragment, cancle
 * dismisses at once and ok closes the dialog only after a successful request. The text setters
 * work right after construction.
 */
package com.renlevio.onenotice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renlevio.onenotice.R;

/**
 * 确认对话框：一段说明，取消/确定两个按钮，点击交给 MyCallBack，由调用方关闭。
 */
public class CustomSelectDialog extends Dialog implements View.OnClickListener {

    private TextView mDescTV;
    private TextView mOkTV;
    private MyCallBack mCallBack;

    public CustomSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_select);
        mDescTV = (TextView) findViewById(R.id.dialog_custom_select_desc_tv);
        mOkTV = (TextView) findViewById(R.id.dialog_custom_select_ok_tv);
        mOkTV.setOnClickListener(this);
        findViewById(R.id.dialog_custom_select_cancel_tv).setOnClickListener(this);
    }

    public void setDialogDesc(String desc) {
        mDescTV.setText(desc);
    }

    public void setOKText(String text) {
        mOkTV.setText(text);
    }

    public void setCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, both buttons are ignored and the dialog stays open.
        if (mCallBack == null) {
            return;
        }
        if (v.getId() == R.id.dialog_custom_select_ok_tv) {
            mCallBack.ok();
        } else {
            mCallBack.cancle();
        }
    }

    public interface MyCallBack {
        void ok();

        void cancle();
    }
}
