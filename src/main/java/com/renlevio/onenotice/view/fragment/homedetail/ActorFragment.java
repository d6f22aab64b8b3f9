/*
 * Shows a grid of recommended actors below a header carousel of banner actors, with filters for
 * job, sex, labels, height and weight. onCreateView inflates the grid and its header. initView
 * then wires the refresh, touch, page, scroll and click listeners, and initData loads page one and
 * the banner list. Every request shares the filter fields: pop-menu callbacks change them, reset
 * paging to page 1 and replace the grid data, while reaching the grid bottom appends the next page
 * with the same filters. Pull-to-refresh clears every filter and runs initData again.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.adapter.home.RenPicAdapter;
import com.renlevio.onenotice.adapter.popmenu.RenJobSelectAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActorListInfo;
import com.renlevio.onenotice.module.BannerActorListInfo;
import com.renlevio.onenotice.module.JoblabeModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotActorModel;
import com.renlevio.onenotice.module.hotmodel.HotActorModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.transformer.ZoomOutPageTransformer;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.HeaderGridView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.popmenu.ActorSelectPopMenu;
import com.renlevio.onenotice.view.popmenu.RenJobSelectPopMenu;
import com.renlevio.onenotice.view.popmenu.SexPopMenu;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * Acts as the click listener for the three filter buttons in the fixed bar and the three copies in
 * the grid header. Each opens the matching pop menu.
 */
public class ActorFragment extends Fragment implements View.OnClickListener {

    private View mContentView;

    private HeaderGridView mActorHGV;

    private SwipeRefreshLayout mActorRFL;

    private LinearLayout mActorAlljobLL;
    private LinearLayout mActorSexLL;
    private LinearLayout mActorSelectLL;
    private LinearLayout mActorInvisLL;

    /**
     * Header row added to the grid; it holds the banner ViewPager, the actor description block and
     * the header copies of the filter buttons.
     */
    private View mHead;
    private ViewPager mHeadVP;
    private RelativeLayout mDesRl;

    private LinearLayout mHotAlljobLL;

    private LinearLayout mHotSexLL;
    private LinearLayout mHotSelectLL;

    private TextView mName;
    private TextView mStyle;
    private TextView mInfo;
    private TextView mJob;
    private BaseHotActorModel mData;
    private RenPicAdapter adapter;
    private RenJobSelectPopMenu jobpopMenu;
    private SexPopMenu sexPopMenu;
    private ActorSelectPopMenu selectPopMenu;
    /**
     * Page count reported by the first-page response in initData; load-more stops once curpage
     * passes it.
     */
    private int totalpage;
    /**
     * Logged-in user read once when the view is created; every login-gated click checks this
     * snapshot, so null means the login dialog is shown instead.
     */
    private User user;

    /**
     * One-based page index of the last page requested for the grid.
     */
    private int curpage = 1;
    private int pageSize = 10;

    /**
     * Sex filter sent with every request: 1 and 0 come from the two sex options, -1 from the
     * no-limit option and from refresh.
     */
    private int sex = -1;
    /**
     * Empty strings in these filter fields are sent as they are, and every reset (refresh) puts
     * them back to empty.
     */
    private String jobs = "";
    private String lable = "";
    private String heights = "";
    private String heighte = "";
    private String weights = "";
    private String weighte = "";

    /**
     * Last-visible grid position and the screen Y of the last child from the latest load-more
     * trigger, compared to skip repeat triggers.
     */
    private int lastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;

    private BannerActorListInfo bModel;
    private ArrayList<ImageView> mViewList = new ArrayList<ImageView>();

    /**
     * Lets the "no more data" toast appear once per refresh cycle; refresh sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Set while a next-page request is in flight so the idle scroll handler cannot send a second
     * one.
     */
    private boolean isLoading = false;//下一页请求中

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The header must be added before setAdapter, because the grid positions then include the
        // header cells ahead of the actor items.
        mContentView = inflater.inflate(R.layout.fragment_actor_layout, container, false);
        mActorHGV = (HeaderGridView) mContentView.findViewById(R.id.actor_hot_HGV);
        mHead = View.inflate(getContext(), R.layout.item_actor_hot_head, null);
        mActorHGV.addHeaderView(mHead);

        user = UserManager.getInstance().getUser();

        adapter = new RenPicAdapter(getActivity());
        mActorHGV.setAdapter(adapter);

