// Stand-in for the push SDK's cn.jiguang.core.server.ServerCache (client library not served): cached push-server
// addresses, kept as "host:port,host:port" under "server_cache" in the SDK's store.
package cn.jiguang.core.server;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.core.config.PreferenceStore;

public class ServerCache {
    // The SDK has one server name, so one list.
    public static List<ServerEntry> lookup(String name) {
        List<ServerEntry> entries = new ArrayList<>();
        String cached = PreferenceStore.getValue("server_cache");
        if (cached == null) {
            return entries;
        }
        for (String item : cached.split(",")) {
            int colon = item.lastIndexOf(':');
            try {
                entries.add(new ServerEntry(item.substring(0, colon), Integer.parseInt(item.substring(colon + 1))));
            } catch (RuntimeException e) {
                // a malformed entry is skipped
            }
        }
        return entries;
    }
}
