// Stand-in for the push SDK's cn.jiguang.device.MetaDataReader (client library not served): the app's manifest
// meta-data.
package cn.jiguang.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {
    public static String read(Context context, String key) {
        return read(context, key, null);
    }

    public static String read(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? def : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
