// Stand-in for the push SDK's cn.jpush.android.tagalias.RequestController (client library not served): the tag and
// alias requests in flight, at most 10 of each type (1 = tags, 2 = alias). When the server accepts a tag request, its
// tags become the device's current tags (TagStore).
package cn.jpush.android.tagalias;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jiguang.cache.TagStore;

public class RequestController {
    private static final RequestController INSTANCE = new RequestController();
    private static final int MAX_PENDING = 10;
    private final Map<Long, Request> mPending = new ConcurrentHashMap<>();

    private static class Request {
        int type;
        List<String> tags;
    }

    public static RequestController getInstance() {
        return INSTANCE;
    }

    // The request is over; returns the result broadcast to send.
    public Intent handleResponse(Context context, long rid, int code, JSONObject reply, Intent result) {
        Request request = mPending.remove(rid);
        if (request != null && code == 0 && request.type == 1 && request.tags != null) {
            TagStore.saveTags(context, request.tags);
        }
        return result;
    }

    // The same request is still in flight.
    public boolean isRequestPending(Context context, int type, long rid) {
        Request request = mPending.get(rid);
        return request != null && request.type == type;
    }

    public boolean hasCapacity(int type) {
        int count = 0;
        for (Request request : mPending.values()) {
            if (request.type == type) {
                count++;
            }
        }
        return count < MAX_PENDING;
    }

    public void addRequest(int type, int op, long rid, List<String> tags, String alias) {
        Request request = new Request();
        request.type = type;
        request.tags = tags;
        mPending.put(rid, request);
    }
}
