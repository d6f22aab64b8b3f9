/*
 * Takes a phone number and a verification code for binding. Two TextWatchers give the buttons
 * their active background and make them clickable once the phone reaches 11 characters and the
 * code 4; the phone watcher also keeps mSafePhone current for onClick. Clicking the get-code
 * button checks the number with isMobileNO and shows a notice dialog when it is malformed. Clicks
 * on the bind button reach onClick but match no case.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText mSafePhoneET;
    private Button mSafeGetsecurityBtn;
    private EditText mSafeSecurityET;
    private Button mSafeBindingPhoneBtn;
    /**
     * Set only by the phone watcher, so it stays null until the user types there, and isMobileNO
     * then returns false.
     */
    private String mSafePhone;
    private String mSafeSecurityNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindingphone_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        inintView();
        initData();
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inintView() {
        mSafePhoneET = findViewById(R.id.safe_putphone_et);
        mSafeGetsecurityBtn = findViewById(R.id.safe_getsecurity_btn);
        mSafeGetsecurityBtn.setOnClickListener(this);
        mSafeSecurityET = findViewById(R.id.safe_putsecurity_et);
        mSafeBindingPhoneBtn = findViewById(R.id.safe_binding_phone_btn);
        mSafeBindingPhoneBtn.setOnClickListener(this);
    }

    private void initData() {
        mSafePhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSafePhone = mSafePhoneET.getText().toString().trim();
                // The watcher only switches the button on; shortening the number afterwards leaves
                // the background and clickability as they are.
                if (mSafePhone.length() == 11) {
                    mSafeGetsecurityBtn.setBackgroundResource(R.mipmap.safe_getsecurity_btn);
                    mSafeGetsecurityBtn.setClickable(true);
                }
            }
        });
        mSafeSecurityET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSafeSecurityNum = mSafeSecurityET.getText().toString().trim();
                // The same rule applies to the code: exactly four characters after trimming turn
                // on the bind button.
                if (mSafeSecurityNum.length() == 4) {
                    mSafeBindingPhoneBtn.setBackgroundResource(R.mipmap.safe_binding_btn_bg);
                    mSafeBindingPhoneBtn.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safe_getsecurity_btn:
                // Only a malformed number has a visible effect; a valid one leaves the switch with
                // no further action.
                boolean mobileNO = isMobileNO(mSafePhone);
                if (!mobileNO) {
                    CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(this);
                    customImageNoticeDialog.show();
                    customImageNoticeDialog.setDialogDescribe("手机号格式不正确");
                }
                break;
        }
    }

    /*
     * 判断手机格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Null or empty input returns false. Otherwise matches() requires the whole string to be a
        // 1, then a digit from 3 to 9, then nine more digits, 11 in all. Example: "13812345678"
        // matches, "12812345678" fails on the second digit and "1381234567" is one digit short.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            String regexp = "[1][3-9]\\d{9}";
            boolean matches = mobiles.matches(regexp);
            return matches;
        }
    }

}
