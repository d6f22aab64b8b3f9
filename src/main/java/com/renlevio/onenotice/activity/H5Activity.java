/*
 * Shows the page named by the "H5url" intent extra in a WebView built in code and used as the
 * whole content view. JavaScript is enabled, and the view is destroyed when the activity ends.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.renlevio.onenotice.activity.Base.BaseActivity;

/**
 * 通用h5页面展示
 */
public class H5Activity extends BaseActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String h5Url=getIntent().getStringExtra("H5url");
        webView=new WebView(this);

        //开启Javascript支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(h5Url);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources, and the reference is then dropped from the field.
        webView.destroy();
        webView=null;
    }
}
