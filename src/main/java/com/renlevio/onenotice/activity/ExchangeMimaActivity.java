/*
 * Password change screen. The entered old password is checked against the value stored in
 * SPManager under the user's phone, and the confirmation must match the new password before
 * updateStarMima is called. On success the logged-in user is removed, the new password is stored
 * under the phone key, an "exchange" event is posted on EventBus, and the login screen replaces
 * this one. The activity is registered as the TextWatcher of all three fields, so any edit
 * re-decides whether the submit button is enabled.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;

/***
 * 更改密码
 */
public class ExchangeMimaActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    private EditText mExchangeMimaOldET;
    private TextView mExchangMimaforgetTV;
    private EditText mExchangMimaNewET;
    private EditText mExchangeMimaAgainET;
    private Button mExchangeMimaBtn;

    private String phonene;
    private int userid;
    private String mSystemMima;
    private String mOldMima;
    private String mNewMima;
    private String mNewMimaAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangemima_layout);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        // Reads the current user from UserManager, so a logged-in user must exist when this screen
        // opens.
        phonene= UserManager.getInstance().getUser().data.phonene;
        userid=UserManager.getInstance().getUser().data.id;
        // Yields null when nothing is stored under the phone. Because equals(null) is false, the
        // submit check then always shows "原密码不符".
        mSystemMima= SPManager.getInstance().getString(phonene,null);
        mExchangeMimaOldET = (EditText) findViewById(R.id.exchange_mima_old_et);
        // The same watcher sits on all three fields, so onTextChanged sees every edit.
        mExchangeMimaOldET.addTextChangedListener(this);
        mExchangMimaforgetTV = (TextView) findViewById(R.id.exchange_mima_forget_tv);
        mExchangMimaforgetTV.setOnClickListener(this);
        mExchangMimaNewET = (EditText) findViewById(R.id.exchange_mima_new_et);
        mExchangMimaNewET.addTextChangedListener(this);
        mExchangeMimaAgainET = (EditText) findViewById(R.id.exchange_mima_again_et);
        mExchangeMimaAgainET.addTextChangedListener(this);
        mExchangeMimaBtn = (Button) findViewById(R.id.exchange_mima_btn);
        mExchangeMimaBtn.setOnClickListener(this);

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exchange_mima_forget_tv:
                startActivity(new Intent(this, ForgetMimaActivity.class));
                break;
            case R.id.exchange_mima_btn:
                // The values are trimmed here but not in onTextChanged. A field holding only
                // spaces enables the button, yet submits as an empty string.
                mOldMima=mExchangeMimaOldET.getText().toString().trim();
                mNewMima=mExchangMimaNewET.getText().toString().trim();
                mNewMimaAgain=mExchangeMimaAgainET.getText().toString().trim();

                // The checks run in order: old password first, then confirmation. Each failure
                // shows a dialog and returns before any network call.
                if(!mOldMima.equals(mSystemMima)){
                    CustomImageNoticeDialog dialog=new CustomImageNoticeDialog(this);
                    dialog.show();
                    dialog.setDialogDescribe("原密码不符");
                    return;
                }
                if(!mNewMima.equals(mNewMimaAgain)){
                    CustomImageNoticeDialog dialog=new CustomImageNoticeDialog(this);
                    dialog.show();
                    dialog.setDialogDescribe("两次输入不一致");
                    return;
                }

                RequestCenter.updateStarMima(userid, mOldMima, mNewMima, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel cModel=(CommentModel) responseObj;
                        if(cModel.retCode==0){
                            Toast.makeText(BaseApplication.getInstance(),"密码更改成功",Toast.LENGTH_LONG).show();

                            UserManager.getInstance().removeUser();
                            SPManager.getInstance().putString(phonene,mNewMima);
                            EventBus.getDefault().post("exchange");

                            // Login is started before finish, so back from login does not return
                            // to this screen.
                            startActivity(new Intent(ExchangeMimaActivity.this, LoginActivity.class));
                            finish();
                        }else {
                            // A non-zero retCode and a network failure show the same toast, and
                            // the entered text is kept for a retry.
                            Toast.makeText(BaseApplication.getInstance(),"密码更改失败，稍后重试！",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        Toast.makeText(BaseApplication.getInstance(),"密码更改失败，稍后重试！",Toast.LENGTH_LONG).show();
                    }
                });

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldMimaStr=mExchangeMimaOldET.getText().toString();
        String newMimaStr=mExchangMimaNewET.getText().toString();
        String newMimaAgainStr=mExchangeMimaAgainET.getText().toString();

        // Any single empty field disables the button and shows the inactive background. All three
        // non-empty enable it.
        if(TextUtils.isEmpty(oldMimaStr) || TextUtils.isEmpty(newMimaStr) || TextUtils.isEmpty(newMimaAgainStr)){
            mExchangeMimaBtn.setBackgroundResource(R.mipmap.safe_binding_btn_bg_no);
            mExchangeMimaBtn.setClickable(false);
        }else {
            mExchangeMimaBtn.setBackgroundResource(R.mipmap.safe_binding_btn_bg);
            mExchangeMimaBtn.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
