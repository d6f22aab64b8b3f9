/*
 * Shows a paged, filterable list of activities under a rotating banner header, and opens the
 * details screen from a row or a banner slide. onCreateView sets things up in a fixed order:
 * initView finds the controls and the refresh layout, the filter fields get defaults, initData
 * requests page 1 and the banner, and updataUI creates the two pop menus and the list listeners.
 * Filter state lives in fields that the click handlers change before calling requestActorList,
 * which replaces the list with page 1. Scrolling to the bottom appends the next page with the same
 * fields, and curpage and totalpage track paging. Pull-to-refresh resets every filter field and
 * reloads both the list and the banner.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.MyActiviActivity;
import com.renlevio.onenotice.activity.details.ActiviDetailsActivity;
import com.renlevio.onenotice.adapter.home.ActiviActorListAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActiviListDataModel;
import com.renlevio.onenotice.module.ActiviListModel;
import com.renlevio.onenotice.module.BannerDataInfo;
import com.renlevio.onenotice.module.BannerListInfo;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.GlideImageLoader;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.fragment.BaseFragment;
import com.renlevio.onenotice.view.popmenu.ActiviSelectPopMenu;
import com.renlevio.onenotice.view.popmenu.TimeSelectPopmenu;
import com.youdu.okhttp.listener.DisposeDataListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

/**
 * Handles clicks on the filter bar views and the "my activity" view registered in initView; the
 * two pop menus use the separate listener fields further down.
 */
public class ActivityFragment extends BaseFragment implements View.OnClickListener {

    private ListView mListView;
    private ActiviActorListAdapter adapter;
    private View mContentView;
    private TextView mMyActiviTV;
    private SwipeRefreshLayout mSwipeReflashLayout;
    private LinearLayout mSeleZongheLL, mZongheLL;//时间排序
    private TextView mLoveLL;//活动偏好
    private LinearLayout mInterestLL, mLove, mInterest;//兴趣偏好
    private LinearLayout mSelectLL, mSelect;//全部内容
    /**
     * Last list response, from either the first-page request or load-more; each one overwrites it.
     */
    private ActiviListModel mModel;
    ArrayList<ActiviListDataModel> mList = new ArrayList<>();

    /**
     * Last banner response, stored even when its retCode is nonzero.
     */
    private BannerListInfo bModel;

    /**
     * Created once in updataUI, with timeClickListener and selectClickListener as their click
     * listeners.
     */
    private TimeSelectPopmenu timeSelectPopmenu;
    private ActiviSelectPopMenu selectPopMenu;
    /**
     * All four are null by default and after pull-to-refresh; only confirming the select pop menu
     * sets them, and every list request sends them as they are.
     */
    private String minwages, maxwages, anntype, job;//最低报酬，最高报酬，活动类型，工作类型
    private int userid;//用户id
    /**
     * 1 on start, on refresh and for the "far" menu item, 2 for the "near" item; changing the
     * other filters keeps its value.
     */
    private int timeorder;//时间排序
    private String site;//地点
    /**
     * -1 is the off value: the love and interest clicks each set one of hot/intersted to 1 and the
     * other to -1, and confirming the select menu sets both to -1.
     */
    private int hot;//1为偏好活动排序
    private int intersted;//1为兴趣排序
    /**
     * Page last requested: requestActorList sets it back to 1, and load-more raises it before
     * asking and lowers it again when that request fails.
     */
    private int curpage = 1;//初始页对应curPage为1
    private int pageSize = 10;//每页固定10条记录
    /**
     * Page count from the last successful list response; it is 0 until one arrives, so reaching
     * the bottom before then makes curpage 2 > 0 and shows the toast instead of requesting.
     */
    private int totalpage;

    private Banner mHeadVP;
    private View mHeader, mHeader2;
    private ArrayList<Object> mImages;//轮播广告图片集合
    /**
     * One ImageView per entry of a successful banner response, in response order; MyAdapter pages
     * through them and maps a position back to the banner list by the same index.
     */
    private ArrayList<ImageView> mViewList = new ArrayList<>();

    /**
     * Lets the "no more data" toast appear once; only pull-to-refresh sets it true again,
     * requestActorList does not.
     */
    private boolean isFirst = true;

