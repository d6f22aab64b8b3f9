/*
 * Shows the signed-in user's followed people as a paged list. The first page loads on create or
 * pull-to-refresh and replaces the adapter's data; scrolling to the last row appends the next
 * page. initData and loadMoreData share the curpage, totalpage and isFirst fields: initData resets
 * them, and its request leaves curpage pointing at the next page to fetch. Each row shows an
 * avatar, name, badge icons and a follow button. Tapping a row with usertype 1 opens that user's
 * detail screen, and tapping an unfollowed button posts a follow and redraws the row from the
 * updated model.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.FollowlistDataModel;
import com.renlevio.onenotice.module.FollowlistModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 功能:我的关注
 * 关注人列表
 */

public class AttentionMyActivity extends BaseActivity {

    private ListView mAttentionmyLV;//我的关注
    private MyAdapter myAdapter;

    /**
     * Holds the response of the most recent successful load and is reassigned on each one, so it
     * reflects only the latest page.
     */
    private FollowlistModel fModel;//关注实例

    /**
     * Next page to request. It starts at 1 and is already 2 once the first request is sent,
     * because each request call post-increments it.
     */
    private int curpage = 1;//页码
    /**
     * Total page count from the last successful response. It is 0 until then, so loadMoreData sees
     * curpage 2 > 0 and only shows the end toast.
     */
    private int totalpage;//总页数
    /**
     * Limits the no-more-data toast to once per refresh; initData sets it back to true.
     */
    private boolean isFirst=true;
    private int pageSize=10;//每页大小
    private SwipeRefreshLayout mSL;//下拉刷新控件

    private int userid;//用户id
    /**
     * Follow type sent with a follow request, set from the tapped row's usertype just before the
     * call: usertype 1 maps to 1 and usertype 2 maps to 5.
     */
    private int type;//关注类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 修改状态栏颜色
         */
        setContentView(R.layout.activity_attentionmy);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mAttentionmyLV=(ListView)findViewById(R.id.attentionmy_lv);
        mSL=(SwipeRefreshLayout)findViewById(R.id.myattention_rfl);
        // Reads the signed-in user's id once; every list request and follow request uses it.
        userid= UserManager.getInstance().getUser().data.id;

        myAdapter=new MyAdapter();
        mAttentionmyLV.setAdapter(myAdapter);

        // The adapter is attached before this request, so setData in the callback redraws the list
        // as soon as page 1 arrives.
        initData();

