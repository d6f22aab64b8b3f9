/*
 * Drives a phone-binding sign-in for the account named by the "oppid" extra: the user requests an
 * SMS code, enters it, and the server verifies it before registration. onClick refreshes the
 * phone, code and validity fields on every click, and doNextActhor then checks them in order.
 * sendMessageCode calls registeUser only after the server accepts the code. Registration retCode 0
 * logs in and opens HomeActivity, while retCode 1 hands phone and oppid to BindMimaActivity and
 * keeps this screen until a "loginok" EventBus message arrives. TimeCount locks the get-code label
 * for sixty seconds after each request.
 */
package com.renlevio.onenotice.activity;

import android.app.Activity;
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
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.PhoneModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.DataUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BindingPhoneMimaActivity extends BaseNoSelectActivity implements View.OnClickListener {

    private EditText mPhoneET;
    private EditText mSecurityCodeET;
    private Button mNextBtn;
    private TextView mGetSecurityTV;

    /**
     * Holds the latest reply from either verifyOppidCode or verifycode; each callback overwrites
     * it.
     */
    private PhoneModel mPhoneModel;

    private String mSafePhone;
    private String mSecurityCode;
    private String oppid;
    /**
     * mobileNO and securitycode are written by onClick and read by doNextActhor, so they always
     * reflect the click being handled.
     */
    private boolean mobileNO;
    private String securitycode;
    private TimeCount time;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_bindphonemima);
        // Registered here and unregistered in onDestroy so helloEventBus can receive the "loginok"
        // that BindMimaActivity posts.
        EventBus.getDefault().register(this);
        mPhoneET = (EditText) findViewById(R.id.security_phonenum_et);
        mSecurityCodeET = (EditText) findViewById(R.id.securitycode_et);
        mNextBtn = (Button) findViewById(R.id.securitycode_next_btn);
        mGetSecurityTV = (TextView) findViewById(R.id.getsecurity_tv);
        mGetSecurityTV.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        Intent intent = getIntent();
        oppid = intent.getStringExtra("oppid");
        // 60000 ms with 1000 ms steps gives about sixty ticks; one timer is created here and
        // reused by start() and cancel().
        time = new TimeCount(60000, 1000);

    }

    @Override
    public void onClick(View v) {
        // 获取，验证手机号，点击下一步

        mSafePhone = mPhoneET.getText().toString().trim();
        securitycode = mSecurityCodeET.getText().toString().trim();

        // Computed for both buttons because doNextActhor relies on this value and does not check
        // the number itself.
        mobileNO = isMobileNO(mSafePhone);

        switch (v.getId()) {
            case R.id.getsecurity_tv:
                // 发送安全码
                if (!mobileNO) {
                    CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(this);
                    customImageNoticeDialog.show();
                    customImageNoticeDialog.setDialogDescribe("手机号格式不正确");
                    // Both branches end with break, so a get-code click never falls into the
                    // next-step case.
                    break;
                } else {
                    // 获取验证码， 倒计时

                    time.start();
                    // The countdown is already running when the request goes out, so taps are
                    // blocked while waiting for the reply. A non-zero retCode cancels it and
                    // restores the label. onFailure leaves it running until it ends.
                    RequestCenter.verifyOppidCode(mSafePhone, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            mPhoneModel = (PhoneModel) responseObj;
                            if (mPhoneModel.retCode == 0) {
                                Toast.makeText(BaseApplication.getInstance(), "已发送验证码，请注意查收", Toast.LENGTH_SHORT).show();
                            } else {
                                time.cancel();
                                mGetSecurityTV.setClickable(true);
                                mGetSecurityTV.setText("获取");
                                Toast.makeText(BaseApplication.getInstance(), mPhoneModel.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });
                    break;
                }
            case R.id.securitycode_next_btn:
                // 下一步，验证
                doNextActhor();
                break;
        }

    }

    private void doNextActhor() {
        // Checks run in order: phone format, empty code, then length. Only the length is tested,
        // so any four characters reach sendMessageCode, while "123" or "12345" get the four-digit
        // notice.
        if (mobileNO == false) {
            CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(this);
            customImageNoticeDialog.show();
            customImageNoticeDialog.setDialogDescribe("手机号格式不正确！");
        } else if (TextUtils.isEmpty(securitycode)) {
            CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(this);
            customImageNoticeDialog.show();
            customImageNoticeDialog.setDialogDescribe("请输入验证码！");
        } else if (securitycode.length() == 4) {
            // 验证安全码, 注册用户
            sendMessageCode();
        } else {
            CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(this);
            customImageNoticeDialog.show();
            customImageNoticeDialog.setDialogDescribe("验证码为四位数字！");
        }
    }

    private void sendMessageCode() {
        // 验证码比对
        RequestCenter.verifycode(mSafePhone, securitycode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mPhoneModel = (PhoneModel) responseObj;
                // Only an accepted code leads to registration; a rejection shows the server
                // message, and a network failure is silent.
                if (mPhoneModel.retCode == 0) {
                    registeUser();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), mPhoneModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    // retCode 为 0 时直接登录，为 1 时转到设置密码页面
    private void registeUser() {
        // null is passed as the password. BindMimaActivity later sends the confirmed password with
        // the same first argument and oppid.
        RequestCenter.registeUser(1, mSafePhone, null, oppid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                if (user.retCode == 0) {
                    UserManager.getInstance().setUser(user);

                    SPManager.getInstance().putString("phone", mSafePhone);
                    // This uses the same storage scheme as BindMimaActivity: the phone under
                    // "phone", the password under the phone number.
                    SPManager.getInstance().putString(mSafePhone, user.data.password);
                    Toast.makeText(BaseApplication.getInstance(), "登录成功，已绑定手机！", Toast.LENGTH_SHORT).show();

                    // No "loginok" event is posted on this path; this screen closes through the
                    // finish() below.
                    for (Activity act : BaseApplication.getInstance().listActivitys) {
                        act.finish();
                    }

                    //成功后登陆im
                    loginIM();

                    startActivity(new Intent(BindingPhoneMimaActivity.this, HomeActivity.class));
                    finish();
                } else if (user.retCode == 1) {
                    Intent intent = new Intent(BindingPhoneMimaActivity.this, BindMimaActivity.class);
                    intent.putExtra("phone", mSafePhone);
                    intent.putExtra("oppid", oppid);
                    startActivity(intent);
                    return;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(BaseApplication.getInstance(), "无法连接到服务器！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loginIM() {

        // The threads are started first and the login packet is sent second, the same order as in
        // BindMimaActivity.
        SocketThreadManager.sharedInstance().startThreads();
        byte[] data = DataUtils.getLoginInfoPacket();
        SocketThreadManager.sharedInstance().sendLoginMsg(data, null);

    }




    /*
     * 判断手机格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // The rule is the same as in BindingPhoneActivity.isMobileNO: null or empty gives false,
        // otherwise exactly 11 digits with a leading 1 and a second digit from 3 to 9.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            String regexp = "[1][3-9]\\d{9}";
            boolean matches = mobiles.matches(regexp);
            return matches;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(String message) {
        // Any other String posted on the default bus is ignored.
        if (message.equals("loginok")) {
            finish();
        }
    }

    /**
     * The body is empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick, so the label stays locked for the whole
            // countdown. Example: 42500 ms left shows "42 秒" because the division is integer.
            mGetSecurityTV.setClickable(false);
            mGetSecurityTV.setText(millisUntilFinished / 1000 + " 秒");
        }

        @Override
        public void onFinish() {
            // When the minute ends the label is clickable again and reads "获取", the same reset
            // that the rejected-request path performs.
            mGetSecurityTV.setClickable(true);
            mGetSecurityTV.setText("获取");
        }
    }
}