    /**
     * initView must run before the refresh listener is attached because it assigns
     * mSwipeReflashLayout, and updataUI creates the pop menus the click handlers rely on.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mContentView = inflater.inflate(R.layout.fragment_activity_layout, container, false);
        invis = (LinearLayout) mContentView.findViewById(R.id.activi_invis);
        adapter = new ActiviActorListAdapter(getContext());
        mListView = (ListView) mContentView.findViewById(R.id.lv);
        mListView.setAdapter(adapter);
        mHeader = View.inflate(getContext(), R.layout.activi_listview_header_layout, null);
        mHeadVP = (Banner) mHeader.findViewById(R.id.hot_banner);
        // While a finger drags on the banner, pull-to-refresh is switched off so the drag does not
        // start a refresh, and it comes back on at up or cancel; returning false leaves the touch
        // to the banner.
        mHeadVP.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeReflashLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeReflashLayout.setEnabled(true);
                        break;
                }

                return false;
            }
        });
        // The header takes list position 0, so list positions are one ahead of adapter indices.
        mListView.addHeaderView(mHeader);
        // Read once here; every list request sends this id.
        userid = UserManager.getInstance().getUser().data.id;
        System.out.println("userid" + userid);
        initView();
        // Defaults are set after initView and before initData so the first request uses them.
        timeorder = 1;
        hot = -1;
        intersted = -1;
        site = null;
        minwages = null;
        maxwages = null;
        anntype = null;
        job = null;
        initData();
        mSwipeReflashLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until requestActorList's callback clears it; the banner
                // callback never touches it.
                mSwipeReflashLayout.setRefreshing(true);
                timeorder = 1;
                hot = -1;
                intersted = -1;
                site = null;
                minwages = null;
                maxwages = null;
                anntype = null;
                job = null;
                curpage = 1;
                isFirst = true;
                initData();
            }
        });
        updataUI();
        return mContentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mSeleZongheLL = (LinearLayout) mContentView.findViewById(R.id.select_layout_zonghe_ll);
        mSeleZongheLL.setOnClickListener(this);
        mSeleZongheLL.getParent().requestDisallowInterceptTouchEvent(true);
        mLoveLL = (TextView) mContentView.findViewById(R.id.select_layou_love_ll);
        mLoveLL.setOnClickListener(this);
        mInterestLL = (LinearLayout) mContentView.findViewById(R.id.select_layout_interest_ll);
        mInterestLL.setOnClickListener(this);
        mSelectLL = (LinearLayout) mContentView.findViewById(R.id.select_layout_select_ll);
        mSelectLL.setOnClickListener(this);
        mZongheLL = (LinearLayout) mContentView.findViewById(R.id.select_zonghe_ll);
        mZongheLL.setOnClickListener(this);
        mLove = (LinearLayout) mContentView.findViewById(R.id.select_love_ll);
        mLove.setOnClickListener(this);
        mInterest = (LinearLayout) mContentView.findViewById(R.id.select_interest_ll);
        mInterest.setOnClickListener(this);
        mSelect = (LinearLayout) mContentView.findViewById(R.id.select_select_ll);
        mSelect.setOnClickListener(this);
        mMyActiviTV = (TextView) mContentView.findViewById(R.id.myactivi_tv);
        mMyActiviTV.setOnClickListener(this);
        mSwipeReflashLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.activi_fragment_rfl);
        // 设置下拉进度的颜色
        mSwipeReflashLayout.setColorSchemeColors(Color.BLUE, Color.RED);
    }

    private LinearLayout invis;

    /**
     * Issues the list request and then the banner request; the banner result is handled on its
     * own, apart from the list's.
     */
    public void initData() {

        System.out.println("加载活动列表");

        requestActorList();
        RequestCenter.qurBannerList(4, new DisposeDataListener() {

            @Override
            public void onSuccess(Object result) {
                bModel = (BannerListInfo) result;
                if (bModel.retCode == 0) {
                    // Cleared first so repeated refreshes don't stack old ImageViews on top of new
                    // ones.
                    mViewList.clear();
                    for (int i = 0; i < bModel.data.size(); i++) {

                        ImageView view = new ImageView(getContext());
                        ImageLoaderManager.getInstance(getContext()).displayImage(view, bModel.data.get(i).bannerurl);
                        mViewList.add(view);
                    }
                    //banner广告优惠界面显示
                    initBanner(bModel);
                }
            }

            // Failure leaves the previous banner and mViewList as they were.
            @Override
            public void onFailure(Object result) {
            }
        });
    }

