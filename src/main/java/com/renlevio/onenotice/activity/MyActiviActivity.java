/*
 * Two-tab screen of the user's activities: a ViewPager pages between an ApplyFragment and a
 * MyJoinActiviFragment, held in order in fragments. The header has a text and an indicator image
 * for each tab. Tapping a text styles the header and moves the pager, while swiping moves the
 * pager and its listener styles the header in the same way, so both paths give the same look.
 * Index 0 is the apply tab and index 1 the join tab throughout.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.fragment.myactivity.ApplyFragment;
import com.renlevio.onenotice.view.fragment.myactivity.MyJoinActiviFragment;

import java.util.ArrayList;

/**
 * 我的活动页面
 */
public class MyActiviActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 顶部切换headview
     */
    private ImageView iv1, iv2;
    private TextView tv1, tv2;
    private ViewPager mActiviVP;
    //2个页面集合
    private ArrayList<Fragment> fragments;
    /**
     * Kept as fields besides the list; the adapter serves them only by index from fragments.
     */
    private ApplyFragment applyFragment;
    private MyJoinActiviFragment myJoinActiviFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myactivi);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        iv1 = this.findViewById(R.id.myactivi_iv1);
        iv2 = this.findViewById(R.id.myactivi_iv2);
        tv1 = this.findViewById(R.id.myactivi_tv1);
        tv2 = this.findViewById(R.id.myactivi_tv2);
        mActiviVP = this.findViewById(R.id.myactivi_vp);
        fragments = new ArrayList<>();
        applyFragment = new ApplyFragment();
        myJoinActiviFragment = new MyJoinActiviFragment();
        // The order of these adds fixes the tab index: apply is 0 and join is 1, matching tv1/iv1
        // and tv2/iv2.
        fragments.add(applyFragment);
        fragments.add(myJoinActiviFragment);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);

        mActiviVP.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mActiviVP.setCurrentItem(0);
        // Only the first tab's text colour is set here; the starting visibility of iv1 and iv2
        // comes from the layout.
        tv1.setTextColor(getResources().getColor(R.color.tab_blue));
        // Swipes reach the header only through this listener; the tab texts use onClick instead.
        mActiviVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // No other position occurs, since getCount returns the two fragments.
                if (position == 0) {
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    tv1.setTextColor(getResources().getColor(R.color.tab_blue));
                    tv2.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                } else if (position == 1) {
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.VISIBLE);
                    tv1.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                    tv2.setTextColor(getResources().getColor(R.color.tab_blue));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myactivi_tv1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.tab_blue));
                tv2.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                // setCurrentItem also fires onPageSelected when the page changes, which sets the
                // same styles again.
                mActiviVP.setCurrentItem(0);
                break;
            case R.id.myactivi_tv2:
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                tv2.setTextColor(getResources().getColor(R.color.tab_blue));
                mActiviVP.setCurrentItem(1);
                break;
        }
    }

    /**
     * Serves the fixed fragment list; FragmentPagerAdapter keeps the fragments it has made in the
     * FragmentManager and calls getItem only for a position it has not made yet.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
