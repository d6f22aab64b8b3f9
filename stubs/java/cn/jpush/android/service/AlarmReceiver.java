// Stand-in for the push SDK's cn.jpush.android.service.AlarmReceiver (client library not served): the target of
// DeviceHelper's heartbeat alarm. The heartbeat itself goes over PushService's connection, which nothing opens here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.log.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("AlarmReceiver", "heartbeat alarm");
    }
}