        initView();

        initData();

        return mContentView;
    }

    /**
     * Looks up the views in the layout and the header and installs their listeners. It must run
     * after mHead is inflated, since the pager, description block and header filter buttons live
     * inside the header.
     */
    private void initView() {

        mActorRFL = (SwipeRefreshLayout) mContentView.findViewById(R.id.actor_fragment_rfl);
        mActorRFL.setColorSchemeColors(Color.BLUE, Color.RED);
        mActorRFL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting every filter here means a refresh always shows the unfiltered list,
                // whatever was chosen in the pop menus.
                mActorRFL.setRefreshing(true);
                //待刷新的内容
                sex = -1;
                jobs = "";
                lable = "";
                heights = "";
                heighte = "";
                weights = "";
                weighte = "";
                // Re-arms the one-time end-of-list toast for the fresh list.
                isFirst = true;

                initData();
            }
        });

        mActorInvisLL = (LinearLayout) mContentView.findViewById(R.id.actor_hot_invis);

        mActorAlljobLL = (LinearLayout) mContentView.findViewById(R.id.actor_alljob_ll);
        mActorAlljobLL.setOnClickListener(this);

        mActorSexLL = (LinearLayout) mContentView.findViewById(R.id.actor_sex_ll);
        mActorSexLL.setOnClickListener(this);

        mActorSelectLL = (LinearLayout) mContentView.findViewById(R.id.actor_select_ll);
        mActorSelectLL.setOnClickListener(this);

        mHeadVP = (ViewPager) mHead.findViewById(R.id.fragment_actor_head_vp);
        mDesRl = (RelativeLayout) mHead.findViewById(R.id.des_rl);

        mName = (TextView) mHead.findViewById(R.id.yiren_name);
        mStyle = (TextView) mHead.findViewById(R.id.yiren_style);
        mInfo = (TextView) mHead.findViewById(R.id.yiren_info);
        mJob = (TextView) mHead.findViewById(R.id.yiren_job);

        // Coordinates a carousel swipe with the outer refresh layout. Returning false leaves the
        // event to the ViewPager itself.
        mHeadVP.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mActorRFL.setEnabled(true);
                        mDesRl.setVisibility(View.VISIBLE);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        // A horizontal drag of 50 px or more hides the description block while the
                        // cards move; lifting the finger or a cancel shows it again.
                        if (Math.abs(downX - moveX) >= 50) {
                            mDesRl.setVisibility(View.INVISIBLE);
                        }
                        // Turning refresh off while dragging keeps a diagonal swipe on the
                        // carousel from starting a pull-to-refresh; up or cancel turns it back on.
                        mActorRFL.setEnabled(false);
                        break;
                }
                return false;
            }
        });

        mHeadVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the name, style, job and size texts in step with the card now centred.
                initMiddlePicData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mHotAlljobLL = (LinearLayout) mHead.findViewById(R.id.actor_hot_alljob_ll);
        mHotAlljobLL.setOnClickListener(this);

        mHotSexLL = (LinearLayout) mHead.findViewById(R.id.actor_hot_sex_ll);
        mHotSexLL.setOnClickListener(this);

        mHotSelectLL = (LinearLayout) mHead.findViewById(R.id.actor_hot_select_ll);
        mHotSelectLL.setOnClickListener(this);

        mActorHGV.requestDisallowInterceptTouchEvent(true);

        // Loads the next page when scrolling stops at the last grid item, and toggles the fixed
        // filter bar by scroll position.
        mActorHGV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //空闲时候
                        //判断是否滑动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            View v = view.getChildAt(view.getChildCount() - 1);
                            int[] location = new int[2];
                            // The absolute screen Y of the last child is kept with the position so
                            // a later idle event at the same spot can be told apart.
                            v.getLocationOnScreen(location);//获取在屏幕上的绝对坐标

                            int y = location[1];

                            if (!isLoading && view.getLastVisiblePosition() != lastVisiblePosition && lastVisiblePositionY != y) {
                                //可见的时候加载更多数据
                                curpage = curpage + 1;

                                // Past the last page, curpage stays incremented and no request
                                // goes out; with totalpage 3, reaching the bottom on page 3 makes
                                // curpage 4 and only the toast is shown, and only once until the
                                // next refresh.
                                if (curpage > totalpage) {
                                    if (isFirst) {
                                        isFirst = false;
                                        Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    System.out.println(curpage + "curpage");
                                    isLoading = true;
                                    // Sends the current filters with the new page number; success
                                    // appends through addData instead of replacing the list.
                                    RequestCenter.requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage, new DisposeDataListener() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            isLoading = false;
                                            if (!isAdded()) return;//界面已离开
                                            mData = (BaseHotActorModel) object;

                                            if (mData.retCode == 0) {
                                                adapter.addData(mData.data);
                                            } else {
                                                // A non-zero retCode rolls curpage back so the next
                                                // bottom scroll asks for the same page again.
                                                curpage--;
                                                String message = mData.message;
                                                CustomImageNoticeDialog customDialog = new CustomImageNoticeDialog(getContext());
                                                customDialog.show();
                                                customDialog.setDialogDescribe(message);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Object reasonObj) {
                                            isLoading = false;
                                            // A failed request also rolls curpage back, which
                                            // allows a retry of that page.
                                            curpage--;
                                        }
                                    });
                                }

                                lastVisiblePosition = view.getLastVisiblePosition();
                                lastVisiblePositionY = y;

                            }
                        }
                        // Both trackers are cleared after every idle event, whether or not a load
                        // started.
                        lastVisiblePosition = 0;
                        lastVisiblePositionY = 0;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //向上滑动时
                if (firstVisibleItem >= 1) {
                    // firstVisibleItem of 1 or more means the header has left the top, so the
                    // fixed filter bar takes the place of the header's filter buttons.
                    mActorInvisLL.setVisibility(View.VISIBLE);
                } else {
                    mActorInvisLL.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Fills the description block from bModel.data at the given carousel index, or hides the block
     * when the banner list is null-safe empty. Only the first comma-separated entry of style and
     * jobname is shown, e.g. style "sweet,cool" shows "sweet". A null field hides its view
     * entirely, and info reads height/weight, e.g. "170/55".
     */
    private void initMiddlePicData(int position) {
        if (bModel.data != null && bModel.data.size() > 0) {
            mDesRl.setVisibility(View.VISIBLE);
            ActorListInfo actorListInfo = bModel.data.get(position);
            mName.setText(actorListInfo.nickname);
            mStyle.setText((actorListInfo.style != null ? actorListInfo.style.split(",")[0] : ""));
            mStyle.setVisibility(actorListInfo.style != null ? View.VISIBLE : View.GONE);
            mJob.setText((actorListInfo.jobname != null ? actorListInfo.jobname.split(",")[0] : ""));
            mJob.setVisibility(actorListInfo.jobname != null ? View.VISIBLE : View.GONE);
            mInfo.setText(actorListInfo.height + "/" + actorListInfo.weight);
        } else {
            mDesRl.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Resets paging to page 1 and replaces the grid with the first page for the current filters,
     * then reloads the banner carousel. Each call, including every refresh, also installs a new
     * grid item listener and builds new pop menus with their callbacks.
     */
    private void initData() {

        pageSize = 10;
        curpage = 1;
        RequestCenter.requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                // Responses can arrive after the fragment is detached; returning early avoids
                // touching views or a null context.
                if (!isAdded()) return;//界面已离开
                // Stops the refresh spinner on success or failure, so a pull-to-refresh always
                // ends.
                mActorRFL.setRefreshing(false);
                mData = (BaseHotActorModel) object;

                if (mData.retCode == 0) {
                    // Only this first-page response sets totalpage; the filter requests below
                    // leave it unchanged.
                    totalpage = mData.page.totalPage;
                    System.out.println("艺人页数" + totalpage);
                    adapter.setData(mData.data);
                } else {
                    String message = mData.message;
                    CustomImageNoticeDialog customDialog = new CustomImageNoticeDialog(getContext());
                    customDialog.show();
                    customDialog.setDialogDescribe(message);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                mActorRFL.setRefreshing(false);
            }
        });

        RequestCenter.qurActorBannerList(new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isAdded()) return;//界面已离开
                bModel = (BannerActorListInfo) object;
                if (bModel.retCode == 0) {

                    // The transformer and the page margin are set before the adapter so the first
                    // cards are already drawn zoomed and spaced.
                    mHeadVP.setPageTransformer(true, new ZoomOutPageTransformer(getActivity()));
                    mHeadVP.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));

                    // Cards with an empty image URL are dropped before the adapter sees the list,
                    // so carousel indexes and initMiddlePicData indexes refer to the same filtered
                    // list.
                    removeNullData(bModel.data);//去除空URL

                    MyAdapter adapter = new MyAdapter(bModel.data);
                    mHeadVP.setAdapter(adapter);
                    // Keeping every card as an offscreen page keeps them all created, so the
                    // neighbours stay visible beside the current card.
                    mHeadVP.setOffscreenPageLimit(adapter.getCount());//卡片之间左右可显示的卡片数量
                    mHeadVP.setCurrentItem(0);//显示第一张图片
                    // onPageSelected does not fire for the initial item, so the description for
                    // card 0 is filled here by hand.
                    initMiddlePicData(0);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

        mActorHGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (user == null) {
                    CommonUtils.showLoginDialog(getActivity());
                    return;
                }

                // Grid positions count the header cells first, so 2 is subtracted to reach the
                // index in the adapter data; position 2 maps to the first actor.
                HotActorModel hotActorData = adapter.getData().get(position - 2);

                Intent intent = new Intent(getContext(), RenDetailsActivity.class);
                intent.putExtra("attention", hotActorData.attention);
                intent.putExtra("userid", hotActorData.id);
                startActivity(intent);
            }
        });

        jobpopMenu = new RenJobSelectPopMenu(getContext());
        jobpopMenu.setOnItemClickListener(listener);

        sexPopMenu = new SexPopMenu(getContext());
        sexPopMenu.setonClickListen(sexClickListener);

        selectPopMenu = new ActorSelectPopMenu(getContext());
        selectPopMenu.setonClickListen(selectClickListener);

    }

    /**
     * Removes entries whose imageurl is null or empty, in place. After a removal i is stepped back
     * so the element that moved into slot i is checked too; for [a, "", "", b] both blanks go and
     * [a, b] is left.
     */
    private void removeNullData(ArrayList<ActorListInfo> data) {

        for (int i = 0; i < data.size(); i++) {

            if (TextUtils.isEmpty(data.get(i).imageurl)) {

                data.remove(i);

                i--;
            }

        }
    }

    /**
     * Fetches the given page with the given filters and replaces the grid data through setData;
     * the filter pop menus use it. A failure leaves the grid as it was, and totalpage is not
     * updated.
     */
    private void requestRecommandActorData(final int sex, final String jobs, final String lable, final String heights, final String heighte, final String weights, final String weighte, final int pageSize, int curpage) {
        RequestCenter.requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isAdded()) return;//界面已离开
                mData = (BaseHotActorModel) object;

                if (mData.retCode == 0) {
                    adapter.setData(mData.data);
                } else {
                    String message = mData.message;
                    CustomImageNoticeDialog customDialog = new CustomImageNoticeDialog(getContext());
                    customDialog.show();
                    customDialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }

    /**
     * Job menu callback: marks the tapped row in the job adapter, turns the row's id into the jobs
     * filter and reloads page 1.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

            Adapter adapter = parent.getAdapter();
            if (adapter != null && adapter instanceof RenJobSelectAdapter) {
                ((RenJobSelectAdapter) adapter).changeState(position);
            }
            JoblabeModel model = (JoblabeModel) parent.getAdapter().getItem(position);
            String id = "";

            // An id of -1 becomes an empty jobs filter; any other id is sent as its decimal text,
            // e.g. 12 becomes "12".
            if (model.id == -1) {
                id = "";
            } else {
                id = model.id + "";
            }

            jobs = id;

            pageSize = 10;
            curpage = 1;

            requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage);
            jobpopMenu.dismiss();

        }
    };

    /**
     * Sex menu callback: each of the three options sets sex, resets paging to page 1, reloads the
     * grid, marks the choice in the menu and closes it.
     */
    View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actor_sex_nan_ll:

                    sex = 1;
                    pageSize = 10;
                    curpage = 1;
                    System.out.println("性别男");
                    requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage);
                    sexPopMenu.setSelect(sex);
                    sexPopMenu.dismiss();
                    break;

                case R.id.actor_sex_nv_ll:

                    sex = 0;
                    pageSize = 10;
                    curpage = 1;
                    System.out.println("性别女");
                    requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage);
                    sexPopMenu.setSelect(sex);
                    sexPopMenu.dismiss();
                    break;
                case R.id.no_sex_ll:

                    sex = -1;
                    pageSize = 10;
                    curpage = 1;
                    System.out.println("不限");
                    requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage);
                    sexPopMenu.setSelect(sex);
                    sexPopMenu.dismiss();
                    break;
            }
        }
    };

    /**
     * Advanced filter callback: the reset button only clears the menu's own inputs, while the
     * confirm button copies the height and weight bounds and the label ids into the filters and
     * reloads page 1.
     */
    View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actor_select_again_tv:
                    selectPopMenu.reSet();
                    break;
                case R.id.actor_select_ok_tv:
                    heights = selectPopMenu.getMinHeight();
                    heighte = selectPopMenu.getMaxHeight();
                    weights = selectPopMenu.getMinWeight();
                    weighte = selectPopMenu.getMaxWeight();
                    pageSize = 10;
                    curpage = 1;

                    String mFengID = selectPopMenu.getmFengID();
                    String mXingtiID = selectPopMenu.getmXingtiID();
                    String mTempID = selectPopMenu.getmTempID();

                    // The three label ids are joined with commas, skipping empty ones; "3", "" and
                    // "8" give "3,8", while "", "5" and "" give "5".
                    lable = mFengID;

                    if (!TextUtils.isEmpty(mXingtiID)) {
                        lable = lable.equals("") ? lable + mXingtiID : lable + "," + mXingtiID;
                    }

                    if (!TextUtils.isEmpty(mTempID)) {
                        lable = lable.equals("") ? lable + mTempID : lable + "," + mTempID;
                    }

                    requestRecommandActorData(sex, jobs, lable, heights, heighte, weights, weighte, pageSize, curpage);
                    selectPopMenu.dismiss();
                    break;
            }


        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.actor_alljob_ll:
                System.out.println("职业");
                jobpopMenu.showAsDropDown(v);

                break;
            case R.id.actor_hot_alljob_ll:
                // The header copies of the filter buttons first show the fixed bar and scroll the
                // grid to position 2, just past the header. The menu then drops down under the
                // matching button in the fixed bar rather than under the header, which is
                // scrolling away.
                mActorInvisLL.setVisibility(View.VISIBLE);
                mActorHGV.setSelection(2);

                jobpopMenu.showAsDropDown(getView().findViewById(R.id.actor_alljob_ll));
                break;

            case R.id.actor_sex_ll:
                System.out.println("性别");
                sexPopMenu.showSexDropDown(v);
                break;

            case R.id.actor_hot_sex_ll:
                mActorInvisLL.setVisibility(View.VISIBLE);
                mActorHGV.setSelection(2);

                sexPopMenu.showSexDropDown(getView().findViewById(R.id.actor_sex_ll));
                break;
            case R.id.actor_select_ll:
                System.out.println("筛选");
                selectPopMenu.showSelectDropDown(v);
                break;

            case R.id.actor_hot_select_ll:
                mActorInvisLL.setVisibility(View.VISIBLE);
                mActorHGV.setSelection(2);

                selectPopMenu.showSelectDropDown(getView().findViewById(R.id.actor_select_ll));
                break;

        }
    }

    /**
     * Carousel adapter that builds one card view per banner actor from the list it was given and
     * removes the card when the pager discards it.
     */
    public class MyAdapter extends PagerAdapter {

        private ArrayList<ActorListInfo> list;

        public MyAdapter(ArrayList<ActorListInfo> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh card is inflated on every call; the view itself is the key object, which is
            // why isViewFromObject compares by identity.
            View view = View.inflate(getActivity(), R.layout.item_cardview, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.yiren_iv);
            String info = list.get(position).imageurl;
            String[] urls = null;
            if (info != null) {
                // imageurl may hold several URLs separated by ';', and only the first is loaded; a
                // null imageurl leaves the image empty.
                urls = info.split(";");
                ImageLoaderManager.getInstance(getContext()).displayImage(imageView, urls[0]);
            }
            container.addView(view);

            // 卡片点击跳转详情
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) {
                        CommonUtils.showLoginDialog(getActivity());
                        return;
                    }
                    Intent intent = new Intent(getContext(), RenDetailsActivity.class);
                    // The card opens the detail screen with only the user id, unlike the grid,
                    // which also passes the attention flag.
                    intent.putExtra("userid", list.get(position).id);
                    startActivity(intent);
                }
            });

            return view;
        }

    }

}
