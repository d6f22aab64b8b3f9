package com.renlevio.onenotice.activity.Base;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * 登录后页面的基类
 */
public class BaseActivity extends FragmentActivity {
    //选择的图片路径
    public ArrayList<String> result = new ArrayList<>();
}
