// Stand-in for the push SDK's cn.jiguang.core.protocol.packet.codec.PacketCipher (client library not served):
// encrypts a packet's body; the 24-byte header (length, version, command, session, seed, uid) stays readable.
package cn.jiguang.core.protocol.packet.codec;

import cn.jiguang.core.info.crypto.CryptoUtils;

public class PacketCipher {
    static final int HEADER = 24;

    // mode: 0 = register, 1 = login; both use the seed of the register packet.
    public static byte[] encrypt(byte[] plain, int mode) {
        if (plain == null || plain.length < HEADER) {
            return null;
        }
        byte[] out = plain.clone();
        CryptoUtils.crypt(out, HEADER, out.length);
        return out;
    }
}
