// Stand-in for the push SDK's cn.jiguang.core.protocol.packet.LogResponse (client library not served): the login
// reply.
package cn.jiguang.core.protocol.packet;

import cn.jiguang.api.JResponse;

public class LogResponse extends JResponse {
    private final int mSid;
    private final long mServerTime;

    public LogResponse(long rid, int code, int sid, long serverTimeSeconds) {
        super(1, rid, code);
        mSid = sid;
        mServerTime = serverTimeSeconds;
    }

    public int getSid() { return mSid; }
    // Seconds.
    public long getServerTime() { return mServerTime; }
}
