// Stand-in for the QQ Connect SDK's (com.tencent.tauth) answer listener.
package com.tencent.tauth;

public interface IUiListener {
    /** o: a JSONObject; for a sign-in it carries openid, access_token and expires_in. */
    void onComplete(Object o);

    void onError(UiError e);

    void onCancel();
}
