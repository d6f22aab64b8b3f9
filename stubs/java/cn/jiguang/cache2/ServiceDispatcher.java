// Stand-in for the push SDK's cn.jiguang.cache2.ServiceDispatcher (client library not served): the packets' sequence
// number and the push on/off switch (off once the server told the SDK to stop).
package cn.jiguang.cache2;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jiguang.core.config.PreferenceStore;

public class ServiceDispatcher {
    private static final ServiceDispatcher INSTANCE = new ServiceDispatcher();
    private final AtomicInteger mSeq = new AtomicInteger();

    public static ServiceDispatcher getInstance() {
        return INSTANCE;
    }

    // Goes before the network type in the discovery packet; this stand-in adds none.
    public String getPrefix() {
        return "";
    }

    public short currentSeq() {
        return (short) mSeq.get();
    }

    public short nextSeq() {
        return (short) mSeq.incrementAndGet();
    }

    public boolean isPushEnabled() {
        return !PreferenceStore.isStopped(null);
    }
}
