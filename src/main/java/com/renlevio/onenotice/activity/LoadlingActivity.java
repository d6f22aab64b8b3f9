/*
 * Shows a splash screen for 1.5 seconds, then opens the home or guide screen. At the same time it
 * fetches a token and logs in silently with saved credentials. The delayed handler message drives
 * navigation and finishes this activity. The token callback stores the token and calls doLogin,
 * which on success records the user and starts the socket connection through loginIM. The two
 * paths run independently, so the login may finish after navigation has already happened.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.SVTokenModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.DataUtils;
import com.youdu.okhttp.listener.DisposeDataListener;

public class LoadlingActivity extends BaseNoSelectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        hiddenStatusBar();
        setContentView(R.layout.activity_loading_layout);

        // Message 0, sent after 1500 ms, makes mHandler navigate away; the handler never reads the
        // message contents.
        mHandler.sendEmptyMessageDelayed(0,1500);
        // The height is only logged and stays -1 when the system resource cannot be found.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            Log.d("LoadlingActivity","statusBarHeight:" + statusBarHeight);
        }

        RequestCenter.getToken(new DisposeDataListener() {


            @Override
            public void onSuccess(Object responseObj) {
                SVTokenModel model = (SVTokenModel) responseObj;
                if (model.retCode == 0) {
                    // The token is saved under "SV_TOKEN" before the login attempt begins; a
                    // failed request or a non-zero retCode skips both steps.
                    SPManager.getInstance().putString("SV_TOKEN", model.data);
                    // 直接去登录
                    doLogin();

                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Defaults to false, so a missing flag leads to GuideActivity; this file only ever
            // writes false to it.
            boolean isShowGuide = SPManager.getInstance().getBoolean("is_show_guide",false);
            if (isShowGuide) {
                startActivity(new Intent(LoadlingActivity.this, HomeActivity.class));
            } else {
                SPManager.getInstance().putBoolean("is_show_guide",false);
                startActivity(new Intent(LoadlingActivity.this,GuideActivity.class));
            }
            finish();
        }
    };

    /**
     * Needs a saved "phone" and a password stored with that phone number itself as the key, which
     * is how LoginActivity writes them. If either value is missing, no request is made.
     */
    public void doLogin() {
        String phone = SPManager.getInstance().getString("phone", null);
        if (!TextUtils.isEmpty(phone)) {
            String pwd = SPManager.getInstance().getString(phone, null);
            if (pwd != null) {
                RequestCenter.login(phone, pwd, 1, null, SPManager.getInstance().getString("DEVICESTOKEN", ""), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        User user = (User) responseObj;
                        if (user.retCode == 0) {
                            SocketThreadManager.sharedInstance();
                            UserManager.getInstance().setUser(user);

                            SPManager.getInstance().putInt("AUTH_STATUS", user.data.authStatus);
                            SPManager.getInstance().putString("HX_ACCOUNT", user.data.hxaccounts);
                            loginIM();

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            }
        }
    }

    /**
     * The socket threads are started before the login packet from DataUtils is handed to them.
     */
    private void loginIM() {
        SocketThreadManager.sharedInstance().startThreads();

        byte[] info = DataUtils.getLoginInfoPacket();
        SocketThreadManager.sharedInstance().sendLoginMsg(info,null);
    }
}
