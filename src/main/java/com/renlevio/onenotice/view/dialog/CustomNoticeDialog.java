/*
 * Untitled notice dialog with two text lines and a close label. The close label only calls the
 * callback's cancle and does not dismiss, so the callback decides whether to close. With no
 * callback set, the close label does nothing.
 */
package com.renlevio.onenotice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renlevio.onenotice.R;

/**
 * 两行说明加关闭按钮的提示对话框，关闭交给 MyCallBack。
 */
public class CustomNoticeDialog extends Dialog {

    private TextView mNoticeTV1;
    private TextView mNoticeTV2;
    private MyCallBack mCallBack;

    public CustomNoticeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_notice);
        // The text views are looked up once here, so setmNoticeTV1 and setmNoticeTV2 can be called
        // before show.
        mNoticeTV1 = (TextView) findViewById(R.id.dialog_custom_notice_tv1);
        mNoticeTV2 = (TextView) findViewById(R.id.dialog_custom_notice_tv2);
        findViewById(R.id.dialog_custom_notice_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.cancle();
                }
            }
        });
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

    public interface MyCallBack {
        void cancle();
    }
}
