/*
 * Runs on the IntentService worker thread. It reads an int under "VersionName" and a URL under
 * "ApkUrl" from the intent, then streams that URL into onenotice_<version>.apk in the app's
 * external downloads directory. When the download succeeds it opens the system installer on the
 * file, through a FileProvider URI. The authority getPackageName() + ".fileprovider" must match a
 * provider declared in the manifest, or getUriForFile throws. A download failure is logged and
 * ends the intent without starting the installer.
 */
package com.renlevio.onenotice.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面
 */
public class AppUpgradeService extends IntentService {
    private static final String TAG = "AppUpgradeService";

    public AppUpgradeService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives 0, so the file becomes onenotice_0.apk; the same version always
        // writes over the same file.
        int version = intent.getIntExtra("VersionName", 0);
        String apkUrl = intent.getStringExtra("ApkUrl");
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "onenotice_" + version + ".apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // A Service has no activity task, so NEW_TASK is required; the read grant lets the
        // installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
