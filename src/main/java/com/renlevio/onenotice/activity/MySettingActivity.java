/*
 * Settings screen that shows the installed version name, opens the user agreement page, places a
 * phone call to a fixed number and offers app updates. On creation it asks the server for the
 * latest version and shows the update_point marker when the installed version code is lower.
 * Tapping the update row reads only that marker's visibility. It then uses the response stored in
 * uModel to start AppUpgradeService with the version and the download address.
 */
package com.renlevio.onenotice.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.module.UpdataInfoModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.service.AppUpgradeService;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mProtocolRL, mContactRL, update_rl;
    private TextView versionTV;
    private TextView update_point;
    /**
     * Holds the last version-check response. The update dialog and the service intent read its
     * version and download address.
     */
    private UpdataInfoModel uModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        versionTV = (TextView) findViewById(R.id.version_tv);
        mProtocolRL = (RelativeLayout) findViewById(R.id.userprotocol_rl);
        mProtocolRL.setOnClickListener(this);
        mContactRL = (RelativeLayout) findViewById(R.id.contactus_rl);
        mContactRL.setOnClickListener(this);
        update_point = (TextView) findViewById(R.id.update_point);
        update_rl = (RelativeLayout) findViewById(R.id.update_rl);
        update_rl.setOnClickListener(this);
        String version = getVersionName(this);
        versionTV.setText(version);
        // The version check runs once per creation. onFailure does nothing, so the marker keeps
        // whatever visibility it already had.
        initData();
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        RequestCenter.checkVersion(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                System.out.println(responseObj.toString());
                uModel = (UpdataInfoModel) responseObj;
                if (uModel.retCode == 0) {
                    // Compares the installed version code with data.version. For example,
                    // installed 5 and server 6 shows the marker, while equal or higher installed
                    // values hide it.
                    if (CommonUtils.getAPPVersionCode(getApplicationContext()) < uModel.data.version) {
                        //需要更新
                        update_point.setVisibility(View.VISIBLE);
                    } else {
                        //不需要更新
                        update_point.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Returns the versionName from the package manager, or the empty string when the lookup
     * throws. It is static, so it needs only a Context.
     */
    public static String getVersionName(Context mContext) {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userprotocol_rl:
                // Opens the agreement inside WebActivity, which receives the page address and a
                // title through the url and title extras.
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra("url", "http://protocol.example:9999/app/protocol/protocol.html");
                webIntent.putExtra("title", "用户协议");
                startActivity(webIntent);
                break;
            case R.id.contactus_rl:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-12345678"));
                // ACTION_CALL dials directly and needs CALL_PHONE. Without that permission the tap
                // returns, and no call is made and no prompt is shown.
                int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.update_rl:
                //更新的小图片显示，才能去更新
                if (update_point.getVisibility() == View.VISIBLE) {
                    // Reached only when the marker is visible. This code sets it VISIBLE only
                    // after a successful check, which also fills uModel.
                    final CustomSelectDialog dialog = new CustomSelectDialog(this);
                    dialog.show();
                    // Non-cancelable, so back presses and outside taps leave it open; only the two
                    // callbacks close it.
                    dialog.setCancelable(false);
                    dialog.setDialogDesc("有新版本" + uModel.data.version + "请更新!");
                    dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                        @Override
                        public void cancle() {
                            // Stores SHOW_UPDATE as false in SPManager before closing. This screen
                            // never reads that flag itself.
                            SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
                            dialog.cancel();
                        }

                        @Override
                        public void ok() {
                            // 开始更新
                            Toast.makeText(BaseApplication.getInstance(), "开始下载", Toast.LENGTH_SHORT).show();
                            Intent intentService = new Intent(MySettingActivity.this, AppUpgradeService.class);
                            // The numeric data.version goes under VersionName, and the download
                            // address goes under ApkUrl.
                            intentService.putExtra("VersionName", uModel.data.version);
                            intentService.putExtra("ApkUrl", uModel.data.versionaddr);
                            startService(intentService);
                            dialog.cancel();
                        }
                    });
                }
                break;
        }

    }
}
