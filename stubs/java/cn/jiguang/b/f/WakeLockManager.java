// Stand-in for the push SDK's cn.jiguang.b.f.WakeLockManager (client library not served): holds the SDK's wake lock.
package cn.jiguang.b.f;

import android.os.PowerManager;

public class WakeLockManager {
    private static final WakeLockManager INSTANCE = new WakeLockManager();
    private PowerManager.WakeLock mWakeLock;

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    public PowerManager.WakeLock getWakeLock() {
        return mWakeLock;
    }

    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        mWakeLock = wakeLock;
    }
}
