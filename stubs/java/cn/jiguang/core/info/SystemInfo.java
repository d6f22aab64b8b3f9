// Stand-in for the push SDK's cn.jiguang.core.info.SystemInfo (client library not served): the system's version and
// the device model, in one string.
package cn.jiguang.core.info;

import android.os.Build;

public class SystemInfo {
    public static String describe() {
        return Build.VERSION.RELEASE + "|" + Build.MODEL;
    }
}
