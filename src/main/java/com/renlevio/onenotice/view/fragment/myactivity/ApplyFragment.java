/*
 * Shows the signed-in user's activities from RequestCenter.RequestPersionActivi, called with 1 as
 * its second argument, in a paged ListView with pull-to-refresh and load-on-scroll. onCreateView
 * builds the views and adapter, sends the first request and wires the listeners. requestData
 * restarts from page 1 and replaces the list, while loadMore appends the next page. Both share
 * curpage, totalpage and mList, and the adapter receives the whole of mList after each successful
 * page. Tapping a row opens ActiviDetailsActivity with that item's id.
 */
package com.renlevio.onenotice.view.fragment.myactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.details.ActiviDetailsActivity;
import com.renlevio.onenotice.adapter.ActiviListAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActiviListDataModel;
import com.renlevio.onenotice.module.ActiviListModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ApplyFragment extends Fragment{
    private ListView mApplyLV;
    private View mInflater,mContentView;
    /**
     * Holds the items of all pages loaded since the last successful refresh: requestData clears it
     * and loadMore appends to it, and each then hands it to the adapter.
     */
    ArrayList<ActiviListDataModel> mList=new ArrayList<ActiviListDataModel>();
    private ActiviListAdapter adapter;
    private ActiviListModel model;
    private int curpage=1;//当前第几页
    private int userid;
    private SwipeRefreshLayout mReflash;
    /**
     * Page count from the last successful response. It stays 0 until one arrives, so a scroll to
     * the bottom before then takes the no-more-data branch instead of loadMore.
     */
    private int totalpage;
    private int pageSize=10;
    private LinearLayout mNODataLL;
    /**
     * Lets the no-more-data toast show once per refresh; requestData sets it back to true.
     */
    private boolean isFirst=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_apply_activi, container,false);
        mApplyLV= (ListView) mContentView.findViewById(R.id.apply_lv);
        adapter=new ActiviListAdapter(getContext());
        mApplyLV.setAdapter(adapter);
        mReflash= (SwipeRefreshLayout) mContentView.findViewById(R.id.apply_fragment_rfl);
        mNODataLL= (LinearLayout) mContentView.findViewById(R.id.nodata_ll);
        mReflash.setColorSchemeColors(Color.BLUE,Color.RED);
        //首次请求数据
        requestData();
        mReflash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mReflash.setRefreshing(true);
                requestData();
            }
        });
        updataUI();
        mApplyLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //滚动停止并且最后一个可见的所以是最后一个条目
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // The last row is in view: with 10 rows, a last visible position of 9 equals
                    // the count minus 1.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // curpage is the next page to ask for. After page 1 it is 2, so with
                        // totalpage 3 pages 2 and 3 load, and at curpage 4 the toast path is
                        // taken.
                        if(curpage<=totalpage){
                            loadMore();//加载更多
                        }else {
                            if(isFirst){
                                isFirst=false;
                                Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return mContentView;
    }

    private void loadMore() {
        // Uses the userid set by requestData, so requestData must have run first. curpage moves on
        // as the request is sent and back if it fails.
        RequestCenter.RequestPersionActivi(userid, 1,pageSize,curpage++,new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                mReflash.setRefreshing(false);
                model= (ActiviListModel) response;
                // Only a retCode of 0 updates totalpage and the list.
                if(model.retCode==0){
                    totalpage=model.page.totalPage;
                    mList.addAll(model.data);
                    adapter.setData(mList);
                }
            }

            @Override
            public void onFailure(Object reason) {
                mReflash.setRefreshing(false);
                curpage--;// 这一页没拿到，下次到底部再请求它
            }
        });
    }

    //请求数据
    private void requestData(){
        // Restarting at page 1 and sending curpage++ leaves curpage at 2, the page loadMore asks
        // for next.
        curpage=1;
        isFirst=true;
        System.out.println("我报名的列表请求");
        // The user id is read from UserManager on every refresh and kept for loadMore.
        userid= UserManager.getInstance().getUser().data.id;
        RequestCenter.RequestPersionActivi(userid, 1,pageSize,curpage++,new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                mReflash.setRefreshing(false);
                model= (ActiviListModel) response;
                if(model.retCode==0){
                    totalpage=model.page.totalPage;
                    // A non-empty page 1 replaces the old list and hides the no-data layout; an
                    // empty one shows that layout instead.
                    if(model.data!=null&&model.data.size()>0){
                        mList.clear();
                        mList.addAll(model.data);
                        adapter.setData(mList);
                        mNODataLL.setVisibility(View.INVISIBLE);
                    }else {
                        mNODataLL.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Object reason) {
                mReflash.setRefreshing(false);
            }
        });
    }
    private void updataUI(){
        mApplyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the adapter's item at the tapped position and is passed to the
                // details screen under the key "id".
                int aid=((ActiviListDataModel)parent.getAdapter().getItem(position)).id;
                Intent intent=new Intent(getContext(), ActiviDetailsActivity.class);
                intent.putExtra("id",aid);
                startActivity(intent);
            }
        });
    }
}
