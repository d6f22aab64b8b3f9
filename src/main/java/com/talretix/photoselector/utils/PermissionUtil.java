/*
 * Wraps the support library's permission check and request: the check passes each given permission
 * through ContextCompat, and the request hands the array and request code to ActivityCompat
 * unchanged.
 */
package com.talretix.photoselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查与申请，结果回到宿主 Activity 的 onRequestPermissionsResult。
 */
public class PermissionUtil {

    /**
     * 全部已授权才返回 true；6.0 以下安装时已授权。
     */
    public static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty argument list skips the loop and
            // reports true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request code comes back with the result, so a caller can use it to tell its own requests
     * apart.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
