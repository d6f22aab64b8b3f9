/*
 * Second registration step: the phone number and user state arrive as intent extras, and the user
 * enters a password twice. A matching non-empty password is sent to the server together with them.
 * A zero retCode opens the login screen and closes this one; a non-zero code shows the server's
 * message, and a failed request shows a generic toast.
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
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

/**
 * @name Registe2Activity
 */
public class Registe2Activity extends BaseNoSelectActivity implements View.OnClickListener{
    private EditText mMima1ET,mMima2ET;
    private Button mRegisterBtn;
    private String mUsername;
    private String phone;
    /**
     * Read from the "userstate" extra; 1 when it is absent, and passed unchanged to registeUser.
     */
    private int userstate=1;
    private User mData;
    private EditText mUserNameET;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_registe2);
        Intent intent = getIntent();
        // Null if the caller gave no "phone" extra; it is sent as-is.
        phone = intent.getStringExtra("phone");
        userstate = intent.getIntExtra("userstate",1);
        System.out.println(phone+userstate+"传入数据");
        mMima1ET = (EditText) findViewById(R.id.register_mima_first_et);
        mMima2ET = (EditText) findViewById(R.id.register_mima_seconed_et);
        mRegisterBtn = (Button)findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);

        findViewById(R.id.cancle_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_btn) {
            final String password1 = mMima1ET.getText().toString().trim();
            final String password2 = mMima2ET.getText().toString().trim();

            // Both inputs are trimmed first, so a password of only spaces counts as empty; the
            // empty case shows the same mismatch message.
            if (password1.isEmpty()||!password1.equals(password2)){
                CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(this);
                customImageNoticeDialog.show();
                customImageNoticeDialog.setDialogDescribe("两次密码输入不一致");
            }else{
                // The fourth argument is passed as null.
                RequestCenter.registeUser(userstate,phone,password1,null, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        mData = (User)obj;
                        // Only retCode 0 counts as success; for any other code the server's
                        // message is shown.
                        if(mData.retCode==0){
                            Toast.makeText(BaseApplication.getInstance(),"注册成功，请登录",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Registe2Activity.this,LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this step from the back stack, so pressing back on
                            // the login screen does not return here.
                            finish();
                        }else {
                            Toast.makeText(BaseApplication.getInstance(),mData.message,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        Toast.makeText(BaseApplication.getInstance(),"注册请求失败！",Toast.LENGTH_LONG).show();
                    }
                });

            }

        }
    }
}
