// Stand-in for the push SDK's per-install identity and state (cn.jiguang.core.config.DeviceInfo; client library not
// served), kept on SharedPreferences. It also stands for cn.jiguang.b.a.DeviceInfo and cn.jiguang.base.config.DeviceInfo,
// whose callers now import this one. Calls without a Context use the last one it was given.
package cn.jiguang.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.b.a.RegistrationInfo;
import cn.jiguang.core.connection.ConnectionMode;
import cn.jiguang.device.DeviceHelper;

public class DeviceInfo {
    private static Context sContext;

    private static SharedPreferences prefs(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sContext == null ? null : sContext.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
    }

    // The application context last given, or null.
    public static Context context() {
        return sContext;
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences sp = prefs(context);
        return sp == null ? def : sp.getString(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        SharedPreferences sp = prefs(context);
        return sp == null ? def : sp.getLong(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences sp = prefs(context);
        return sp == null ? def : sp.getBoolean(key, def);
    }

    // Stores a String, Long/Integer or Boolean; null removes the key.
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences sp = prefs(context);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            editor.putLong(key, ((Number) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    public static String getAppKey(Context context) { return getString(context, "app_key", null); }
    public static long getUid(Context context) { return getLong(context, "uid", 0L); }
    public static String getPassword(Context context) { return getString(context, "token", null); }
    public static String getRegistrationId(Context context) { return getString(context, "registration_id", null); }
    public static String getDefaultAddress() { return getString(null, "report_address", ""); }
    public static boolean isReportAllowed(Context context) { return getBoolean(context, "report_allowed", true); }
    public static boolean isReceiverCheckSkipped(Context context) { return getBoolean(context, "skip_receiver_check", false); }
    public static String getDeviceId(Context context) { return getString(context, "device_id", null); }
    public static void setDeviceId(Context context, String deviceId) { putValue(context, "device_id", deviceId); }
    public static void clear(Context context) { putValue(context, "device_id", null); }
    public static void saveSessionId(Context context, int sid) { putValue(context, "sid", sid); }

    public static ConnectionMode getStatus(Context context) {
        return ConnectionMode.valueOf(getString(context, "status", ConnectionMode.DISCONNECTED.name()));
    }

    public static void saveStatus(Context context, ConnectionMode mode) {
        putValue(context, "status", mode.name());
    }

    // Keeps what the server gave and, for DeviceHelper.validateRegistration, what the device looked like.
    public static void saveRegistration(Context context, long juid, String token, String appKey, String regId) {
        putValue(context, "uid", juid);
        putValue(context, "token", token);
        putValue(context, "app_key", appKey);
        putValue(context, "registration_id", regId);
        putValue(context, RegistrationInfo.DEVICE_ID, DeviceHelper.getImei(context, ""));
        putValue(context, RegistrationInfo.ANDROID_ID, DeviceHelper.getAndroidId(context));
        putValue(context, RegistrationInfo.MAC, DeviceHelper.getMacAddressOr(context, ""));
    }
}
