/*
 * Shows the user's anchor-upgrade screen, with program points, certification state, and VIP and
 * hot (crown) badges, and sends taps to the related screens. onCreate binds the views once, and
 * onResume calls initData every time the screen comes back, which sends a star-auth info request
 * and an exchange-record request. A successful auth response is kept in model, intagral, url and
 * status, and updataUI draws the screen from model. onClick reads the stored status, intagral and
 * url, so before the first response it works with the field defaults.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.mine.IntafralExchangeModel;
import com.renlevio.onenotice.module.mine.StarAuthInfoModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

/**
 * 主播升级页面
 */
public class MinePlayUpActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mBackll;
    private IntafralExchangeModel eModel;
    private int intagral;
    /**
     * Starts at 3, the not-applied code, and keeps that value until updataUI copies the server's
     * status in; onClick branches on it.
     */
    private int status = 3;
    private String url;
    /**
     * Last successful auth response; updataUI reads only from it, so it must be assigned before
     * updataUI runs.
     */
    private StarAuthInfoModel model;
    private int userid;

    private ImageView mPlayupVipIV, mPlayupHotIV, mJifenwhatIV, mRenzhengIV, mRenzhengStateIV;
    private TextView mPlayupjifenTV, mJifenExchangelastTV, mRenzhengStatenextTV;
    private LinearLayout mPlayupVipLL, mPlayupHotLL, mRenzhengll;
    private RelativeLayout mJifenstoryRL, mJifenExchangeRL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playup_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes points and certification state each time
        // the user comes back, for example from RenzhengActivity or a pay screen.
        initData();
    }

    private void initView() {
        mBackll = findViewById(R.id.back_ll);
        mBackll.setOnClickListener(this);
        mJifenwhatIV = findViewById(R.id.playup_jifen_what_iv);
        mJifenwhatIV.setOnClickListener(this);
        mPlayupjifenTV = findViewById(R.id.playup_jifen_tv);
        mJifenstoryRL = findViewById(R.id.playup_jifenstore_rl);
        mJifenstoryRL.setOnClickListener(this);
        mJifenExchangeRL = findViewById(R.id.playup_exchange_record_rl);
        mJifenExchangeRL.setOnClickListener(this);
        mJifenExchangelastTV = findViewById(R.id.playup_exchange_recordlast_tv);

        mRenzhengll = findViewById(R.id.playup_renzheng_ll);
        mRenzhengll.setOnClickListener(this);
        mRenzhengIV = findViewById(R.id.playup_renzheng_iv);
        mRenzhengStateIV = findViewById(R.id.playup_state_renzheng_iv);
        mRenzhengStatenextTV = findViewById(R.id.play_state_renzheng_next_tv);
        mRenzhengStatenextTV.setOnClickListener(this);

        mPlayupVipLL = findViewById(R.id.playup_vip_ll);
        mPlayupVipLL.setOnClickListener(this);
        mPlayupVipIV = findViewById(R.id.playup_vip_iv);
        mPlayupHotLL = findViewById(R.id.playup_hot_ll);
        mPlayupHotLL.setOnClickListener(this);
        mPlayupHotIV = findViewById(R.id.playup__hot_iv);
    }

    private void initData() {
        // Assumes a logged-in user; the same id is sent with both requests below.
        userid = UserManager.getInstance().getUser().data.id;
        RequestCenter.RequestStarAuthInfo(userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model = (StarAuthInfoModel) responseObj;
                // A non-zero retCode or a failed request leaves the earlier fields and views
                // exactly as they were.
                if (model.retCode == 0) {
                    //节目积分
                    intagral = model.data.intagral;
                    //认证界面url
                    url = model.data.url;
                    System.out.println("intagral" + intagral);
                    updataUI();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

        // The response is only read when retCode is 0 and the record list is non-empty, so an
        // empty list needs no special case below.
        RequestCenter.RequestIntafralExchang(userid, 10, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                eModel = (IntafralExchangeModel) responseObj;
                if (eModel.retCode == 0 && eModel.data != null && !eModel.data.isEmpty()) {
                    String intagralname = eModel.data.get(0).intagralname;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    private void updataUI() {

        //设置节目积分
        mPlayupjifenTV.setText(model.data.intagral + "");

        //1审核中,2已成功，0审核失败 3 未申请认证
        status = model.data.status;
        // Saves the latest status under AUTH_STATUS, so the value outlives this screen.
        SPManager.getInstance().putInt("AUTH_STATUS", status);
        // A status outside 0 to 3 leaves both certification images as the layout or an earlier
        // response set them.
        if (status == 3) {//未申请认证
            mRenzhengIV.setImageResource(R.mipmap.message_playup_renzhengno);
            mRenzhengStateIV.setVisibility(View.GONE);
        } else if (status == 1) {//审核中
            mRenzhengIV.setImageResource(R.mipmap.message_playup_renzhengno);
            mRenzhengStateIV.setVisibility(View.VISIBLE);
            mRenzhengStateIV.setImageResource(R.mipmap.playup_opening);
        } else if (status == 2) {//审核成功
            mRenzhengIV.setImageResource(R.mipmap.message_playup_renzheng);
            mRenzhengStateIV.setVisibility(View.GONE);
        } else if (status == 0) {//审核失败
            mRenzhengIV.setImageResource(R.mipmap.message_playup_renzhengno);
            mRenzhengStateIV.setVisibility(View.VISIBLE);
            mRenzhengStateIV.setImageResource(R.mipmap.playup_open_error);
        }

        // identity 1 shows the lit VIP icon and any other value the grey one; crown works the same
        // way for the hot icon.
        if (model.data.identity == 1) {
            mPlayupVipIV.setImageResource(R.mipmap.message_playup_vip);
        } else {
            mPlayupVipIV.setImageResource(R.mipmap.message_playup_vipno);
        }
        if (model.data.crown == 1) {
            mPlayupHotIV.setImageResource(R.mipmap.message_playup_hot);
        } else {
            mPlayupHotIV.setImageResource(R.mipmap.message_playup_hotno);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.playup_jifen_what_iv:
                startJifenNoticeDialog();
                break;

            case R.id.playup_jifenstore_rl:
                intent = new Intent(this, JifenStoryActivity.class);
                // Passes the points from the last successful response, or 0 if none has arrived
                // yet.
                intent.putExtra("jifen", intagral);
                startActivity(intent);
                break;
            case R.id.playup_exchange_record_rl:
                startActivity(new Intent(MinePlayUpActivity.this, ExchangeRecordActivity.class));
                break;

            case R.id.playup_renzheng_ll:
                //1审核中,2已成功，0审核失败，3未申请
                if (status == 2) {
                    Toast.makeText(getApplicationContext(), "您已认证！", Toast.LENGTH_SHORT).show();
                } else if (status == 1) {
                    Toast.makeText(getApplicationContext(), "您已提交认证，请耐心等候！", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(MinePlayUpActivity.this, RenzhengActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            case R.id.playup_vip_ll:
                startActivity(new Intent(MinePlayUpActivity.this, VipPayAcitvity.class));
                break;
            case R.id.playup_hot_ll:
                startActivity(new Intent(MinePlayUpActivity.this, HotPayAcitvity.class));
                break;

        }
    }

    public void startJifenNoticeDialog() {
        // Declared final so the anonymous callback below can reach it and close it.
        final CustomNoticeDialog customNoticeDialog = new CustomNoticeDialog(this);
        customNoticeDialog.show();
        customNoticeDialog.setmNoticeTV1(getString(R.string.playup_dialog_notice_jifen));
        customNoticeDialog.setmNoticeTV2(getString(R.string.playup_dialog_notice_jifen_use));

        // The dialog's cancle callback only closes the dialog through cancel().
        customNoticeDialog.setCallBack(new CustomNoticeDialog.MyCallBack() {
            @Override
            public void cancle() {
                customNoticeDialog.cancel();
            }
        });
    }
}