    /**
     * Always asks for page 1 with the current filter fields and replaces the adapter's data, so
     * each filter change starts the list over; the spinner is stopped on success, error and
     * failure alike.
     */
    private void requestActorList() {
        curpage = 1;
        //活动列表加载实现
        RequestCenter.RequestActiviList(userid, timeorder, hot, intersted, site, minwages, maxwages, anntype, job, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                mModel = (ActiviListModel) result;
                mSwipeReflashLayout.setRefreshing(false);
                if (mModel.retCode == 0) {
                    System.out.println("加载活动列表成功");
                    adapter.setData(mModel.data);
                    totalpage = mModel.page.totalPage;
                } else {
                    String message = mModel.message;
                    CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(getContext());
                    customImageNoticeDialog.show();
                    customImageNoticeDialog.setDialogDescribe(message);
                }

            }

            @Override
            public void onFailure(Object result) {
                mSwipeReflashLayout.setRefreshing(false);
                System.out.println("活动页加载失败……");
            }
        });
    }

    /**
     * Null or empty data hides the banner header; otherwise the URLs are loaded in order and the
     * banner is configured and started.
     */
    public void initBanner(final BannerListInfo info) {
        //广告栏图片清空
        mImages = new ArrayList<>();
        if (info.data == null || info.data.size() == 0) {
            mHeadVP.setVisibility(View.GONE);
        } else {
            // Only the URLs go to the banner; the click listener maps a position back to
            // info.data.
            for (BannerDataInfo bdi : info.data) {
                mImages.add(bdi.bannerurl);
            }

            //设置指示器样式
            mHeadVP.setBannerStyle(1);
            //设置图片加载器
            mHeadVP.setImageLoader(new GlideImageLoader());
            //设置图片集合
            mHeadVP.setImages(mImages);
            //设置banner动画效果
            mHeadVP.setBannerAnimation(Transformer.Default);
            //设置自动轮播，默认为true
            mHeadVP.isAutoPlay(true);
            //设置轮播时间
            mHeadVP.setDelayTime(4000);
            //设置指示器位置（当banner模式中有指示器时）
            mHeadVP.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            mHeadVP.start();

            mHeadVP.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                    // The position indexes info.data, the list mImages was filled from in the same
                    // order; a later failed refresh that overwrites bModel does not change it.
                    intent.putExtra("id", info.data.get(position).bannerid);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Creates both pop menus with their listeners and installs the list's scroll and item-click
     * listeners.
     */
    private void updataUI() {
        timeSelectPopmenu = new TimeSelectPopmenu(mContext);
        timeSelectPopmenu.setonClickListen(timeClickListener);

        selectPopMenu = new ActiviSelectPopMenu(mContext);
        selectPopMenu.setonClickListen(selectClickListener);


        //listview 滚动到底部加载更多
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Load more only once scrolling stops, unless CommonUtils.isFastDoubleClick()
                // reports true, and only when the last row is visible; the count includes the
                // header, so with 10 rows the count is 11 and the last position is 10.
                if (scrollState == SCROLL_STATE_IDLE && !CommonUtils.isFastDoubleClick()) {
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        System.out.println("滚动到底部了……");

                        //请求服务器，更新数据
                        curpage++;
                        // Example: with totalpage 3, curpage goes from 2 to 3, which is not > 3,
                        // so page 3 is requested; the next bottom hit makes 4 > 3 and the toast
                        // shows once, and curpage keeps rising on each later hit.
                        if (curpage > totalpage) {
                            if (isFirst) {
                                isFirst = false;
                                Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Same filter fields as requestActorList, with the raised curpage.
                            RequestCenter.RequestActiviList(userid, timeorder, hot, intersted, site, minwages, maxwages, anntype, job, pageSize, curpage, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    mModel = (ActiviListModel) result;
                                    if (mModel.retCode == 0) {
                                        // Appends rather than replaces, and refreshes totalpage
                                        // from the new response.
                                        adapter.addData(mModel.data);
                                        totalpage = mModel.page.totalPage;
                                    } else {
                                        curpage--;// 这一页没拿到，下次到底部再请求它
                                        String message = mModel.message;
                                        CustomImageNoticeDialog customImageNoticeDialog = new CustomImageNoticeDialog(getContext());
                                        customImageNoticeDialog.show();
                                        customImageNoticeDialog.setDialogDescribe(message);
                                    }
                                }

                                @Override
                                public void onFailure(Object result) {
                                    curpage--;// 这一页没拿到，下次到底部再请求它
                                    System.out.println("活动页加载失败……");
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem ≥ 1 means the header has scrolled out, so invis is shown; back
                // at the header it is made invisible but keeps its layout space.
                if (firstVisibleItem >= 1) {
                    invis.setVisibility(View.VISIBLE);
                } else {
                    invis.setVisibility(View.INVISIBLE);
                }
            }
        });

        //listview监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the banner header
                if (position < 1) {
                    return;
                }
                // position - 1 turns the list position into an adapter index; the row's id goes to
                // the details screen under "id", the same key banner clicks use.
                int aId = adapter.getData().get(position - 1).id;
                Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                intent.putExtra("id", aId);
                startActivity(intent);
            }
        });
    }

    //接口实现 点击事件的监听
    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activi_select_again_tv://重新选择
                    // Only resets the menu's own choices; no request is made.
                    selectPopMenu.reSet();
                    break;
                case R.id.activi_select_ok_tv://确认选择
                    invis.setVisibility(View.INVISIBLE);
                    mListView.setSelection(0);
                    // Confirming replaces the preference sorts with the menu's filters: hot and
                    // intersted go to -1, the five values are read from the menu, timeorder is
                    // kept, and page 1 is reloaded.
                    hot = -1;
                    intersted = -1;
                    site = selectPopMenu.getAdress();
                    minwages = selectPopMenu.getMinMoney();
                    maxwages = selectPopMenu.getMaxMoney();
                    anntype = selectPopMenu.getmFengID();
                    job = selectPopMenu.getJobID();
                    System.out.println("site" + site + "minwages" + minwages + "maxwages" + maxwages + "anntype" + anntype + "job" + job);
                    requestActorList();
                    selectPopMenu.dismiss();
                    break;
            }
        }
    };

    View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.activi_time_near_ll: // 最近
                    // "Near" uses timeorder 2, and the menu highlight is set from the same value
                    // before the menu closes.
                    timeorder = 2;
                    requestActorList();
                    timeSelectPopmenu.setSelect(timeorder);
                    timeSelectPopmenu.dismiss();
                    break;

                case R.id.activi_time_far_ll: // 最早
                    timeorder = 1;
                    requestActorList();
                    timeSelectPopmenu.setSelect(timeorder);
                    timeSelectPopmenu.dismiss();
                    break;

            }
            // Runs for any click on the time menu, matched or not, hiding invis and jumping to the
            // top.
            invis.setVisibility(View.INVISIBLE);
            mListView.setSelection(0);
        }
    };

    /**
     * Pages the ImageViews in mViewList; instantiateItem returns the view itself, which is why
     * isViewFromObject compares identity.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(mViewList.get(position), 0);
            ImageView iv = mViewList.get(position);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                    // Looks up the banner id in bModel.data at the tapped position, the list
                    // mViewList was built from in the same order.
                    intent.putExtra("id", bModel.data.get(position).bannerid);
                    startActivity(intent);
                }
            });
            return iv;
        }
    }

    /**
     * Each filter has two views: the select_layout_* ids act anchored on the matching select_*
     * view, while the select_* ids anchor on themselves and also hide invis and jump to the top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myactivi_tv://我的活动
                Intent intent = new Intent(getContext(), MyActiviActivity.class);
                startActivity(intent);
                break;
            case R.id.select_layout_zonghe_ll://时间综合排序-点击
                timeSelectPopmenu.showSexDropDown(getView().findViewById(R.id.select_zonghe_ll));
                break;
            case R.id.select_zonghe_ll://时间综合排序-点击
                timeSelectPopmenu.showSexDropDown(v);
                invis.setVisibility(View.INVISIBLE);
                mListView.setSelection(0);
                break;
            case R.id.select_layou_love_ll://活动偏好-点击
            case R.id.select_love_ll://活动偏好-点击
                // Love and interest sorts exclude each other and keep timeorder and the
                // select-menu filters; requestActorList sets curpage to 1 again as well.
                hot = 1;
                intersted = -1;
                pageSize = 10;
                curpage = 1;
                requestActorList();
                if (v.getId() == R.id.select_love_ll) {
                    invis.setVisibility(View.INVISIBLE);
                    mListView.setSelection(0);
                }
                break;
            case R.id.select_layout_interest_ll://兴趣偏好-点击
            case R.id.select_interest_ll://兴趣偏好-点击
                intersted = 1;
                hot = -1;
                pageSize = 10;
                curpage = 1;
                requestActorList();
                if (v.getId() == R.id.select_interest_ll) {
                    invis.setVisibility(View.INVISIBLE);
                    mListView.setSelection(0);
                }
                break;
            case R.id.select_layout_select_ll://全部内容-点击
                selectPopMenu.showSelectDropDown(getView().findViewById(R.id.select_select_ll));
                break;
            case R.id.select_select_ll://全部内容-点击
                selectPopMenu.showSelectDropDown(v);
                invis.setVisibility(View.INVISIBLE);
                mListView.setSelection(0);
                break;
        }
    }
}
