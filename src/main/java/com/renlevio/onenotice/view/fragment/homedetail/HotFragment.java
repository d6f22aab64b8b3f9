/*
 * Shows a recommended product list under a header that holds a banner carousel, four shortcut
 * entries and a more link, with pull-to-refresh and load-more paging. onCreateView runs initView
 * to wire the list, header views and listeners, captures the current user, then calls
 * requestRecommandData. That method resets paging and fetches page 1 and the banner list; a
 * pull-to-refresh calls it again. Reaching the bottom while idle fetches the next page and appends
 * it through adapter.addData, with isLoading allowing one page request at a time and totalpage
 * from the page-1 response bounding the pages. Item, banner and shortcut taps show a login dialog
 * when the captured user is null and otherwise start a details or web screen.
 */
package com.renlevio.onenotice.view.fragment.homedetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.renlevio.onenotice.activity.H5Activity;
import com.renlevio.onenotice.activity.MinePlayUpActivity;
import com.renlevio.onenotice.activity.RedPeopleActivity;
import com.renlevio.onenotice.activity.WebActivity;
import com.renlevio.onenotice.activity.ZhuanTiActivity;
import com.renlevio.onenotice.activity.details.ActiviDetailsActivity;
import com.renlevio.onenotice.activity.details.ProductDetailsActivity;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.adapter.home.HotFragmentlvAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.BannerDataInfo;
import com.renlevio.onenotice.module.BannerListInfo;
import com.renlevio.onenotice.module.hotmodel.BaseHotRecommandModel;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.GlideImageLoader;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class HotFragment extends Fragment implements View.OnClickListener {
    /**
     * Header view added above the list; it holds the banner and shortcut entries and takes list
     * position 0.
     */
    private View mHeader;
    private ListView mHotFragmentLV;
    /**
     * Set to 1 by requestRecommandData and raised by the load-more scroll handler.
     */
    private int curpage = 1;  //当前页面
    private int pageSize = 10; //每页数据的数量
    private BaseHotRecommandModel mData;
    private LinearLayout mGonglueLL;
    private LinearLayout mBangdanLL;
    private LinearLayout mZhuantiLL;
    private LinearLayout mJiayouLL;
    private TextView mMoreTV;
    private Banner mHotVP;
    private View mContentView;
    private HotFragmentlvAdapter adapter;
    /**
     * Set only from the page-1 response in requestRecommandData; load-more responses do not update
     * it.
     */
    private int totalpage;
    ArrayList<HotProductModel> mList = new ArrayList<>();//用于保存请求过来的数据
    /**
     * Read once in onCreateView; every login check in this class uses this snapshot.
     */
    private User user;
    private SwipeRefreshLayout mSwipeReflashLayout;
    /**
     * Image views built from the banner response, one per entry and in the same order; MyAdapter
     * pages through them.
     */
    private ArrayList<ImageView> mViewList = new ArrayList<>();
    /**
     * Last banner response; banner taps look up bModel.data by position, so its order must match
     * mImages and mViewList.
     */
    private BannerListInfo bModel;
    /**
     * Resolved on each requestRecommandData call and reused by load-more, so later pages are asked
     * for the same id as page 1; -1 when no user is signed in.
     */
    private int userid;
    private ArrayList<String> mImages;
    private int pagerWidth;
    /**
     * Lets the "no more data" toast show once until requestRecommandData sets it back to true.
     */
    private boolean isFirst= true;
    /**
     * Blocks a second load-more while one page request is pending.
     */
    private boolean isLoading = false;//下一页请求中


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * 请求推荐品数据
     */
    private void requestRecommandData() {
        // Resetting paging here makes both the first load and every pull-to-refresh start from
        // page 1 and re-arm the end-of-data toast.
        curpage = 1;
        isFirst = true;
        if (UserManager.getInstance().getUser() != null){
            userid = UserManager.getInstance().getUser().data.id;
            System.out.println("userid"+userid);
        } else {
            userid = -1;
            System.out.println("userid没用户");
        }

        // The second argument 1 and pageSize match the load-more request, so both read the same
        // paged feed.
        RequestCenter.requestRecommandProductData(userid,1, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mData = (BaseHotRecommandModel) responseObj;
                int retCode = mData.retCode;
                // The spinner stops on any successful response, before retCode is checked.
                mSwipeReflashLayout.setRefreshing(false);
                if (retCode == 0){
                    totalpage = mData.page.totalPage;
                    //判断是否有数据
                    if(mData.data != null){
                        if (mData.data.size() > 0) {
                            int attention = mData.data.get(0).attention;
                            System.out.println("attention"+attention);
                        }
                        // Page 1 goes to adapter.setData, while later pages go to adapter.addData
                        // in the scroll handler.
                        adapter.setData(mData.data);
                    }
                }



            }

            @Override
            public void onFailure(Object reasonObj) {
                mSwipeReflashLayout.setRefreshing(false);
            }
        });

        // Sent alongside the product request with -1 as its argument; neither callback waits for
        // the other.
        RequestCenter.qurBannerList(-1, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // getContext() returns null once the fragment is detached, so a late response is
                // dropped before any views are built.
                if (!isAdded()) return;//界面已离开
                bModel = (BannerListInfo) responseObj;
                if (bModel.retCode == 0) {
                    // Cleared first so a refresh rebuilds the image views instead of adding a
                    // second set.
                    mViewList.clear();
                    for (int i = 0; i < bModel.data.size(); i++) {
                        ImageView imageView = new ImageView(getContext());
                        ImageLoaderManager.getInstance(getContext()).displayImage(imageView, bModel.data.get(i).bannerurl);
                        mViewList.add(imageView);

                    }
                    // Starts the carousel from the same response, after mViewList has been filled.
                    initBanner(bModel);

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * 初始化轮播图
     */
    public void initBanner(BannerListInfo info) {
        // A fresh URL list in response order, so slide i corresponds to bModel.data.get(i) in the
        // click handler.
        mImages = new ArrayList<>();
        for (BannerDataInfo bannerbean : info.data){
            mImages.add(bannerbean.bannerurl);
        }



        mHotVP.setBannerStyle(1);//样式
        mHotVP.setImageLoader(new GlideImageLoader());
        mHotVP.setImages(mImages);
        mHotVP.setBannerAnimation(Transformer.Default);
        mHotVP.isAutoPlay(true);
        // 4000 ms between automatic slides.
        mHotVP.setDelayTime(4000);
        mHotVP.setIndicatorGravity(6);
        //开始
        mHotVP.start();
        // The listener is set again on each banner load and reads bModel at tap time, so it uses
        // the newest banner response.
        mHotVP.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type 1 opens a person details screen with bannerid as userid, 2 a product with
                // bannerid as id, 3 the H5 screen with linkurl, 4 an activity with bannerid as id;
                // any other type does nothing.
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    if (bModel.data.get(position).type  ==1){
                        Intent intent = new Intent(getContext(), RenDetailsActivity.class);
                        intent.putExtra("userid",bModel.data.get(position).bannerid);
                        startActivity(intent);
                    }else if (bModel.data.get(position).type == 2){
                        Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                        intent.putExtra("id",bModel.data.get(position).bannerid);
                        startActivity(intent);
                    }else if (bModel.data.get(position).type == 3){
                        Intent intent = new Intent(getContext(), H5Activity.class);
                        intent.putExtra("H5url",bModel.data.get(position).linkurl);
                        startActivity(intent);
                    }else if (bModel.data.get(position).type == 4){
                        Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                        intent.putExtra("id",bModel.data.get(position).bannerid);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_hot_layout, container, false);
        // initView must run first: requestRecommandData's callbacks use mSwipeReflashLayout,
        // adapter and mHotVP, which initView assigns.
        initView();
        user = UserManager.getInstance().getUser();
        requestRecommandData();


        mSwipeReflashLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //开始刷新
                mSwipeReflashLayout.setRefreshing(true);
                // Reloads page 1 and the banner; the spinner is stopped in the product callback.
                requestRecommandData();
            }
        });
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        mSwipeReflashLayout = mContentView.findViewById(R.id.hot_fragment_rfl);

        // 为下拉刷新组件指定刷新颜色
        mSwipeReflashLayout.setColorSchemeColors(Color.BLUE, Color.RED);

        mHotFragmentLV = mContentView.findViewById(R.id.hot_fragment_ptrlv);
        //设置headhear
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.fragment_hot_head_layout, mHotFragmentLV, false);
        // The header was inflated with the list as parent for layout params but not attached, and
        // adding it here shifts every product row down by one position.
        mHotFragmentLV.addHeaderView(mHeader);

        adapter = new HotFragmentlvAdapter(getActivity());
        mHotFragmentLV.setAdapter(adapter);

        mHotFragmentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A header added without a data object gives null from the wrapping adapter's
                // getItem, so taps on the header row are ignored.
                if (parent.getAdapter().getItem(position) == null) return;//头部
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    // Reading the item through parent.getAdapter() lets the wrapper account for
                    // the header offset instead of indexing a list by position.
                    int pId = ((HotProductModel) parent.getAdapter().getItem(position)).id;
                    Intent intent = new Intent(getContext(), ProductDetailsActivity.class).putExtra("id",pId);
                    System.out.println("id"+pId);
                    startActivity(intent);
                }
            }
        });

        //监听到底部---界面滚动事件
        mHotFragmentLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                if (scrollState == SCROLL_STATE_IDLE){//静止或者滑动到底部
                    // No previous position is remembered here, so each idle stop with the last row
                    // visible counts as a new attempt while no request is pending.
                    if (view.getLastVisiblePosition() == view.getCount()-1 && !isLoading){
                        System.out.println("滚动到底部了……");
                        // With totalpage 2 and curpage 2, curpage becomes 3, 3 > 2 shows the toast
                        // once and sends nothing; curpage keeps rising on later bottom hits until
                        // requestRecommandData resets it.
                        curpage++;  //自动获取到数据，自动添加当前页
                        if (curpage > totalpage){
                            if(isFirst){//判断滑动到底部是否有更多数据
                                isFirst = false;
                                Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            isLoading = true;
                            // Uses userid from the last requestRecommandData call.
                            RequestCenter.requestRecommandProductData(userid,1, pageSize, curpage, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    // isLoading is cleared before the isAdded check, so a response
                                    // arriving after the fragment has left still frees the next
                                    // load.
                                    isLoading = false;
                                    if (!isAdded()) return;//界面已离开
                                    mData = (BaseHotRecommandModel) responseObj;
                                    int retCode = mData.retCode;
                                    String message = mData.message;
                                    if (retCode == 0){

                                        // Appends the page to the rows the adapter already has.
                                        adapter.addData(mData.data);
                                    }else{
                                        // A non-zero retCode shows the server's message in a
                                        // dialog. The list is left unchanged and the page is
                                        // asked for again next time.
                                        curpage--;
                                        CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(getContext());
                                        dialog.show();
                                        dialog.setDialogDescribe(message);
                                    }

                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    isLoading = false;
                                    // Rolls back so the same page is asked for on the next bottom
                                    // hit.
                                    curpage--;
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //初始化banner
        mHotVP = mHeader.findViewById(R.id.hot_banner);
        //轮播图的触摸监听
        mHotVP.setOnTouchListener(new View.OnTouchListener() {
            // Disables pull-to-refresh while a finger moves on the banner, so sideways swipes on
            // it do not start a refresh, and enables it again on lift or cancel.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:{ //手指离开屏幕，继续刷新
                        mSwipeReflashLayout.setEnabled(true);
                        break;
                    }
                    case MotionEvent.ACTION_DOWN:{
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        mSwipeReflashLayout.setEnabled(false);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        mSwipeReflashLayout.setEnabled(true);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the banner still handles its own
                // swipes and clicks.
                return false;
            }
        });
        // The four shortcut layouts and the more link all route their taps to onClick.
        mGonglueLL = mHeader.findViewById(R.id.fragment_hot_gonglue_ll);
        mGonglueLL.setOnClickListener(this);
        mBangdanLL = mHeader.findViewById(R.id.fragment_hot_bangdan_ll);
        mBangdanLL.setOnClickListener(this);
        mZhuantiLL = mHeader.findViewById(R.id.fragment_hot_zhuanti_ll);
        mZhuantiLL.setOnClickListener(this);
        mJiayouLL = mHeader.findViewById(R.id.fragment_hot_jiayou_ll);
        mJiayouLL.setOnClickListener(this);

        mMoreTV = mHeader.findViewById(R.id.fragment_hot_more);
        // The switch in onClick has no case for this id, so tapping it starts nothing there.
        mMoreTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each handled case shows the login dialog when no user was signed in at view creation and
        // otherwise starts its screen.
        switch (v.getId()){
            case R.id.fragment_hot_gonglue_ll:
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // The web screen gets a fixed page address and a title as extras.
                    intent.putExtra("url", "http://guide.example:9999/strategy/strategy.html");
                    intent.putExtra("title","艺人攻略");
                    startActivity(intent);
                }

                break;
            case R.id.fragment_hot_bangdan_ll:
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    startActivity(new Intent(getContext(), RedPeopleActivity.class));
                }
                break;
            case R.id.fragment_hot_zhuanti_ll:
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    startActivity(new Intent(getContext(), ZhuanTiActivity.class));
                }


                break;
            case R.id.fragment_hot_jiayou_ll:
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    startActivity(new Intent(getContext(), MinePlayUpActivity.class));
                }

                break;
        }
    }

    //轮播图的适配器
    public class MyAdapter extends PagerAdapter{

        /**
         * MyAdapter pages the image views in mViewList; the page count is their number, so it
         * follows the latest banner response.
         */
        @Override
        public int getCount() {
            return mViewList.size();//设置最大页面数

        }

        /**
         * Removes the same ImageView instance that instantiateItem added; views are reused from
         * mViewList, not recreated.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mViewList.get(position));
        }

        /**
         * Adds the view at index 0 of the pager and returns the view itself as the page key, which
         * isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            // container就是ViewPager
            ((ViewPager)container).addView(mViewList.get(position),0);

            ImageView imageView = mViewList.get(position);
            // Same type dispatch as OnBannerClick, indexing bModel.data by position; this relies
            // on mViewList being built from bModel.data in the same order.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(user == null){
                        CommonUtils.showLoginDialog(getActivity());
                    }else {
                        if (bModel.data.get(position).type  ==1){
                            Intent intent = new Intent(getContext(), RenDetailsActivity.class);
                            intent.putExtra("userid",bModel.data.get(position).bannerid);
                            startActivity(intent);
                        }else if (bModel.data.get(position).type == 2){
                            Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                            intent.putExtra("id",bModel.data.get(position).bannerid);
                            startActivity(intent);
                        }else if (bModel.data.get(position).type == 3){
                            Intent intent = new Intent(getContext(), H5Activity.class);
                            intent.putExtra("H5url",bModel.data.get(position).linkurl);
                            startActivity(intent);
                        }else if (bModel.data.get(position).type == 4){
                            Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                            intent.putExtra("id",bModel.data.get(position).bannerid);
                            startActivity(intent);
                        }
                    }


                }
            });

            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
