// Stand-in for the push SDK's cn.jiguang.component.ComponentController (client library not served): turns the SDK's
// manifest components on or off.
package cn.jiguang.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

public class ComponentController {
    public static void setComponentsEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        for (Class<?> component : new Class<?>[] {PushService.class, PushReceiver.class, AlarmReceiver.class}) {
            pm.setComponentEnabledSetting(new ComponentName(context, component), state, PackageManager.DONT_KILL_APP);
        }
    }
}
