/*
 * Static helpers used across the app: a storage check, a shared click debounce, version lookup, a
 * login prompt, ShareSDK web-page sharing, dp conversion, MD5 hex and top-activity lookup. The
 * only shared state is lastClickTime, which is guarded by the class lock.
 */
package com.renlevio.onenotice.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.renlevio.onenotice.activity.LoginActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {
    /**
     * Time of the last click that was let through; it starts at 0, so the first call always
     * passes.
     */
    private static long lastClickTime;

    //sd卡是否可用
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    //防止重复点击
    public static synchronized boolean isFastDoubleClick() {
        // Example: with clicks at 1000 and 1300 ms, the second returns true and leaves
        // lastClickTime at 1000, so a click at 1600 passes, since it is 600 ms later.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int getAPPVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the package manager cannot find this app's own package.
            return 0;
        }
    }

    //未登录时提示去登录
    public static void showLoginDialog(final Context context) {
        final CustomSelectDialog dialog = new CustomSelectDialog(context);
        dialog.show();
        dialog.setDialogDesc("您还未登录，是否去登录？");
        dialog.setOKText("去登录");
        dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
            @Override
            public void ok() {
                dialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void cancle() {
                dialog.dismiss();
            }
        });
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    //分享网页到微信好友或朋友圈，platformName为Wechat.NAME或WechatMoments.NAME
    public static void showWeiXinShare(String title, String text, String url, String platformName) {
        share(title, text, url, platformName);
    }

    public static void showQQShare(String title, String text, String url) {
        share(title, text, url, QQ.NAME);
    }

    /**
     * Both share methods end here with a web-page share; no action listener is set, so success or
     * failure is not reported back to the caller.
     */
    private static void share(String title, String text, String url, String platformName) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        ShareSDK.getPlatform(platformName).share(sp);
    }

    public static int dpToPx(float dp) {
        // Uses the application context, so it needs no view or activity.
        return DpUtils.dip2px(BaseApplication.getInstance(), dp);
    }

    //32位小写md5
    public static String MD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as ff; %02x pads values
                // under 16, so 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Returns an empty string instead of throwing, although MD5 and UTF-8 are both
            // required on every Java platform.
            return "";
        }
    }

    //当前在前台的页面类名
    public static String getTopActivity(Context context) {
        return BaseApplication.getInstance().getTopActivity();
    }
}
