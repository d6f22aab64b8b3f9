/*
 * Shows a paged list of the users who liked an item, picked by the "id" and "type" extras of the
 * starting intent. refreshData loads page one into MyAdapter and replaces its rows, and pulling
 * down the SwipeRefreshLayout calls it again. When scrolling stops on the last row, loadMoreData
 * appends the next page until curpage passes the server's totalpage. Both loaders share curpage,
 * totalpage and isFirst: curpage holds the next page to ask for, and isFirst lets the "no more
 * data" toast show once per refresh. Tapping a row whose usertype is 1 opens that user's details.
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

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.ZanListModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.List;

public class ZanListActivity extends BaseActivity {

    private View mContentView;

    private ListView mMyAttentionLV;
    private MyAdapter myAdapter;
    private ImageLoaderManager imageLoaderManager;


    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView title;

    /**
     * Next page number to request; refreshData sends 1 and leaves it at 2.
     */
    private int curpage = 1;
    /**
     * True until the "no more data" toast has been shown since the last refresh.
     */
    private boolean isFirst = true;
    private int pageSize = 10;
    /**
     * Page count from the latest successful response. It starts at 0, so reaching the bottom
     * before page one arrives shows the end-of-list toast.
     */
    private int totalpage;
    private int type;
    private int followid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattention);
        StatusBarUtil.setStatusBarColor(this,R.color.white);
        mMyAttentionLV = (ListView) findViewById(R.id.myattention_lv);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.myattention_rfl);
        title = (TextView) findViewById(R.id.title);
        title.setText("点赞列表");
        // Both extras default to 0 when absent, and both are passed to getZanList, the "id" extra
        // as followid.
        type = getIntent().getIntExtra("type",0);
        followid = getIntent().getIntExtra("id",0);


        imageLoaderManager = ImageLoaderManager.getInstance(this);

        myAdapter = new MyAdapter();
        mMyAttentionLV.setAdapter(myAdapter);

        refreshData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });

        mMyAttentionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data is null until the first successful refresh, so taps before then do nothing.
                // The list has no header rows, so position indexes the adapter's data directly.
                List<ZanListModel.DataBean> data  = myAdapter.getData();
                if(data !=null){
                    ZanListModel.DataBean bean = data.get(position);

                    // Only rows with usertype 1 lead anywhere; taps on other rows are ignored.
                    if(bean.usertype ==1){
                        Intent intent = new Intent(ZanListActivity.this, RenDetailsActivity.class);
                        intent.putExtra("userid",bean.userid);
                        startActivity(intent);
                    }
                }

            }
        });

        mMyAttentionLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int lastVisibleItem = view.getLastVisiblePosition();
                int totalItemCount = view.getCount();
                // 滚动停止且最后一条可见时加载下一页
                if(scrollState == SCROLL_STATE_IDLE && lastVisibleItem==totalItemCount-1){
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void refreshData() {
        curpage = 1;
        isFirst = true;
        // The post-increment sends page 1 and leaves curpage at 2 for loadMoreData.
        RequestCenter.getZanList(followid,type,curpage++,pageSize, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                swipeRefreshLayout.setRefreshing(false);
                // The result is cast to ZanListModel. A failed request goes to onFailure instead,
                // which only stops the spinner and leaves the list as it was.
                ZanListModel  model = (ZanListModel) responseObj;
                if(model.retCode ==0){
                    // setData replaces the whole list, so pages appended earlier are dropped.
                    myAdapter.setData(model.data);
                    totalpage = model.page.totalPage;
                }else{
                    // On a nonzero retCode the list keeps its old rows and the server's message is
                    // shown.
                    Toast.makeText(BaseApplication.getInstance(),model.message,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Holds the current rows as one list that refreshData replaces and loadMoreData extends.
     * getCount reports 0 while that list is null.
     */
    class  MyAdapter extends BaseAdapter{

        List<ZanListModel.DataBean> data;

        public MyAdapter(){
        }

        /**
         * Keeps the caller's list itself, and addData later appends into that same list.
         */
        private void setData(List<ZanListModel.DataBean> data){
            this.data = data;
            notifyDataSetChanged();
        }

        private void addData(List<ZanListModel.DataBean> data){
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        private List<ZanListModel.DataBean> getData(){
            return  data;
        }

        @Override
        public int getCount() {
            if(data !=null){
                return  data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated and its child views looked up only once,
            // after which the ViewHolder stored in its tag is reused.
            if(convertView == null){
                convertView = LayoutInflater.from(ZanListActivity.this).inflate(R.layout.item_myattention,parent,false);
                viewHolder  = new ViewHolder();
                viewHolder.mine_head_iv = (ImageView) convertView.findViewById(R.id.myattention_iv);
                viewHolder.mine_name_tv = (TextView) convertView.findViewById(R.id.myattention_name_tv);
                viewHolder.cancel_btn= (TextView) convertView.findViewById(R.id.myattention_cancel_btn);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ZanListModel.DataBean bean = data.get(position);

            String urlStr = bean.imageurl;
            viewHolder.mine_name_tv.setText(bean.nickname);
            // imageurl may hold several URLs joined by ';', and only the first is shown as the
            // avatar. A null or empty value falls back to the default head image.
            if(urlStr!=null&&!urlStr.equals("")){
                String [] urlArray = urlStr.split(";");
                imageLoaderManager.displayImage( viewHolder.mine_head_iv, urlArray[0]);
            }else{
                viewHolder.mine_head_iv.setImageResource(R.mipmap.touxiang);
            }
            // The layout's cancel button has no use in this list, so it is hidden while keeping
            // its space.
            viewHolder.cancel_btn.setVisibility(View.INVISIBLE);

            return  convertView;
        }

        class ViewHolder {
            ImageView mine_head_iv;
            TextView mine_name_tv;
            ImageView mine_v_iv;
            ImageView mine_hot_iv;
            TextView cancel_btn;
        }
    }

    public void loadMoreData(){
        // Example: with totalpage 3, a refresh leaves curpage at 2. Loads then ask for pages 2 and
        // 3, leaving curpage at 4, and the next trip to the bottom shows the toast once.
        if(curpage > totalpage) {
            if(isFirst){
                isFirst =false;
                Toast.makeText(BaseApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        }else{
            // The page number is used up when the request is sent and given back if the request
            // fails, so the next trip to the bottom asks for the same page again.
            RequestCenter.getZanList(followid,type,curpage++,pageSize, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    ZanListModel  model = (ZanListModel) responseObj;
                    if(model.retCode ==0){
                        // totalpage is read again from every page, so a change in the server's
                        // count moves the end point.
                        totalpage = model.page.totalPage;
                        myAdapter.addData(model.data);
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
