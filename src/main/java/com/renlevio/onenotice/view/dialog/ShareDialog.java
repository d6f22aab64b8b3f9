/*
 * Bottom share sheet built on a plain Dialog held inside this class rather than by subclassing.
 * The constructor only stores the context. builder creates and wires the dialog and must run
 * before show, which uses the dialog it creates. Every click first dismisses the sheet, then
 * dispatches by view id to the callback.
 */
package com.renlevio.onenotice.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renlevio.onenotice.R;

/**
 * 底部分享框：微信好友、朋友圈、QQ、举报，点击后关闭并交给 OnClickCallBack。
 * 用法：new ShareDialog(ctx).builder().setClickCallBack(cb).show()
 */
public class ShareDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private OnClickCallBack mCallBack;

    public ShareDialog(Context context) {
        mContext = context;
    }

    public ShareDialog builder() {
        // Each builder call creates a new dialog, so any earlier one can no longer be reached
        // through this object.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_share);
        mDialog.setCanceledOnTouchOutside(true);
        // Window settings are applied after setContentView; bottom gravity plus a full-width,
        // content-height layout makes the sheet sit along the bottom edge.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.findViewById(R.id.dialog_share_weixin_tv).setOnClickListener(this);
        mDialog.findViewById(R.id.dialog_share_moment_tv).setOnClickListener(this);
        mDialog.findViewById(R.id.dialog_share_qq_tv).setOnClickListener(this);
        mDialog.findViewById(R.id.dialog_share_report_tv).setOnClickListener(this);
        return this;
    }

    public ShareDialog setClickCallBack(OnClickCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback check, so a tap closes the sheet even when no callback is
        // set.
        mDialog.dismiss();
        if (mCallBack == null) {
            return;
        }
        // Only the four wired views reach here; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.dialog_share_weixin_tv:
                mCallBack.onWeiXinChatClick();
                break;
            case R.id.dialog_share_moment_tv:
                mCallBack.onWeiXinMonentClick();
                break;
            case R.id.dialog_share_qq_tv:
                mCallBack.onQQClick();
                break;
            case R.id.dialog_share_report_tv:
                mCallBack.onReportClick();
                break;
        }
    }

    public interface OnClickCallBack {
        void onWeiXinChatClick();

        void onWeiXinMonentClick();

        void onQQClick();

        void onReportClick();
    }
}
