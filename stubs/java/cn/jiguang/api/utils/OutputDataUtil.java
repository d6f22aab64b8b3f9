// Stand-in for the push SDK's cn.jiguang.api.utils.OutputDataUtil (client library not served): writes a packet
// big-endian; byte arrays go with a u16 length before them.
package cn.jiguang.api.utils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class OutputDataUtil {
    private final ByteBuffer mBuffer;

    public OutputDataUtil(int capacity) {
        mBuffer = ByteBuffer.allocate(capacity);
    }

    public void writeU8(int value) { mBuffer.put((byte) value); }
    public void writeU16(int value) { mBuffer.putShort((short) value); }
    public void writeU32(long value) { mBuffer.putInt((int) value); }
    public void writeU64(long value) { mBuffer.putLong(value); }

    public void writeByteArrayincludeLength(byte[] data) {
        writeU16(data.length);
        mBuffer.put(data);
    }

    public void writeU16At(int value, int position) {
        mBuffer.putShort(position, (short) value);
    }

    public int current() {
        return mBuffer.position();
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(mBuffer.array(), mBuffer.position());
    }
}
