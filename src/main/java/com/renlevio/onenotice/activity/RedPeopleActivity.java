/*
 * Two-tab screen whose ViewPager holds MonthRedFragment at position 0 and WeekRedFragment at
 * position 1. Each tab is a text label with an indicator icon. The label colour and icon
 * visibility follow the current page whether the user swipes or taps a label. onCreate must run
 * initData before setting the adapter, because MyAdapter reads the fragments list for both its
 * items and its count.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.fragment.redpeoplefragment.MonthRedFragment;
import com.renlevio.onenotice.view.fragment.redpeoplefragment.WeekRedFragment;

import java.util.ArrayList;

public class RedPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mRedPeopleVP;
    private ImageView mIV1,mIV2;
    private TextView mTV1,mTV2;
    /**
     * Pages in display order; the list index equals the ViewPager position.
     */
    private ArrayList<Fragment> fragments;
    private MonthRedFragment monthRedFragment;
    private WeekRedFragment weekRedFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpeople_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        mIV1 = (ImageView)findViewById(R.id.redpeople_iv1);
        mIV2 = (ImageView)findViewById(R.id.redpeople_iv2);
        mTV1 = (TextView)findViewById(R.id.redpeople_tv1);
        mTV2 = (TextView)findViewById(R.id.redpeople_tv2);
        mTV1.setOnClickListener(this);
        mTV2.setOnClickListener(this);
        mRedPeopleVP = (ViewPager) findViewById(R.id.redpeople_vp);
        initData();
        mRedPeopleVP.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Only the first label's colour is set here; the icons keep their layout state until a
        // page change updates them.
        mRedPeopleVP.setCurrentItem(0);
        mTV1.setTextColor(getResources().getColor(R.color.tab_blue));

        /*
        viewpager滑动监听，使小图标和字体颜色跟着改变
         */
        mRedPeopleVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, since the adapter holds two fragments.
                if (position==0){
                    mIV1.setVisibility(View.VISIBLE);
                    mIV2.setVisibility(View.GONE);
                    mTV1.setTextColor(getResources().getColor(R.color.tab_blue));
                    mTV2.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                }else if (position==1){
                    mIV1.setVisibility(View.GONE);
                    mIV2.setVisibility(View.VISIBLE);
                    mTV1.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                    mTV2.setTextColor(getResources().getColor(R.color.tab_blue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initData() {
        fragments = new ArrayList<Fragment>();
        monthRedFragment = new MonthRedFragment();
        weekRedFragment = new WeekRedFragment();

        fragments.add(monthRedFragment);
        fragments.add(weekRedFragment);
    }

    /*
    viewpager的适配器
     */
    class MyAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is only
         * asked for a page that has not been added yet.
         */
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initData; positions range from 0 to getCount()-1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /*
    按钮点击事件，切换ViewPager
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Updates the tab look directly and then switches page; when the page actually changes,
        // onPageSelected applies the same state again.
        if (viewId == R.id.redpeople_tv1) {
            mIV1.setVisibility(View.VISIBLE);
            mIV2.setVisibility(View.GONE);
            mTV1.setTextColor(getResources().getColor(R.color.tab_blue));
            mTV2.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
            mRedPeopleVP.setCurrentItem(0);

        } else if (viewId == R.id.redpeople_tv2) {
            mIV1.setVisibility(View.GONE);
            mIV2.setVisibility(View.VISIBLE);
            mTV1.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
            mTV2.setTextColor(getResources().getColor(R.color.tab_blue));
            mRedPeopleVP.setCurrentItem(1);

        }
    }
}
