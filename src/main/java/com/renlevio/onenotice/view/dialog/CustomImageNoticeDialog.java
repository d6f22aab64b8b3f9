/*
 * Self-closing notice dialog with an icon and one line of text. It closes when its content is
 * tapped, on a touch outside, or 1.5 seconds after each start. onStart schedules the dismiss on a
 * Handler and onStop removes it, so a closed dialog leaves no pending callback.
 */
package com.renlevio.onenotice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renlevio.onenotice.R;

/**
 * 图标加一行提示的对话框。调用方只 show() 不关闭，所以它自己关：点一下，或显示 1.5 秒后。
 */
public class CustomImageNoticeDialog extends Dialog {

    /**
     * Milliseconds until the automatic dismiss.
     */
    private static final long SHOW_TIME = 1500;

    private TextView mDescribeTV;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the dialog.
     */
    private Handler mHandler = new Handler();
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // isShowing guards against dismissing a dialog that is already closed.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public CustomImageNoticeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_image_notice);
        setCanceledOnTouchOutside(true);
        mDescribeTV = (TextView) findViewById(R.id.dialog_custom_image_notice_tv);
        findViewById(R.id.dialog_custom_image_notice_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogDescribe(String describe) {
        mDescribeTV.setText(describe);
    }

    // 每次显示都重新计时
    @Override
    protected void onStart() {
        super.onStart();
        // Removing first keeps only one pending dismiss when onStart runs again.
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, SHOW_TIME);
    }

    @Override
    protected void onStop() {
        mHandler.removeCallbacks(mDismissRunnable);
        super.onStop();
    }
}
