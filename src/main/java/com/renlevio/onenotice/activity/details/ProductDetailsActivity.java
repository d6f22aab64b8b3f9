/*
 * Shows one work's detail screen: the work's media and its author's profile in a list header, with
 * the paged comments below it, and sends like, collect, follow, comment and share actions to the
 * server. onCreate adds the header, looks up the widgets, loads data and registers a view via
 * saveFollow; that request's success triggers initData a second time. initData starts two
 * independent requests, one for the comment list and one for the work details. The details
 * response is stored in model and drawn by updataHeadUI. Comment paging keeps its state in
 * curPage, totalPage, totalCout and isFirst, shared between requestCommentList, loadMore and the
 * list's scroll listener.
 */
package com.renlevio.onenotice.activity.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.activity.PlayVideoActivity;
import com.renlevio.onenotice.activity.ReportActivity;
import com.renlevio.onenotice.activity.ZanListActivity;
import com.renlevio.onenotice.adapter.PicAdapter;
import com.renlevio.onenotice.adapter.home.CommentInfoAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.CommentInfoModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.details.PageDataModel;
import com.renlevio.onenotice.module.details.ProductDetailModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.customview.CircleImageView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.ShareDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 作品详情
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List whose header is mHeader and whose rows come from commentInfoAdapter.
     */
    private ListView mProductDetailLV;
    private View mHeader;
    private ImageLoaderManager loaderManager;
    private CircleImageView mHeadCIV;
    private TextView mHeadNickTV;
    private ImageView mIdentityIV, mCrownIV;
    private TextView mHeightTV;
    private View mLine;
    private TextView mJobTV;
    private ImageView mAttionIV;
    private LinearLayout mNameLL;
    private LinearLayout mInfoLL;
    private ImageView mZanIV;
    private ImageView mCollectIV;
    private FrameLayout mVideoFL;
    private ImageView mVideoIV;
    private CustomGridView mProductGV;
    private TextView mTitleTV;
    private TextView mStyleTV;
    private TextView mTimeTV;
    private CircleImageView mHead1CIV;
    private CircleImageView mHead2CIV;
    private CircleImageView mHead3CIV;
    private CircleImageView mHead4CIV;
    private CircleImageView mMoreIV;
    private LinearLayout mFollowLL;
    private LinearLayout mCollectLL;
    private TextView mFollowTV;
    private TextView mCollectTV;
    private TextView mDznumTV;
    private CircleImageView mPinglunIV;
    private EditText mPinglunET;
    private Button mPinglunBtn;
    /**
     * Latest successful-or-not work detail response; null until requestProductDetailInfo answers,
     * so click handlers check it before reading model.data.
     */
    private ProductDetailModel model;
    private View mContentView;
    private CommentInfoAdapter commentInfoAdapter;
    private ImageView mShareIV;
    private int id;//作品id
    private int userid;//当前登录用户id
    /**
     * Most recent comment page response, overwritten by both the first-page load and each
     * loadMore.
     */
    private CommentInfoModel infoModel;
    /**
     * Next page number to request, not the page on screen: after the first load it is 2.
     */
    private int curPage = 1;// 列表展示页面
    private int pageSize = 10;// 列表展示个数
    /**
     * Page count reported by the server; the scroll listener compares curPage against it to decide
     * whether another page exists.
     */
    private int totalPage = 1;// 总的页数
    /**
     * Allows the "no more comments" toast once per first-page load; requestCommentList sets it
     * back to true.
     */
    private boolean isFirst = true;
    /**
     * Total comment count from the server, used only to decide whether the end-of-list toast is
     * worth showing.
     */
    private int totalCout = 0;//列表的总个数
    /**
     * Flags copied from model.data by updataHeadUI; attention is only updated when the viewer is
     * not the work's creator.
     */
    private int like;
    private int attention;
    private int collect;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mProductDetailLV = (ListView) findViewById(R.id.product_detail_lv);
        // The header is inflated with the list as parent but not attached, then added as a header
        // view, so initView can look up its widgets through findViewById afterwards.
        mHeader = LayoutInflater.from(this).inflate(R.layout.item_productdetail_head_layout, mProductDetailLV, false);
        mProductDetailLV.addHeaderView(mHeader);
        loaderManager = ImageLoaderManager.getInstance(this);
        // Reads the logged-in user's id from UserManager; the code expects a user to be present
        // when this screen opens.
        userid = UserManager.getInstance().getUser().data.id;
        // The work id arrives as the "id" extra; a missing extra gives 0, which is then sent in
        // every request.
        id = getIntent().getIntExtra("id", 0);
        System.out.println("id" + id);
        initView();
        initData();
        // Runs after initData, so the detail and comment requests start before this one; its
        // success reloads both.
        saveFollow();
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存关注状态
     */
    private void saveFollow() {

        // Posts a state record for this work and user with the fixed codes 2 and 3; only a retCode
        // of 0 leads to a reload, and failures are ignored.
        RequestCenter.SaveStateToSyatem(id, userid, 2, 3, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommentModel commentModel = (CommentModel) responseObj;
                if (commentModel.retCode == 0) {
                    initData();
                } else {
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    /**
     * Both requests run in parallel and finish in any order, since each callback only touches its
     * own views and fields.
     */
    private void initData() {
        requestCommentList();
        requestProductDetailInfo();
    }

    private void requestProductDetailInfo() {
        RequestCenter.RequestProductDetailInfo(id, userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model = (ProductDetailModel) responseObj;
                if (model.retCode == 0) {
                    updataHeadUI();
                } else {
                    String msg = model.message;
                    //提示界面
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ProductDetailsActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(msg);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Resets paging so a refresh after posting a comment starts again from page 1 and may show the
     * end-of-list toast again.
     */
    private void requestCommentList() {
        isFirst = true;
        curPage = 1;
        // Post-increment sends page 1 and leaves curPage at 2, ready for the first loadMore.
        RequestCenter.RequestCommentInfo(id, 2, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                infoModel = (CommentInfoModel) responseObj;
                if (infoModel.retCode == 0) {
                    PageDataModel pagedata = infoModel.page;
                    totalPage = pagedata.totalPage;
                    totalCout = pagedata.counts;
                    // setData replaces the rows, so calling this again after a new comment does
                    // not duplicate the old ones.
                    commentInfoAdapter.setData(infoModel.data);
                } else {
                    String msg = infoModel.message;
                    //提示界面
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ProductDetailsActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(msg);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void loadMore() {
        // This shares curPage with requestCommentList. curPage advances when the request is sent
        // and goes back when it fails.
        RequestCenter.RequestCommentInfo(id, 2, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                infoModel = (CommentInfoModel) responseObj;
                if (infoModel.retCode == 0) {
                    PageDataModel pagedata = infoModel.page;
                    totalPage = pagedata.totalPage;
                    totalCout = pagedata.counts;
                    // addData appends this page after the rows already shown, unlike setData in
                    // the first-page load.
                    commentInfoAdapter.addData(infoModel.data);
                } else {
                    curPage--;// 这一页没拿到，下次到底部再请求它
                    String msg = infoModel.message;
                    //提示界面
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ProductDetailsActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(msg);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                curPage--;// 这一页没拿到，下次到底部再请求它
            }
        });
    }

    private void updataUI() {
        mProductDetailLV.setAdapter(new CommentInfoAdapter(ProductDetailsActivity.this, id, infoModel.data));
    }

    private void updataHeadUI() {
        // imageurl may hold several addresses separated by ';'; only the first one is used as the
        // author avatar.
        String header = model.data.imageurl;
        if (header != null) {
            // A non-null but empty imageurl still gives a one-element array, so url[0] exists; it
            // is then an empty address.
            String[] url = header.split(";");
            loaderManager.displayImage(mHeadCIV, url[0]);
        }

        mHeadNickTV.setText(model.data.nickname);
        if (model.data.identity == 1) {
            mIdentityIV.setVisibility(View.VISIBLE);
        } else {
            mIdentityIV.setVisibility(View.GONE);
        }
        if (model.data.crown == 1) {
            mCrownIV.setVisibility(View.VISIBLE);
        } else {
            mCrownIV.setVisibility(View.GONE);
        }
        mHeightTV.setText(model.data.height + "/" + model.data.weight);
        mJobTV.setText(model.data.jobname);
        // The name row stays in the layout as INVISIBLE rather than GONE, so the space it takes is
        // kept when there is no nickname.
        int visibility = TextUtils.isEmpty(model.data.nickname) ? View.INVISIBLE : View.VISIBLE;
        mNameLL.setVisibility(visibility);
        // This second computation overwrites the text set a few lines above. With height "175" and
        // weight "60" the text is "175/60"; with weight empty it is the raw height "175"; with
        // height empty and weight "60" it is "/60".
        String height = TextUtils.isEmpty(model.data.height) ? "" : model.data.height;
        String weightString = "";
        if (TextUtils.isEmpty(model.data.weight)) {
            weightString = model.data.height;
        } else {
            weightString = height + "/" + model.data.weight;
        }
        mHeightTV.setText(weightString);
        // The divider between the body info and the job is shown only when both sides have text.
        mLine.setVisibility(TextUtils.isEmpty(weightString) || TextUtils.isEmpty(model.data.jobname) ?
                View.GONE : View.VISIBLE);
        int creatorId = model.data.userid;//作品创建者id
        // like and collect only choose the icons here; the counts are drawn further down from
        // follownum and collectionnum.
        like = model.data.like;//当前用户是单否点过赞 0否 1已点
        collect = model.data.collect;//当前用户是单否收藏过 0否 1已收藏
        mZanIV.setImageResource(like == 0 ? R.mipmap.zan_icon : R.mipmap.zan_yes_icon);
        mCollectIV.setImageResource(collect == 0 ? R.mipmap.collect_icon : R.mipmap.collect_yes_icon);
        // When the viewer is the creator the follow button is hidden and attention keeps whatever
        // value it had before.
        if (creatorId == userid) {//作品是自己发布得 不显示
            mAttionIV.setVisibility(View.GONE);
        } else {
            attention = model.data.attention;
            if (attention == 1) {
                mAttionIV.setVisibility(View.VISIBLE);
                mAttionIV.setImageResource(R.mipmap.attention_yes);
            } else {
                mAttionIV.setVisibility(View.VISIBLE);
                mAttionIV.setImageResource(R.mipmap.attention_no);
                // The click listener is registered only in the not-followed branch, so a button
                // first drawn as followed does not react to taps through this call.
                mAttionIV.setOnClickListener(this);
            }
        }
        // Any filetype other than 0 or 1 leaves both the video frame and the grid with their
        // current visibility.
        int fileType = model.data.filetype;//1视频0图片
        if (fileType == 0) {
            mVideoFL.setVisibility(View.GONE);
            mProductGV.setVisibility(View.VISIBLE);
            String worksimg = model.data.worksimg;
            // Each ';'-separated address becomes one map with the key "image", the form PicAdapter
            // receives; "a;b;c" gives three cells.
            String[] imgs = worksimg.split(";");
            ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < imgs.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                System.out.println("图片地址" + imgs[i]);
                map.put("image", imgs[i]);
                listItem.add(map);
            }
            mProductGV.setAdapter(new PicAdapter(this, listItem));
            mProductGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long itemId) {
                    Intent intent = new Intent(ProductDetailsActivity.this, PhotoViewActivity.class);
                    intent.putExtra("position", position);
                    // The viewer gets the whole ';'-joined string plus the tapped position, so it
                    // can page through all images starting from the one tapped.
                    intent.putExtra("worksimg", worksimg);
                    startActivity(intent);
                }
            });
        } else if (fileType == 1) {
            mVideoFL.setVisibility(View.VISIBLE);
            mProductGV.setVisibility(View.GONE);
            // For a video, worksimg is shown as the cover image and only videourl is handed to the
            // player on tap.
            loaderManager.displayImage(mVideoIV, model.data.worksimg);
            mVideoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductDetailsActivity.this, PlayVideoActivity.class);
                    String vurl = model.data.videourl;
                    intent.putExtra("videourl", vurl);
                    startActivity(intent);
                }
            });
        }
        mTitleTV.setText(model.data.content);
        mStyleTV.setText(model.data.title);
        mTimeTV.setText(model.data.createtime);
        mFollowLL.setOnClickListener(this);
        mCollectLL.setOnClickListener(this);
        // fuser holds ';'-separated avatar addresses of users shown in the like strip next to the
        // more button.
        String zanimg = model.data.fuser;
        if (!TextUtils.isEmpty(zanimg)) {
            String[] imgs = zanimg.split(";");
            // split drops trailing empty strings, so a value made only of separators such as ";;"
            // yields length 0 and falls into the hidden branch below.
            if (imgs.length > 0) {
                mMoreIV.setVisibility(View.VISIBLE);
            }
            // Each branch fills the first N avatars and hides the rest; 1 address shows mHead1CIV
            // only, 2 show the first two, and so on.
            if (imgs.length == 0) {
                mMoreIV.setVisibility(View.GONE);
            } else if (imgs.length == 1) {
                loaderManager.displayImage(mHead1CIV, imgs[0]);
                mHead2CIV.setVisibility(View.GONE);
                mHead3CIV.setVisibility(View.GONE);
                mHead4CIV.setVisibility(View.GONE);
            } else if (imgs.length == 2) {
                loaderManager.displayImage(mHead1CIV, imgs[0]);
                loaderManager.displayImage(mHead2CIV, imgs[1]);
                mHead3CIV.setVisibility(View.GONE);
                mHead4CIV.setVisibility(View.GONE);
            } else if (imgs.length == 3) {
                loaderManager.displayImage(mHead1CIV, imgs[0]);
                loaderManager.displayImage(mHead2CIV, imgs[1]);
                loaderManager.displayImage(mHead3CIV, imgs[2]);
                mHead4CIV.setVisibility(View.GONE);
            } else if (imgs.length >= 4) {
                loaderManager.displayImage(mHead1CIV, imgs[0]);
                loaderManager.displayImage(mHead2CIV, imgs[1]);
                loaderManager.displayImage(mHead3CIV, imgs[2]);
                loaderManager.displayImage(mHead4CIV, imgs[3]);
            }
        } else {
            mMoreIV.setVisibility(View.GONE);
        }
        // All three counts are drawn straight from the response; the like and collect handlers
        // update two of them locally after a successful action.
        mFollowTV.setText(model.data.follownum + "赞");
        mCollectTV.setText(model.data.collectionnum + "收藏");
        mDznumTV.setText(model.data.dznum + "围观");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mShareIV = (ImageView) findViewById(R.id.product_detail_share_iv);
        mShareIV.setOnClickListener(this);
        mHeadCIV = (CircleImageView) findViewById(R.id.product_detail_head_civ);
        mHeadCIV.setOnClickListener(this);
        mHeadNickTV = (TextView) findViewById(R.id.product_detail_head_nickname_tv);
        mIdentityIV = (ImageView) findViewById(R.id.product_detail_head_identity_iv);
        mCrownIV = (ImageView) findViewById(R.id.product_detail_head_crown_iv);
        mHeightTV = (TextView) findViewById(R.id.product_detail_head_height_tv);
        mLine = findViewById(R.id.product_detail_info_line);
        mJobTV = (TextView) findViewById(R.id.product_detail_head_job_tv);
        mAttionIV = (ImageView) findViewById(R.id.product_detail_head_attention_iv);
        mNameLL = (LinearLayout) findViewById(R.id.name_ll);
        mInfoLL = (LinearLayout) findViewById(R.id.info_ll);
        mZanIV = (ImageView) findViewById(R.id.zan_icon);
        mCollectIV = (ImageView) findViewById(R.id.collect_icon);
        mVideoFL = (FrameLayout) findViewById(R.id.product_detail_head_video_fl);
        mVideoIV = (ImageView) findViewById(R.id.product_detail_head_video_iv);
        mProductGV = (CustomGridView) findViewById(R.id.product_detail_head_gv);
        mTitleTV = (TextView) findViewById(R.id.product_detail_head_title_tv);
        mStyleTV = (TextView) findViewById(R.id.product_detail_head_style_tv);
        mTimeTV = (TextView) findViewById(R.id.product_detail_head_time_tv);
        mHead1CIV = (CircleImageView) findViewById(R.id.product_detail_head1_civ);
        mHead2CIV = (CircleImageView) findViewById(R.id.product_detail_head2_civ);
        mHead3CIV = (CircleImageView) findViewById(R.id.product_detail_head3_civ);
        mHead4CIV = (CircleImageView) findViewById(R.id.product_detail_head4_civ);
        mMoreIV = (CircleImageView) findViewById(R.id.more_iv);
        mFollowLL = (LinearLayout) findViewById(R.id.product_detail_head_follow_ll);
        mFollowLL.setOnClickListener(this);
        mCollectLL = (LinearLayout) findViewById(R.id.product_detail_head_collect_ll);
        mCollectLL.setOnClickListener(this);
        mFollowTV = (TextView) findViewById(R.id.product_detail_head_follow_tv);
        mCollectTV = (TextView) findViewById(R.id.product_detail_collect_tv);
        mDznumTV = (TextView) findViewById(R.id.product_detail_dznum_tv);
        mPinglunIV = (CircleImageView) findViewById(R.id.product_detail_pinglun_iv);
        // The current user's avatar next to the comment box also takes the first ';'-separated
        // address, with a bundled default when it is empty.
        String imageurl = UserManager.getInstance().getUser().data.imageurl;
        if (!TextUtils.isEmpty(imageurl)) {
            String[] imgs = imageurl.split(";");
            ImageLoaderManager.getInstance(this).displayImage(mPinglunIV, imgs[0]);
        } else {
            mPinglunIV.setImageResource(R.mipmap.touxiang);
        }
        mPinglunET = (EditText) findViewById(R.id.product_detail_pinglun_et);
        mPinglunBtn = (Button) findViewById(R.id.product_detail_pinglun_btn);
        mPinglunBtn.setOnClickListener(this);
        // Starts with no rows; requestCommentList fills it through setData once the first page
        // arrives.
        commentInfoAdapter = new CommentInfoAdapter(ProductDetailsActivity.this, id, null);
        mProductDetailLV.setAdapter(commentInfoAdapter);
        // Paging is driven by scroll state: a page is requested only when scrolling stops with the
        // last row, header included in the count, in view.
        mProductDetailLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //当listivew滑动到底部的时候
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 判断点击频率
                        if (CommonUtils.isFastDoubleClick()) {
                            return;
                        }
                        // With totalPage 3 the loads go 2, 3, and after page 3 curPage is 4, so
                        // the next bottom stop takes the else branch.
                        if (curPage <= totalPage) {
                            loadMore();
                        } else {
                            // The end toast needs at least 10 comments, one full page, so short
                            // lists never show it; isFirst limits it to one toast per first-page
                            // load.
                            if (isFirst && totalCout >= 10) {
                                isFirst = false;
                                Toast.makeText(BaseApplication.getInstance(), "没有更多评论了", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Opens the full list of users for this work with type 2; before the details load, the id
        // extra is simply left out.
        mMoreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsActivity.this, ZanListActivity.class);
                intent.putExtra("type", 2);
                if (model != null && model.data != null) {
                    intent.putExtra("id", model.data.id);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 分享dialog
     */

    public ShareDialog.OnClickCallBack onClickCallBack = new ShareDialog.OnClickCallBack() {
        // Each share target sends the work's title and content with a share link built from the
        // work id; these callbacks read model.data directly and are only reachable after the
        // dialog is shown, which needs the details loaded.
        @Override
        public void onWeiXinChatClick() {
            CommonUtils.showWeiXinShare(
                    model.data.title, model.data.content,
                    "http://share.example:9999/star/share/pDetail.html?id=" + id,
                    Wechat.NAME);
        }

        @Override
        public void onWeiXinMonentClick() {
            CommonUtils.showWeiXinShare(
                    model.data.title, model.data.content,
                    "http://share.example:9999/star/share/pDetail.html?id=" + id,
                    WechatMoments.NAME);
        }

        @Override
        public void onQQClick() {
            CommonUtils.showQQShare(
                    model.data.title, model.data.content,
                    "http://share.example:9999/star/share/pDetail.html?id=" + id);
        }

        @Override
        public void onReportClick() {
            // Reporting needs only the work id and type 2, so it does not depend on model.
            Intent intent = new Intent(ProductDetailsActivity.this, ReportActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    };


    @Override
    public void onClick(View v) {
        // The like, collect, follow and avatar branches return early until the details have
        // loaded, since each reads model.data.
        switch (v.getId()) {
            //分享
            case R.id.product_detail_share_iv:
                // A new dialog is built on every tap; it is only shown when details exist, but the
                // page marker below is set either way.
                ShareDialog dialog = new ShareDialog(this).builder();
                dialog.setClickCallBack(onClickCallBack);
                if (model != null) {
                    if (model.data != null) {
                        dialog.show();
                    }
                }
                System.out.println("作品详情一件分享");
                // Records page 2 in the application object whether or not the dialog was shown.
                BaseApplication.getInstance().setpage(2);
                break;
            //点赞
            case R.id.product_detail_head_follow_ll:
                if (model == null || model.data == null) return;// 详情还没加载到
                RequestCenter.SaveStateToSyatem(model.data.id, userid, 2, 4, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel commentModel = (CommentModel) responseObj;
                        // The detail reload starts on any server answer, before retCode is
                        // checked, so the header is redrawn from fresh data after the local update
                        // below.
                        requestProductDetailInfo();
                        if (commentModel.retCode == 0) {
                            Toast.makeText(BaseApplication.getInstance(), "点赞成功", Toast.LENGTH_SHORT).show();
                            // Until the reload arrives the count is bumped from the stored model;
                            // retCode -1 means the user had already liked the work.
                            mFollowTV.setText(model.data.follownum + 1 + "赞");
                            mZanIV.setImageResource(R.mipmap.zan_yes_icon);
                        } else if (commentModel.retCode == -1) {
                            Toast.makeText(BaseApplication.getInstance(), "您已点过赞了！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
                break;
            //收藏
            case R.id.product_detail_head_collect_ll:
                if (model == null || model.data == null) return;// 详情还没加载到

                // Collect sends the work id with codes 2 and 2; unlike the like branch it does not
                // reload the details afterwards.
                RequestCenter.SaveStateToSyatem(model.data.id, userid, 2, 2, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel commentModel = (CommentModel) responseObj;
                        if (commentModel.retCode == 0) {
                            Toast.makeText(BaseApplication.getInstance(), "收藏成功", Toast.LENGTH_SHORT).show();
                            mCollectTV.setText(model.data.collectionnum + 1 + "收藏");
                            mCollectIV.setImageResource(R.mipmap.collect_yes_icon);
                        } else if (commentModel.retCode == -1) {
                            Toast.makeText(BaseApplication.getInstance(), "您已收藏过了！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
                break;
            //关注
            case R.id.product_detail_head_attention_iv:
                if (model == null || model.data == null) return;// 详情还没加载到
                // Following targets the creator's user id rather than the work id; the local
                // attention flag is not changed on success, so the button keeps its old image
                // until the next detail load.
                if (attention == 0) {
                    RequestCenter.SaveStateToSyatem(model.data.userid, userid, 1, 1, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            CommentModel commentModel = (CommentModel) responseObj;
                            if (commentModel.retCode == 0) {
                                Toast.makeText(BaseApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                            } else if (commentModel.retCode == -1) {
                                Toast.makeText(BaseApplication.getInstance(), "您已经关注过了！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });

                } else if (attention == 1) {
                    Toast.makeText(BaseApplication.getInstance(), "您已经关注过了", Toast.LENGTH_SHORT).show();
                }
                break;
            //评论
            case R.id.product_detail_pinglun_btn:
                // Whitespace is trimmed first, so a comment made only of spaces is rejected as
                // empty.
                String pinglun = mPinglunET.getText().toString().trim();
                if (TextUtils.isEmpty(pinglun)) {
                    Toast.makeText(BaseApplication.getInstance(), "评论不能为空哦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The comment is posted for this work with type 2; on failure or a non-zero
                    // retCode the text stays in the box so the user can retry.
                    RequestCenter.AddPinglun(id, userid, pinglun, 2, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            CommentModel commentModel = (CommentModel) responseObj;
                            if (commentModel.retCode == 0) {
                                mPinglunET.setText("");
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                // After a successful post the box is cleared, the keyboard hidden
                                // and the comments reloaded from page 1 so the new comment
                                // appears.
                                requestCommentList();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });
                }
                break;

            //头像点击
            case R.id.product_detail_head_civ: {
                if (model == null || model.data == null) return;// 详情还没加载到
                int creatorId = model.data.userid;
                // Opens the profile of the work's creator, taken from the loaded details, not of
                // the current user.
                Intent intent = new Intent(ProductDetailsActivity.this, RenDetailsActivity.class);
                intent.putExtra("userid", creatorId);
                startActivity(intent);
                break;
            }
        }
    }
}
