// Stand-in for the push SDK's cn.jiguang.core.info.InfoProvider (client library not served): the device fields of the
// register and login packets, from DeviceHelper; never null.
package cn.jiguang.core.info;

import android.content.Context;
import android.os.Build;

import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.device.DeviceHelper;

public class InfoProvider {
    private static final InfoProvider INSTANCE = new InfoProvider();

    public static InfoProvider getInstance() {
        return INSTANCE;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getDeviceId() {
        Context context = DeviceInfo.context();
        return context == null ? "" : orEmpty(DeviceHelper.getOrCreateDeviceId(context));
    }

    public String getSimSerial() {
        Context context = DeviceInfo.context();
        return context == null ? "" : orEmpty(DeviceHelper.getSimSerialOr(context, ""));
    }

    public String getMacAddress() {
        Context context = DeviceInfo.context();
        return context == null ? "" : orEmpty(DeviceHelper.getMacAddressOr(context, ""));
    }

    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        return orEmpty(Build.SERIAL);
    }

    // Battery level while charging, else -1.
    public byte getBatteryState(Context context) {
        return (byte) DeviceHelper.getBatteryLevel(context);
    }
}
