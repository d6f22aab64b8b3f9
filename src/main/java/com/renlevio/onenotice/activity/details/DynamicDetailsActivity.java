/*
 * Shows one dynamic post in detail: a header with the author, photos, counters and liker avatars,
 * followed by a paged comment list and a box for posting a comment. onCreate reads the post id and
 * two badge flags from the Intent, takes the logged-in user's id, builds the views, then records a
 * view; a successful record reloads both the header and the first comment page.
 * requestDynamicDetailData fills mModel and draws the header through upHeadDataUI, while
 * requestCommentList and loadMore share curPage, totalPage and totalCout to page comments into
 * commentInfoAdapter. The follow, collect, like and avatar clicks need mModel loaded first.
 */
package com.renlevio.onenotice.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.activity.ZanListActivity;
import com.renlevio.onenotice.adapter.PicAdapter;
import com.renlevio.onenotice.adapter.home.CommentInfoAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.CommentInfoModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.details.DynamicDetailModel;
import com.renlevio.onenotice.module.details.PageDataModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.customview.CircleImageView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态详情页
 */

public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener{

    private View                   inflate;
    private CircleImageView        mMoreIV;
    private View                   mLine;
    private CircleImageView        mHead1CIV;
    private CircleImageView        mHead2CIV;
    private CircleImageView        mHead3CIV;
    private CircleImageView        mHead4CIV;
    private TextView               mHeadFollowAllTV;
    private CustomGridView         mDynamicDetailsGV;
    private TextView               mHeadHeightTV;
    private TextView               mHeadJobTV;
    private ListView               mDynamicDetailsLV;
    private View                   mHead;
    private ImageView              mShareIV;
    private TextView               mHeadNicknameTV;
    private ImageView              mHeadIdentityIV;
    private ImageView              mHeadCrown;
    private ImageView              mHeadHeadIV;
    private TextView               mHeadActiviTV;
    private ImageView              mHeadAttionIV;
    private TextView               mHeadFillowTV;
    private LinearLayout           mHeadFollowLL;
    private TextView               mHeadCollectTV;
    private LinearLayout           mHeadCollectLL;
    private TextView               mHeadDescTV;
    private TextView               mHeadTimeTV;
    private ImageView              mCollectIV;
    private ImageView              mZanIV;
    private ImageView              mPinglunIV;
    private EditText               mPinglunET;
    private Button                 mPinglunBtn;
    /**
     * Post id from the Intent extra "id", 0 when the extra is absent; it keys every request and
     * the comment adapter.
     */
    private int id;
    /**
     * Logged-in user's id, left at 0 when UserManager has no user; sent with every request as the
     * acting user and compared with the author's id to hide the follow icon.
     */
    private int userid;
    private User               user;
    private LinearLayout       mInfoLL;
    private LinearLayout       mNameLL;
    /**
     * Follow state copied from the loaded post; onClick reads it, and only upHeadDataUI writes it,
     * so it changes only when the header is reloaded.
     */
    private int                attention;
    /**
     * Latest header response; null until requestDynamicDetailData succeeds, which is why the
     * header click cases return early on null.
     */
    private DynamicDetailModel mModel;
    /**当前页*/
    private int                   curPage   = 1;
    /**每页条数*/
    private int                   pageSize  = 10;
    /**总页数*/
    private int                   totalPage = 1;
    /**
     * Like and collect flags copied from mModel.data, 0 meaning not set; they only pick the icons
     * in upHeadDataUI.
     */
    private int                   like;
    private int                   collect;
    /**
     * Guards the "no more comments" toast so it shows once per comment reload; requestCommentList
     * sets it back to true.
     */
    private boolean               isFirst   = true;
    /**
     * Total comment count from the last page reply; the end toast needs it to be at least 10, a
     * full page at pageSize 10.
     */
    private int                   totalCout = 0;
    /**
     * Last comment page reply, overwritten by each first-page or load-more response.
     */
    private CommentInfoModel      mData;
    /**
     * Single adapter for the comment list, created empty; setData replaces its rows and addData
     * appends to them.
     */
    private CommentInfoAdapter    commentInfoAdapter;
    private TextView               mHeadCollectAllTV;
    private TextView               mHeadLookAllTV;
    /**
     * Badge flags taken from the Intent rather than from the server reply; a value of 1 shows the
     * identity icon or the crown in upHeadDataUI.
     */
    private int                   identity;
    private int                   crown;

    /**
     * Order matters: id and userid must be set before initView, whose requests and adapter use
     * them, and saveFollow then records the view with the same pair.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
        System.out.println("productid"+id);
        identity = intent.getIntExtra("identity", 0);
        System.out.println("identity"+identity);
        crown = intent.getIntExtra("crown", 0);
        System.out.println("crown"+crown);
        user = UserManager.getInstance().getUser();
        if(user !=null){
            userid = user.data.id;
        }
        initView();
        /**保存浏览*/
        saveFollow();
        // Registering here pairs with the unregister in onDestroy, so helloEventBus receives
        // String events only while the activity exists.
        EventBus.getDefault().register(this);
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main thread for each String posted to the default EventBus; only one exact text
     * is tested.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(String s) {
        if(s.equals("我要举报")){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 保存浏览
     */
    private void saveFollow() {
        // Records a view of this post for the current user with fixed code arguments; only a
        // retCode of 0 calls initData, so the header and first comment page are fetched again
        // after the fetch already started in initView. Failures are ignored.
        RequestCenter.SaveStateToSyatem(id,userid,3,3, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommentModel commentModel = (CommentModel) responseObj;
                if(commentModel.retCode == 0)
                    initData();
            }

            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }


    /**
     * Finds every view, including those of the header layout added to the list, wires the click
     * handlers, sets the commenter avatar and starts the first data load.
     */
    private void initView() {
        mShareIV = (ImageView) findViewById(R.id.dynamic_detail_share_iv);
        mShareIV.setOnClickListener(this);
        mDynamicDetailsLV = (ListView) findViewById(R.id.dynamic_detail_lv);
        /**动态内容头布局*/
        mHead = LayoutInflater.from(this).inflate(R.layout.item_dynamic_details_head, mDynamicDetailsLV, false);
        mDynamicDetailsLV.addHeaderView(mHead);
        mZanIV       = (ImageView) findViewById(R.id.zan_icon);     //点赞icon
        mCollectIV   = (ImageView) findViewById(R.id.collect_icon); //收藏icon
        //头布局控件初始化
        mHeadHeadIV       = (ImageView)      findViewById(R.id.dynamic_detail_head_head_iv);       //头像
        mHeadHeadIV.setOnClickListener(this);
        mHeadNicknameTV   = (TextView)       findViewById(R.id.dynamic_detail_head_nick_tv);       //昵称
        mHeadIdentityIV   = (ImageView)      findViewById(R.id.dynamic_detail_head_identity_iv);   //身份
        mHeadCrown        = (ImageView)      findViewById(R.id.dynamic_detail_head_crown_iv);      //是否是皇冠
        mLine             = findViewById(R.id.dynamic_detail_info_line);                           //分割线
        mHeadHeightTV     = (TextView)       findViewById(R.id.dynamic_detail_head_height_tv);    //身高/体重
        mHeadJobTV        = (TextView)       findViewById(R.id.dynamic_detail_head_job_tv);        //工作
        mHeadAttionIV     = (ImageView)      findViewById(R.id.dynamic_detail_head_attention_iv);  //关注
        mHeadDescTV       = (TextView)       findViewById(R.id.dynamic_detail_head_desc_tv);       //描述
        mHeadActiviTV     = (TextView)       findViewById(R.id.dynamic_detail_head_activi_tv);     //活动描述
        mHeadTimeTV       = (TextView)       findViewById(R.id.dynamic_detail_head_time_tv);       //时间
        mNameLL           = (LinearLayout)   findViewById(R.id.name_ll);                           //昵称栏
        mInfoLL           = (LinearLayout)   findViewById(R.id.info_ll);                           //身高和工作
        mHeadFollowLL     = (LinearLayout)   findViewById(R.id.dynamic_detail_head_follow_ll);    //点赞
        mHeadFollowLL.setOnClickListener(this);
        mHeadFillowTV     = (TextView)       findViewById(R.id.dynamic_detail_head_follow_tv);     //点赞
        mHeadCollectTV    = (TextView)       findViewById(R.id.dynamic_detail_head_collect_tv);    //收藏
        mHeadCollectLL    = (LinearLayout)   findViewById(R.id.dynamic_detail_head_collect_ll);   //收藏
        mHeadCollectLL.setOnClickListener(this);
        mHead1CIV          = (CircleImageView)findViewById(R.id.dynamic_detail_head1_civ); //头像1
        mHead2CIV          = (CircleImageView)findViewById(R.id.dynamic_detail_head2_civ); //头像2
        mHead3CIV          = (CircleImageView)findViewById(R.id.dynamic_detail_head3_civ); //头像3
        mHead4CIV          = (CircleImageView)findViewById(R.id.dynamic_detail_head4_civ); //头像4
        mMoreIV            = (CircleImageView)findViewById(R.id.more_iv);
        mHeadFollowAllTV   = (TextView)       findViewById(R.id.dynamic_detail_head_followall_tv);
        mHeadCollectAllTV  = (TextView)       findViewById(R.id.dynamic_detail_head_collectall_tv);
        mHeadLookAllTV     = (TextView)       findViewById(R.id.dynamic_detail_head_lookall_tv);
        mDynamicDetailsGV  = (CustomGridView) findViewById(R.id.dynamic_details_head_gv);      //图片
        //评论栏
        mPinglunIV  = (ImageView) findViewById(R.id.dynamic_detail_pinglun_iv); //评论头像
        /**头像*/
        String mImage = user != null ? user.data.imageurl : null;
        if(!TextUtils.isEmpty(mImage)) {
            String[] split = mImage.split(";");
            //异步加载图片
            ImageLoaderManager.getInstance(this).displayImage(mPinglunIV, split[0]);
        }else {
            mPinglunIV.setImageResource(R.mipmap.touxiang);
        }
        mPinglunET = (EditText) findViewById(R.id.dynamic_detail_pinglun_et); //评论内容
        mPinglunBtn = (Button) findViewById(R.id.dynamic_detail_pinglun_btn); //发表
        mPinglunBtn.setOnClickListener(this);
        initData();
        commentInfoAdapter = new CommentInfoAdapter(this,id,null);
        mDynamicDetailsLV.setAdapter(commentInfoAdapter);
        // Paging is driven by the idle scroll state: when the last visible position is the last
        // item (getCount includes the header) and the tap guard allows it, the next page is
        // fetched while curPage is within totalPage. Example: with totalPage 3, the first load
        // leaves curPage 2, two bottom hits request pages 2 and 3, and the third finds curPage 4
        // and may show the end toast.
        mDynamicDetailsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if(!CommonUtils.isFastDoubleClick()){
                            if(curPage <= totalPage){
                                loadMore();
                            }else {
                                // The end toast shows only once per reload and only with at least
                                // 10 comments, so a short list stays quiet.
                                if(isFirst && totalCout >=10){
                                    isFirst = false;
                                    Toast.makeText(BaseApplication.getInstance(), "没有更多评论了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Opens the liker list with type 3; the id extra is added only after the header has
        // loaded, otherwise the target gets no id.
        mMoreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicDetailsActivity.this, ZanListActivity.class);
                intent.putExtra("type", 3);
                if(mModel != null) {
                    if(mModel.data != null)
                        intent.putExtra("id", mModel.data.id);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Both requests read id and userid; the comment request restarts paging at page 1 and the
     * detail request redraws the header.
     */
    private void initData() {
        requestCommentList();
        requestDynamicDetailData();
    }

    /**
     * 首页动态详情页数据请求
     */
    private void requestDynamicDetailData() {
        RequestCenter.requestDynamicDetailData(id,userid,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mModel = (DynamicDetailModel) responseObj;
                if(mModel.retCode == 0){
                    System.out.println("动态详情页头布局数据");
                    upHeadDataUI();
                } else {
                    String message = mModel.message;
                    CustomImageNoticeDialog mImageNoticeDialog = new CustomImageNoticeDialog(DynamicDetailsActivity.this);
                    mImageNoticeDialog.show();
                    mImageNoticeDialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                System.out.println("动态详情页头布局数据失败");
            }
        });
    }

    /**
     * 初始化评论数据
     */
    private void requestCommentList() {
        // Resetting both before the call makes any reload, such as after posting a comment, start
        // again from page 1 and allow the end toast once more; curPage++ sends 1 and leaves 2 for
        // the first loadMore.
        isFirst = true;
        curPage = 1;
        RequestCenter.RequestCommentInfo(id, 3, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mData = (CommentInfoModel) responseObj;
                if (mData.retCode == 0) {
                    PageDataModel page = mData.page;
                    // totalPage and totalCout are taken from each reply, so the scroll listener's
                    // bottom check uses the server's latest count.
                    totalPage = page.totalPage;
                    totalCout = page.counts;
                    // setData replaces the rows rather than appending, matching the page-1 reset.
                    commentInfoAdapter.setData(mData.data);
                } else {
                    String message = mData.message;
                    CustomImageNoticeDialog mImageNoticeDialog = new CustomImageNoticeDialog(DynamicDetailsActivity.this);
                    mImageNoticeDialog.show();
                    mImageNoticeDialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Requests the page held in curPage and advances it; a failed request gives it back.
        RequestCenter.RequestCommentInfo(id, 3, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                mData = (CommentInfoModel) responseObj;
                if (mData.retCode == 0) {
                    PageDataModel page = mData.page;
                    totalPage = page.totalPage;
                    totalCout = page.counts;
                    // addData appends this page after the rows already shown.
                    commentInfoAdapter.addData(mData.data);
                } else {
                    curPage--;// 这一页没拿到，下次到底部再请求它
                    String message = mData.message;
                    CustomImageNoticeDialog mImageNoticeDialog = new CustomImageNoticeDialog(DynamicDetailsActivity.this);
                    mImageNoticeDialog.show();
                    mImageNoticeDialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                curPage--;// 这一页没拿到，下次到底部再请求它
            }
        });
    }

    /**
     * Draws the header from mModel.data and is called only after a retCode of 0. Only the first
     * URL of the ';'-joined avatar field is loaded, and a null field leaves the previous image.
     */
    private void upHeadDataUI() {
        //异步加载图片
        ImageLoaderManager mImageLoaderManager = ImageLoaderManager.getInstance(this);
        String imageurl = mModel.data.imageurl;
        if(imageurl != null){
            String[] split = imageurl.split(";");
            mImageLoaderManager.displayImage(mHeadHeadIV,split[0]);
        }

        if(identity == 1){
            mHeadIdentityIV.setVisibility(View.VISIBLE);
        }else {
            mHeadIdentityIV.setVisibility(View.GONE);
        }

        if(crown == 1){
            mHeadCrown.setVisibility(View.VISIBLE);
        }else {
            mHeadCrown.setVisibility(View.GONE);
        }
        //关注状态
        if(mModel.data.userid == userid){//和自己关联的就不用显示关注状态
            mHeadAttionIV.setVisibility(View.GONE);
        }else{
            attention = mModel.data.attention; //关注状态
            // Only the unfollowed state gets a click handler; state 1 shows the followed icon with
            // no listener set here, and any other value leaves the icon untouched.
            if(attention == 0){
                mHeadAttionIV.setVisibility(View.VISIBLE);
                mHeadAttionIV.setImageResource(R.mipmap.attention_no);
                mHeadAttionIV.setOnClickListener(this);
            }else if (attention == 1){
                mHeadAttionIV.setVisibility(View.VISIBLE);
                mHeadAttionIV.setImageResource(R.mipmap.attention_yes);
            }
        }
        mHeadNicknameTV.setText(mModel.data.nickname); //昵称
        mHeadJobTV.setText(mModel.data.jobname);       //工作
        // INVISIBLE rather than GONE keeps the name row's space when the nickname is empty.
        mNameLL.setVisibility(TextUtils.isEmpty(mModel.data.nickname) ? View.INVISIBLE : View.VISIBLE);
        // Builds the height/weight text. Example: height "170" and weight "60" give "170/60"; an
        // empty height with weight "60" gives "/60"; an empty weight shows the raw height, which
        // may itself be empty or null.
        String heightText = TextUtils.isEmpty(mModel.data.height) ? "" : mModel.data.height;
        String weightText;
        if(TextUtils.isEmpty(mModel.data.weight)){
            weightText = mModel.data.height;
        }else {
            weightText = heightText+"/"+mModel.data.weight;
        }
        mHeadHeightTV.setText(weightText);//身高体重
        // The divider between the body text and the job shows only when both sides have text.
        boolean isConcat = !TextUtils.isEmpty(weightText) && !TextUtils.isEmpty(mModel.data.jobname);
        mLine.setVisibility(isConcat ? View.VISIBLE : View.GONE);
        //点赞状态
        like = mModel.data.like;
        collect = mModel.data.collect;
        mZanIV.setImageResource(like == 0 ? R.mipmap.zan_icon : R.mipmap.zan_yes_icon);
        mCollectIV.setImageResource(collect == 0 ? R.mipmap.collect_icon : R.mipmap.collect_yes_icon);
        //工作照片
        final String worksimg = mModel.data.worksimg;
        if(worksimg != null){
            String[] split = worksimg.split(";");
            ArrayList list = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                System.out.println("图片地址" + split[i]);
                map.put("image", split[i]);
                list.add(map);
            }
            PicAdapter mPicAdapter = new PicAdapter(this, list);
            mDynamicDetailsGV.setAdapter(mPicAdapter);
            mDynamicDetailsGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, PhotoViewActivity.class);
                    intent.putExtra("worksimg",worksimg);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
        }
        mHeadDescTV.setText(mModel.data.title);  //描述
        mHeadActiviTV.setText(mModel.data.activityDes); //活动描述
        String time = mModel.data.time;
        if(time != null){
            // substring(0, 10) keeps the first ten characters and needs the time string to have at
            // least that many, or it throws StringIndexOutOfBoundsException.
            mHeadTimeTV.setText(time.substring(0, 10)); //时间
        }
        //点赞人头像
        String fuser = mModel.data.fuser;
        if(!TextUtils.isEmpty(fuser)) {
            String[] split = fuser.split(";");
            if(split.length > 0){
                mMoreIV.setVisibility(View.VISIBLE);
            }
            if(split.length == 0){
                mMoreIV.setVisibility(View.GONE);
            }else if(split.length == 1){
                //异步加载图片
                mImageLoaderManager.displayImage(mHead1CIV, split[0]);
                mHead2CIV.setVisibility(View.GONE);
                mHead3CIV.setVisibility(View.GONE);
                mHead4CIV.setVisibility(View.GONE);
            }else if(split.length == 2){
                //异步加载图片
                mImageLoaderManager.displayImage(mHead1CIV, split[0]);
                mImageLoaderManager.displayImage(mHead2CIV, split[1]);
                mHead3CIV.setVisibility(View.GONE);
                mHead4CIV.setVisibility(View.GONE);
            }else if(split.length == 3){
                //异步加载图片
                mImageLoaderManager.displayImage(mHead1CIV, split[0]);
                mImageLoaderManager.displayImage(mHead2CIV, split[1]);
                mImageLoaderManager.displayImage(mHead3CIV, split[2]);
                mHead4CIV.setVisibility(View.GONE);
            }else if(split.length >= 4) {
                //异步加载图片
                mImageLoaderManager.displayImage(mHead1CIV, split[0]);
                mImageLoaderManager.displayImage(mHead2CIV, split[1]);
                mImageLoaderManager.displayImage(mHead3CIV, split[2]);
                mImageLoaderManager.displayImage(mHead4CIV, split[3]);
            }
        }else {
            mMoreIV.setVisibility(View.GONE);
        }

        //点赞，收藏，围观
        mHeadFollowAllTV.setText(mModel.data.follownum + "赞");
        mHeadCollectAllTV.setText(mModel.data.collectionnum + "收藏");
        mHeadLookAllTV.setText(mModel.data.dznum + "围观");
    }

    /**
     * Builds a fresh adapter from the last comment reply and swaps it into the list in place of
     * commentInfoAdapter; it needs mData to be set already.
     */
    private void updataUI() {
        CommentInfoAdapter commentInfoAdapter = new CommentInfoAdapter(this,id, mData.data);
        mDynamicDetailsLV.setAdapter(commentInfoAdapter);
    }

    /**
     * Each header action first checks that mModel and its data have loaded, since they supply the
     * ids sent; follow, collect and like all use SaveStateToSyatem with different fixed codes, and
     * a retCode of -1 is reported as already done.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_detail_head_attention_iv://关注
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                if(attention == 0){
                    // Follows the post's author, not the post; success only swaps the icon while
                    // attention keeps its old value until the header reloads, so another tap sends
                    // the request again and relies on the -1 reply.
                    RequestCenter.SaveStateToSyatem(mModel.data.userid,userid,1,1, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            CommentModel commentModel = (CommentModel) responseObj;
                            if(commentModel.retCode == 0){
                                mHeadAttionIV.setImageResource(R.mipmap.attention_yes);
                                Toast.makeText(BaseApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                            } else if(commentModel.retCode == -1){
                                Toast.makeText(BaseApplication.getInstance(), "您已关注过了！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object responseObj) {

                        }
                    });
                }else if(attention == 1){
                    Toast.makeText(BaseApplication.getInstance(), "您已经关注过了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dynamic_detail_head_collect_ll://收藏
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                RequestCenter.SaveStateToSyatem(mModel.data.id,userid,3,2, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel commentModel = (CommentModel) responseObj;
                        if(commentModel.retCode == 0){
                            Toast.makeText(BaseApplication.getInstance(), "收藏成功", Toast.LENGTH_SHORT).show();
                            // Shows the loaded count plus one without refetching, so the number
                            // may differ from the server's until the next header load.
                            mHeadCollectAllTV.setText(mModel.data.collectionnum + 1 + "收藏");
                            mCollectIV.setImageResource(R.mipmap.collect_yes_icon);
                        } else if(commentModel.retCode == -1){
                            Toast.makeText(BaseApplication.getInstance(), "您已收藏过了！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object responseObj) {

                    }
                });
                break;
            case R.id.dynamic_detail_head_follow_ll://点赞
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                RequestCenter.SaveStateToSyatem(mModel.data.id,userid,3,4, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel commentModel = (CommentModel) responseObj;
                        // The header is refetched before retCode is checked, so even a repeated
                        // like reloads mModel; when that reply arrives upHeadDataUI redraws the
                        // counters and icon from the server, replacing the local plus-one text set
                        // below.
                        requestDynamicDetailData();
                        if(commentModel.retCode == 0){
                            Toast.makeText(BaseApplication.getInstance(), "点赞成功", Toast.LENGTH_SHORT).show();
                            mHeadFollowAllTV.setText(mModel.data.follownum + 1 + "赞");
                            mZanIV.setImageResource(R.mipmap.zan_yes_icon);
                        } else if(commentModel.retCode == -1){
                            Toast.makeText(BaseApplication.getInstance(), "您已点过赞了！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object responseObj) {

                    }
                });
                break;
            case R.id.dynamic_detail_head_head_iv://头像
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                // Opens the author's profile by the post's userid, not the post id.
                Intent intent = new Intent(this,RenDetailsActivity.class);
                intent.putExtra("userid",mModel.data.userid);
                startActivity(intent);
                break;
            case R.id.dynamic_detail_pinglun_btn://评论按钮
                // Whitespace is trimmed, so a comment of only spaces counts as empty and is never
                // sent.
                String commentText = mPinglunET.getText().toString().trim();
                if(TextUtils.isEmpty(commentText)){
                    Toast.makeText(BaseApplication.getInstance(), "评论不能为空哦", Toast.LENGTH_SHORT).show();
                }else {
                    //请求评论接口
                    RequestCenter.AddPinglun(id,userid,commentText,3, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            CommentModel commentModel = (CommentModel) responseObj;
                            if(commentModel.retCode == 0){
                                mPinglunET.setText("");
                                //隐藏键盘
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                                //重新请求刷新页面
                                requestCommentList();
                            }
                        }

                        @Override
                        public void onFailure(Object responseObj) {
                            Log.e("tag","评论失败！");
                        }
                    });
                }
                break;
        }
    }
}
