/*
 * Callback for a permission request, giving the request code and the granted or denied
 * permissions.
 */
package com.talretix.photoselector.utils;

import java.util.List;

public interface PermissionListener {

    /**
     * 权限申请成功.
     */
    void onSucceed(int requestCode, List<String> grantPermissions);

    /**
     * 权限申请失败.
     */
    void onFailed(int requestCode, List<String> deniedPermissions);
}
