// Stand-in for the push SDK's cn.jpush.android.SdkUtils (client library not served): sets up the push part for an app.
package cn.jpush.android;

import android.content.Context;

public class SdkUtils {
    // Package of the app, the category of the SDK's broadcasts.
    public static String packageName;

    public static boolean init(Context context) {
        if (context == null) {
            return false;
        }
        packageName = context.getPackageName();
        return true;
    }
}
