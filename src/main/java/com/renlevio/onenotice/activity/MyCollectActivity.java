/*
 * Hosts three collection lists (works, dynamics, activities) as pages of a ViewPager, with a row
 * of text tabs and indicator images above it. Tapping a tab restyles the tabs and switches the
 * page. A swipe restyles them through onPageSelected, so both paths give pages 0, 1 and 2 the same
 * look. The page order comes from the fragment list built in initViewPager, and the tab indexes
 * used everywhere must follow that order.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.HomeAdapter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.fragment.collectfragment.CollectActivityFragment;
import com.renlevio.onenotice.view.fragment.collectfragment.CollectDynamicFragment;
import com.renlevio.onenotice.view.fragment.collectfragment.CollectWorksFragment;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One indicator image per tab. For the selected page exactly one is VISIBLE and the other two
     * are GONE.
     */
    private ImageView mWorksIv, mDynamicIV, mActivityIV;
    /**
     * Tab labels. The selected one is colored tab_blue and the others color_fragment_message_text.
     */
    private TextView mWorksTv, mDynamicTv, mWomActivityTv;
    private ViewPager mCollectVP;
    /**
     * Owned by this activity and handed to HomeAdapter. Its order is the order the indexes 0 to 2
     * refer to.
     */
    private ArrayList<Fragment> fragments;
    private CollectActivityFragment collectActivityFragment;
    private CollectDynamicFragment collectDynamicFragment;
    private CollectWorksFragment collectWorksFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        initView();
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Wires the tab clicks, the adapter and the page listener. It is called once from onCreate
     * after setContentView, so every findViewById lookup finds the inflated layout.
     */
    private void initView() {
        mWorksIv = (ImageView) findViewById(R.id.mycollect_works_iv);
        mDynamicIV = (ImageView) findViewById(R.id.mycollect_dynamic_iv);
        mActivityIV = (ImageView) findViewById(R.id.mycollect_activity_iv);
        mWorksTv = (TextView) findViewById(R.id.work_tv);
        mDynamicTv = (TextView) findViewById(R.id.dynamic_tv);
        mWomActivityTv = (TextView) findViewById(R.id.acthor_tv);
        // Must run before the lines below, because it creates both mCollectVP and the fragments
        // list that setAdapter uses.
        initViewPager();
        mWorksTv.setOnClickListener(this);
        mDynamicTv.setOnClickListener(this);
        mWomActivityTv.setOnClickListener(this);
        mCollectVP.setAdapter(new HomeAdapter(getSupportFragmentManager(), fragments));
        mCollectVP.setCurrentItem(0);
        // Set by hand because the page listener is only registered below, so selecting page 0 here
        // never reaches onPageSelected. The indicator images keep whatever visibility the layout
        // gives them.
        mWorksTv.setTextColor(getResources().getColor(R.color.tab_blue));
        // 设置这个参数(保证屏幕外两个碎片不被销毁)
        mCollectVP.setOffscreenPageLimit(2);
        // Handles swipes. When a tab click's setCurrentItem actually changes the page, it also
        // arrives here and applies the same styling a second time, which leaves the same result.
        mCollectVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions other than 0, 1 and 2 change nothing, which matches the three
                // fragments listed in initViewPager.
                if (position == 0) {
                    mWorksIv.setVisibility(View.VISIBLE);
                    mDynamicIV.setVisibility(View.GONE);
                    mActivityIV.setVisibility(View.GONE);
                    mWorksTv.setTextColor(getResources().getColor(R.color.tab_blue));
                    mDynamicTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                    mWomActivityTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                } else if (position == 1) {
                    mWorksIv.setVisibility(View.GONE);
                    mDynamicIV.setVisibility(View.VISIBLE);
                    mActivityIV.setVisibility(View.GONE);
                    mWorksTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                    mDynamicTv.setTextColor(getResources().getColor(R.color.tab_blue));
                    mWomActivityTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                } else if (position == 2) {
                    mWorksIv.setVisibility(View.GONE);
                    mDynamicIV.setVisibility(View.GONE);
                    mActivityIV.setVisibility(View.VISIBLE);
                    mWorksTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                    mDynamicTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                    mWomActivityTv.setTextColor(getResources().getColor(R.color.tab_blue));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Creates the pages. The three fragments are constructed in one order but added as works,
     * dynamic, activity, matching the indexes 0, 1 and 2 used by onClick and onPageSelected.
     * Reordering these add calls without changing those indexes would pair tabs with the wrong
     * pages.
     */
    private void initViewPager() {
        mCollectVP = (ViewPager) findViewById(R.id.activity_mycollect_vp);
        fragments = new ArrayList<Fragment>();
        collectActivityFragment = new CollectActivityFragment();
        collectDynamicFragment = new CollectDynamicFragment();
        collectWorksFragment = new CollectWorksFragment();
        fragments.add(collectWorksFragment);
        fragments.add(collectDynamicFragment);
        fragments.add(collectActivityFragment);
    }

    @Override
    public void onClick(View view) {
        // Each case first applies the same styling as the matching onPageSelected branch and then
        // moves the pager. View ids not listed reach default and do nothing.
        switch (view.getId()) {
            case R.id.work_tv:
                mWorksIv.setVisibility(View.VISIBLE);
                mDynamicIV.setVisibility(View.GONE);
                mActivityIV.setVisibility(View.GONE);
                mWorksTv.setTextColor(getResources().getColor(R.color.tab_blue));
                mDynamicTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                mWomActivityTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                mCollectVP.setCurrentItem(0);
                break;
            case R.id.dynamic_tv:
                mWorksIv.setVisibility(View.GONE);
                mDynamicIV.setVisibility(View.VISIBLE);
                mActivityIV.setVisibility(View.GONE);
                mWorksTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                mDynamicTv.setTextColor(getResources().getColor(R.color.tab_blue));
                mWomActivityTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                mCollectVP.setCurrentItem(1);
                break;
            case R.id.acthor_tv:
                mWorksIv.setVisibility(View.GONE);
                mDynamicIV.setVisibility(View.GONE);
                mActivityIV.setVisibility(View.VISIBLE);
                mWorksTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                mDynamicTv.setTextColor(getResources().getColor(R.color.color_fragment_message_text));
                mWomActivityTv.setTextColor(getResources().getColor(R.color.tab_blue));
                mCollectVP.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
