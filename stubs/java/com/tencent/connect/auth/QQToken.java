// Stand-in for the QQ Connect SDK's (com.tencent.connect.auth) token: the app id with the signed-in
// user's openid and access token.
package com.tencent.connect.auth;

public class QQToken {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    /** expiresIn: seconds from now, as the sign-in answer gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored in this stub; the SDK's token keeps an expiry time from it.
        mAccessToken = accessToken;
    }
}
