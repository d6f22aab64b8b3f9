// Stand-in for the push SDK's cn.jiguang.cache2.ConfigHolderHelper (client library not served): the versions
// ("a.b.c") that the SDK's modules register, by SdkType name. No module in this tree registers one.
package cn.jiguang.cache2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigHolderHelper {
    private static Map<String, String> sVersions;

    public static synchronized void init() {
        if (sVersions == null) {
            sVersions = new ConcurrentHashMap<>();
        }
    }

    public static void put(String sdkName, String version) {
        init();
        sVersions.put(sdkName, version);
    }

    public static String get(String sdkName, String def) {
        init();
        String version = sVersions.get(sdkName);
        return version == null ? def : version;
    }
}
