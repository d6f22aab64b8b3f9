/*
 * Shows a publishing menu with today's date that leads to either a new dynamic or a new product.
 * onCreate builds the views. StringData then computes the date in GMT+8, fills the static mYear,
 * mMonth and mDay fields as a side effect, and returns the weekday label. onCreate copies those
 * values into the three text views. The product button opens a two-option dialog whose choices
 * start NewProductActivity with the "witch" extra set to 1 for images or 2 for video.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomChoiceDialog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * @name PublishActivity
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener{
    private TextView mDayTV,mWeekTV,mYearTV;
    private ImageView mNewProductIV,mNewDynamicIV,mCancleIV;
    /**
     * Static, so shared by every instance; each StringData call overwrites them, and onCreate
     * reads them only after that call.
     */
    private static String mYear ;        //年
    private static String mMonth ;       //月
    private static String mDay;          //日
    private static String mWay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_layout);
        StatusBarUtil.transparencyBar(this);
        initView();
        // Must run before the next lines, which read the static fields it sets.
        String today = StringData();
        mDayTV.setText(mDay);
        mWeekTV.setText(today);
        // Shows the month then the year, e.g. "03/" followed by the year.
        mYearTV.setText(mMonth+"/"+mYear);
    }

    /*
    初始化View
     */
    private void initView() {
        mDayTV = (TextView) findViewById(R.id.publish_day_tv);
        mWeekTV = (TextView) findViewById(R.id.publish_week_tv);
        mYearTV = (TextView) findViewById(R.id.publish_year_tv);
        mNewProductIV = (ImageView) findViewById(R.id.publish_newproduct_iv);
        mNewProductIV.setOnClickListener(this);
        mNewDynamicIV = (ImageView) findViewById(R.id.publish_newdynamic_iv);
        mNewDynamicIV.setOnClickListener(this);
        mCancleIV = (ImageView) findViewById(R.id.publish_cancle_iv);
        mCancleIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /*
            取消
             */
            case R.id.publish_cancle_iv:
                finish();
                break;
            /*
            发布动态
             */
            case R.id.publish_newdynamic_iv:
                startActivity(new Intent(this, NewDynamicActivity.class));
                break;
            /*
            发布新商品
             */
            case R.id.publish_newproduct_iv:
                final CustomChoiceDialog dialog = new CustomChoiceDialog(this);
                dialog.show();
                dialog.setmNoticeTV1("选择图片");
                dialog.setmNoticeTV2("选择视频");
                // One Intent serves both choices; each choice sets "witch" just before starting
                // it.
                final Intent intent = new Intent(this,NewProductActivity.class);
                dialog.setCallBack(new CustomChoiceDialog.MyCallBack() {
                    @Override
                    public void choice1() {
                        intent.putExtra("witch",1);
                        startActivity(intent);
                        dialog.cancel();
                    }
                    @Override
                    public void choice2() {
                        intent.putExtra("witch",2);
                        startActivity(intent);
                        dialog.cancel();
                    }

                    @Override
                    public void cancle() {

                    }
                });
                break;
        }
    }

    /*
    今日日期
     */
    public static String StringData() {
        Calendar c = Calendar.getInstance();
        // The fields are computed for the GMT+8 zone whatever the device's own zone is.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        // Calendar months start at 0, so 1 is added and one-digit months get a leading zero, e.g.
        // MONTH 2 gives "03"; the day is not padded.
        if ((c.get(Calendar.MONTH) + 1) < 10) {
            mMonth = "0" + mMonth;
        }
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped to Chinese weekday
        // characters, e.g. 1 gives "星期天".
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return "星期" +mWay;
    }
}
