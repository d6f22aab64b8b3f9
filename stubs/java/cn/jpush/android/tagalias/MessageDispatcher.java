// Stand-in for the push SDK's cn.jpush.android.tagalias.MessageDispatcher (client library not served): sends a
// tag/alias request over the push connection (Protocol). The reply would come through the push service's receive
// loop to TagAliasHandler.dispatchJsonMessage; when it can't be sent, or no reply ends it in time, the request ends
// with SERVICE_NOT_AVAILABLE.
package cn.jpush.android.tagalias;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.service.Protocol;
import cn.jpush.android.api.JPushInterface.ErrorCode;
import cn.jpush.protocol.ServiceMessage;

public class MessageDispatcher {
    private static MessageDispatcher sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MessageDispatcher(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MessageDispatcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageDispatcher(context);
        }
        return sInstance;
    }

    public void send(final ServiceMessage message, int timeoutMs) {
        // command 10 = alias and tags, 28 = tags, 29 = alias
        final int actionType = message.command == 28 ? 1 : message.command == 29 ? 2 : 0;
        if (Protocol.SendData(Protocol.lastHandle, message.toBytes(), 0) != 0) {
            fail(actionType, message.rid);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RequestController.getInstance().isRequestPending(mContext, actionType, message.rid)) {
                    fail(actionType, message.rid);
                }
            }
        }, timeoutMs);
    }

    private void fail(int actionType, long rid) {
        RequestController.getInstance().handleResponse(mContext, rid, ErrorCode.SERVICE_NOT_AVAILABLE, null, null);
        TagAliasHandler.sendResultBroadcast(mContext, actionType, ErrorCode.SERVICE_NOT_AVAILABLE, rid);
    }
}
