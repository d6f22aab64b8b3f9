// Stand-in for the push SDK's cn.jiguang.b.f.StateManager (client library not served): after the device's identity
// changed, drops the registration and session so the SDK registers again.
package cn.jiguang.b.f;

import android.content.Context;

import cn.jiguang.core.config.DeviceInfo;

public class StateManager {
    private static final StateManager INSTANCE = new StateManager();

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public void reset(Context context) {
        for (String key : new String[] {"uid", "token", "registration_id", "sid"}) {
            DeviceInfo.putValue(context, key, null);
        }
    }
}
