/*
 * Collects a phone number, asks the server to send a code to it, checks the typed code with the
 * server, and then opens Registe2Activity with the phone and the chosen role. A tap on "get code"
 * validates the number, starts a 60-second TimeCount that locks the button, and calls verifyphone.
 * A nonzero retCode stops the timer early and unlocks the button again. A tap on the next button
 * rereads both fields, doNextActhor validates them, and sendMessageCode calls verifycode. The role
 * toggle keeps userstate at 1 or 2, and the value is read only when the next screen starts.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.PhoneModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

public class RegisteActivity extends BaseNoSelectActivity implements View.OnClickListener {

    private EditText mSecurityPhoneET;      //电话输入
    private TextView mGetSecurityTV;     //获取验证码
    private EditText mSecurityCodeET;      //输入验证码
    /**
     * One countdown serves every "get code" tap, and it drives both the button's text and whether
     * it can be clicked.
     */
    private TimeCount time;
    private Button mNextBtn;
    private String phoneNumber;
    private String securitycode;
    private PhoneModel mPhoneModel;
    private TextView mUserStateTV;
    private ImageView mUserStateSelectIV;
    /**
     * Starts at 1 to match the "我是艺人" label set in onCreate; the toggle flips it between 1 and 2.
     */
    private int userstate = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_registe);
        mSecurityPhoneET = (EditText) findViewById(R.id.security_phonenum_et);
        // 60000 ms with 1000 ms ticks, so the get-code button stays locked for about a minute
        // after each request.
        time = new TimeCount(60000, 1000);
        mGetSecurityTV = (TextView) findViewById(R.id.getsecurity_tv);
        mGetSecurityTV.setOnClickListener(this);
        mSecurityCodeET = (EditText) findViewById(R.id.securitycode_et);
        mNextBtn = (Button) findViewById(R.id.securitycode_next_btn);
        mNextBtn.setOnClickListener(this);

        mUserStateTV = (TextView) findViewById(R.id.register_user_state_tv);
        mUserStateTV.setText("我是艺人");
        mUserStateSelectIV = (ImageView) findViewById(R.id.register_userstate_select_iv);
        mUserStateSelectIV.setOnClickListener(this);

        findViewById(R.id.cancle_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getsecurity_tv:
                phoneNumber = mSecurityPhoneET.getText().toString().trim();
                // Only the trimmed length is checked: any 11-character entry passes, while a
                // 10-character one shows the format dialog and sends nothing.
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    CustomImageNoticeDialog mDialog = new CustomImageNoticeDialog(RegisteActivity.this);
                    mDialog.show();
                    mDialog.setDialogDescribe("手机号格式不正确");
                } else {
                    //发送验证码请求
                    time.start();
                    // The timer starts before the request, so the button is already locked while
                    // the call is in flight. Only a nonzero retCode unlocks it early.
                    RequestCenter.verifyphone(phoneNumber, 2, new DisposeDataListener() {

                        @Override
                        public void onSuccess(Object responseObj) {
                            // The response is cast straight to PhoneModel and kept in the shared
                            // mPhoneModel field, which sendMessageCode later overwrites.
                            mPhoneModel = (PhoneModel) responseObj;
                            if (mPhoneModel.retCode == 0) {
                                //发送验证码成功
                                Toast.makeText(BaseApplication.getInstance(), "已发送验证码，请注意查收", Toast.LENGTH_SHORT).show();
                            } else {
                                // cancel() does not trigger onFinish, so the next two lines
                                // restore the clickable flag and the label by hand.
                                time.cancel();
                                mGetSecurityTV.setClickable(true);
                                mGetSecurityTV.setText("获取");
                                Toast.makeText(BaseApplication.getInstance(), mPhoneModel.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            // A network failure is only logged; the countdown keeps running and
                            // the button unlocks when it ends.
                            Log.e("", "onFailure");
                        }
                    });
                }
                break;
            case R.id.securitycode_next_btn:
                // Both fields are read again here instead of reusing the value from the get-code
                // tap, so a number edited after requesting the code is the one that gets verified.
                phoneNumber = mSecurityPhoneET.getText().toString().trim();
                securitycode = mSecurityCodeET.getText().toString().trim();
                doNextActhor();
                break;
            case R.id.register_userstate_select_iv:
                // Each tap cycles 1 → 2 → 1 and updates the label to match.
                if (userstate == 1) {
                    mUserStateTV.setText("我是观众");
                    userstate = 2;
                } else if (userstate == 2) {
                    mUserStateTV.setText("我是艺人");
                    userstate = 1;
                }
                break;
        }
    }

    /**
     * Shows one dialog per problem, and an empty phone takes priority over an empty code. A code
     * that is not exactly four characters is rejected before any request: "123" stops here, while
     * "1234" goes on to sendMessageCode.
     */
    private void doNextActhor() {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(securitycode)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                CustomImageNoticeDialog mDialog = new CustomImageNoticeDialog(RegisteActivity.this);
                mDialog.show();
                mDialog.setDialogDescribe("请输入手机号！");
            } else if (TextUtils.isEmpty(securitycode)) {
                CustomImageNoticeDialog mDialog = new CustomImageNoticeDialog(RegisteActivity.this);
                mDialog.show();
                mDialog.setDialogDescribe("请输入验证码！");
            }
        } else
            //验证验证码是否正确
        {
            if (securitycode.length() == 4) {
                sendMessageCode();
            } else {
                CustomImageNoticeDialog mDialog = new CustomImageNoticeDialog(RegisteActivity.this);
                mDialog.show();
                mDialog.setDialogDescribe("验证码为四位数字！");
            }
        }
    }

    /**
     * Asks the server to check the phone and code pair. On retCode 0 it opens Registe2Activity
     * with the "phone" and "userstate" extras and does not finish this screen, so back returns
     * here. Otherwise it toasts the server's message, or a connection error on failure.
     */
    private void sendMessageCode() {
        // 校验验证码
        RequestCenter.verifycode(phoneNumber, securitycode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mPhoneModel = (PhoneModel) responseObj;
                if (mPhoneModel.retCode == 0) {
                    // 输入验证码成功
                    Intent intent = new Intent(RegisteActivity.this, Registe2Activity.class);
                    intent.putExtra("phone", phoneNumber);
                    intent.putExtra("userstate", userstate);
                    startActivity(intent);
                } else {
                    Toast.makeText(BaseApplication.getInstance(), mPhoneModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(BaseApplication.getInstance(), "无法连接到服务器！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //计时函数
    class TimeCount extends CountDownTimer {
        /**
         * This is a non-static inner class, so its callbacks update this activity's get-code
         * button directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs about once a second: with 45500 ms left, integer division shows "45 秒". The button
         * is made unclickable on every tick, so taps during the countdown are ignored.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mGetSecurityTV.setClickable(false);
            mGetSecurityTV.setText(millisUntilFinished / 1000 + " 秒");
        }

        @Override
        public void onFinish() {
            // Runs only when the full minute has passed, not after cancel(), which is why the
            // server-error path resets the same two properties itself.
            mGetSecurityTV.setClickable(true);
            mGetSecurityTV.setText("获取");
        }
    }
}
