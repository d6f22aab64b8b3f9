/*
 * Shows one user's dynamic posts in a grid, loaded page by page from the server, with
 * pull-to-refresh, long-press delete and tap-through to a detail screen. onCreate wires the views
 * and listeners, reads the user id from the launching intent and calls initData, which fetches
 * page curpage and replaces mList. The scroll listener appends the next page when the grid comes
 * to rest on its last item. mList, curpage, totalpage and isFirst are shared by all these
 * callbacks, and each change to mList is handed to the adapter through setData. The item tap
 * listener is installed only by updataUI after a successful load.
 */
package com.renlevio.onenotice.activity.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.PersionDynamicListAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotDynamicModel;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 查看更多动态
 */
public class MoreDynamicActivity extends BaseActivity {
    private GridView mPersonalDynamicGV;
    private SwipeRefreshLayout mMoreDynamicRL;
    /* 保存最后一个显示数据的位置号 */
    private int lastVisiblePosition = 0;
    /* 保存最后一个显示数据的条目的纵坐标 */
    private int lastVisiblePositionY = 0;
    private PersionDynamicListAdapter adapter;
    /* 当前页面 */
    private int curpage = 1;
    /* 分页大小 */
    private int pageSize = 10;
    /**
     * Total page count from the latest successful response; it stays 0 until the first one
     * arrives, so a bottom stop before that counts as past the end.
     */
    private int totalpage;
    /**
     * Last parsed page response, overwritten by both initData and the paging request.
     */
    private BaseHotDynamicModel mModel;
    /**
     * Backing list for the grid; listener positions index into it, so it must match what the
     * adapter was last given via setData.
     */
    ArrayList<HotDynamicModel> mList = new ArrayList<HotDynamicModel>();
    /**
     * Read from the "userid" intent extra with 0 as default, and sent with every page request.
     */
    private int userid;
    /**
     * Limits the "no more data" toast to one showing until the next pull-to-refresh sets it back
     * to true.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_personal_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mPersonalDynamicGV = (GridView) findViewById(R.id.personal_dynamic_gv);
        adapter = new PersionDynamicListAdapter(this);
        mPersonalDynamicGV.setAdapter(adapter);

        mMoreDynamicRL = (SwipeRefreshLayout) findViewById(R.id.more_person_dynamic_rfl);
        mMoreDynamicRL.setColorSchemeColors(Color.BLUE, Color.RED);

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A long press asks for confirmation, then deletes on the server and only afterwards from
        // the local list.
        mPersonalDynamicGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final CustomSelectDialog dialog = new CustomSelectDialog(MoreDynamicActivity.this);
                dialog.show();
                // Not cancelable, so the dialog closes only through the cancel or ok callbacks.
                dialog.setCancelable(false);
                dialog.setDialogDesc("是否删除？");
                dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        dialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        // The id is read from mList at the long-pressed position at the moment the
                        // user confirms.
                        RequestCenter.removeDynamic(mList.get(position).id, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                CommentModel model = (CommentModel) responseObj;
                                if (model.retCode == 0) {
                                    // The local entry is dropped only when the server returns
                                    // retCode 0; on any other code, or on failure with its toast,
                                    // the dialog stays open until the user cancels.
                                    mList.remove(position);
                                    adapter.setData(mList);
                                    dialog.cancel();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                Toast.makeText(BaseApplication.getInstance(), "删除动态失败，稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });

        mPersonalDynamicGV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 当不滚动的时候
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //判断滚动到底部
                        View vItem = view.getChildAt(view.getChildCount() - 1);
                        // Screen coordinates of the last child view; location[1] is its y, kept
                        // with the position to tell one stop from another.
                        int[] location = new int[2];
                        vItem.getLocationOnScreen(location);
                        int y = location[1];
                        // A load needs both the last position and its y to differ from the saved
                        // pair.
                        if (view.getLastVisiblePosition() != lastVisiblePosition) {
                            if (lastVisiblePositionY != y) {
                                lastVisiblePosition = view.getLastVisiblePosition();
                                lastVisiblePositionY = y;
                                System.out.println("直接加载更多的数据……");
                                // The page is raised before the bound check and rolled back only
                                // when its request fails, so each later bottom stop past the end
                                // raises it further. Example: totalpage 3 and curpage 3 gives
                                // curpage 4, and 4 > 3 shows the toast once.
                                curpage++;
                                if (curpage > totalpage) {
                                    if (isFirst) {
                                        isFirst = false;
                                        Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Fetches the raised page for the same user with the same
                                    // other arguments as initData; the response is appended, not
                                    // substituted.
                                    RequestCenter.requestDynamicData(userid, 2, pageSize, curpage, new DisposeDataListener() {

                                        @Override
                                        public void onSuccess(Object responseObj) {
                                            mModel = (BaseHotDynamicModel) responseObj;
                                            if (mModel.retCode == 0) {
                                                System.out.println("个人动态数据请求成功");
                                                // totalpage is refreshed from each page so the next
                                                // bound check uses the server's current count.
                                                totalpage = mModel.page.totalPage;
                                                mList.addAll(mModel.data);
                                                adapter.setData(mList);
                                                // Reinstalls the tap listener, which reads mList at
                                                // tap time, so appended items are reachable.
                                                updataUI();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object reasonObj) {
                                            curpage--;// 这一页没拿到，下次到底部再请求它
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Reset after every idle event, so the check above compares against 0: a grid
                    // whose last index is 0, or whose last item sits at screen y 0, does not load
                    // more.
                    lastVisiblePosition = 0;
                    lastVisiblePositionY = 0;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        /* 之前界面传递的参数 */
        userid = getIntent().getIntExtra("userid", 0);
        System.out.println(userid);
        // Pull-to-refresh returns to page 1 with size 10 and re-enables the toast; initData then
        // replaces the list.
        mMoreDynamicRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMoreDynamicRL.setRefreshing(true);
                pageSize = 10;
                curpage = 1;
                isFirst = true;
                initData();
            }
        });
        /* 请求数据 */
        initData();

    }

    /**
     * Fetches page curpage (1 at start and after a refresh) and replaces mList with it; the
     * spinner is stopped on success and failure alike.
     */
    private void initData() {

        RequestCenter.requestDynamicData(userid, 2, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Stopped before the retCode check so a non-zero code does not leave the spinner
                // running.
                mMoreDynamicRL.setRefreshing(false);
                mModel = (BaseHotDynamicModel) responseObj;
                if (mModel.retCode == 0) {
                    System.out.println("个人动态数据请求成功");
                    totalpage = mModel.page.totalPage;
                    // Clearing first keeps a refresh from stacking page 1 on top of pages loaded
                    // earlier.
                    mList.clear();
                    mList.addAll(mModel.data);
                    adapter.setData(mList);
                    updataUI();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the previous list stays on screen.
                mMoreDynamicRL.setRefreshing(false);
            }
        });
    }

    /**
     * Sets the grid's tap listener, which opens the detail screen for the tapped entry.
     */
    private void updataUI() {
        mPersonalDynamicGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes mList at tap time, so it follows deletions and appended
                // pages.
                int id = mList.get(position).id;
                int identity = mList.get(position).identity;
                int crown = mList.get(position).crown;
                // Passes the entry's id, identity and crown to DynamicDetailsActivity as int
                // extras.
                Intent intent = new Intent(MoreDynamicActivity.this, DynamicDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("identity", identity);
                intent.putExtra("crown", crown);
                startActivity(intent);
            }
        });

    }


}
