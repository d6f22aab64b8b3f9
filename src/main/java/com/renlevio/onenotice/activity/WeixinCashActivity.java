/*
 * Sets up a WeChat cash-out screen with a back area, a text field and a submit button, the back
 * area and button both using this activity as click listener. onCreate inflates the layout and
 * colors the status bar before initView runs. onClick has an empty body, so taps on either view
 * run no code.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;

public class WeixinCashActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mBackLL;
    private EditText mWeixinCashET;
    private Button mWeixinCashBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixincash_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        initView();
    }

    private void initView() {
        mBackLL = (LinearLayout) findViewById(R.id.myplay_weixincash_back_ll);
        mBackLL.setOnClickListener(this);
        mWeixinCashET = (EditText) findViewById(R.id.myplay_weixincash_et);
        mWeixinCashBtn = (Button) findViewById(R.id.myplay_weixincash_btn);
        mWeixinCashBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }
}
