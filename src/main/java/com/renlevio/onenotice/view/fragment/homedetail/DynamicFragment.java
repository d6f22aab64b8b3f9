/*
 * Shows a paged grid of dynamic posts loaded through RequestCenter.requestDynamicData, with
 * pull-to-refresh and load-more when the grid is scrolled to its last cell. onCreateView builds
 * the grid and its adapter, picks the user id (-1 when no user is signed in) and loads page 1. A
 * refresh resets curpage to 1 and reloads, which replaces mList. The scroll listener raises
 * curpage and appends the next page to mList, with isLoading allowing one page request at a time
 * and totalpage, taken from each successful response, stopping at the last page. mList is shared
 * by the adapter and the item clicks, which open a details screen for a signed-in user or show a
 * login dialog otherwise.
 */
package com.renlevio.onenotice.view.fragment.homedetail;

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
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.details.DynamicDetailsActivity;
import com.renlevio.onenotice.adapter.home.DynamicFragmentGvAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.hotmodel.BaseHotDynamicModel;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class DynamicFragment  extends Fragment{

    private int curpage = 1;  //当前页面
    private int pageSize = 10; //每页数据的数量
    private GridView mDynamicGv;
    /**
     * Holds the last parsed response; the first-page and load-more callbacks both overwrite it
     * before reading retCode.
     */
    private BaseHotDynamicModel mData;
    /**
     * Zero until a response with retCode 0 arrives, so a load-more before that raises curpage to
     * 2, finds 2 > 0 and sends no request.
     */
    private int totalpage;
    private DynamicFragmentGvAdapter adapter;
    private View mContentView;
    private User user;
    /**
     * Sent as the first argument of every page request; -1 when no user was signed in when the
     * view was created.
     */
    private int id;
    private SwipeRefreshLayout mDynamicRL;
    /**
     * The same list object is handed to adapter.setData after each change, and item clicks index
     * it by grid position, so it must stay in step with what the grid shows.
     */
    ArrayList<HotDynamicModel> mList = new ArrayList<HotDynamicModel>();//用于保存请求过来的数据
    /**
     * With lastVisiblePositionY, the position and on-screen y of the last cell seen at the bottom,
     * compared on the next idle event before loading more.
     */
    private int lastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;
    /**
     * Cleared after the first "no more data" toast so it shows once; a refresh sets it back to
     * true.
     */
    private boolean isFirst = true;//判断滑动到底部是否有更多数据
    /**
     * True while a load-more request is pending, so another bottom hit does not ask for a second
     * page at the same time.
     */
    private boolean isLoading = false;//下一页请求中

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_dynamic_layout,container,false);
        mDynamicGv = mContentView.findViewById(R.id.fragment_dynamic_gv);
        adapter = new DynamicFragmentGvAdapter(getActivity());
        mDynamicGv.setAdapter(adapter);
        // The user is read once here; the item click handler checks this snapshot, not the current
        // sign-in state.
        user = UserManager.getInstance().getUser();
        if (UserManager.getInstance().getUser() != null){
            id = UserManager.getInstance().getUser().data.id;
        } else {
            id = -1;
        }

        // Its callbacks call mDynamicRL.setRefreshing, so they rely on mDynamicRL being assigned
        // just below before the response arrives.
        requestDynamicData();

        mDynamicRL =  mContentView.findViewById(R.id.hot_dynamic_fragment_rfl);
        // 为下拉刷新组件指定刷新颜色
        mDynamicRL.setColorSchemeColors(Color.BLUE, Color.RED);
        mDynamicRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //开始刷新
                mDynamicRL.setRefreshing(true);
                // Reset paging so requestDynamicData asks for page 1 again and replaces mList;
                // isFirst is re-armed so the end-of-data toast can show again.
                pageSize = 10;
                curpage = 1;
                isFirst = true;
                requestDynamicData();

            }
        });

        //动态界面的gridview点击事件
        mDynamicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(user == null){
                    CommonUtils.showLoginDialog(getActivity());
                }else {
                    // The grid has no header, so position indexes mList directly.
                    int dynamicId = mList.get(position).id;
                    int identity = mList.get(position).identity;
                    int crown = mList.get(position).crown;
                    Intent intent = new Intent(getContext(),DynamicDetailsActivity.class).putExtra("id", dynamicId).putExtra("identity",identity).putExtra("crown",crown);
                    startActivity(intent);
                }



            }
        });

        //监听到底部---界面滚动事件
        mDynamicGv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only an idle grid whose last adapter item (position count-1) is visible can
                // trigger loading the next page.
                if (scrollState == SCROLL_STATE_IDLE){//静止或者滑动到底部
                    //一个屏幕最下面到父容器顶部的高度
                    if (view.getLastVisiblePosition() == view.getCount()-1){
                        // The last child is the bottom-most visible cell; getLocationOnScreen puts
                        // its y on screen into location[1].
                        View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        lastVisibleItemView.getLocationOnScreen(location);
                        int lastY = location[1];
                        // A load starts only when no request is pending and both the last visible
                        // position and its y differ from the stored values.
                        if (!isLoading && view.getLastVisiblePosition() != lastVisiblePosition && lastVisiblePositionY != lastY) {
                            // 说明与上一次滚动的位置不同，此时可以执行加载更多数据操作
                            lastVisiblePosition = view.getLastVisiblePosition();
                            lastVisiblePositionY = lastY;

                            // With totalpage 3 and curpage 3, curpage becomes 4, 4 > 3 takes the
                            // end branch and sends nothing; a later bottom hit raises it to 5 and
                            // still sends nothing until a refresh resets it.
                            curpage++;  //自动获取到数据，自动添加当前页
                            if (curpage > totalpage){
                                if(isFirst){//判断滑动到底部是否有更多数据
                                    isFirst = false;
                                    Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_SHORT).show();

                                }
                            }else{
                                System.out.println(curpage+"curpage");
                                isLoading = true;
                                // Same arguments as requestDynamicData apart from curpage, so
                                // pages come from the same feed for the same id.
                                RequestCenter.requestDynamicData(id,1, pageSize, curpage, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        isLoading = false;
                                        mData = (BaseHotDynamicModel) responseObj;
                                        int retCode = mData.retCode;
                                        if (retCode  == 0){
                                            totalpage = mData.page.totalPage;
                                            if(mData.data != null){
                                                // Appends the new page, unlike the first-page
                                                // request, which clears mList first.
                                                mList.addAll(mData.data);
                                                adapter.setData(mList);
                                            }

                                        } else {
                                            // Rolls curpage back so the next bottom hit asks for
                                            // the same page again; the failure callback does the
                                            // same.
                                            curpage--;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                        isLoading = false;
                                        curpage--;
                                    }
                                });

                            }

                        }
                    }
                    // Both stored values return to 0 after every idle event, whether or not a load
                    // started, so the check above compares against 0 next time.
                    lastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return mContentView;
    }


    /**
     * 动态界面数据请求
     */
    private void requestDynamicData() {
        // Fetches page curpage, which is 1 on first creation and after a refresh.
        RequestCenter.requestDynamicData(id,1, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mDynamicRL.setRefreshing(false);
                mData = (BaseHotDynamicModel) responseObj;
                int retCode = mData.retCode;
                if (retCode  == 0){//返回的数据正常
                    totalpage = mData.page.totalPage;
                    if(mData.data != null){//判断数据不为空
                        // Clearing before adding makes a refresh replace the list instead of
                        // appending a second copy of page 1.
                        mList.clear();
                        mList.addAll(mData.data);
                        adapter.setData(mList);
                    }

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only the spinner stops; mList and the grid keep their current data.
                mDynamicRL.setRefreshing(false);
            }
        });

    }
}