        /**
         * 查询我关注的人的详细信息
         */
        mAttentionmyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<FollowlistDataModel> list=myAdapter.getData();
                if (list!=null){
                    FollowlistDataModel model=list.get(position);
                    // Only rows with usertype 1 open the detail screen; taps on other rows are
                    // ignored.
                    if (model.usertype==1){
                        int userid=model.userid;
                        Intent intent=new Intent(AttentionMyActivity.this, RenDetailsActivity.class);
                        // Passes the followed user's id under the "userid" key.
                        intent.putExtra("userid",userid);
                        startActivity(intent);
                    }
                }
            }
        });

        /**
         * 返回键
         */
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        mSL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner stays on until either callback of initData clears it.
                mSL.setRefreshing(true);
                initData();
            }
        });

        mAttentionmyLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll-state change while the last row is visible, e.g. with 10
                // rows the last visible position 9 equals getCount()-1. loadMoreData decides
                // whether another page exists.
                int lastItemPosition = view.getLastVisiblePosition();
                if (lastItemPosition == view.getCount()-1) {
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Appends the next page while one remains. With totalpage 3 it requests pages 2 and 3; curpage
     * then becomes 4 > 3, and later calls only show the end toast, once.
     */
    private void loadMoreData() {
        if (curpage>totalpage){
            if (isFirst){
                isFirst=false;
                Toast.makeText(BaseApplication.getInstance(),"没有更多数据了",Toast.LENGTH_SHORT).show();
            }
        }else{
            // The page number advances when the request is sent; a failed page takes it back, so
            // the next load asks for that page again.
            RequestCenter.QurFollowUser(userid, pageSize, curpage++, new DisposeDataListener() {

                @Override
                public void onSuccess(Object responseObj) {

                    fModel = (FollowlistModel) responseObj;

                    mSL.setRefreshing(false);
                    if (fModel.retCode == 0) {
                        // Appends to the list installed by initData, so earlier pages keep their
                        // order above the new rows.
                        myAdapter.addData(fModel.data);
                        totalpage=fModel.page.totalPage;

                    } else {
                        curpage--;//这一页没取到，下次重新请求
                        Toast.makeText(BaseApplication.getInstance(), fModel.message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Object reasonObj) {

                    mSL.setRefreshing(false);
                    curpage--;//这一页没取到，下次重新请求
                }
            });
        }
    }

    /**
     * 加载我关注的人的头像，名称等信息
     */
    private void initData(){
        // Resets paging so a refresh starts again from page 1 and the end toast can show again.
        isFirst=true;
        curpage=1;
        // Requests page 1; the post-increment leaves curpage at 2 for the first loadMoreData.
        RequestCenter.QurFollowUser(userid, pageSize, curpage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                fModel=(FollowlistModel) responseObj;
                mSL.setRefreshing(false);
                if (fModel.retCode==0){
                    // Replaces the whole list, dropping rows that earlier pages appended.
                    myAdapter.setData(fModel.data);
                    totalpage=fModel.page.totalPage;
                }else{
                    Toast.makeText(BaseApplication.getInstance(),fModel.message,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                mSL.setRefreshing(false);
            }
        });
    }


    class MyAdapter extends BaseAdapter{

        /**
         * Null until the first page arrives, in which case getCount reports 0.
         */
        ArrayList<FollowlistDataModel> mList;
        private void setData(ArrayList<FollowlistDataModel> mList){
            this.mList=mList;
            notifyDataSetChanged();
        }
        private void addData(ArrayList<FollowlistDataModel> list){
            mList.addAll(list);
            notifyDataSetChanged();
        }
        private  ArrayList<FollowlistDataModel> getData(){
            return mList;
        }

        @Override
        public int getCount() {
            return mList!=null?mList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FollowlistDataModel fModel=(FollowlistDataModel)getItem(position);
            ViewHolder viewHolder;
            View view;
            // Inflates a row and caches its child views only when no recycled view is offered;
            // otherwise it reuses the holder stored in the view's tag.
            if (convertView==null){
                viewHolder=new ViewHolder();
                view= LayoutInflater.from(AttentionMyActivity.this).inflate(R.layout.item_attentionmy,parent,false);
                viewHolder.mAttentionIV=(ImageView)view.findViewById(R.id.attentionmy_iv);
                viewHolder.mAttentionNameTV=(TextView)view.findViewById(R.id.attentionmy_name_tv);
                viewHolder.mAttentionVipIV=(ImageView)view.findViewById(R.id.attentionmy_vip_iv);
                viewHolder.mAttentionHotIV=(ImageView)view.findViewById(R.id.attentionmy_hot_iv);
                viewHolder.mAttentIV=(ImageView)view.findViewById(R.id.attentionmy_attention_iv);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
                view=convertView;
            }

            String imageurl=fModel.imageurl;
            if (imageurl!=null){
                // Only the first of the semicolon-separated URLs is shown, e.g. "a.jpg;b.jpg"
                // displays a.jpg.
                String[] urls=imageurl.split(";");
                String url=urls[0];
                ImageLoaderManager.getInstance(AttentionMyActivity.this).displayImage(viewHolder.mAttentionIV,url);
            }else{
                Glide.clear(viewHolder.mAttentionIV);// 复用的视图可能还显示着其他用户的头像
            }
            viewHolder.mAttentionNameTV.setText(fModel.nickname);

            int identity=fModel.identity;
            // Both states are set explicitly because rows are recycled. A value other than 0 or 1
            // leaves the recycled view's visibility unchanged.
            if (identity==0){
                viewHolder.mAttentionVipIV.setVisibility(View.GONE);
            }else if (identity==1){
                viewHolder.mAttentionVipIV.setVisibility(View.VISIBLE);
            }

            int crown=fModel.crown;
            if (crown==0){
                viewHolder.mAttentionHotIV.setVisibility(View.GONE);
            }else if (crown==1){
                viewHolder.mAttentionHotIV.setVisibility(View.VISIBLE);
            }

            /**
             * 查询是否已经关注了
             */
            int attention=fModel.attention;
            // Followed rows show the attention_yes icon and stop taking clicks.
            if (attention==1){
                viewHolder.mAttentIV.setBackgroundResource(R.mipmap.attention_yes);
                viewHolder.mAttentIV.setClickable(false);

            }else if (attention==0){

                //没有关注，点击后关注
                viewHolder.mAttentIV.setClickable(true);
                viewHolder.mAttentIV.setBackgroundResource(R.mipmap.attention_no);
                // The listener captures this row's model, so a successful follow updates that item
                // and the redraw switches its icon.
                viewHolder.mAttentIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int usertype=fModel.usertype;
                        if (usertype==1){
                            type=1;
                        }else if (usertype==2){
                            type=5;
                        }
                        // Sends the followed user's id, the current user's id, the mapped type and
                        // 1.
                        RequestCenter.SaveStateToSyatem(fModel.userid, userid, type, 1, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {

                                CommentModel model=(CommentModel)responseObj;
                                if (model.retCode==0){
                                    Toast.makeText(BaseApplication.getInstance(),"已关注",Toast.LENGTH_SHORT).show();
                                    fModel.attention=1;
                                    myAdapter.notifyDataSetChanged();
                                }else if (model.retCode==-1){
                                    Toast.makeText(BaseApplication.getInstance(),"您已经关注了！",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {

                            }
                        });

                    }
                });
            }

            return view;
        }
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder{
        private ImageView mAttentionIV,mAttentionVipIV,mAttentionHotIV,mAttentIV;
        private TextView mAttentionNameTV;
    }

}
