/*
 * First step of password recovery. The user enters a phone number and requests an SMS code, then
 * enters the code, which verifycode checks before ResetPasswordActivty opens with the phone as an
 * extra. A 60-second TimeCount locks the "获取" label while it counts down. The label is unlocked
 * when the count ends or when the send request returns a non-zero retCode. The phoneNumber
 * captured when a code is requested is the one used at verification.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.PhoneModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

/**
 * 忘记密码
 */
public class ForgetMimaActivity extends BaseNoSelectActivity implements View.OnClickListener{

    private EditText mPhoneET;
    private TextView mGetSecurityTV;
    private EditText mSecurityET;
    private Button mNextBtn;
    /**
     * 60000 ms total with a tick every 1000 ms, so the label counts down about 60 seconds.
     */
    private TimeCount time;
    private PhoneModel mPhoneModel;

    private String phoneNumber;
    private String securitycode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_forgetmima);

        mPhoneET = (EditText) findViewById(R.id.forget_phonenum_et);
        time = new TimeCount(60000, 1000);

        mGetSecurityTV = (TextView) findViewById(R.id.forget_getsecurity_tv);
        mGetSecurityTV.setOnClickListener(this);
        mSecurityET = (EditText) findViewById(R.id.forget_securitycode_et);
        mNextBtn = (Button) findViewById(R.id.forget_securitycode_next_btn);
        mNextBtn.setOnClickListener(this);
        findViewById(R.id.cancle_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_getsecurity_tv:
                phoneNumber=mPhoneET.getText().toString().trim();

                // Only the trimmed length is checked: exactly 11 characters passes, and the
                // characters are not checked to be digits.
                if(TextUtils.isEmpty(phoneNumber) || phoneNumber.length()!=11){
                    CustomImageNoticeDialog dialog=new CustomImageNoticeDialog(this);
                    dialog.show();
                    dialog.setDialogDescribe("手机号格式不正确");
                    return;
                }

                // Started before the request, so the label locks at once, through onTick, and a
                // second tap cannot resend during the countdown.
                time.start();
                RequestCenter.verifyphone(phoneNumber, 1, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        mPhoneModel = (PhoneModel) responseObj;
                        if (mPhoneModel.retCode == 0) {
                            Toast.makeText(BaseApplication.getInstance(), "已发送验证码，请注意查收", Toast.LENGTH_SHORT).show();
                        } else {
                            // On a non-zero retCode the timer is cancelled and the label restored
                            // so the user can request again at once. The server's message is
                            // shown.
                            time.cancel();
                            mGetSecurityTV.setClickable(true);
                            mGetSecurityTV.setText("获取");
                            Toast.makeText(BaseApplication.getInstance(), mPhoneModel.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network failure leaves the countdown running, so the label unlocks only
                    // when the 60 seconds end.
                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
                break;
            case R.id.forget_securitycode_next_btn:
                securitycode = mSecurityET.getText().toString().trim();
                // An empty code gets one prompt and a length other than 4 gets another. The
                // characters are not checked to be digits.
                if (TextUtils.isEmpty(securitycode)) {
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                    dialog.show();
                    dialog.setDialogDescribe("请输入验证码！");
                } else {
                    if (securitycode.length() != 4) {
                        CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);
                        dialog.show();
                        dialog.setDialogDescribe("验证码为四位数字！");
                    } else {
                        // Sends the code with phoneNumber as it was read when a code was last
                        // requested, not the current field text.
                        sendMessageCode();
                    }
                }
                break;
        }
    }

    /***发送验证码进行验证*/
    private void sendMessageCode() {
        RequestCenter.verifycode(phoneNumber, securitycode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mPhoneModel = (PhoneModel) responseObj;
                if (mPhoneModel.retCode == 0) {
                    // This activity is not finished, so back from the reset screen returns here.
                    Intent intent=new Intent(ForgetMimaActivity.this,ResetPasswordActivty.class);
                    intent.putExtra("phone",phoneNumber);
                    startActivity(intent);
                } else {
                    Toast.makeText(BaseApplication.getInstance(), mPhoneModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Inner class, so it updates mGetSecurityTV of this activity directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mGetSecurityTV.setClickable(true);
            mGetSecurityTV.setText("获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mGetSecurityTV.setClickable(false);
            // Integer division truncates. For example, 45999 ms left shows "45 秒".
            mGetSecurityTV.setText(millisUntilFinished / 1000 + " 秒");
        }
    }
}
