/*
 * Lists one user's products in a ListView, loaded page by page from the server, with
 * pull-to-refresh, long-press delete and tap-through to ProductDetailsActivity. onCreate reads the
 * user id, wires refresh, calls initData for the current page and then installs the delete, tap
 * and scroll listeners. initData replaces mList with one page, while the scroll listener appends
 * the next page each time the list comes to rest on its last row; both hand mList to the adapter
 * via setData. curpage, totalpage, isFirst and mList are shared by these callbacks.
 */
package com.renlevio.onenotice.activity.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.home.HotFragmentlvAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotRecommandModel;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity {
    private ListView mProductShowLV;
    private HotFragmentlvAdapter adapter;
    /* 当前页 */
    private int curpage = 1;
    /* 分页大小 */
    private int pageSize = 10;
    /* 总页数 */
    private int totalpage;

    /* 下拉刷新控件 */
    private SwipeRefreshLayout mReflash;

    /* Model数据 */
    private BaseHotRecommandModel mModel;

    /* 列表数据 */
    ArrayList<HotProductModel> mList = new ArrayList<HotProductModel>();

    /* 用户id */
    private int userid;

    /**
     * Gates the "no more data" toast to one showing per refresh cycle; onRefresh sets it back to
     * true.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productshow_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        // Read before initData, since the first request sends it; 0 when the extra is missing.
        userid = getIntent().getIntExtra("userid", 0);

        mProductShowLV = (ListView) findViewById(R.id.product_show_lv);
        adapter = new HotFragmentlvAdapter(this);
        mProductShowLV.setAdapter(adapter);

        mReflash = (SwipeRefreshLayout)findViewById(R.id.personal_product_rfl);
        mReflash.setColorSchemeColors(Color.BLUE,Color.RED);
        // Resets to page 1 with size 10, re-enables the toast and reloads, which replaces the
        // list.
        mReflash.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mReflash.setRefreshing(true);
                pageSize = 10;
                curpage = 1;
                isFirst = true;
                initData();
            }
        });

        /* 获取数据 */
        initData();

        /* 返回上一页 */
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductListActivity.this.finish();
            }
        });

        // Deletion runs only after the user confirms in a non-cancelable dialog, and the local row
        // goes only on retCode 0.
        mProductShowLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final CustomSelectDialog dialog = new CustomSelectDialog(ProductListActivity.this);
                dialog.show();
                dialog.setCancelable(false);
                dialog.setDialogDesc("是否删除？");
                dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        dialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        // Sends the id of the row at the long-pressed position, read when the user
                        // taps ok.
                        RequestCenter.removeProduct(mList.get(position).id, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                CommentModel model = (CommentModel) responseObj;
                                if (model.retCode == 0) {
                                    mList.remove(position);
                                    adapter.setData(mList);
                                    // The dialog closes here only after a successful delete; on
                                    // failure a toast shows and the dialog stays until cancelled.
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
                // Consumes the long press so the tap listener does not also open the detail page.
                return true;
            }
        });

        /* 跳转到详情页面 */
        mProductShowLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                /* 产品详情id */
                int id = mList.get(position).id;
                // This tap listener is set once and reads mList at tap time, so it follows
                // deletions and appended pages.
                Intent intent = new Intent(ProductListActivity.this, ProductDetailsActivity.class);
                intent.putExtra("id", id);
                System.out.println("id"+ id);
                startActivity(intent);
            }
        });

        /* ListView滑动事件，可以监听滑动到顶部 底部 获取第一可见条目和可见条目数等功能 */
        mProductShowLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /* 当滚动到底部时 */
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The bottom is reached when the last visible position is the final adapter
                    // index; no position or y guard follows, so each idle stop at the bottom
                    // counts as a new request.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        System.out.println("滚动到底部了……");
                        /* 页面+1 */
                        curpage += 1;
                        // curpage is already raised and rolled back only when the page request
                        // fails. Example: totalpage 2 at page 2 makes curpage 3, and 3 > 2 shows
                        // the toast once. Later stops raise it silently until a refresh. Before
                        // the first response totalpage is 0, so any bottom stop counts as past the
                        // end.
                        if (curpage > totalpage) {
                            if (isFirst) {
                                isFirst = false;
                                Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Asks for the raised page with the same other arguments as initData;
                            // success appends rather than replaces.
                            RequestCenter.requestRecommandProductData(userid, 2, pageSize, curpage, new DisposeDataListener() {

                                @Override
                                public void onSuccess(Object responseObj) {
                                    mModel = (BaseHotRecommandModel) responseObj;
                                    if (mModel.retCode == 0) {
                                        // Keeps the bound check current with the server's page
                                        // count.
                                        totalpage = mModel.page.totalPage;
                                        mList.addAll(mModel.data);
                                        // Appended rows go to the adapter without the
                                        // setWitchPage(1) call that initData makes first.
                                        adapter.setData(mList);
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

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    private void initData() {
        // Fetches page curpage, 1 at start and after a refresh, and replaces mList; the refresh
        // spinner stops on both outcomes.
        RequestCenter.requestRecommandProductData(userid, 2, pageSize, curpage, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                mReflash.setRefreshing(false);
                mModel = (BaseHotRecommandModel) responseObj;
                if (mModel.retCode == 0) {
                    totalpage = mModel.page.totalPage;
                    // Clearing first stops a refresh from stacking page 1 over pages loaded
                    // earlier.
                    mList.clear();
                    mList.addAll(mModel.data);
                    // setWitchPage(1) is given before setData, and only on this full-reload path.
                    adapter.setWitchPage(1);
                    adapter.setData(mList);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed load leaves the current rows in place.
                mReflash.setRefreshing(false);
            }
        });
    }
}
