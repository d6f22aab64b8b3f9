// Stand-in for the push SDK's cn.jiguang.cache2.HostResolver (client library not served): a DNS look-up on its own
// thread, so the caller can stop waiting (join with a timeout).
package cn.jiguang.cache2;

import java.net.InetAddress;

public class HostResolver extends Thread {
    private final String mHost;
    private volatile InetAddress mAddress;

    public HostResolver(String host) {
        mHost = host;
    }

    @Override
    public void run() {
        try {
            mAddress = InetAddress.getByName(mHost);
        } catch (Exception e) {
            mAddress = null;
        }
    }

    // Null while unresolved or on failure.
    public InetAddress getAddress() {
        return mAddress;
    }
}
