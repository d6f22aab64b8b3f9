/*
 * Shows the collected works of the user held by UserManager in a list, loading them page by page
 * from RequestCenter.qurCollectProduct into mList and handing that list to the adapter through
 * setData. The flow matches the dynamic grid: initData loads page 1, a tap opens
 * ProductDetailsActivity, and a confirmed long press cancels the collection and drops the row. An
 * idle scroll at the bottom fetches the next page, and a swipe-down resets paging. Every loaded
 * HotProductModel gets collect set to 1 before it enters mList. The bottom check here tests only
 * the last visible position.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.details.ProductDetailsActivity;
import com.renlevio.onenotice.adapter.home.HotFragmentlvAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotRecommandModel;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class CollectWorksFragment extends Fragment {
    private View mContentView;
    private ListView mCollectWorksLV;
    /**
     * Holds the latest response from either initData or a paging load; each new response
     * overwrites it.
     */
    private BaseHotRecommandModel model ;
    private HotFragmentlvAdapter adapter;
    ArrayList<HotProductModel> mList = new ArrayList<>();
    /**
     * curpage is one-based; totalpage is 0 until the first successful response sets it.
     */
    private int curpage = 1,totalpage;
    private int pageSize =10;
    private int userid;
    private SwipeRefreshLayout mRefresh;
    private LinearLayout mNoDataLL;
    private boolean isFirst = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_works_collect_layout, container, false);
        mCollectWorksLV = (ListView) mContentView.findViewById(R.id.mycollect_works_lv);
        mRefresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.collect_product_fragment_rfl);
        mNoDataLL = (LinearLayout) mContentView.findViewById(R.id.nodata_ll);
        mRefresh.setColorSchemeColors(Color.BLUE,Color.RED);
        adapter = new HotFragmentlvAdapter(this.getActivity());
        mCollectWorksLV.setAdapter(adapter);
        userid = UserManager.getInstance().getUser().data.id;
        mCollectWorksLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter rather than from mList, so the cast depends on
                // the adapter's getItem returning a HotProductModel at that position.
                HotProductModel model = (HotProductModel) parent.getAdapter().getItem(position);
                int pid = model.id;
                Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                intent .putExtra("id",pid);

                System.out.println("id"+pid);
                startActivity(intent);
            }
        });
        mCollectWorksLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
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
                        // Same call as the dynamic fragment but with 2 in place of 3. Only retCode
                        // 0 removes the row at the captured position and closes the dialog.
                        RequestCenter.cancleCollect(userid, mList.get(position).id, 1, 2, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object model) {
                                CommentModel collectModel = (CommentModel) model;
                                if (collectModel.retCode == 0) {
                                    mList.remove(position);
                                    adapter.setData(mList);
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
        mCollectWorksLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当ListView滑动到底部时执行
                if(scrollState ==  SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
                    //加载更多数据
                    System.out.println("滚动到底部了……");
                    curpage+=1;
                    if(curpage>totalpage){
                        if(isFirst){
                            isFirst = false;
                            Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        RequestCenter.qurCollectProduct(userid, pageSize, curpage, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                model = (BaseHotRecommandModel) responseObj;
                                if(model.retCode==0){
                                    totalpage = model.page.totalPage;
                                    // Rows are flagged as collected before they are appended,
                                    // matching initData; set writes the same object back at index
                                    // i.
                                    for (int i = 0; i < model.data.size(); i++) {
                                        HotProductModel m = model.data.get(i);
                                        m.collect = 1;
                                        model.data.set(i,m);
                                    }
                                    mList.addAll(model.data);
                                    adapter.setData(mList);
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
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Called after all listeners are installed; the response arrives later through the
        // callback, which fills mList.
        initData();
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 1 and re-enables the toast before initData replaces mList.
                mRefresh.setRefreshing(true);
                pageSize =10;
                curpage = 1;
                isFirst = true;
                initData();
            }
        });
        return mContentView;
    }

    private void initData() {
        RequestCenter.qurCollectProduct(userid, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The spinner stops on success regardless of retCode; a non-zero retCode leaves
                // the list as it was.
                mRefresh.setRefreshing(false);
                model = (BaseHotRecommandModel) responseObj;
                BaseHotRecommandModel mRecommandModel = model;
                if(mRecommandModel.retCode==0){
                    totalpage = mRecommandModel.page.totalPage;
                    // An empty result empties the list and shows the no-data layout; rows hide it again.
                    if(mRecommandModel.data!=null&&mRecommandModel.data.size()>0){
                        mList.clear();
                        for (int i = 0; i < mRecommandModel.data.size(); i++) {
                            HotProductModel m = mRecommandModel.data.get(i);
                            m.collect = 1;
                            mRecommandModel.data.set(i,m);
                        }
                        mList.addAll(mRecommandModel.data);
                        adapter.setData(mList);
                        // GONE removes the no-data layout from the layout pass, unlike INVISIBLE
                        // in the dynamic fragment.
                        mNoDataLL.setVisibility(View.GONE);
                    }else{
                        mList.clear();
                        adapter.setData(mList);
                        mNoDataLL.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only the spinner stops; mList and the list view keep their previous
                // rows.
                mRefresh.setRefreshing(false);
            }
        });
    }
}
