// Stand-in for the push SDK's cn.jpush.android.service.ServiceManager (client library not served): keeps each
// tag/alias request's params by request id until its result.
package cn.jpush.android.service;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jiguang.log.Logger;
import cn.jpush.android.api.TagAliasParams;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    // A request with no result after this long is over (TagAliasHandler waits 20 s for the server).
    private static final long EXPIRY_MS = 20000L;
    private final Map<Long, TagAliasParams> mParams = new ConcurrentHashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void addParams(Context context, Long rid, TagAliasParams params) {
        mParams.put(rid, params);
    }

    public void onResult(Context context, int code, long rid, TagAliasParams params) {
        mParams.remove(rid);
        Logger.info("ServiceManager", "tag/alias request " + rid + " ended with code " + code);
    }

    // Before a new request: drops the params of requests that are over.
    public void prepare(Context context) {
        long now = System.currentTimeMillis();
        for (Iterator<TagAliasParams> it = mParams.values().iterator(); it.hasNext(); ) {
            if (now - it.next().time > EXPIRY_MS) {
                it.remove();
            }
        }
    }
}
