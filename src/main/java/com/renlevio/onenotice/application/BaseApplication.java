/*
 * Holds process-wide state set up once at startup. onCreate stores the instance for getInstance,
 * records the screen width, registers the WeChat API and creates the QQ Tencent instance. A
 * lifecycle callback records the class name of the most recently resumed activity. Other fields
 * hold values that screens share, such as the open chat group id, through plain setters.
 */
package com.renlevio.onenotice.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renlevio.onenotice.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    //QQ互联应用id
    public static final String QQ_APP_ID = "1106000000";
    /**
     * Null until onCreate runs. SPManager reads preferences through it, so it must not be used
     * before the application has started.
     */
    private static BaseApplication mApplication;
    //登录后需要关闭的页面
    public List<Activity> listActivitys = new ArrayList<>();
    private IWXAPI mWxApi;
    private Tencent mTencent;
    //当前打开的聊天群id
    private int groudID;
    /**
     * Pixel width captured at startup. setDisplayWidth overwrites it, and nothing here updates it
     * on rotation.
     */
    private int displayWidth;
    //分享来源页面 1艺人 2作品 3通告
    private int page;
    //当前在前台的页面
    private String topActivity = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance already works for anything the rest of onCreate triggers.
        mApplication = this;
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        mWxApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID, true);
        // Registered once here, so screens share this handle through getWxApi instead of
        // registering again.
        mWxApi.registerApp(WXEntryActivity.WX_APP_ID);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Never cleared on pause, so after the app goes to the background it still names
                // the last resumed screen.
                topActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static BaseApplication getInstance() {
        return mApplication;
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }

    public Tencent getmTencent() {
        return mTencent;
    }

    public void setGroudID(int groudID) {
        this.groudID = groudID;
    }

    public int getGroudID() {
        return groudID;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setpage(int page) {
        this.page = page;
    }

    public String getTopActivity() {
        return topActivity;
    }
}
