// Stand-in for the push SDK's cn.jpush.android.service.PushService (client library not served). The SDK's service
// would run RegisterManager and the rest, whose classes cannot load here (their string tables are blank), and nothing
// starts it: it is declared so DeviceHelper's set-up check finds it, and it tells whether it runs.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    static volatile boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
