/*
 * Shows a paged grid of people fetched through RequestCenter, where pull-to-refresh reloads page
 * one and a scroll listener appends the next page once the grid comes to rest on its last item.
 * initData replaces mList with page one and records totalpage. The load-more path increments
 * curpage first, appends the new rows to the same mList, and undoes the increment if the request
 * fails or returns a non-zero retCode. After each change the whole mList goes to the adapter
 * through setData, which copies it. isLoading blocks a second load-more while one is in flight,
 * and isFirst limits the no-more-data toast to once per refresh.
 */
package com.renlevio.onenotice.view.fragment.redpeoplefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.RedActorDataModel;
import com.renlevio.onenotice.module.RedActorModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.fragment.BaseFragment;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class  MonthRedFragment extends BaseFragment {
    private View mContentView;
    private GridView mGridView;
    private RedActorModel mModel;
    /**
     * Page number of the last page requested. It starts at 1, initData sets it back to 1, and each
     * load-more attempt moves it up by one.
     */
    private int curpage = 1;
    private int userid; //用户id
    private final int pageSize = 10;//每页数量
    /**
     * Stays 0 until a response with retCode 0 arrives, so every load-more attempt before the first
     * good response is refused.
     */
    private int totalpage;//总页数
    /**
     * The scroll listener compares the last visible position and the on-screen top y of the last
     * cell with these two values, and loads only when both differ.
     */
    private int lastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;
    private SwipeRefreshLayout mRef;  //刷新框架
    private RedMonthAdapter monthAdapter; //适配器
    /**
     * Holds every loaded page in order. The fragment owns it, and the adapter gets its own copy
     * through setData after each change.
     */
    private ArrayList<RedActorDataModel> mList = new ArrayList<>();
    /**
     * Lets the no-more-data toast show at most once; pull-to-refresh sets it back to true.
     */
    private boolean isFirst = true;
    private boolean isLoading = false;//下一页请求中

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mContentView = inflater.inflate(R.layout.item_month_gridview,container,false);
        mGridView = mContentView.findViewById(R.id.red_month_gv);  //找到网格控件

        monthAdapter = new RedMonthAdapter(getContext());//适配器
        mGridView.setAdapter(monthAdapter);

        mRef = mContentView.findViewById(R.id.month_srl); //下拉刷新
        mRef.setColorSchemeColors(Color.BLUE, Color.RED);
        // userid must be set before initData runs, because both the first-page request and the
        // load-more request send it.
        userid = UserManager.getInstance().getUser().data.id;
        initData();
        //下拉刷新
        mRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRef.setRefreshing(true);
                // Turning isFirst back on lets the no-more-data toast appear again after this
                // refresh.
                isFirst = true;
                initData();
            }
        });
        //点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               // The item is read back from the adapter by position, so it is the same record the
               // tapped cell shows, and its id goes out as the "userid" extra.
               int id = ((RedActorDataModel)adapterView.getAdapter().getItem(position)).id;
               Intent intent = new Intent(getContext(), RenDetailsActivity.class);
               intent.putExtra("userid",id);
               startActivity(intent);
            }
        });
        //滚动监听上拉加载更多
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //当停止滚动时，判断是否滚到最底部
                if (scrollState == SCROLL_STATE_IDLE) {
                    // A load is tried only when scrolling has stopped and the last adapter
                    // position is on screen. Example: with 10 rows loaded, the grid must rest with
                    // position 9 visible.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        //如果滚到了最后一个条目，则将下一页的数据加载上
                        final View lastVisiableItemView = absListView.getChildAt(absListView.getChildCount() - 1);//底部子布局
                        int location[] = new int[2];
                        lastVisiableItemView.getLocationOnScreen(location);
                        int yLastVisiableItemView = location[1];//最后一个条目视图左上角的y坐标
                        // Example: not loading, stored position 0 and y 0, grid resting at
                        // position 9 with the cell at some y other than 0, so the check passes and
                        // curpage goes from 1 to 2.
                        if (!isLoading && absListView.getLastVisiblePosition() != lastVisiblePosition && lastVisiblePositionY != yLastVisiableItemView) {
                            //每加载一页curpage+1
                            curpage ++;

                            // curpage was advanced before this check and is rolled back on
                            // failure or non-zero retCode; initData resets it to 1. totalpage
                            // is 0 until the first successful response, so every load-more is
                            // refused before then. Example: totalpage 3, curpage goes 3 -> 4, no
                            // request is sent and the toast shows.
                            if (curpage > totalpage){
                                if (isFirst){
                                    isFirst = false;
                                    Toast.makeText(BaseApplication.getInstance(),"没有更多数据了", Toast.LENGTH_LONG).show();
                                }
                            }else{
                                System.out.println(curpage+"curpage");
                                // Set just before the request and cleared in both callbacks, so a
                                // failed page does not block later attempts.
                                isLoading = true;
                                // The request sends the already-incremented curpage. Every outcome
                                // except retCode 0 has to step it back so the next attempt asks
                                // for the same page.
                                RequestCenter.RequestRedpeopleData(1, userid, pageSize, curpage, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object success) {
                                        isLoading = false;
                                        mModel = (RedActorModel) success;
                                        // Stops the pull-to-refresh spinner too, in case it is
                                        // still showing when this page returns.
                                        mRef.setRefreshing(false);
                                        if (mModel.retCode == 0){
                                            totalpage = mModel.page.totalPage;
                                            // Appends instead of replacing, so rows from earlier
                                            // pages stay. totalpage is read again from each good
                                            // page.
                                            mList.addAll(mModel.data);
                                            monthAdapter.setData(mList);
                                        } else {
                                            curpage--;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object failure) {
                                        mRef.setRefreshing(false);
                                        isLoading = false;
                                        curpage--;
                                    }
                                });
                            }

                                lastVisiblePosition = absListView.getLastVisiblePosition();
                                lastVisiblePositionY = yLastVisiableItemView;
                        }
                    }
                    lastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        return mContentView;
    }

/**
 * Reloads page one. On retCode 0 it replaces mList and totalpage. On failure or any other retCode
 * only the spinner stops, and the rows already shown stay.
 */
private void initData(){
    curpage  =1;
    RequestCenter.RequestRedpeopleData(1, userid, pageSize, curpage, new DisposeDataListener() {
        @Override
        public void onSuccess(Object success) {
            mModel = (RedActorModel) success;
            mRef.setRefreshing(false);
            if (mModel.retCode == 0){
                totalpage = mModel.page.totalPage;
                // Clearing before adding keeps a refresh from showing page one's rows twice.
                mList.clear();
                mList.addAll(mModel.data);
                monthAdapter.setData(mList);
            }
        }

        @Override
        public void onFailure(Object failure) {
            mRef.setRefreshing(false);
        }
    });
}

}
