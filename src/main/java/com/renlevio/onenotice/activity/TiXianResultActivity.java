/*
 * Shows the outcome of a withdrawal using the activity_pay_result layout, driven by the integer
 * "result" extra of the starting intent. Only the value 0 counts as success; any other value picks
 * the failure icon, title, tip text and color. The close view or back simply finishes the screen.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;

public class TiXianResultActivity extends BaseActivity {

    private TextView payTV;
    private ImageView payIV;
    private TextView payTips;
    private int comefrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        payTV = (TextView) findViewById(R.id.pay_tv);
        payIV = (ImageView) findViewById(R.id.pay_iv);
        payTips = (TextView) findViewById(R.id.pay_tv_tips);

        Intent intent = getIntent();
        // Defaults to -1 so a launch without the extra shows the failure state.
        int result = intent.getIntExtra("result", -1);
        payIV.setImageResource(result == 0 ? R.mipmap.mine_cash_ok : R.mipmap.mine_cash_no);
        payTV.setText(result == 0 ? R.string.tixian_success : R.string.tixian_fail);
        payTips.setText(result == 0 ? R.string.tixian_success_tips : R.string.tixian_fail_tips);
        payTV.setTextColor(result == 0 ? getResources().getColor(R.color.pay_success) : getResources().getColor(R.color.pay_fail));

        // Finishing returns to the screen that started this one; no result is sent back.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
