// Stand-in for the push SDK's cn.jiguang.api.JCoreInterface (client library not served): the app key and request ids.
package cn.jiguang.api;

import java.util.concurrent.atomic.AtomicLong;

import cn.jiguang.core.config.DeviceInfo;

public class JCoreInterface {
    private static final AtomicLong sRid = new AtomicLong(System.currentTimeMillis());

    public static String getAppKey() {
        return DeviceInfo.getAppKey(null);
    }

    // Ids only grow, also across runs.
    public static long getNextRid() {
        return sRid.incrementAndGet();
    }
}
