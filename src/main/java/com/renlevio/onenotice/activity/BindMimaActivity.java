/*
 * Collects a password twice for the phone number and "oppid" passed in the intent, then registers
 * the account through RequestCenter.registeUser. Both kinds of server reply post "loginok" on
 * EventBus, finish every activity in BaseApplication's listActivitys and open HomeActivity. Only
 * retCode 0 also stores the user and credentials and starts the IM socket login. A network failure
 * just shows a toast and leaves the screen open for another try.
 */
package com.renlevio.onenotice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;

public class BindMimaActivity extends BaseNoSelectActivity implements View.OnClickListener {

    private EditText mMima1ET;
    private EditText mMima2ET;
    private Button mStarBtn;
    private String phone;
    private String oppid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_bindmima);

        mMima1ET = (EditText) findViewById(R.id.register_mima_first_et);
        mMima2ET = (EditText) findViewById(R.id.register_mima_seconed_et);
        mStarBtn = (Button) findViewById(R.id.register_btn);
        mStarBtn.setOnClickListener(this);
        Intent intent = getIntent();
        oppid = intent.getStringExtra("oppid");
        phone = intent.getStringExtra("phone");
        findViewById(R.id.cancle_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both entries are trimmed before the checks, so surrounding spaces count neither toward
        // emptiness nor toward a match.
        String mima1 = mMima1ET.getText().toString().trim();
        String mima2 = mMima2ET.getText().toString().trim();
        if (TextUtils.isEmpty(mima1)) {
            Toast.makeText(BaseApplication.getInstance(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mima2)) {
            Toast.makeText(BaseApplication.getInstance(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Comparison is case- and character-exact after trimming; any difference stops here with a
        // toast and sends no request.
        if (!mima1.equals(mima2)) {
            Toast.makeText(BaseApplication.getInstance(), "密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone and oppid extras and the first argument 1 are passed through unchanged; mima2
        // equals mima1 at this point.
        RequestCenter.registeUser(1, phone, mima2, oppid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                User user = (User) responseObj;
                if (user.retCode == 0) {
                    UserManager.getInstance().setUser(user);
                    // The phone is saved under the fixed key "phone" and the server's password
                    // under the phone number itself, so reading the password later needs the phone
                    // first.
                    SPManager.getInstance().putString("phone", phone);
                    SPManager.getInstance().putString(phone, user.data.password);
                    // This event is what makes BindingPhoneMimaActivity, still open beneath this
                    // screen, finish itself through its EventBus subscriber.
                    EventBus.getDefault().post("loginok");
                    // Closing every listed activity before HomeActivity starts removes the earlier
                    // login screens; finish() below closes this one as well.
                    for (Activity act : BaseApplication.getInstance().listActivitys) {
                        act.finish();
                    }

                    //成功后登陆im
                    loginIM();
                    Toast.makeText(BaseApplication.getInstance(), "登录成功！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(BindMimaActivity.this, HomeActivity.class));
                    finish();

                } else {
                    Toast.makeText(BaseApplication.getInstance(), user.message, Toast.LENGTH_SHORT).show();
                    // On a rejected registration the saved phone is set to null, yet the same
                    // event, cleanup and jump to HomeActivity still run, with no user stored in
                    // UserManager.
                    SPManager.getInstance().putString("phone", null);

                    EventBus.getDefault().post("loginok");
                    for (Activity act : BaseApplication.getInstance().listActivitys) {
                        act.finish();
                    }
                    startActivity(new Intent(BindMimaActivity.this, HomeActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // No navigation or event happens on failure, so the entered passwords stay in
                // place.
                Toast.makeText(BaseApplication.getInstance(), "无法连接到服务器！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * startThreads runs before sendLoginMsg so the socket threads are running when the login
     * packet built by DataUtils is handed over.
     */
    private void loginIM() {

        SocketThreadManager.sharedInstance().startThreads();
        byte[] data = DataUtils.getLoginInfoPacket();
        SocketThreadManager.sharedInstance().sendLoginMsg(data, null);

    }

}
