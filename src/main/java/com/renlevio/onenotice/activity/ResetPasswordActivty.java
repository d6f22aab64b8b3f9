/*
 * Sets a new password for the phone number passed in the "phone" extra. On click, the two trimmed
 * entries must be non-empty and equal, and then forgetPwd sends the phone and password. On retCode
 * 0 the password is saved locally under the phone as key, and the user is sent to the login
 * screen.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

public class ResetPasswordActivty extends BaseNoSelectActivity implements View.OnClickListener {

    private EditText mPassword1ET;      //第一次输入
    private EditText mPassword2ET;      //第二次输入
    private Button mResetPasswordBtn;
    /**
     * Comes from the launching Intent and serves as both the request value and the local storage
     * key; it is null if the extra is missing.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_resetpassword);

        mPassword1ET = (EditText) findViewById(R.id.reset_mima_first_et);
        mPassword2ET = (EditText) findViewById(R.id.reset_mima_seconed_et);
        mResetPasswordBtn = (Button) findViewById(R.id.reset_password_btn);
        phone = getIntent().getStringExtra("phone");
        mResetPasswordBtn.setOnClickListener(this);

        findViewById(R.id.cancle_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_password_btn) {
            String pass1 = mPassword1ET.getText().toString().trim();
            String pass2 = mPassword2ET.getText().toString().trim();
            // Trimming happens before the comparison, so "abc " and "abc" match. Two empty entries
            // fail the first check and show the same mismatch dialog.
            if (!pass1.isEmpty() && pass1.equals(pass2)) {
                RequestCenter.forgetPwd(phone, pass1, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel commentModel = (CommentModel) responseObj;
                        // On success the trimmed password is stored under the phone number, so
                        // each number keeps its own saved value. Home is started before Login, so
                        // Login ends up on top with Home beneath it, and finish() then removes
                        // this screen.
                        if (commentModel.retCode == 0) {
                            //重置密码成功
                            SPManager.getInstance().putString(phone, pass2);
                            startActivity(new Intent(ResetPasswordActivty.this, HomeActivity.class));
                            startActivity(new Intent(ResetPasswordActivty.this, LoginActivity.class));
                            finish();
                            Toast.makeText(BaseApplication.getInstance(), "密码重置成功！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failures and nonzero retCodes give no feedback, and the screen stays open.
                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            } else {
                CustomImageNoticeDialog mDialog = new CustomImageNoticeDialog(ResetPasswordActivty.this);
                mDialog.show();
                mDialog.setDialogDescribe("两次密码输入不一致");
            }
        }
    }
}
