/*
 * Shows one activity listing as a scrolling list: a header view holds the listing's details and
 * merchant card, and the rows below are its comments, loaded page by page. onCreate reads the
 * listing id from the intent and the current user's id, puts the header on the list, wires the
 * views in initView, then starts the comment-list and detail requests. The detail reply fills the
 * header and starts a second request for the merchant card. Reaching the bottom of the list
 * fetches further comment pages through the shared curPage and totalPage counters. Taps on share,
 * follow, like, collect, enroll and publish send requests whose replies update the cached models
 * and views, and an event-bus subscription lets a posted message open the report screen.
 */
package com.renlevio.onenotice.activity.details;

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
import com.renlevio.onenotice.activity.ReportActivity;
import com.renlevio.onenotice.activity.ZanListActivity;
import com.renlevio.onenotice.adapter.PicAdapter;
import com.renlevio.onenotice.adapter.home.CommentInfoAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ActiviDetailModel;
import com.renlevio.onenotice.module.CommentInfoModel;
import com.renlevio.onenotice.module.MerchantInfoModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.details.PageDataModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.customview.CircleImageView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.ShareDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情(网络请求数据完后，显示UI，把ID传过来，找到具体的条目，拿到头像，和时间，拿到评论数，赞数，对应的点赞头像数)
 */

