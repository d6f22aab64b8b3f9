// Stand-in for the push SDK's constants (cn.jiguang.core.PushConstants; client library not served). It also stands
// for cn.jiguang.b.PushConstants, whose caller (DeviceHelper) now imports this one.
package cn.jiguang.core;

public class PushConstants {
    // Text put before the SDK's name in notifications; the texts around it are the hidden strings, so none here.
    public static String ACTION_PREFIX = "";
    // Tag of this client in reports; empty when none is set.
    public static String clientTag = "";
    // Set by DeviceHelper.checkPushSetup: PushService runs in the app's process.
    public static boolean pushServiceInProcess = false;
    // Prefix of the wake lock's tag.
    public static String tagPrefix = "push:";
}
