// Stand-in for the push SDK's cn.jiguang.core.protocol.packet.codec.PacketParser (client library not served): reads a
// reply laid out like the requests (u16 length, u8 version, u8 command, u64 rid, u32 seed, u64 uid, then the body
// under PacketCipher): body u16 code; register (0) adds u64 juid and u16-length token, registration id, app key;
// login (1) adds u32 session id and u32 server time (s).
package cn.jiguang.core.protocol.packet.codec;

import java.nio.ByteBuffer;

import cn.jiguang.api.JResponse;
import cn.jiguang.core.info.crypto.CryptoUtils;
import cn.jiguang.core.protocol.packet.LogResponse;
import cn.jiguang.core.protocol.packet.RegisterResponse;

public class PacketParser {
    public static JResponse parse(byte[] buf) {
        try {
            int length = ((buf[0] & 0xff) << 8) | (buf[1] & 0xff);
            byte[] packet = java.util.Arrays.copyOf(buf, length);
            CryptoUtils.crypt(packet, PacketCipher.HEADER, length);
            ByteBuffer in = ByteBuffer.wrap(packet);
            in.position(3);
            int command = in.get();
            long rid = in.getLong();
            in.position(PacketCipher.HEADER);
            int code = in.getShort();
            if (command == 0) {
                return new RegisterResponse(rid, code, in.getLong(), string(in), string(in), string(in));
            }
            if (command == 1) {
                return new LogResponse(rid, code, in.getInt(), in.getInt() & 0xffffffffL);
            }
            return new JResponse(command, rid, code);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(ByteBuffer in) {
        byte[] bytes = new byte[in.getShort() & 0xffff];
        in.get(bytes);
        return new String(bytes);
    }
}
