/*
 * Untitled dialog with two option labels and a cancel label. The constructor inflates the layout
 * and wires all three to onClick, so the text setters work right after construction. Options are
 * only passed on to the callback, so the caller dismisses after a choice; cancel notifies and then
 * dismisses itself.
 */
package com.renlevio.onenotice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renlevio.onenotice.R;

/**
 * 二选一对话框：两个选项交给 MyCallBack，取消时自己关闭。
 */
public class CustomChoiceDialog extends Dialog implements View.OnClickListener {

    private TextView mNoticeTV1;
    private TextView mNoticeTV2;
    private MyCallBack mCallBack;

    public CustomChoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_choice);
        mNoticeTV1 = (TextView) findViewById(R.id.dialog_custom_choice_tv1);
        mNoticeTV2 = (TextView) findViewById(R.id.dialog_custom_choice_tv2);
        mNoticeTV1.setOnClickListener(this);
        mNoticeTV2.setOnClickListener(this);
        findViewById(R.id.dialog_custom_choice_cancel_tv).setOnClickListener(this);
    }

    public void setmNoticeTV1(String text) {
        mNoticeTV1.setText(text);
    }

    public void setmNoticeTV2(String text) {
        mNoticeTV2.setText(text);
    }

    public void setCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel always dismisses, with or without a callback.
        if (id == R.id.dialog_custom_choice_cancel_tv) {
            if (mCallBack != null) {
                mCallBack.cancle();
            }
            dismiss();
        } else if (mCallBack != null) {
            if (id == R.id.dialog_custom_choice_tv1) {
                mCallBack.choice1();
            } else {
                mCallBack.choice2();
            }
        }
    }

    public interface MyCallBack {
        void choice1();

        void choice2();

        void cancle();
    }
}
