/*
 * Builds the home screen, which holds three child pages in a swipeable pager under a row of tab
 * headers, plus a search entry. onCreateView inflates the layout and calls initView, which calls
 * initViewPager to create the pager and its page list before the adapter is attached. Pager index
 * 0, 1 and 2 map to the actor, hot and dynamic pages in that order. A page change recolours the
 * tab labels and moves the underline, and a tap on a tab header selects the matching pager index,
 * so both paths end in the same page-change handling.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.SearchActivity;
import com.renlevio.onenotice.adapter.HomeAdapter;
import com.renlevio.onenotice.view.fragment.BaseFragment;
import com.renlevio.onenotice.view.fragment.homedetail.ActorFragment;
import com.renlevio.onenotice.view.fragment.homedetail.DynamicFragment;
import com.renlevio.onenotice.view.fragment.homedetail.HotFragment;

import java.util.ArrayList;

/**
 * Home tab container; the pager, the three pages and all header views are created once per view
 * creation in onCreateView.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * viewpager
     */
    private ViewPager mFragmentHomeVP;
    /**
     * Page list handed to HomeAdapter; list index equals pager position, so its order must match
     * the indices used in onPageSelected and onClick.
     */
    private ArrayList<Fragment> fragments;
    private View mContentView;
    private TextView mActorTV;
    private TextView mHotTV;
    private TextView mDynamicTV;
    private ActorFragment actorFragment;
    private HotFragment hotFragment;
    private DynamicFragment dynamicFragment;
    private ImageView mLoadingIV;
    private LinearLayout mAddressLL;
    private TextView mAddressTV;
    private ImageView mHotLine;
    private ImageView mDynamicLine;
    private TextView mFindTV;
    private String localName = " ";
    private LocationManager mLocationManager;
    private ImageView mRenLine;

    public HomeFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is assigned here, before initView runs, so it is set before any child view or
        // click handler can use it.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_home_layout, container, false);
        initView();
        return mContentView;
    }


    private void initView() {
        mAddressTV = (TextView) mContentView.findViewById(R.id.address_tv);
        mAddressLL = (LinearLayout) mContentView.findViewById(R.id.address_select_ll);
        mActorTV = (TextView) mContentView.findViewById(R.id.fragment_actor_tv);
        mHotTV = (TextView) mContentView.findViewById(R.id.fragment_hot_tv);
        mDynamicTV = (TextView) mContentView.findViewById(R.id.fragment_dynamic_tv);
        mFindTV = (TextView) mContentView.findViewById(R.id.find_tv);
        mFindTV.setOnClickListener(this);
        mLoadingIV = (ImageView) mContentView.findViewById(R.id.loading_view);
        mHotLine = (ImageView) mContentView.findViewById(R.id.hot_line);
        mDynamicLine = (ImageView) mContentView.findViewById(R.id.dynamic_line);
        mRenLine = (ImageView) mContentView.findViewById(R.id.yiren_line);
        mContentView.findViewById(R.id.hot_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.dynamic_rl).setOnClickListener(this);
        mContentView.findViewById(R.id.yiren_rl).setOnClickListener(this);
        // Must run before the next lines, since it assigns mFragmentHomeVP and fragments; calling
        // setAdapter first would dereference a null pager.
        initViewPager();
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        mFragmentHomeVP.setAdapter(new HomeAdapter(getChildFragmentManager(), fragments));
        // Opens on the hot page (index 1); the listener is registered after this call, so the
        // initial tab styling comes from the layout, not from onPageSelected.
        mFragmentHomeVP.setCurrentItem(1);
        // With three pages the farthest neighbour is two positions away, so a limit of 2 keeps all
        // three pages alive instead of recreating them on swipe.
        mFragmentHomeVP.setOffscreenPageLimit(2);
        mFragmentHomeVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch gives the selected tab the color_home_textview colour and the others
                // color_home_textview2, and shows only the selected tab's underline.
                if (position == 0) {
                    mActorTV.setTextColor(getResources().getColor(R.color.color_home_textview));
                    mHotTV.setTextColor(getResources().getColor(R.color.color_home_textview2));
                    mDynamicTV.setTextColor(getResources().getColor(R.color.color_home_textview2));

                    mRenLine.setVisibility(View.VISIBLE);
                    mHotLine.setVisibility(View.INVISIBLE);
                    mDynamicLine.setVisibility(View.INVISIBLE);

                    mFindTV.setText("");
                    mFindTV.setBackgroundResource(R.mipmap.find);

                } else if (position == 1) {
                    mActorTV.setTextColor(getResources().getColor(R.color.color_home_textview2));
                    mHotTV.setTextColor(getResources().getColor(R.color.color_home_textview));
                    mDynamicTV.setTextColor(getResources().getColor(R.color.color_home_textview2));

                    mFindTV.setText("");
                    mFindTV.setBackgroundResource(R.mipmap.find);
                    mRenLine.setVisibility(View.INVISIBLE);
                    mHotLine.setVisibility(View.VISIBLE);
                    mDynamicLine.setVisibility(View.INVISIBLE);

                } else if (position == 2) {
                    mActorTV.setTextColor(getResources().getColor(R.color.color_home_textview2));
                    mHotTV.setTextColor(getResources().getColor(R.color.color_home_textview2));
                    mDynamicTV.setTextColor(getResources().getColor(R.color.color_home_textview));

                    mRenLine.setVisibility(View.INVISIBLE);
                    mHotLine.setVisibility(View.INVISIBLE);
                    mDynamicLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Creates the three pages in pager order: actor at 0, hot at 1, dynamic at 2.
     */
    private void initViewPager() {
        mFragmentHomeVP = (ViewPager) mContentView.findViewById(R.id.fragment_home_vp);
        fragments = new ArrayList<>();
        actorFragment = new ActorFragment();
        hotFragment = new HotFragment();
        dynamicFragment = new DynamicFragment();
        fragments.add(actorFragment);
        fragments.add(hotFragment);
        fragments.add(dynamicFragment);
    }

    @Override
    public void onClick(View view) {
        // Header taps only change the pager position; the recolouring then happens in
        // onPageSelected, e.g. tapping dynamic_rl selects index 2 and shows mDynamicLine.
        switch (view.getId()) {
            case R.id.find_tv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.hot_rl:
                mFragmentHomeVP.setCurrentItem(1);
                break;
            case R.id.dynamic_rl:
                mFragmentHomeVP.setCurrentItem(2);
                break;
            case R.id.yiren_rl:
                mFragmentHomeVP.setCurrentItem(0);
                break;
            default:
                break;
        }
    }
}
