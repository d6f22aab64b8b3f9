/*
 * Shows a titled web page through H5Activity: the "url" extra is copied to the "H5url" extra, and
 * the "title" extra becomes the activity title.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;

/**
 * 带标题的网页：url、title，由H5Activity显示
 */
public class WebActivity extends H5Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that the extra is already in the intent when
        // H5Activity's own onCreate runs.
        getIntent().putExtra("H5url", getIntent().getStringExtra("url"));
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
