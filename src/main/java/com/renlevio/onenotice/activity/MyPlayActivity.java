/*
 * Shows the logged-in user's wallet balance, with links to the cash record screen, the bank
 * withdrawal screen and two help dialogs. onResume requests the wallet info every time the screen
 * comes into view, so the balance is refreshed after returning from the other screens. The
 * response fills balance and walletID, which the click handler later puts into the intents it
 * starts.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.PlayupInfoModel;
import com.renlevio.onenotice.module.WalletCashModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

public class MyPlayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mMyplayqianbaowhatIV;
    private TextView mMyplayMoneyTV;
    private RelativeLayout mMyplayRecordRL;
    private TextView mMyplaylastRecordTV;
    private ImageView mMyplaytixianwhatIV;
    private RelativeLayout mMyplaybankcashRL;
    /**
     * Balance as text from the server. It stays null until a response with retCode 0 arrives, and
     * the withdrawal click checks for that.
     */
    private String balance;
    private PlayupInfoModel model;
    private int userid;
    /**
     * Wallet id from the same response. It stays 0 until that arrives, and the record screen
     * receives whatever value it holds at the time of the tap.
     */
    private int walletID;
    private WalletCashModel wModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myplay_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // Read once in onCreate. UserManager must already hold a user, or this chained field
        // access fails.
        userid = UserManager.getInstance().getUser().data.id;
        mMyplayqianbaowhatIV = (ImageView) findViewById(R.id.myplay_qianbao_what_iv);
        mMyplayqianbaowhatIV.setOnClickListener(this);

        mMyplayMoneyTV = (TextView) findViewById(R.id.myplay_money_tv);
        mMyplayRecordRL = (RelativeLayout) findViewById(R.id.myplay_record_rl);
        mMyplayRecordRL.setOnClickListener(this);
        mMyplaylastRecordTV = (TextView) findViewById(R.id.myplay_lastrecord_tv);

        mMyplaytixianwhatIV = (ImageView) findViewById(R.id.myplay_tixian_what_iv);
        mMyplaytixianwhatIV.setOnClickListener(this);
        mMyplaybankcashRL = (RelativeLayout) findViewById(R.id.myplay_bankcash_rl);
        mMyplaybankcashRL.setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so onCreate does not
        // load the data itself.
        initData();
    }

    private void  initData(){
        RequestCenter.RequestPlayInfo(userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model = (PlayupInfoModel) responseObj;
                // A non-zero return code, like onFailure, changes nothing, so the last balance
                // shown stays on screen.
                if (model.retCode == 0){
                    balance = model.data.balance;
                    walletID = model.data.id;
                    mMyplayMoneyTV.setText(balance);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myplay_qianbao_what_iv:
                //弹出对话框
                startQianbaoNoticeDialog();
                break;
            case R.id.myplay_tixian_what_iv:
                //弹出对话框
                startCashNoticeDialog();
                break;
            case R.id.myplay_record_rl:
                Intent cashRecordIntent = new Intent(this, CashRecordActivity.class);
                cashRecordIntent.putExtra("walletID",walletID);
                startActivity(cashRecordIntent);
                break;
            case R.id.myplay_bankcash_rl:
                if (balance == null) return;//钱包信息还没到
                Intent bankcashIntent = new Intent(this, BankCashActivity.class);
                // The balance text is parsed into a float and sent as the usecash extra, so the
                // server value must be a numeric string.
                bankcashIntent.putExtra("usecash",Float.parseFloat(balance));
                startActivity(bankcashIntent);
                break;
        }
    }

    /**
     * Builds a new dialog on every tap. show() runs before the two text setters, and the
     * callback's cancle closes the dialog through cancel().
     */
    public void startQianbaoNoticeDialog() {
        final CustomNoticeDialog customNoticeDialog = new CustomNoticeDialog(MyPlayActivity.this);
        customNoticeDialog.show();
        customNoticeDialog.setmNoticeTV1(getString(R.string.myplay_dialog_notice_qianbao));
        customNoticeDialog.setmNoticeTV2(getString(R.string.myplay_dialog_notice_cash));
        customNoticeDialog.setCallBack(new CustomNoticeDialog.MyCallBack() {
            @Override
            public void cancle() {
                customNoticeDialog.cancel();
            }
        });
    }

    /**
     * Also builds its own dialog instance per tap. It shows the dialog before setting the two
     * texts and closes it from the callback.
     */
    public void startCashNoticeDialog() {
        final CustomNoticeDialog customNoticeDialog = new CustomNoticeDialog(MyPlayActivity.this);
        customNoticeDialog.show();
        customNoticeDialog.setmNoticeTV1(getString(R.string.myplay_dialog_notice_qianbao));
        customNoticeDialog.setmNoticeTV2(getString(R.string.myplay_dialog_notice_cash));
        customNoticeDialog.setCallBack(new CustomNoticeDialog.MyCallBack() {
            @Override
            public void cancle() {
                customNoticeDialog.cancel();
            }
        });
    }

}
