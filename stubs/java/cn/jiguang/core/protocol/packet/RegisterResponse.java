// Stand-in for the push SDK's cn.jiguang.core.protocol.packet.RegisterResponse (client library not served): the
// register reply.
package cn.jiguang.core.protocol.packet;

import cn.jiguang.api.JResponse;

public class RegisterResponse extends JResponse {
    private final long mJuid;
    private final String mToken;
    private final String mRegistrationId;
    private final String mAppKey;

    public RegisterResponse(long rid, int code, long juid, String token, String registrationId, String appKey) {
        super(0, rid, code);
        mJuid = juid;
        mToken = token;
        mRegistrationId = registrationId;
        mAppKey = appKey;
    }

    public long getJuid() { return mJuid; }
    public String getToken() { return mToken; }
    public String getRegistrationId() { return mRegistrationId; }
    public String getAppKey() { return mAppKey; }
}
