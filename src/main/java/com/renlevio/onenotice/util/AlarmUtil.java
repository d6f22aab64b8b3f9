/*
 * Schedules a repeating wakeup alarm every 30 seconds whose broadcast reaches HeartReceiver, which
 * queues a heartbeat on the SocketThreadManager singleton. The start and cancel methods build the
 * same PendingIntent, so cancel matches what start registered.
 */
package com.renlevio.onenotice.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renlevio.onenotice.socket.manager.SocketThreadManager;

/**
 * socket心跳定时器
 */
public class AlarmUtil {
    /**
     * 30 000 ms, used both as the first delay and as the repeat interval.
     */
    private static final long HEART_INTERVAL = 30 * 1000;

    private static PendingIntent heartIntent(Context context) {
        // The request code and explicit intent are the same every time, so a repeated start
        // replaces the existing alarm instead of adding a second one.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, HeartReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void startHeartAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HEART_INTERVAL,
                HEART_INTERVAL, heartIntent(context));
    }

    public static void cancelHeartAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(heartIntent(context));
    }

    //定时发送心跳包
    public static class HeartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the singleton was released, this builds a fresh manager whose heartbeat waits in
            // its queue until startThreads runs.
            SocketThreadManager.sharedInstance().sendHeartMsg();
        }
    }
}
