// Stand-in for the push SDK's settings store (cn.jiguang.core.config.PreferenceStore; client library not served), on
// the same SharedPreferences as DeviceInfo. It also stands for cn.jiguang.b.a.PreferenceStore and
// cn.jiguang.storage.prefs.PreferenceStore, whose callers now import this one.
package cn.jiguang.core.config;

import android.content.Context;

import cn.jiguang.b.a.RegistrationInfo;

public class PreferenceStore {
    public static String getSavedHost() { return DeviceInfo.getString(null, "host", null); }
    public static int getSavedPort() { return (int) DeviceInfo.getLong(null, "port", 0); }
    public static String getLastHost() { return getSavedHost(); }
    public static int getLastPort() { return getSavedPort(); }

    public static void saveConnection(String host, int port) {
        DeviceInfo.putValue(null, "host", host);
        DeviceInfo.putValue(null, "port", port);
    }

    public static String getServerConfigJson() { return DeviceInfo.getString(null, "server_config", null); }
    public static boolean hasServerCache() { return DeviceInfo.getString(null, "server_cache", null) != null; }
    // netState from NetworkChecker: 0 = no network.
    public static boolean isConnectable(int netState) { return netState > 0; }
    public static void resetFailures() { DeviceInfo.putValue(null, "failures", 0); }
    public static long getSessionId() { return DeviceInfo.getLong(null, "sid", 0L); }
    public static void saveRegisterCode(Context context, int code) { DeviceInfo.putValue(context, "register_code", code); }

    // Keeps the gap between the server's clock and this one.
    public static void saveServerTime(long serverMillis) {
        DeviceInfo.putValue(null, "time_offset", serverMillis - System.currentTimeMillis());
    }

    // Time of a report item, on the server's clock (ms).
    public static long getReportStamp() {
        return System.currentTimeMillis() + DeviceInfo.getLong(null, "time_offset", 0L);
    }

    public static boolean isInitialized() { return DeviceInfo.context() != null; }
    public static void markStarted() { DeviceInfo.putValue(null, "stopped", false); }
    public static void markStopped() { DeviceInfo.putValue(null, "stopped", true); }
    public static boolean isStopped(Context context) { return DeviceInfo.getBoolean(context, "stopped", false); }
    public static String getValue(String key) { return DeviceInfo.getString(null, key, null); }
    public static String getExtraInfo(String def) { return DeviceInfo.getString(null, "extra_info", def); }
    // Seconds between heartbeats.
    public static long getHeartbeatInterval() { return DeviceInfo.getLong(null, "heartbeat", 280L); }
    public static String getMacHash() { return DeviceInfo.getString(null, "mac_hash", null); }
    public static String getCachedDeviceId(Context context) { return DeviceInfo.getString(context, "cached_device_id", null); }
    public static void setCachedDeviceId(Context context, String id) { DeviceInfo.putValue(context, "cached_device_id", id); }
    public static String getGeneratedId(Context context) { return DeviceInfo.getString(context, "generated_id", null); }
    public static void setGeneratedId(Context context, String id) { DeviceInfo.putValue(context, "generated_id", id); }

    public static RegistrationInfo getRegistrationInfo() {
        return new RegistrationInfo(DeviceInfo.getString(null, RegistrationInfo.DEVICE_ID, null),
                DeviceInfo.getString(null, RegistrationInfo.ANDROID_ID, null),
                DeviceInfo.getString(null, RegistrationInfo.MAC, null));
    }
}
