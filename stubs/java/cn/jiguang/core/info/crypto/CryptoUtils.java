// Stand-in for the push SDK's cn.jiguang.core.info.crypto.CryptoUtils (client library not served). The SDK's own
// cipher is not known here: this one XORs with a stream from the session's seed, so it turns both ways.
package cn.jiguang.core.info.crypto;

import java.util.Random;

public class CryptoUtils {
    private static volatile int sSeed;

    public static void setSeed(int seed) {
        sSeed = seed;
    }

    // XORs data[from, to) in place.
    public static void crypt(byte[] data, int from, int to) {
        Random stream = new Random(sSeed);
        for (int i = from; i < to; i++) {
            data[i] ^= (byte) stream.nextInt(256);
        }
    }
}
