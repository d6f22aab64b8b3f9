// Stand-in for the push SDK's cn.jiguang.api.JResponse (client library not served): a reply from the push server,
// as PacketParser reads it.
package cn.jiguang.api;

public class JResponse {
    public int code;
    protected int mCommand;
    protected long mRid;

    public JResponse(int command, long rid, int code) {
        mCommand = command;
        mRid = rid;
        this.code = code;
    }

    public int getCommand() {
        return mCommand;
    }

    @Override
    public String toString() {
        return "JResponse{command=" + mCommand + ", rid=" + mRid + ", code=" + code + "}";
    }
}