public class ActiviDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header and bar views. initView looks each one up by id once, and the request callbacks write
     * into them later, so initView must run before any request is sent.
     */
    private TextView mActiviTitleTV;
    private TextView mActiviArtistTV;
    private TextView mActiviTypeTV;
    private TextView mActiviStatuTV;
    private TextView mActiviTimeTV;
    private TextView mActiviEndTimeTV;
    private TextView mActiviBaoTimeTV;
    private TextView mActiviAdressTV;
    private TextView mActiviNumberTV;
    private TextView mHourlyTV;
    private TextView mActiviIntroduceTV;
    private CustomGridView mActiviGV;
    private ImageView mZanIV;
    private ImageView mCollectIV;
    private ImageView mActivimerchantIV;
    private TextView mActivimerchantnameTV;
    private TextView mMerchantAttioTV;
    private TextView mMerchantCooperTV;
    private LinearLayout mInfoLL;
    private ImageView mMerchantAttionIV;
    private LinearLayout mLikeLL;
    private LinearLayout mCollectLL;
    private LinearLayout mPinglunEnterLL;
    private CircleImageView mLikehead1IV;
    private CircleImageView mLikehead2IV;
    private CircleImageView mLikehead3IV;
    private CircleImageView mLikehead4IV;
    private CircleImageView mMoreIV;
    private TextView mLikeNumTV;
    private TextView mCollectNumTV;
    private TextView mBrowseNumTV;
    private TextView mBaomingTV;
    private TextView mEnrollnumTV;
    private LinearLayout mPinglunLL;
    private Button mFabuBtn;
    private CircleImageView mUserHeadCIV;
    private EditText mPinglunET;
    private ImageView mShareIV;
    private FrameLayout mBaomingLy;
    /**
     * Each detail reply is stored here before its retCode is checked. It stays null until the
     * first reply arrives, which is why the share, like, collect and enroll handlers test it and
     * mModel.data first.
     */
    private ActiviDetailModel mModel;
    private View mHead;
    /**
     * Shared by the replies of the state, like, collect and enroll requests, and overwritten by
     * each one; the follow and publish handlers use a local variable of the same type instead.
     */
    private CommentModel cModel;
    private CommentInfoModel infoModel;
    /**
     * Listing id from the launching intent, 0 when the extra is absent. It is sent with every
     * detail, comment, state, share and report request of this screen.
     */
    private int id;
    /**
     * Current user's id, read once in onCreate and passed to the detail, merchant, state, enroll
     * and comment requests.
     */
    private int userid;
    private User user;
    private MerchantInfoModel merchantModel;
    private ImageLoaderManager loaderManager;
    private ListView mActiviDetailsLV;
    /**
     * Next comment page to ask for. requestCommentList resets it to 1, and its post-increment
     * sends page 1 and leaves 2; each loadMore sends the current value and moves it on by one.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Page count from the latest comment reply. It starts at 1, so before any reply arrives
     * curPage 2 already counts as past the end and no extra page is requested.
     */
    private int totalPage = 1;
    private CommentInfoAdapter commentInfoAdapter;
    /**
     * Lets the no-more-comments toast appear only once per reload of the list; requestCommentList
     * sets it back to true.
     */
    private boolean isFirst = true;
    private View inflate;
    private View mContentView;
    /**
     * Total comment count from the latest reply. The end-of-list toast needs at least 10, so a
     * list that fits on one page of 10 never shows it.
     */
    private int totalCout = 0;
    /**
     * Liked and collected flags from the detail reply; 0 selects the plain icon and any other
     * value selects the filled one.
     */
    private int like;
    private int collect;
    /**
     * Status code from the last detail reply. It stays 0 until then, which the comment-entry
     * toggle treats as below 4.
     */
    private int state;
    /**
     * Remaining enrollment count from the detail reply. The enroll handler refuses when it is 0 or
     * less and lowers it by one after each accepted enrollment.
     */
    private int enrollnum;

    /**
     * Share dialog callbacks. The dialog is shown only once mModel holds data, so each share
     * handler can read the title and introduction directly. The three share actions build the same
     * link from the listing id and differ only in target; the report action opens ReportActivity
     * with the id and type 4, the same as the event-bus path.
     */
    public ShareDialog.OnClickCallBack onClickCallBack = new ShareDialog.OnClickCallBack() {
        @Override
        public void onWeiXinChatClick() {
            CommonUtils.showWeiXinShare(mModel.data.title, mModel.data.introduce, "http://share.example:9999/app/share/actityDetail.html?id=" + id, Wechat.NAME);
        }

        @Override
        public void onWeiXinMonentClick() {
            CommonUtils.showWeiXinShare(mModel.data.title, mModel.data.introduce, "http://share.example:9999/app/share/actityDetail.html?id=" + id, WechatMoments.NAME);
        }

        @Override
        public void onQQClick() {
            CommonUtils.showQQShare(mModel.data.title, mModel.data.introduce, "http://share.example:9999/app/share/actityDetail.html?id=" + id);
        }

        @Override
        public void onReportClick() {
            Intent intent = new Intent(ActiviDetailsActivity.this, ReportActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", 4);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actividetails);
        StatusBarUtil.setStatusBarColor(ActiviDetailsActivity.this, R.color.white);
        // A missing extra yields id 0, which is then sent to the server unchanged.
        id = getIntent().getIntExtra("id", 0);
        // UserManager must already hold a user with data here; its id is cached for every request
        // this screen makes.
        user = UserManager.getInstance().getUser();
        userid = user.data.id;
        loaderManager = ImageLoaderManager.getInstance(this);
        System.out.println("通告id" + id);
        mActiviDetailsLV = (ListView) findViewById(R.id.activi_details_lv);
        mBaomingLy = (FrameLayout) findViewById(R.id.baoming_ly);
        // The details layout is inflated with the list as parent and attachToRoot false, so it
        // gets list layout params without being added to the list twice.
        mHead = LayoutInflater.from(this).inflate(R.layout.item_activi_details_head, mActiviDetailsLV, false);
        // The header is added before initView calls setAdapter, because older Android releases
        // accept header views only before an adapter is set.
        mActiviDetailsLV.addHeaderView(mHead);
        initView();
        // Depends on initView having run: the comment reply writes into commentInfoAdapter and the
        // detail reply writes into the header views.
        RequestData();
        // Sends a state record with menu id 4 and status 3 for this listing and user each time the
        // screen is created.
        saveStateToSystem(4, 3);
        // Registration here pairs with unregister in onDestroy, so events posted after the screen
        // is gone no longer reach it.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus while the screen is registered. Delivery is
     * on the main thread, so it can show a toast and start an activity. Only the one report
     * message is acted on: it shows a toast, then opens ReportActivity with the listing id and
     * type 4. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(String message) {
        if (message.equals("举报通告")) {
            Toast.makeText(BaseApplication.getInstance(), "通告详情我要举报", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ActiviDetailsActivity.this, ReportActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", 4);
            startActivity(intent);
        }
    }

    /**
     * 向服务器提交本通告的状态
     */
    private void saveStateToSystem(int menuid, int status) {
        // The ids and the menu/status pair are sent as given, and the reply is cast to
        // CommentModel and kept in cModel.
        RequestCenter.SaveStateToSyatem(id, userid, menuid, status, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                cModel = (CommentModel) object;
                if (cModel.retCode == 0) {

                } else {
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Starts both loads one after the other. They do not depend on each other, so the comment rows
     * and the header may fill in either order.
     */
    private void RequestData() {
        requestCommentList();
        requestActiviDetailData();
    }


    /**
     * 获取通告详情
     */
    private void requestActiviDetailData() {
        // Used for the first load and again after a like. Each successful reply redraws the whole
        // header through updataHeadUI and then reloads the merchant card.
        RequestCenter.RequestActiviDetailData(userid, id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                mModel = (ActiviDetailModel) object;
                if (mModel.retCode == 0) {
                    updataHeadUI();

                    // The merchant id comes only from this reply, so the merchant request is
                    // chained here instead of being sent from onCreate.
                    final int merchantid = mModel.data.merchantid;

                    RequestCenter.qurMerchant(userid, merchantid, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object object) {
                            merchantModel = (MerchantInfoModel) object;
                            if (merchantModel.retCode == 0) {

                                // Only the first merchant entry in the reply's list is used. Its
                                // logo may hold several addresses separated by semicolons, and
                                // only the first is drawn; for example "a.png;b.png" shows a.png.
                                String logo = merchantModel.data.get(0).logo;
                                if (logo != null) {
                                    String[] logos = logo.split(";");
                                    loaderManager.displayImage(mActivimerchantIV, logos[0]);
                                }
                                String merchantname = merchantModel.data.get(0).merchantname;
                                mActivimerchantnameTV.setText(merchantname);

                                int follownum = merchantModel.data.get(0).follownum;
                                mMerchantAttioTV.setText(follownum + "人关注");

                                int cooperation = merchantModel.data.get(0).cooperation;
                                mMerchantCooperTV.setText(cooperation + "人合作");

                                // A null or empty name makes the name view INVISIBLE, which keeps
                                // its space so the follower and cooperation counts don't shift.
                                mActivimerchantnameTV.setVisibility(TextUtils.isEmpty(merchantname) ? View.INVISIBLE : View.VISIBLE);

                                // 0 shows the not-followed icon and keeps it clickable; 1 shows
                                // the followed icon and disables clicks. Any other value leaves
                                // the icon as it was.
                                int attention = merchantModel.data.get(0).attention;
                                if (attention == 0) {
                                    mMerchantAttionIV.setImageResource(R.mipmap.attention_no);
                                    mMerchantAttionIV.setClickable(true);
                                } else if (attention == 1) {
                                    mMerchantAttionIV.setImageResource(R.mipmap.attention_yes);
                                    mMerchantAttionIV.setClickable(false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });

                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * 请求评论列表
     */
    private void requestCommentList() {
        // Resets paging so the list is rebuilt from page 1. It is also called after a comment is
        // published, so the new comment shows up.
        curPage = 1;
        isFirst = true;
        // The 1 is passed unchanged with every comment request. curPage++ sends page 1 and leaves
        // curPage at 2 for the first loadMore.
        RequestCenter.RequestCommentInfo(id, 1, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                infoModel = (CommentInfoModel) object;
                if (infoModel.retCode == 0) {

                    PageDataModel page = infoModel.page;
                    totalPage = page.totalPage;
                    totalCout = page.counts;
                    // setData replaces the adapter's rows, while loadMore appends. A failed
                    // transport call leaves the old rows in place and curPage at 2.
                    commentInfoAdapter.setData(infoModel.data);
                } else {
                    // A non-zero retCode shows the server's message in a dialog and leaves the
                    // list as it was.
                    String  message= infoModel.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ActiviDetailsActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * Fetches the page after the last one shown and appends it to the adapter. The scroll listener
     * calls it only while curPage is at most totalPage.
     */
    private void loadMore() {

        // curPage is advanced when the request is sent and given back when it fails, so a failed
        // page is asked for again on the next scroll.
        RequestCenter.RequestCommentInfo(id, 1, pageSize, curPage++, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                infoModel = (CommentInfoModel) object;
                if (infoModel.retCode == 0) {

                    PageDataModel page = infoModel.page;
                    // Both counters are refreshed from every page reply, so paging follows the
                    // latest totals the server reports.
                    totalPage = page.totalPage;
                    totalCout = page.counts;
                    commentInfoAdapter.addData(infoModel.data);
                } else {
                    curPage--;// 这一页没拿到，下次到底部再请求它
                    String message= infoModel.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ActiviDetailsActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                curPage--;// 这一页没拿到，下次到底部再请求它
            }
        });
    }

    /**
     * 更新头部UI
     */
    private void updataHeadUI() {

        mActiviTitleTV.setText(mModel.data.title);
        mActiviArtistTV.setText(mModel.data.artistname);
        mActiviTypeTV.setText(mModel.data.typename);

        // Codes 2 to 9 each get a label, and 7 and 9 share one. A code outside that range leaves
        // whatever label the view already shows.
        state = mModel.data.status;//活动状态
        if (state == 2) {
            mActiviStatuTV.setText("报名");
        } else if (state == 3) {
            mActiviStatuTV.setText("选人");
        } else if (state == 4) {
            mActiviStatuTV.setText("签到");
        } else if (state == 5) {
            mActiviStatuTV.setText("完成");
        } else if (state == 6) {
            mActiviStatuTV.setText("评价");
        } else if (state == 7) {
            mActiviStatuTV.setText("中止");
        }
        else if (state == 8) {
            mActiviStatuTV.setText("结束");
        }else if (state == 9) {
            mActiviStatuTV.setText("中止");
        }
        // Only codes 7 and 9 get the grey background; every other code, including unlabeled ones,
        // gets the normal status colour.
        mActiviStatuTV.setBackgroundResource((state == 7||state==9) ? R.color.grey : R.color.activi_statu1_color);


        // For example, state 3 keeps the enroll button visible and state 4 hides it.
        mBaomingTV.setVisibility(state > 3 ? View.GONE : View.VISIBLE);//状态大于3时隐藏报名
        // Exactly one of the enroll button and the comment bar is shown; the comment bar takes the
        // button's place once enrollment is hidden.
        mPinglunLL.setVisibility(mBaomingTV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        String begintime = mModel.data.begintime;
        String endtime = mModel.data.endtime;
        String beforetime = mModel.data.beforetime;

        // Each time field is written only when the reply has it, so a null value leaves the view's
        // current text.
        if(beforetime!=null){
            mActiviBaoTimeTV.setText(beforetime);
        }
        if(begintime!=null){
            mActiviTimeTV.setText(begintime);
        }
        if(endtime!=null){
            mActiviEndTimeTV.setText(endtime);
        }
        mActiviAdressTV.setText(mModel.data.detailed);
        // The count and hourly rate are raw numbers from the reply with a unit suffix appended.
        mActiviNumberTV.setText(mModel.data.number + "名");
        mHourlyTV.setText(mModel.data.hourly + " RMB");
        mActiviIntroduceTV.setText(mModel.data.introduce);

        like = mModel.data.like;
        collect = mModel.data.collect;
        mZanIV.setImageResource(like == 0 ? R.mipmap.zan_icon : R.mipmap.zan_yes_icon);
        mCollectIV.setImageResource(collect == 0 ? R.mipmap.collect_icon : R.mipmap.collect_yes_icon);

        // photourl is a semicolon-separated list of image addresses. For example, "a;b" gives two
        // grid cells, each a map holding one address under the key "image". A null or empty value
        // leaves the grid's previous adapter in place.
        final String photourl = mModel.data.photourl;
        if (!TextUtils.isEmpty(photourl)) {
            String[] photos = photourl.split(";");
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < photos.length; i++) {
                Map<String, String> map = new HashMap<>();
                System.out.println("图片地址"+photos[i]);
                map.put("image", photos[i]);
                list.add(map);
            }
            mActiviGV.setAdapter(new PicAdapter(ActiviDetailsActivity.this, list));

            mActiviGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener's id parameter hides the listing id field inside this method.
                    // The viewer receives the whole semicolon string and the tapped position, not
                    // the split list.
                    Intent intent = new Intent(ActiviDetailsActivity.this, PhotoViewActivity.class);
                    intent.putExtra("worksimg", photourl);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        // fuser holds liker avatars as a semicolon list. Up to four are drawn into the head views,
        // and the more button shows whenever at least one entry exists. For example, "a;b;c" fills
        // heads 1 to 3, hides head 4 and shows the more button.
        String fuser = mModel.data.fuser;
        if (!TextUtils.isEmpty(fuser)) {
            String[] split = fuser.split(";");
            if (split.length > 0) {
                mMoreIV.setVisibility(View.VISIBLE);
            }
            // A string made only of separators, such as ";", splits into zero entries because
            // String.split drops trailing empty strings, so this branch hides the more button.
            if (split.length == 0) {

                mMoreIV.setVisibility(View.GONE);

            } else if (split.length == 1) {
                loaderManager.displayImage(mLikehead1IV, split[0]);
                mLikehead2IV.setVisibility(View.GONE);
                mLikehead3IV.setVisibility(View.GONE);
                mLikehead4IV.setVisibility(View.GONE);
            } else if (split.length == 2) {
                loaderManager.displayImage(mLikehead1IV, split[0]);
                loaderManager.displayImage(mLikehead2IV, split[1]);
                mLikehead3IV.setVisibility(View.GONE);
                mLikehead4IV.setVisibility(View.GONE);
            } else if (split.length == 3) {
                loaderManager.displayImage(mLikehead1IV, split[0]);
                loaderManager.displayImage(mLikehead2IV, split[1]);
                loaderManager.displayImage(mLikehead3IV, split[2]);
                mLikehead4IV.setVisibility(View.GONE);
            } else if (split.length >= 4) {
                loaderManager.displayImage(mLikehead1IV, split[0]);
                loaderManager.displayImage(mLikehead2IV, split[1]);
                loaderManager.displayImage(mLikehead3IV, split[2]);
                loaderManager.displayImage(mLikehead4IV, split[3]);
            }
        } else {
            mMoreIV.setVisibility(View.GONE);
        }

        // The comment bar shows the logged-in user's own first image, read fresh from UserManager.
        // A null or empty value falls back to the default head resource.
        String imageurl = UserManager.getInstance().getUser().data.imageurl;
        if (!TextUtils.isEmpty(imageurl)) {
            String[] heads = imageurl.split(";");
            loaderManager.displayImage(mUserHeadCIV, heads[0]);
        } else {
            mUserHeadCIV.setImageResource(R.mipmap.touxiang);
        }
        // These counts come straight from the reply; on success the like and collect handlers
        // later show the count plus one locally.
        mLikeNumTV.setText(mModel.data.likenum + "赞");
        mCollectNumTV.setText(mModel.data.collectnum + "收藏");
        mBrowseNumTV.setText(mModel.data.browsenum + "围观");

        // The count is stored as well as shown, because the enroll handler checks and decrements
        // this copy.
        enrollnum = mModel.data.enrollnum;
        mEnrollnumTV.setText(enrollnum + "");
    }

    /**
     * Binds the header and bar views and makes this activity the click listener for share, follow,
     * like, collect, comment entry, enroll and publish. It also creates the comment adapter and
     * the scroll listener that drives paging.
     */
    private void initView() {
        mShareIV = (ImageView) findViewById(R.id.activi_detail_share_iv);
        mShareIV.setOnClickListener(this);
        mActiviTitleTV = (TextView) findViewById(R.id.activi_detail_title_tv);
        mActiviArtistTV = (TextView) findViewById(R.id.activi_detail_artistname_tv);
        mActiviTypeTV = (TextView) findViewById(R.id.activi_detail_typename_tv);
        mActiviStatuTV = (TextView) findViewById(R.id.activi_detail_status_tv);
        mActiviTimeTV = (TextView) findViewById(R.id.activi_detail_time_tv);
        mActiviEndTimeTV = (TextView) findViewById(R.id.activi_detail_endtime_tv);
        mActiviBaoTimeTV = (TextView) findViewById(R.id.activi_detail_baotime_tv);
        mActiviAdressTV = (TextView) findViewById(R.id.activi_detail_detailed_tv);
        mActiviNumberTV = (TextView) findViewById(R.id.activi_detail_number_tv);
        mHourlyTV = (TextView) findViewById(R.id.activi_detail_hourly_tv);
        mActiviIntroduceTV = (TextView) findViewById(R.id.activi_detail_introduce_tv);
        mActiviGV = (CustomGridView) findViewById(R.id.activi_details_gv);

        mZanIV = (ImageView) findViewById(R.id.zan_icon);
        mCollectIV = (ImageView) findViewById(R.id.collect_icon);

        mActivimerchantIV = (ImageView) findViewById(R.id.activi_detail_merchant_head_civ);
        mActivimerchantnameTV = (TextView) findViewById(R.id.activi_detail_merchant_name_tv);
        mMerchantAttioTV = (TextView) findViewById(R.id.activi_detail_merchant_attentnum_tv);
        mMerchantCooperTV = (TextView) findViewById(R.id.activi_detail_merchant_cooperation_tv);
        mInfoLL = (LinearLayout) findViewById(R.id.info_ll);
        mMerchantAttionIV = (ImageView) findViewById(R.id.activi_detail_merchant_attention_iv);
        mMerchantAttionIV.setOnClickListener(this);
        mLikeLL = (LinearLayout) findViewById(R.id.activi_detail_like_ll);
        mLikeLL.setOnClickListener(this);
        mCollectLL = (LinearLayout) findViewById(R.id.activi_detail_collect_ll);
        mCollectLL.setOnClickListener(this);
        mPinglunEnterLL = (LinearLayout) findViewById(R.id.pinglun_enter_ll);
        mPinglunEnterLL.setOnClickListener(this);
        mLikehead1IV = (CircleImageView) findViewById(R.id.activi_detail_likehead1_civ);
        mLikehead2IV = (CircleImageView) findViewById(R.id.activi_detail_likehead2_civ);
        mLikehead3IV = (CircleImageView) findViewById(R.id.activi_detail_likehead3_civ);
        mLikehead4IV = (CircleImageView) findViewById(R.id.activi_detail_likehead4_civ);
        mMoreIV = (CircleImageView) findViewById(R.id.more_iv);
        mLikeNumTV = (TextView) findViewById(R.id.activi_detail_likenum_tv);
        mCollectNumTV = (TextView) findViewById(R.id.activi_detail_collectnum_tv);
        mBrowseNumTV = (TextView) findViewById(R.id.activi_detail_browsenum_tv);
        mBaomingTV = (TextView) findViewById(R.id.baoming_tv);
        mBaomingTV.setOnClickListener(this);
        mEnrollnumTV = (TextView) findViewById(R.id.activi_detail_enrollnum_tv);
        mPinglunLL = (LinearLayout) findViewById(R.id.pinglun_ll);
        mFabuBtn = (Button) findViewById(R.id.fabu_btn);
        mFabuBtn.setOnClickListener(this);

        mUserHeadCIV = (CircleImageView) findViewById(R.id.activi_detail_userhead_civ);
        mPinglunET = (EditText) findViewById(R.id.activi_detail_pinglun_et);

        // Created with the listing id and no rows; the first comment reply fills it through
        // setData.
        commentInfoAdapter = new CommentInfoAdapter(ActiviDetailsActivity.this, id, null);
        mActiviDetailsLV.setAdapter(commentInfoAdapter);
        mActiviDetailsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading is tried only when scrolling settles with the last row visible. getCount
                // includes the header, so with the header plus 10 comments the trigger is position
                // 10.
                if (scrollState == SCROLL_STATE_IDLE) {//滚动停止了
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // CommonUtils.isFastDoubleClick is used here to throttle requests: when it
                        // reports a repeat, the method returns without asking for a page.
                        if (CommonUtils.isFastDoubleClick()) {
                            return;
                        }
                        // For example, after page 1 of 3 curPage is 2, so pages 2 and 3 load on
                        // the next two settles, and at curPage 4 the else branch runs.
                        if (curPage <= totalPage) {
                            loadMore();
                        } else {
                            // The no-more toast appears once until the next reload, and only when
                            // there are at least 10 comments.
                            if (isFirst && totalCout >= 10) {
                                isFirst = false;
                                Toast.makeText(BaseApplication.getInstance(), "没有更多评论了", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Opens the like list with type 4. The id extra is added only once the details have
        // loaded, so before that the list starts without it.
        mMoreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActiviDetailsActivity.this, ZanListActivity.class);
                intent.putExtra("type", 4);
                if (mModel != null && mModel.data != null) {
                    intent.putExtra("id", mModel.data.id);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activi_detail_share_iv:
                // The dialog is built on every tap but shown only when the details have loaded,
                // because its callbacks read mModel.data.
                ShareDialog dialog = new ShareDialog(ActiviDetailsActivity.this).builder().setClickCallBack(onClickCallBack);
                if (mModel != null && mModel.data != null) {
                    dialog.show();
                }
                System.out.println("活动详情一键分享");
                // setpage(3) is recorded on every tap, even when the dialog is not shown.
                BaseApplication.getInstance().setpage(3);
                break;
            case R.id.activi_detail_merchant_attention_iv://关注通告商
                // Stops a tap that comes before the merchant reply has arrived.
                if (merchantModel == null || merchantModel.data == null) return;// 通告商还没加载到
                int attention = merchantModel.data.get(0).attention;
                if (attention == 0) {
                    // Following sends menu id 5 and status 1 with the merchant's id instead of the
                    // listing id; a retCode of -1 means the server already has this follow.
                    RequestCenter.SaveStateToSyatem(merchantModel.data.get(0).merchantid, userid, 5, 1, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object object) {
                            CommentModel cModel = (CommentModel) object;
                            if (cModel.retCode == 0) {
                                Toast.makeText(BaseApplication.getInstance(), "已关注", Toast.LENGTH_SHORT).show();
                                // Updating the cached model makes a second tap show the
                                // already-followed toast without sending another request.
                                merchantModel.data.get(0).attention = 1;
                                mMerchantAttionIV.setImageResource(R.mipmap.attention_yes);
                            } else if (cModel.retCode == -1) {
                                Toast.makeText(BaseApplication.getInstance(), "您已经关注了！", Toast.LENGTH_SHORT).show();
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
            case R.id.activi_detail_like_ll://通告点赞
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                // Liking sends menu id 4 and status 4 with the listing id; a retCode of -1 means
                // the user had already liked it.
                RequestCenter.SaveStateToSyatem(id, userid, 4, 4, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object object) {
                        cModel = (CommentModel) object;
                        // The details are reloaded whatever the retCode, so the liker heads and
                        // counts are redrawn from the server when that reply comes. Until then, a
                        // success shows the local plus-one count set below.
                        requestActiviDetailData();//更新头像和总赞数
                        if (cModel.retCode == 0) {
                            mLikeNumTV.setText((mModel.data.likenum + 1) + "赞");
                            mZanIV.setImageResource(R.mipmap.zan_yes_icon);
                            Toast.makeText(BaseApplication.getInstance(), "点赞成功", Toast.LENGTH_LONG).show();
                        } else if (cModel.retCode == -1) {
                            Toast.makeText(BaseApplication.getInstance(), "您已点过赞了", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
                break;
            case R.id.activi_detail_collect_ll://通告收藏
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                // Collecting sends menu id 4 and status 2. Unlike liking, it does not reload the
                // details, so only the count text and the icon change.
                RequestCenter.SaveStateToSyatem(id, userid, 4, 2, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object object) {
                        cModel = (CommentModel) object;
                        if (cModel.retCode == 0) {
                            mCollectNumTV.setText((mModel.data.collectnum + 1) + "收藏");
                            mCollectIV.setImageResource(R.mipmap.collect_yes_icon);
                            Toast.makeText(BaseApplication.getInstance(), "收藏成功", Toast.LENGTH_LONG).show();
                        } else if (cModel.retCode == -1) {
                            Toast.makeText(BaseApplication.getInstance(), "您已收藏过了", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
                break;
            case R.id.pinglun_enter_ll://评论进入

                // Below state 4 the comment entry switches between the enroll button and the
                // comment bar. From state 4 on the enroll button is already hidden, and taps do
                // nothing.
                if (state < 4) {
                    if (mBaomingTV.getVisibility() == View.VISIBLE) {
                        mBaomingTV.setVisibility(View.GONE);
                        mPinglunLL.setVisibility(View.VISIBLE);
                    } else {
                        mBaomingTV.setVisibility(View.VISIBLE);
                        mPinglunLL.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.baoming_tv://通告报名(认证艺人才能报名)
                // Enrolling needs a stored auth status of exactly 2. A missing value defaults to
                // 0, which shows the dialog and stops.
                int status = SPManager.getInstance().getInt("AUTH_STATUS", 0);
                if (status != 2) {
                    CustomImageNoticeDialog noticeDialog = new CustomImageNoticeDialog(ActiviDetailsActivity.this);
                    noticeDialog.show();
                    noticeDialog.setDialogDescribe("认证艺人才能报名通告");
                    return;
                }
                if (mModel == null || mModel.data == null) return;// 详情还没加载到
                // Only statuses 2 and 3 are open for enrollment; any other status shows the
                // closed-period dialog.
                if (mModel.data.status == 2 | mModel.data.status == 3) {
                    // The remaining count is checked locally before any request is sent; 0 or less
                    // shows the daily-limit dialog instead.
                    if (enrollnum > 0) {
                        RequestCenter.RequestEnroll(userid, id, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object object) {
                                cModel = (CommentModel) object;
                                // This endpoint reports success as retCode 1 and an existing
                                // enrollment as 0, unlike the like and collect replies, where 0
                                // means success.
                                if (cModel.retCode == 1) {
                                    // The pre-decrement updates the cached count and the text
                                    // together; for example, 3 becomes 2 and "2" is shown.
                                    mEnrollnumTV.setText("" + (--enrollnum));
                                    Toast.makeText(BaseApplication.getInstance(), "报名成功", Toast.LENGTH_LONG).show();
                                } else if (cModel.retCode == 0) {
                                    Toast.makeText(BaseApplication.getInstance(), "您已经报名啦，等待消息吧", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                showErrorUI();
                            }
                        });
                    } else if (enrollnum <= 0) {
                        CustomImageNoticeDialog noticeDialog = new CustomImageNoticeDialog(ActiviDetailsActivity.this);
                        noticeDialog.show();
                        noticeDialog.setDialogDescribe("报名次数为0，明天继续");
                    }
                } else {
                    CustomImageNoticeDialog noticeDialog = new CustomImageNoticeDialog(ActiviDetailsActivity.this);
                    noticeDialog.show();
                    noticeDialog.setDialogDescribe("活动已过报名期");
                }

                break;
            case R.id.fabu_btn://发布评论
                // The text is trimmed, so a comment made only of spaces counts as empty.
                String content = mPinglunET.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(BaseApplication.getInstance(), "评论不能为空哦", Toast.LENGTH_SHORT).show();
                } else {
                    // The 1 matches the value sent with the comment-list requests.
                    RequestCenter.AddPinglun(id, userid, content, 1, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object object) {
                            CommentModel cModel = (CommentModel) object;
                            if (cModel.retCode == 0) {
                                // On success the input is cleared, the keyboard hidden and the
                                // list reloaded from page 1. Other retCodes leave the text in
                                // place so it can be sent again.
                                mPinglunET.setText("");
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                requestCommentList();
                            }

                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shown when the enroll request fails in transport rather than returning a retCode.
     */
    public void showErrorUI() {
        CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ActiviDetailsActivity.this);
        dialog.show();
        dialog.setDialogDescribe("报名失败，请稍后重试");
    }

}
