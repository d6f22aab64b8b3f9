// Stand-in for the push SDK's cn.jpush.android.service.PushReceiver (client library not served): takes the system
// events and the SDK's notification action; waking PushService on them is left out, as nothing starts it here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.log.Logger;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("PushReceiver", "received " + intent.getAction());
    }
}
