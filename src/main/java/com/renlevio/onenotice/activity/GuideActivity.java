/*
 * Introductory pager that shows four guide fragments in fixed order. The fragments are built once
 * into a list, and an inner FragmentPagerAdapter serves them from that list by position.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.view.guidefragment.GuideFragment1;
import com.renlevio.onenotice.view.guidefragment.GuideFragment2;
import com.renlevio.onenotice.view.guidefragment.GuideFragment3;
import com.renlevio.onenotice.view.guidefragment.GuideFragment4;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseNoSelectActivity {

    private ViewPager mGuideVP;
    private ArrayList<Fragment> fragments;
    private GuideFragment1 guideFragment1;
    private GuideFragment2 guideFragment2;
    private GuideFragment3 guideFragment3;
    private GuideFragment4 guideFragment4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        hiddenStatusBar();
        setContentView(R.layout.activity_guide_layout);
        // Must run before the adapter is set, because getCount and getItem read the fragments
        // list.
        initView();
        mGuideVP= (ViewPager) findViewById(R.id.guide_vp);
        mGuideVP.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
    }

    private void initView(){
        fragments=new ArrayList<>();
        guideFragment1=new GuideFragment1();
        guideFragment2=new GuideFragment2();
        guideFragment3=new GuideFragment3();
        guideFragment4=new GuideFragment4();
        fragments.add(guideFragment1);
        fragments.add(guideFragment2);
        fragments.add(guideFragment3);
        fragments.add(guideFragment4);
    }

    /**
     * getCount returns the list size, 4. FragmentPagerAdapter calls getItem only for positions
     * whose fragment is not already in the manager.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
