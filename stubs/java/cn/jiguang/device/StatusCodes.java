// Stand-in for the push SDK's cn.jiguang.device.StatusCodes (client library not served): where the device id came
// from (DeviceHelper.idSource keeps the code minus one).
package cn.jiguang.device;

public class StatusCodes {
    public static final int FROM_STORAGE = 1;
    public static final int FROM_SETTINGS = 2;
    public static final int FROM_FILE = 3;
    public static final int GENERATED = 4;
}
