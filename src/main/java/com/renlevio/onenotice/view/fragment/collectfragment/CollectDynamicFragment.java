/*
 * Shows the collected dynamics of the user held by UserManager in a grid, loading them page by
 * page from RequestCenter.qurCollectDynamic into mList and handing that list to the adapter
 * through setData. onCreateView wires the views, starts the first load through initData, then
 * installs four listeners. A tap opens DynamicDetailsActivity for that row, and a confirmed long
 * press cancels the collection and removes the row. An idle scroll at the end of the grid requests
 * the next page, and a swipe-down resets paging and reloads. The paging fields curpage, totalpage
 * and isFirst are shared by the scroll, refresh and initData paths.
 */
package com.renlevio.onenotice.view.fragment.collectfragment;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.details.DynamicDetailsActivity;
import com.renlevio.onenotice.adapter.home.DynamicFragmentGvAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotDynamicModel;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class CollectDynamicFragment extends Fragment {
    private View mContentView;
    private GridView mCollectDynamicGV;
    /**
     * One-based number of the page most recently asked for. totalpage stays 0 until a response
     * sets it, so a bottom scroll before then takes the no-more-data branch, because 2 > 0.
     */
    private int curpage = 1;
    private int totalpage ;
    private int userid;
    private int pageSize =10;
    private BaseHotDynamicModel mData;
    /**
     * Every loaded row in display order. Listener positions index straight into it, so it must
     * match what the adapter shows.
     */
    ArrayList<HotDynamicModel> mList = new ArrayList<>();
    private SwipeRefreshLayout mReflresh;
    private int id;
    /**
     * Last visible position and the on-screen Y of the last visible view, stored at a
     * bottom-of-grid check and compared at the next one.
     */
    private int lastVisiblePosition = 0,lastVisiblePositionY = 0; //滑动到的当前item的位置
    private DynamicFragmentGvAdapter gvAdapter;
    private LinearLayout mNoDataLL;
    /**
     * Limits the no-more-data toast to once; a refresh sets it back to true.
     */
    private boolean isFirst = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_dynamic_collect_layout, container, false);
        mCollectDynamicGV = (GridView) mContentView.findViewById(R.id.mycollect_dynamic_gv);
        // Read once here; every request in this fragment uses this id, so getUser().data must
        // already be set when the view is created.
        userid = UserManager.getInstance().getUser().data.id;
        gvAdapter = new DynamicFragmentGvAdapter(getActivity());
        mCollectDynamicGV.setAdapter(gvAdapter);
        mReflresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.collect_dynamic_fragment_rfl);
        mNoDataLL = (LinearLayout) mContentView.findViewById(R.id.nodata_ll);
        mReflresh.setColorSchemeColors(Color.BLUE,Color.RED);
        initData();

        mCollectDynamicGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Written to the field with a qualified this, because the listener's own id
                // parameter shadows it.
                CollectDynamicFragment.this.id = mList.get(position).id;
                int identity=mList.get(position).identity;
                int crown = mList.get(position).crown;
                Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                intent .putExtra("id",CollectDynamicFragment.this.id);
                intent.putExtra("identity",identity);
                intent.putExtra("crown",crown);
                startActivity(intent);
            }
        });
        mCollectDynamicGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Made non-cancelable, so only the dialog's two callbacks close it.
                final CustomSelectDialog dialog = new CustomSelectDialog(getContext());
                dialog.show();
                dialog.setCancelable(false);
                dialog.setDialogDesc("是否取消收藏？");
                dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        dialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        // position is the index captured at long-press time and is used again when
                        // the response arrives. Only retCode 0 removes the row and closes the
                        // dialog; onFailure shows a toast and leaves the dialog open.
                        RequestCenter.cancleCollect(userid, mList.get(position).id, 1, 3, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object model) {
                                CommentModel collectModel = (CommentModel) model;
                                if (collectModel.retCode == 0) {
                                    mList.remove(position);
                                    gvAdapter.setData(mList);
                                    dialog.cancel();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                Toast.makeText(BaseApplication.getInstance(), "取消收藏失败，稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                return true;
            }
        });
        mCollectDynamicGV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Holds only when the adapter's last item is on screen, meaning the grid sits
                    // at its end.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //获取最后一个可见view
                        View lastVisiableView = view.getChildAt(view.getChildCount()-1);
                        int[] location = new int[2];
                        //获取在整个屏幕内的绝对坐标
                        lastVisiableView.getLocationOnScreen(location);
                        int lastViewY = location[1];
                        //最后可见位置和坐标都变化时才加载下一页
                        if (view.getLastVisiblePosition() != lastVisiblePosition && lastVisiblePositionY != lastViewY) {
                            // The page number is advanced before it is checked against totalpage.
                            // Example: with totalpage 3 and curpage 3, it becomes 4 > 3, so no
                            // request is sent and the toast shows once. curpage keeps growing on
                            // later bottom scrolls until a refresh resets it.
                            curpage ++;
                            if(curpage > totalpage){

                                if(isFirst){
                                    isFirst = false;
                                    Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_LONG).show();
                                }
                            }else {
                                System.out.println(curpage+"curpage");
                                RequestCenter.qurCollectDynamic(userid, pageSize, curpage, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object model) {
                                        mData = (BaseHotDynamicModel) model;
                                        if (mData.retCode == 0) {
                                            // Each page response refreshes totalpage, and its rows
                                            // are appended after those already shown.
                                            totalpage  = mData.page.totalPage;
                                            mList.addAll(mData.data);
                                            gvAdapter.setData(mList);
                                        } else {
                                            curpage--;//这一页没取到，下次重新请求
                                        }
                                    }
                                    @Override
                                    public void onFailure(Object reasonObj) {
                                        curpage--;//这一页没取到，下次重新请求
                                    }
                                });
                            }
                            lastVisiblePosition = view.getLastVisiblePosition();
                            lastVisiblePositionY = lastViewY;
                        }
                    }
                    // Runs after the check above on every idle event, including right after the
                    // pair is stored, so the next idle event compares against 0.
                    lastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mReflresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 1 and re-enables the toast; initData then replaces mList
                // with page 1.
                mReflresh.setRefreshing(true);//开启刷新
                pageSize = 10;
                curpage = 1;
                isFirst = true;
                initData();
            }
        });
        return mContentView;
    }

    /**
     * Requests page curpage. A non-empty result replaces mList. An empty result empties mList and
     * shows the no-data layout.
     */
    private void initData() {
        RequestCenter.qurCollectDynamic(userid, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object model) {
                // The spinner stops on both success and failure; a failure leaves mList and the
                // grid showing their previous rows.
                mReflresh.setRefreshing(false);
                mData = (BaseHotDynamicModel) model;
                // A non-zero retCode leaves mList, the grid and the no-data layout as they were.
                if (mData.retCode == 0) {
                    totalpage  = mData.page.totalPage;
                    if(mData.data!=null&&mData.data.size()>0){
                        mList.clear();
                        mList.addAll(mData.data);
                        gvAdapter.setData(mList);
                        // INVISIBLE hides the layout but keeps the space it takes up.
                        mNoDataLL.setVisibility(View.INVISIBLE);
                    }else{
                        mList.clear();
                        gvAdapter.setData(mList);
                        mNoDataLL.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                mReflresh.setRefreshing(false);
            }
        });

    }
}
