/*
 * Shows the signed-in user's activities from RequestCenter.RequestPersionActivi, called with 2 as
 * its second argument, in a paged ListView with pull-to-refresh, load-on-scroll and a reload on an
 * EventBus string event. onCreateView builds the views, gives the adapter the user id, registers
 * with EventBus, sends the first request and wires the listeners. RequestData restarts at page 1
 * and hands the adapter a new list through setData, while loadMore appends through addData. Both
 * share curpage and totalpage. Tapping a row opens ActiviDetailsActivity with that item's id.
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
import com.renlevio.onenotice.adapter.MyjoinActiviAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActiviListDataModel;
import com.renlevio.onenotice.module.ActiviListModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyJoinActiviFragment extends Fragment {
    private ListView mJoinLv;
    private View mInflater, mContentView;
    private MyjoinActiviAdapter adapter;
    private int userid;
    private ActiviListModel model;
    private int curpage = 1;//当前第几页
    private SwipeRefreshLayout mReflash;
    private int pageSize = 10;
    /**
     * Page count from the last non-empty page 1 or later page. It is 0 until then, which sends a
     * scroll to the bottom into the no-more-data branch.
     */
    private int totalpage;
    private LinearLayout mNoDataLL;
    /**
     * Lets the no-more-data toast show once per refresh; RequestData sets it back to true.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_myjoin_activi, container, false);
        mJoinLv = (ListView) mContentView.findViewById(R.id.myjoin_lv);
        // The user id is read here so the adapter can get it through setUserid, and RequestData
        // reads it again each time it runs.
        userid = UserManager.getInstance().getUser().data.id;
        adapter = new MyjoinActiviAdapter(getContext());
        mJoinLv.setAdapter(adapter);
        adapter.setUserid(userid);
        mReflash = (SwipeRefreshLayout) mContentView.findViewById(R.id.myjoin_fragment_rfl);
        mNoDataLL= (LinearLayout) mContentView.findViewById(R.id.nodata_ll);
        mReflash.setColorSchemeColors(Color.BLUE, Color.RED);
        // Registered before the first request so a posted event can reload the list while the
        // fragment lives. The view may be made again for the same fragment, so it registers only
        // once; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        RequestData();
        updataUI();
        mReflash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mReflash.setRefreshing(true);
                //请求
                RequestData();

            }
        });

        mJoinLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //滚动停止并且最后一个可见的所以是最后一个条目
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The last row is in view: with 10 rows, a last visible position of 9
                        // equals the count minus 1.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // curpage is the next page to ask for. After page 1 it is 2, so with
                            // totalpage 2 one loadMore runs, and then curpage 3 takes the toast
                            // path.
                            if (curpage <= totalpage) {
                                loadMore();
                            } else {
                                if(isFirst){
                                    isFirst=false;
                                    Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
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
        // curpage advances when the request is sent and goes back when it fails.
        RequestCenter.RequestPersionActivi(userid, 2, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                mReflash.setRefreshing(false);
                model = (ActiviListModel) response;
                // On retCode 0 the page's items go to the end of the adapter's data and totalpage
                // is refreshed from the response.
                if (model.retCode == 0) {
                    adapter.addData(model.data);
                    totalpage = model.page.totalPage;
                }
            }

            @Override
            public void onFailure(Object reason) {
                mReflash.setRefreshing(false);
                curpage--;// 这一页没拿到，下次到底部再请求它
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; it runs once per fragment instance, not
        // once per view.
        EventBus.getDefault().unregister(this);
    }

    //接受广播
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(String s) {
        // Runs on the main thread because of the subscribe mode, so it can touch the views. Any
        // posted String reaches here, but only that one exact text reloads the list from page 1.
        if (s.equals("评价成功")) {
            RequestData();
        }
    }

    private void RequestData() {
        // Restarting at page 1 and sending curpage++ leaves curpage at 2, the page loadMore asks
        // for next.
        curpage = 1;
        isFirst=true;
        userid = UserManager.getInstance().getUser().data.id;
        RequestCenter.RequestPersionActivi(userid, 2, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                mReflash.setRefreshing(false);
                model = (ActiviListModel) response;
                if (model.retCode == 0) {
                    // Only a non-empty page 1 replaces the adapter's data, sets totalpage and
                    // hides the no-data layout. An empty one only shows that layout and leaves
                    // totalpage as it was.
                    if (model.data != null && model.data.size() > 0) {
                        adapter.setData(model.data);
                        totalpage = model.page.totalPage;
                        mNoDataLL.setVisibility(View.INVISIBLE);
                    } else {
                        mNoDataLL.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object reason) {
                mReflash.setRefreshing(false);
            }
        });
    }

    private void updataUI() {
        mJoinLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActiviDetailsActivity.class);
                // The id comes from the adapter's item at the tapped position and is passed to the
                // details screen under the key "id".
                int aid = ((ActiviListDataModel) parent.getAdapter().getItem(position)).id;
                intent.putExtra("id",aid);
                startActivity(intent);
            }
        });
    }
}
