// Stand-in for the push SDK's cn.jpush.protocol.ServiceMessage (client library not served): a JSON request over the
// push connection, laid out like the register and login packets (u16 length, u8 version, u8 command, u64 rid,
// u32 session id, u64 uid) and then the app key and the JSON, each after a u16 length.
package cn.jpush.protocol;

import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.core.config.PreferenceStore;

public class ServiceMessage {
    public final int version;
    public final int command;
    public final long rid;
    public final String appKey;
    public final String json;

    public ServiceMessage(int version, int command, long rid, String appKey, String json) {
        this.version = version;
        this.command = command;
        this.rid = rid;
        this.appKey = appKey == null ? "" : appKey;
        this.json = json;
    }

    public byte[] toBytes() {
        byte[] key = appKey.getBytes();
        byte[] body = json.getBytes();
        OutputDataUtil out = new OutputDataUtil(30 + key.length + body.length);
        out.writeU16(0);
        out.writeU8(version);
        out.writeU8(command);
        out.writeU64(rid);
        out.writeU32(PreferenceStore.getSessionId());
        out.writeU64(DeviceInfo.getUid(null));
        out.writeByteArrayincludeLength(key);
        out.writeByteArrayincludeLength(body);
        out.writeU16At(out.current(), 0);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return "ServiceMessage{command=" + command + ", rid=" + rid + ", json=" + json + "}";
    }
}
