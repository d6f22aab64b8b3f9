// Stand-in for the QQ Connect SDK's (com.tencent.connect) user-profile object; the app only creates it.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class UserInfo {
    private final Context mContext;
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mContext = context;
        mToken = token;
    }
}
