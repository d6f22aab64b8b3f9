// Stand-in for the QQ Connect SDK's (com.tencent.tauth) entry object. There is no QQ app to sign in
// with, so login() answers at once, on the main thread, as a signed-in user: openid is the MD5 (upper-case
// hex, QQ's openid form) of the app id, the package name and the device's ANDROID_ID, so one device and
// app always get the same openid; access_token is the MD5 of the app id, openid and scope; expires_in is
// 90 days. A result for the sign-in request code (11101) is read as QQ's auth screen would return it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    static final String EXPIRES_IN = "7776000";

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    /**
     * The context is ignored here and each call builds a new Tencent, unlike the SDK, which keeps
     * one shared instance and uses the context.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Returns 0 (request sent); the answer reaches listener.onComplete. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = md5(mToken.getAppId() + ":" + activity.getPackageName() + ":" + androidId);
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", md5(mToken.getAppId() + ":" + openId + ":" + scope));
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /** Hands a sign-in result (extra "key_response", a JSON text) to listener; false for other requests. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            if (response == null) {
                throw new JSONException("no response");
            }
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
