/*
 * Shows the signed-in user's id and phone number, and lets the user open the password change
 * screen or log out. Logging out goes through a confirm dialog. It cancels the heartbeat alarm,
 * sends a logout packet over the socket and clears the stored login state and the cached user. It
 * then posts "exit" on the event bus, opens the login screen and finishes. The activity is
 * registered on the default EventBus from onCreate until onDestroy, and it closes itself when the
 * string "exchange" is posted.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.socket.call.OutputListener;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.AlarmUtil;
import com.renlevio.onenotice.util.DataUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener{

    private TextView mSafeIDTV;
    private TextView phoneTV;
    private RelativeLayout mSafePhoneRL;
    private RelativeLayout mSafeWeixinRL;
    private RelativeLayout mSafeExchangemimaRL;
    private Button mExitBtn;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_layout);
        StatusBarUtil.setStatusBarColor(AccountAndSafeActivity.this, R.color.white);
        // The user from UserManager is dereferenced at once, so this screen requires a signed-in
        // user to be present.
        user = UserManager.getInstance().getUser();
        mSafeIDTV  = findViewById(R.id.safe_id_tv);
        // Concatenating with "" turns the int id into a string, because setText(int) would treat
        // the number as a string resource id.
        mSafeIDTV.setText(""+user.data.id);
        mSafePhoneRL = findViewById(R.id.safe_phone_rl);

        phoneTV = findViewById(R.id.phone_save_tv);

        String phonene = user.data.phonene;
        phoneTV.setText(phonene);

        mSafeWeixinRL = findViewById(R.id.safe_weixin_rl);
        mSafeWeixinRL.setOnClickListener(this);
        mSafeExchangemimaRL = findViewById(R.id.safe_mima_exchange_rl);
        mSafeExchangemimaRL.setOnClickListener(this);
        mExitBtn = findViewById(R.id.exit_btn);
        mExitBtn.setOnClickListener(this);

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without this registration, finishEventBus would never receive posted strings; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.safe_mima_exchange_rl:
                Intent mIntent = new Intent(this,ExchangeMimaActivity.class);
                startActivity(mIntent);
                break;

            case R.id.exit_btn:
                final CustomSelectDialog dialog = new CustomSelectDialog(AccountAndSafeActivity.this);
                dialog.show();
                dialog.setDialogDesc("是否退出账户");
                dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        dialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        dialog.dismiss();
                        // The heartbeat alarm is cancelled first, so no further heartbeats are
                        // scheduled for the account being logged out.
                        AlarmUtil.cancelHeartAlarm(BaseApplication.getInstance());
                        byte[] packets = DataUtils.getLoginInfoPacket();
                        // Both listener callbacks are empty, so the local cleanup below runs the
                        // same way whether the logout send succeeds or fails.
                        SocketThreadManager.sharedInstance().sendLogoutMsg(packets, new OutputListener() {
                            @Override
                            public void onSuccess(byte[] response) {
                            }
                            @Override
                            public void onFail(byte[] reason, Exception e) {
                            }
                        });

                        // Clears the saved phone number, resets AUTH_STATUS to 0 and blanks
                        // HX_ACCOUNT, before the in-memory user is dropped.
                        SPManager.getInstance().remove("phone");
                        SPManager.getInstance().putInt("AUTH_STATUS",0);
                        SPManager.getInstance().putString("HX_ACCOUNT","");
                        UserManager.getInstance().removeUser();
                        // This activity is still registered, so it also receives "exit" in
                        // finishEventBus and ignores it, since only "exchange" is handled there.
                        EventBus.getDefault().post("exit");
                        startActivity(new Intent(AccountAndSafeActivity.this, LoginActivity.class));
                        finish();
                    }

                });
                break;

        }}
    /**
     * MainThread delivery means finish() runs on the UI thread even when the event is posted from
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void  finishEventBus(String action){
        if (action.equals("exchange")) {
            finish();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
