/*
 * Signs the user in with a phone number and password or through QQ, and can also send a WeChat
 * authorization request. It also offers registration, password recovery, guest browsing and the
 * user agreement. A successful login stores the user in UserManager, saves the phone, password and
 * status values in SPManager, and starts the IM socket login. It then finishes every activity in
 * the application's list and opens HomeActivity. QQ login goes through Tencent.login; the result
 * comes back in onActivityResult and is passed to BaseUiListener, which sends the openid to the
 * server. The activity registers with EventBus in onCreate, unregisters in onDestroy, and closes
 * itself on a "close login" event.
 */
package com.renlevio.onenotice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.DataUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.CustomProgressDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseNoSelectActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    private TextView mRegisteTV;
    private EditText mPhoneET;
    private EditText mMimaET;
    private Button mLoginBtn;
    private TextView mLookTV;
    private TextView mForgetTV;
    private LinearLayout mQQloginLL;
    private LinearLayout mWeixinLoginLL;
    private LinearLayout mWeiboLoginLL;
    private View mLoginCancleIV;
    private IWXAPI mWxApi;
    private Tencent mTencent;//qqapi接口
    //qq回调监听
    private BaseUiListener mIUiListener;
    private String openID;    //按QQ格式规定，获取QQ的OpenID
    private UserInfo mUserInfo;
    /**
     * Trimmed input from the latest attempt, read again inside the request callback to save the
     * credentials.
     */
    private String phone;
    private String password;
    public static final String LOGIN_ACTION="com.renlevio.todaystars.LOGIN_ACTION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置透明状态栏
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_login_layout);
        initView();
        initTencent();

        // 获取IWXAPI对象
        mWxApi = BaseApplication.getInstance().getWxApi();
        // Pairs with the unregister in onDestroy; without this call closeEventBus would never
        // receive events.
        EventBus.getDefault().register(this);
    }
    //腾讯初始化
    private void initTencent() {
        mTencent = BaseApplication.getInstance().getmTencent();
    }

    private void  initView() {
        //注册
        mRegisteTV = (TextView) findViewById(R.id.register_tv);
        mRegisteTV.setOnClickListener(this);
        //手机号输入框
        mPhoneET = (EditText) findViewById(R.id.login_phonenum_et);
        //密码输入框
        mMimaET = (EditText) findViewById(R.id.login_mima_et);
        //登陆
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        //随便看看
        mLookTV = (TextView) findViewById(R.id.look_anyway_tv);
        mLookTV.setOnClickListener(this);
        //忘记密码
        mForgetTV = (TextView) findViewById(R.id.forget_mima_tv);
        mForgetTV.setOnClickListener(this);
        //QQ登陆
        mQQloginLL = (LinearLayout) findViewById(R.id.qq_login_ll);
        mQQloginLL.setOnClickListener(this);
        //微信登陆
        mWeixinLoginLL = (LinearLayout) findViewById(R.id.weixin_login_ll);
        mWeixinLoginLL.setOnClickListener(this);
        //取消登陆
        mLoginCancleIV = findViewById(R.id.login_cancle_ll);
        mLoginCancleIV.setOnClickListener(this);
        //用户协议
        findViewById(R.id.xieyi_tv).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_tv://注册
                Intent intent = new Intent(this, RegisteActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn://立即登陆
                //调用自定义登陆方法
                login();
                break;
            case R.id.look_anyway_tv://随便看看
                //用户未登录时根据SP中state的值判断用户状体
                SPManager.getInstance().putInt("UserState", 0);
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.forget_mima_tv:
                Intent forgetIntent = new Intent(this, ForgetMimaActivity.class);
                startActivity(forgetIntent);
                break;
            // A new listener is created for each attempt and kept in mIUiListener, because
            // onActivityResult must pass the same instance to Tencent.
            case R.id.qq_login_ll:
                //使用QQ登录
                mIUiListener = new BaseUiListener();
                //all表示获取所有权限
                mTencent.login(this, "all", mIUiListener);
                break;
            case R.id.weixin_login_ll:
                //微信登陆
                IWXAPI api = mWxApi;
                // Stops with a toast when the WeChat client is missing, so no request is sent.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(BaseApplication.getInstance(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                }
                // send oauth request
                final SendAuth.Req req = new SendAuth.Req();
                // The scope asks for user-info access, and state is a fixed tag attached to the
                // request.
                req.scope = "snsapi_userinfo";
                req.state = "onenotice_wx_login";
                api.sendReq(req);
                break;

            case R.id.login_cancle_ll:
                finish();
                break;

            case R.id.xieyi_tv:
                Intent protocolIntent = new Intent(this,WebActivity.class);
                protocolIntent.putExtra("url", "http://protocol.example:9999/star/protocol/protocol.html");
                protocolIntent.putExtra("title", "用户协议");
                startActivity(protocolIntent);
                break;
            default:
                return;
        }
    }

    /**
     * Checks the input before any request: the trimmed phone must be exactly 11 characters and the
     * password must not be empty. Each failure shows its own dialog and returns without contacting
     * the server.
     */
    private void login() {
        phone = mPhoneET.getText().toString().trim();
        password = mMimaET.getText().toString().trim();
        if (phone.length() != 11) {
            final CustomImageNoticeDialog phoneDialog= new CustomImageNoticeDialog(this);
            phoneDialog.show();
            phoneDialog.setDialogDescribe("请输入正确手机号！");
        } else if (TextUtils.isEmpty(password)) {
            final CustomImageNoticeDialog passwordDialog= new CustomImageNoticeDialog(this);
            passwordDialog.show();
            passwordDialog.setDialogDescribe("请输入密码");
        } else {
            // The progress dialog is cancelled in both callbacks, so it closes however the request
            // ends.
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.show();
            dialog.setDialogDescribe("正在登录……");
        // Login type 1 and a null fourth argument are passed as they stand, and the device token
        // falls back to an empty string when none is saved.
        RequestCenter.login(phone, password, 1, null, SPManager.getInstance().getString("DEVICESTOKEN", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                dialog.cancel();
                User user = (User) responseObj;
                if (user.retCode == 0) {

                    int id = user.data.id;
                    int age = user.data.age;
                    String imageurl = user.data.imageurl;
                    UserManager.getInstance().setUser(user);
                    // The password is saved with the phone number as its key, which
                    // LoadlingActivity.doLogin reads back for the automatic login on the next
                    // start.
                    SPManager.getInstance().putString("phone", phone);
                    SPManager.getInstance().putString(phone, password);
                    SPManager.getInstance().putInt("AUTH_STATUS", user.data.authStatus);
                    SPManager.getInstance().putString("HX_ACCOUNT", user.data.hxaccounts);
                    loginIM();
                  // Finishes every activity tracked in the application's list before HomeActivity
                  // is opened; this activity is then finished explicitly as well.
                  for (Activity activity:BaseApplication.getInstance().listActivitys ) {
                      activity.finish();
                  }
                    Toast.makeText(BaseApplication.getInstance(), "登录成功！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    // A non-zero retCode shows the server's own message text.
                    final CustomImageNoticeDialog errorDialog= new CustomImageNoticeDialog(LoginActivity.this);
                    errorDialog.show();
                    errorDialog.setDialogDescribe(user.message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Transport failures get a fixed message, since there is no server text to show.
                dialog.cancel();
                final CustomImageNoticeDialog errorDialog= new CustomImageNoticeDialog(LoginActivity.this);
                errorDialog.show();
                errorDialog.setDialogDescribe("登录失败！");
            }
        });
        }

    }
    /**
     * Same order as in LoadlingActivity: start the socket threads, then send the login packet
     * built by DataUtils.
     */
    private void loginIM() {
        SocketThreadManager.sharedInstance().startThreads();

        byte[] info = DataUtils.getLoginInfoPacket();
        SocketThreadManager.sharedInstance().sendLoginMsg(info, null);
    }

    //activity返回时的回调请求
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQAPI接口处理数据回调（11101为QQ登录请求码）
        if (requestCode == 11101) {
            // Passes the result to the listener stored when QQ was clicked, so that
            // BaseUiListener's onComplete, onError or onCancel runs.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }

        // The superclass still receives every request code, the QQ one included.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread for any String posted to EventBus, but only "close login" closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeEventBus(String str){
        if (str.equals("close login")){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }





    /**
     * QQ登录的监听
     * QQ登录成功后，就可以根据返回的JSONObject对象信息进行注册操作
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            //将返回的信息转换成json对象
            JSONObject jsonObject = (JSONObject) o;
            // If any of the three keys is missing, getString throws a JSONException, which is only
            // logged, and the openid is never sent to the server.
            try {
                //拿到QQ返回的openid
                openID = jsonObject.getString("openid");
                //拿到访问令牌
                String accessToken = jsonObject.getString("access_token");
                //拿到过期时间
                String expires = jsonObject.getString("expires_in");
                //设置openid
                mTencent.setOpenId(openID);
                //设置口令和过期时间
                mTencent.setAccessToken(accessToken, expires);
                //获取qqToken
                QQToken qqToken = mTencent.getQQToken();
                //获取qq信息
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);

                //将openid提交到系统，已绑定则登录，未绑定则去绑定手机号
                RequestCenter.putThirdIdToSystem(openID, new DisposeDataListener() {
                    // retCode 0 means the QQ account is already bound, and the session is set up
                    // as in the phone login using the phone and password from the server response.
                    // retCode 1 means the account is not bound, so the openid goes to
                    // BindingPhoneMimaActivity under the extra "oppid".
                    @Override
                    public void onSuccess(Object responseObj) {
                        User user = (User) responseObj;
                        if (user.retCode == 0) {

                            UserManager.getInstance().setUser(user);
                            SPManager.getInstance().putInt("AUTH_STATUS", user.data.authStatus);
                            SPManager.getInstance().putString("phone", user.data.phonene);
                            SPManager.getInstance().putString(user.data.phonene, user.data.password);
                            for (Activity activity:BaseApplication.getInstance().listActivitys) {
                                activity.finish();
                            }
                            loginIM();
                            Toast.makeText(BaseApplication.getInstance(), "登录成功！", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            finish();

                        } else if (user.retCode == 1) {
                            Intent intent = new Intent(LoginActivity.this, BindingPhoneMimaActivity.class);
                            intent.putExtra("oppid", openID);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        Toast.makeText(BaseApplication.getInstance(),
                                "无法连接到服务器！", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError uiError) {
            // Authorization errors and cancellations only show a toast and leave the login screen
            // open.
            Toast.makeText(BaseApplication.getInstance(), "授权失败", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onCancel() {
            Toast.makeText(BaseApplication.getInstance(), "授权取消", Toast.LENGTH_SHORT).show();

        }
    }
    private void connectToSever() {


    }
}
