/*
 * Receives WeChat SDK callbacks and turns a successful authorization into an app login. onCreate
 * and onNewIntent hand the intent to the SDK, which calls onResp. An OK auth response starts a
 * chain of asynchronous requests, getToken then getUserInfo then loginSystem, each started from
 * the previous one's success callback. Every path ends by finishing this activity: a failed or
 * non-auth response closes it at once, a network failure closes it through showFailure, and a
 * server answer closes it after routing to the home or phone-binding screen.
 */
package com.renlevio.onenotice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.renlevio.onenotice.activity.BindingPhoneMimaActivity;
import com.renlevio.onenotice.activity.HomeActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.TokenModel;
import com.renlevio.onenotice.module.WeixinUserModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.DataUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;

/**
 * 微信回调页面：微信登录授权后换取token和用户信息，再登录业务系统
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WX_APP_ID = "wx5f2a3b4c6d7e8f90";
    private static final String WX_APP_SECRET = "3c31805e3c9cea3a1e8e913b74a4c129";
    /**
     * Base path shared by the token and user-info requests; each method appends its own endpoint
     * and query.
     */
    private static final String WX_API = "http://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this activity is reused.
        setIntent(intent);
        BaseApplication.getInstance().getWxApi().handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an OK auth response continues. Cancelled or denied auth, and any other response
        // type, just close the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    //用code换取access_token
    private void getToken(String code) {
        // The query carries the app id, the secret, the one-time code and grant_type
        // authorization_code.
        String url = WX_API + "oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        RequestCenter.getWeixinToken(url, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TokenModel token = (TokenModel) responseObj;
                // The token and openid from this response are the inputs to the user-info request.
                getUserInfo(token.access_token, token.openid);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showFailure();
            }
        });
    }

    private void getUserInfo(String accessToken, String openid) {
        String url = WX_API + "userinfo?access_token=" + accessToken + "&openid=" + openid;
        RequestCenter.getWeixinUserInfo(url, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Only openid is passed on; other profile fields are not used here.
                loginSystem(((WeixinUserModel) responseObj).openid);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showFailure();
            }
        });
    }

    //将openid提交到系统，已绑定则登录，未绑定则去绑定手机号
    private void loginSystem(final String openid) {
        RequestCenter.putThirdIdToSystem(openid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                // retCode 0 means the openid is already bound. The user is stored, preferences are
                // written, tracked activities are finished and the socket session is started
                // before Home opens.
                if (user.retCode == 0) {
                    UserManager.getInstance().setUser(user);
                    // The phone number is stored under "phone", and the password under a key equal
                    // to the phone number.
                    SPManager.getInstance().putInt("AUTH_STATUS", user.data.authStatus);
                    SPManager.getInstance().putString("phone", user.data.phonene);
                    SPManager.getInstance().putString(user.data.phonene, user.data.password);
                    // Finishes each activity in the application's listActivitys before Home
                    // starts.
                    for (Activity activity : BaseApplication.getInstance().listActivitys) {
                        activity.finish();
                    }
                    // The socket threads are started before the login packet is sent over them.
                    SocketThreadManager.sharedInstance().startThreads();
                    SocketThreadManager.sharedInstance().sendLoginMsg(DataUtils.getLoginInfoPacket(), null);
                    Toast.makeText(BaseApplication.getInstance(), "登录成功！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(WXEntryActivity.this, HomeActivity.class));
                } else if (user.retCode == 1) {
                    Intent intent = new Intent(WXEntryActivity.this, BindingPhoneMimaActivity.class);
                    intent.putExtra("oppid", openid);
                    startActivity(intent);
                }
                // Posted after every server answer, whatever the retCode, and then this screen
                // closes.
                EventBus.getDefault().post("close login");
                finish();
            }

            @Override
            public void onFailure(Object reasonObj) {
                showFailure();
            }
        });
    }

    /**
     * Shared ending for network failures: a toast, then finish.
     */
    private void showFailure() {
        Toast.makeText(BaseApplication.getInstance(), "无法连接到服务器！", Toast.LENGTH_SHORT).show();
        finish();
    }
}
