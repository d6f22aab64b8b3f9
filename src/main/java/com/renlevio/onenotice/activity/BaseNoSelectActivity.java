/*
 * Gives activities a call that hides the title bar and makes the window full screen.
 * requestWindowFeature only takes effect before content is set, so call hiddenStatusBar before
 * setContentView.
 */
package com.renlevio.onenotice.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 不选图片页面的基类
 */
public class BaseNoSelectActivity extends FragmentActivity {

    //隐藏状态栏，全屏显示
    public void hiddenStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
