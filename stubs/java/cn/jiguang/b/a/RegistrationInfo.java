// Stand-in for the push SDK's cn.jiguang.b.a.RegistrationInfo (client library not served): what the device looked
// like when it registered, as DeviceInfo.saveRegistration kept it.
package cn.jiguang.b.a;

import android.text.TextUtils;

public class RegistrationInfo {
    public static final String DEVICE_ID = "reg_device_id";
    public static final String ANDROID_ID = "reg_android_id";
    public static final String MAC = "reg_mac";

    private final String mDeviceId;
    private final String mAndroidId;
    private final String mMacAddress;

    public RegistrationInfo(String deviceId, String androidId, String macAddress) {
        mDeviceId = deviceId == null ? "" : deviceId;
        mAndroidId = androidId == null ? "" : androidId;
        mMacAddress = macAddress == null ? "" : macAddress;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mDeviceId) && TextUtils.isEmpty(mAndroidId) && TextUtils.isEmpty(mMacAddress);
    }

    public String getDeviceId() { return mDeviceId; }
    public String getAndroidId() { return mAndroidId; }
    public String getMacAddress() { return mMacAddress; }
}
