// Stand-in for the push SDK's cn.jpush.android.service.ServiceInterface (client library not served): hands a tag/alias
// request to the running PushService's side (TagAliasHandler.onReceiveAction); with no service running the request
// ends with SERVICE_NOT_AVAILABLE.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Set;

import cn.jiguang.core.config.PreferenceStore;
import cn.jpush.android.api.JPushInterface.ErrorCode;
import cn.jpush.android.api.TagAliasParams;
import cn.jpush.android.tagalias.TagAliasHandler;

public class ServiceInterface {
    // Stopped when the push server told the SDK to stop.
    public static boolean isServiceStopped(Context context) {
        return PreferenceStore.isStopped(context);
    }

    public static void requestTagAlias(Context context, String alias, Set<String> tags, long rid, TagAliasParams params) {
        if (!PushService.running) {
            ServiceManager.getInstance().onResult(context, ErrorCode.SERVICE_NOT_AVAILABLE, rid, params);
            return;
        }
        Bundle request = new Bundle();
        request.putString("alias", alias);
        request.putStringArrayList("tags", tags == null ? null : new ArrayList<>(tags));
        request.putLong("rid", rid);
        request.putString("action_type", String.valueOf(params.actionType));
        request.putString("op", String.valueOf(params.op));
        TagAliasHandler.onReceiveAction(context, request);
    }
}
