/*
 * Shows the outcome of a payment from the integer "result" extra. 0 means success; any other
 * value, including the default -1 when the extra is missing, shows the failure icon, text, tips
 * and colour. On success it also sets the stored user's identity to 1 and saves it. The close
 * button and the back key then open HomeActivity before finishing; on failure they only finish.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.util.StatusBarUtil;

public class PayResultActivity extends BaseActivity {

    private TextView payTV;
    private TextView payTips;
    /**
     * Defaults to -1, so a missing extra is shown as a failure.
     */
    private int result;
    private int comefrom;
    private ImageView payIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_result);
        StatusBarUtil.setStatusBarColor(this,R.color.white);

        payTV = (TextView) findViewById(R.id.pay_tv);
        payIV = (ImageView) findViewById(R.id.pay_iv);
        payTips = (TextView) findViewById(R.id.pay_tv_tips);
        result = getIntent().getIntExtra("result", -1);
        payIV.setImageResource(result == 0 ? R.mipmap.mine_cash_ok : R.mipmap.mine_cash_no);
        payTV.setText(result == 0 ? R.string.pay_success : R.string.pay_fail);
        payTips.setText(result == 0 ? R.string.pay_success_tips : R.string.pay_fail_tips );
        payTV.setTextColor(result == 0 ? getResources().getColor(R.color.pay_success) : getResources().getColor(R.color.pay_fail));
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result == 0){
                    startActivity(new Intent(PayResultActivity.this,HomeActivity.class));
                    finish();
                }else {
                    finish();
                }

            }
        });
        // Requires a stored user with non-null data; saving it through setUser lets later screens
        // read the new identity.
        if (result == 0) {//支付成功，更新本地用户数据
            User user = UserManager.getInstance().getUser();
            user.data.identity = 1;
            UserManager.getInstance().setUser(user);
        }
    }
    /**
     * Mirrors the close button, so back leaves the screen the same way.
     */
    @Override
    public void onBackPressed(){
        if(result == 0){
            startActivity(new Intent(PayResultActivity.this,HomeActivity.class));
            finish();
        }else {
            finish();
        }
    }
}
