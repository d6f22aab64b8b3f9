/*
 * Lists the user's collected notices from the server, one page at a time. onCreateView wires item
 * taps to the detail screen, long presses to an un-collect confirmation, scroll-to-end to loadMore
 * and pull-down to initData, then calls initData. initData restarts at page 1 and replaces mList;
 * loadMore appends the next page. Both pass results through addCollected into the adapter, and
 * curpage, totalpage and isFirst are shared by all of these paths.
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
import com.renlevio.onenotice.activity.details.ActiviDetailsActivity;
import com.renlevio.onenotice.adapter.ActiviListAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActiviListDataModel;
import com.renlevio.onenotice.module.ActiviListModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 我收藏的通告，每页10条：滑到底加载下一页，下拉从第1页刷新，长按取消收藏
 */
public class CollectActivityFragment extends Fragment {
    private View mContentView;
    private ListView mCollectActiviLV;
    private ActiviListAdapter adapter;
    private ActiviListModel model;
    /**
     * Backing list for the adapter; removals and appends both happen here before adapter.setData
     * is called.
     */
    ArrayList<ActiviListDataModel> mList = new ArrayList<>();
    /**下一个要请求的页*/
    private int curpage = 1, totalpage;
    /**
     * Page size sent with every request.
     */
    private int pageSize = 10;
    private int userid;
    private SwipeRefreshLayout mRefresh;
    private LinearLayout mNoDataLL;
    /**
     * Lets the "no more data" toast show only once per refresh cycle; initData sets it back to
     * true.
     */
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_activi_collect_layout, container, false);
        mCollectActiviLV = (ListView) mContentView.findViewById(R.id.mycollect_activi_lv);
        mRefresh = (SwipeRefreshLayout) mContentView.findViewById(R.id.collect_activi_fragment_rfl);
        mNoDataLL = (LinearLayout) mContentView.findViewById(R.id.nodata_ll);
        mRefresh.setColorSchemeColors(Color.BLUE, Color.RED);
        adapter = new ActiviListAdapter(getContext());
        mCollectActiviLV.setAdapter(adapter);
        // Needs a logged-in user, since this chain is dereferenced without a null check; the id is
        // read once, when the view is created.
        userid = UserManager.getInstance().getUser().data.id;
        mCollectActiviLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id from the adapter's item and passes it to the detail screen as the
                // extra "id".
                int aid = ((ActiviListDataModel) parent.getAdapter().getItem(position)).id;
                Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                intent.putExtra("id", aid);
                startActivity(intent);
            }
        });
        mCollectActiviLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final CustomSelectDialog dialog = new CustomSelectDialog(getContext());
                dialog.show();
                // The back key cannot close this dialog; only the two callback methods close it.
                dialog.setCancelable(false);
                dialog.setDialogDesc("是否取消收藏？");
                dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        dialog.dismiss();
                    }

                    // On OK, asks the server to drop the collect for the pressed item. The dialog
                    // stays open until that request succeeds.
                    @Override
                    public void ok() {
                        // 4 是通告，同收藏时的 SaveStateToSyatem(id, userid, 4, 2)
                        RequestCenter.cancleCollect(userid, mList.get(position).id, 1, 4, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                CommentModel collectModel = (CommentModel) responseObj;
                                // Only retCode 0 removes the row locally and closes the dialog;
                                // other codes leave both unchanged.
                                if (collectModel.retCode == 0) {
                                    mList.remove(position);
                                    adapter.setData(mList);
                                    // An empty list after removal shows the no-data view;
                                    // otherwise the view is hidden with INVISIBLE, so it keeps its
                                    // space.
                                    mNoDataLL.setVisibility(mList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                                    dialog.cancel();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                // On failure only a toast appears, and the dialog stays open so
                                // the user can retry or cancel.
                                Toast.makeText(BaseApplication.getInstance(), "取消收藏失败，稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                // Returning true consumes the long press, so a normal item click does not follow
                // it.
                return true;
            }
        });
        mCollectActiviLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last row visible.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // curpage is the next page to request. With totalPage 3, pages 1 to 3 load and
                    // curpage becomes 4, after which only the toast shows.
                    if (curpage <= totalpage) {
                        loadMore();
                    } else if (isFirst) {
                        isFirst = false;
                        Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData turns the spinner off on both success and failure.
                mRefresh.setRefreshing(true);
                initData();
            }
        });
        initData();
        return mContentView;
    }

    private void initData() {
        // Reset so a pull-down starts again from the first page and re-arms the end-of-list toast.
        curpage = 1;
        isFirst = true;
        // curpage++ sends page 1 and leaves 2 as the next page for loadMore.
        RequestCenter.qurCollectActivi(userid, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mRefresh.setRefreshing(false);
                model = (ActiviListModel) responseObj;
                if (model.retCode == 0) {
                    // totalpage is taken from each response, so the end check always uses the
                    // latest count.
                    totalpage = model.page.totalPage;
                    // Cleared only after a successful response, so a failed refresh keeps the old
                    // rows.
                    mList.clear();
                    addCollected(model.data);
                    mNoDataLL.setVisibility(mList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mRefresh.setRefreshing(false);
            }
        });
    }

    private void loadMore() {
        // Requests the page in curpage and moves curpage on to the next page at send time.
        RequestCenter.qurCollectActivi(userid, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Appends without clearing, and the no-data view is not touched here.
                model = (ActiviListModel) responseObj;
                if (model.retCode == 0) {
                    totalpage = model.page.totalPage;
                    addCollected(model.data);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * 这里每条都是收藏过的，collect 置 1，列表只显示已收藏图标
     */
    private void addCollected(ArrayList<ActiviListDataModel> data) {
        // A null page list adds nothing, but the adapter is still refreshed.
        if (data != null) {
            for (ActiviListDataModel m : data) {
                m.collect = 1;
            }
            mList.addAll(data);
        }
        adapter.setData(mList);
    }
}
