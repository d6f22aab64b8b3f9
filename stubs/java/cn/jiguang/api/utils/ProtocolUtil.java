// Stand-in for the push SDK's cn.jiguang.api.utils.ProtocolUtil (client library not served): fills fixed slots of a
// packet buffer, big-endian.
package cn.jiguang.api.utils;

public class ProtocolUtil {
    public static void fillStringData(byte[] buf, String value, int offset) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes();
        System.arraycopy(bytes, 0, buf, offset, Math.min(bytes.length, buf.length - offset));
    }

    public static void fillIntData(byte[] buf, int value, int offset) {
        for (int i = 0; i < 4; i++) {
            buf[offset + i] = (byte) (value >>> (24 - 8 * i));
        }
    }
}
