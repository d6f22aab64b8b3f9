/*
 * Shows a paged grid of people from RequestCenter, where pull-to-refresh reloads page one and a
 * scroll listener appends the next page when the grid stops on its last item. initData sets
 * curpage back to 1, replaces mList and records totalpage. Load-more raises curpage, appends to
 * mList and steps curpage back on failure or a non-zero retCode. The adapter gets a copy of the
 * whole mList after each change. isLoading keeps load-more requests from overlapping, and isFirst
 * lets the no-more-data toast appear only once until the next refresh.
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

public class WeekRedFragment extends BaseFragment {
     private View mContentView;//内容视图
     private GridView mGridView;//控件
     private RedWeekAdapter weekAdapter;//适配器
     private SwipeRefreshLayout mRfl;
     private RedActorModel mModel;//网络模型
     /**
      * Last page number requested. initData sets it to 1, and each load-more attempt raises it by
      * one before checking totalpage.
      */
     private int curpage = 1;//页码
     private int userid; //用户id
     private final int pageSize = 10;//每页数量
     /**
      * Zero until a response with retCode 0 sets it, so no load-more request is sent before then.
      */
     private int totalpage;//总页数
    /**
     * Collects rows from every loaded page in order, and is handed whole to weekAdapter after each
     * change.
     */
    private ArrayList<RedActorDataModel> mList = new ArrayList<>();
    /**
     * Together with the y value below, compared against the current last visible cell; a load
     * starts only when both differ.
     */
    private int lastVisiblePosition = 0;
    private int lastVisiblePositionY = 0;//GridView中最后一项左上角的y坐标
    /**
     * Allows the no-more-data toast once; refresh turns it back on.
     */
    private boolean isFirst = true;
    private boolean isLoading = false;//下一页请求中

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        mContentView = inflater.inflate(R.layout.item_week_gridview,container,false);
        mGridView = mContentView.findViewById(R.id.red_week_gv);
        weekAdapter = new RedWeekAdapter(getContext());
        mGridView.setAdapter(weekAdapter);

        mRfl = mContentView.findViewById(R.id.week_srl); //下拉刷新
        mRfl.setColorSchemeColors(Color.BLUE, Color.RED);
        // The user id is read once here and reused by initData and every load-more request.
        userid = UserManager.getInstance().getUser().data.id;
        // Starts loading page one before any listener is attached.
        initData();
            //下拉刷新
            mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
              @Override
              public void onRefresh() {
                  mRfl.setRefreshing(true);
                  // Re-arming isFirst lets the no-more-data toast show again after the list is
                  // reloaded.
                  isFirst = true;
                  initData();
              }
          });
            //点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads the record from the adapter by position and sends its id as the "userid"
                // extra to the details screen.
                int id = ((RedActorDataModel)adapterView.getAdapter().getItem(position)).id;
                Intent intent =new Intent(getContext(), RenDetailsActivity.class);
                intent.putExtra("userid",id);
                startActivity(intent);
            }
        });
            //滚动监听上拉加载更多
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE){ //表示滚动停止状态
                    // Goes on only when the last adapter position is visible. Example: with 20
                    // rows loaded, position 19 must be on screen when scrolling stops.
                    if(view.getLastVisiblePosition() == view.getCount()-1){//最后一项
                        // The last child is the bottom visible cell. Its top y on screen is used
                        // to tell this resting state apart from the stored one.
                        final View lastVisiableItemView = view.getChildAt(view.getChildCount()-1);//底部子布局
                        int location[] = new int[2];
                        lastVisiableItemView.getLocationOnScreen(location);
                        int yLastVisiableItemView=location[1];//View左上角的y轴坐标
                        // Example: nothing loading, stored position 0 and y 0, and the grid stops
                        // at position 9 at a y other than 0, so curpage moves from 1 to 2 and page
                        // 2 is tried.
                        if (!isLoading && view.getLastVisiblePosition()!=lastVisiblePosition && lastVisiblePositionY != yLastVisiableItemView){
                            //每加载一页curpage + 1
                            curpage ++;
                            // curpage was advanced before this check and goes back if the page
                            // fails to come. totalpage is 0 until the first successful response, so
                            // load-more is refused before then. Example: totalpage 2, curpage goes
                            // 2 -> 3, no request is sent and the toast shows.
                            if(curpage > totalpage){
                                if (isFirst){
                                    Toast.makeText(BaseApplication.getInstance(), "没有更多数据了" , Toast.LENGTH_LONG).show();
                                    isFirst = false;
                                }
                            }else{
                                System.out.println(curpage+"curpage");
                                // Unlike initData, this response never stops the refresh spinner.
                                isLoading = true;
                                // Sends the already-raised curpage with the same first argument,
                                // 2, that initData uses, so the new rows continue the same list.
                                RequestCenter.RequestRedpeopleData(2, userid, pageSize, curpage, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object success) {
                                        isLoading = false;
                                        mModel = (RedActorModel) success;
                                        if (mModel.retCode == 0){
                                            totalpage = mModel.page.totalPage;
                                            // Appends so earlier pages stay visible. totalpage is
                                            // taken again from each good response.
                                            mList.addAll(mModel.data);
                                            weekAdapter.setData(mList);
                                        } else {
                                            // A non-zero retCode brings curpage back, so the next
                                            // attempt asks for the same page again.
                                            curpage--;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object failure) {
                                        isLoading = false;
                                        curpage--;
                                    }
                                });
                            }
                                lastVisiblePosition = view.getLastVisiblePosition();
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
     * Fetches page one. Only retCode 0 replaces mList and totalpage. Any other result leaves the
     * shown rows as they are, and both callbacks stop the spinner.
     */
    private void initData(){
        curpage = 1;
        RequestCenter.RequestRedpeopleData(2, userid, pageSize, curpage, new DisposeDataListener() {
            @Override
            public void onSuccess(Object success) {
                mRfl.setRefreshing(false);
                mModel = (RedActorModel) success;
                if (mModel.retCode == 0){
                    totalpage = mModel.page.totalPage;
                    // Clearing first keeps a refresh from adding page one's rows a second time.
                    mList.clear();
                    mList.addAll(mModel.data);
                    weekAdapter.setData(mList);
                }
            }

            @Override
            public void onFailure(Object failure) {
                // On failure the spinner stops and the existing rows stay on screen.
                mRfl.setRefreshing(false);
            }
        });
    }
}
