/*
 * Shows search results as two swipeable pages, user results first and product results second, with
 * two indicator images that mark which page is showing. onCreate finds the views, builds the
 * fragment list, then installs a pager adapter that serves fragments straight from that list. A
 * page-change listener toggles the indicators so one of them is visible after each selection of
 * page 0 or 1.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.view.fragment.searchfragment.ProductSearchFragment;
import com.renlevio.onenotice.view.fragment.searchfragment.UserSearchFragment;

import java.util.ArrayList;

/**
 *Function:搜索结果页面
 */
public class SearchDetailsActivity extends BaseActivity {

    private ViewPager mSearchVP;
    private ProductSearchFragment productSearchFragment;
    private UserSearchFragment userSearchFragment;
    private ArrayList<Fragment> fragments;
    private ImageView mIv1;
    private ImageView mIv2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);

        mIv1 = (ImageView) findViewById(R.id.search_iv1);
        mIv2 = (ImageView) findViewById(R.id.search_iv2);

        mSearchVP = (ViewPager) findViewById(R.id.search_vp);

        // Has to run before the adapter is set, because the adapter's getCount and getItem read
        // the fragments list, which is null until here.
        initData();

        mSearchVP.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mSearchVP.setCurrentItem(0);
        mSearchVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the user fragment and position 1 the product fragment, matching
                // the add order in initData; any other position leaves both images as they were.
                if (position == 0){
                    mIv1.setVisibility(View.VISIBLE);
                    mIv2.setVisibility(View.GONE);
                }else if (position == 1){
                    mIv1.setVisibility(View.GONE);
                    mIv2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData() {
        fragments = new ArrayList<>();
        userSearchFragment = new UserSearchFragment();
        productSearchFragment = new ProductSearchFragment();
        fragments.add(userSearchFragment);
        fragments.add(productSearchFragment);
    }

    /**
     * Hands back the prebuilt instances by index, so the page count is the list size, here 2.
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
    }
}
