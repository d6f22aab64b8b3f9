/*
 * Shows the profile page of the user whose id arrives in the "userid" extra. onCreate reads that
 * id and the logged-in user's id, binds the views, and then initData starts six independent
 * requests: details, ratings, intention, recommended work, dynamics and labels. Each success
 * callback stores its model in a field and fills only its own section, so the replies can arrive
 * in any order. The one overlap is the style, body and temperament texts, which both the details
 * and the labels callbacks write. onClick routes every tap: the three tabs, follow, share, the
 * "more" links, and the six head images, which open the photo viewer. Failed requests are ignored
 * and leave the layout's defaults on screen.
 */
package com.renlevio.onenotice.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.activity.PlayVideoActivity;
import com.renlevio.onenotice.activity.ReportActivity;
import com.renlevio.onenotice.adapter.PicAdapter;
import com.renlevio.onenotice.adapter.home.ActordetailDynamicAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.UserLabelDataModel;
import com.renlevio.onenotice.module.UserLabelListModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.details.ActorDetailModel;
import com.renlevio.onenotice.module.details.JobsModel;
import com.renlevio.onenotice.module.details.LablesModel;
import com.renlevio.onenotice.module.details.PingjiaDataModel;
import com.renlevio.onenotice.module.details.YixiangDataModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotDynamicModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotRecommandModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.ShareDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.HashMap;

public class RenDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mShareIV;
    private TextView mNicknameTV;
    private ImageView mIdentiIV;
    private ImageView mCrownIV;
    private TextView mJobTV;
    /**
     * Filled in order from the ';'-separated imageurl, so head N shows image N-1; onClick maps
     * each head to the matching index for gotoBigPicActivity.
     */
    private ImageView mHead1IV;
    private ImageView mHead2IV;
    private ImageView mHead3IV;
    private ImageView mHead4IV;
    private ImageView mHead5IV;
    private ImageView mHead6IV;
    private ImageView mAttentionIV;

    /**
     * The content panels for the data, intention and rating tabs; after any tab click exactly one
     * of the three is VISIBLE.
     */
    private View mActorDetailDataLL;
    private View mActorDetailIntentionLL;
    private View mActorDetailEvaluateLL;

    private TextView mProductTimeTV;
    private CustomGridView mProductGV;
    private TextView mMoreProductTV;
    private ImageView mPriductVideoIV;
    private TextView mProductDescTV;
    private FrameLayout mProductFL;

    private CustomGridView mActorDetailGV;
    private LinearLayout mMoreDynamicLL;
    private LinearLayout mNameLL;
    private LinearLayout mHeadVipLL;
    private LinearLayout mHeadnoVipLL;
    private LinearLayout mInfoLL;

    /**
     * Each model stays null until its request succeeds with retCode 0; click handlers and share
     * callbacks read these fields later, so they rely on that request having completed.
     */
    private ActorDetailModel mData;//演员详情
    private BaseHotRecommandModel hotProductModel;//推荐作品
    private BaseHotDynamicModel dyModel;//动态
    private PingjiaDataModel pjModel;//用户评价
    private YixiangDataModel yxModel;//演员意向
    private UserLabelListModel lModel;//标签列表

    /**
     * mHeightTV holds the "height/weight" summary; mLine is the divider between that summary and
     * the job text, shown only when both are non-empty.
     */
    private TextView mHeightTV;
    private View mLine;

    /**
     * Data-tab values. The measurement fields get a unit suffix and fall back to "0" when empty.
     */
    private TextView mDataHeightTV;
    private TextView mDataWeightTV;
    private TextView mDataShoeTV;
    private TextView mDataCircumTV;
    private TextView mDataWaistTV;
    private TextView mDataHipTV;
    private TextView mDataStyleTV;
    private TextView mDataBodyTV;
    private TextView mDataTempTV;

    /**
     * Intention-tab values, filled directly by the intention request callback.
     */
    private TextView mDataIntstyleTV;
    private TextView mDataIntjobTV;
    private TextView mDataIntsiteTV;
    private TextView mDataIntjobdecTV;

    /**
     * The three tab headers; their background colour marks the selected tab.
     */
    private LinearLayout mActorDataLL;
    private LinearLayout mActorIntentionLL;
    private LinearLayout mActorEvaluateLL;

    private TextView mDataPjTV;

    /**
     * Five stars for the overall score, switched between outline and filled images in
     * updataPingjia.
     */
    private ImageView mStar1IV;
    private ImageView mStar2IV;
    private ImageView mStar3IV;
    private ImageView mStar4IV;
    private ImageView mStar5IV;

    private TextView mTonggaoTV;
    private TextView mZHpingjiaTV;


    /**
     * Matching score text and its five stars.
     */
    private TextView mPipeiTV;
    private ImageView mPipeiStar1IV;
    private ImageView mPipeiStar2IV;
    private ImageView mPipeiStar3IV;
    private ImageView mPipeiStar4IV;
    private ImageView mPipeiStar5IV;

    /**
     * Professional score text and its five stars.
     */
    private TextView mZhuanyeTV;
    private ImageView mZhuanyeStar1;
    private ImageView mZhuanyeStar2;
    private ImageView mZhuanyeStar3;
    private ImageView mZhuanyeStar4;
    private ImageView mZhuanyeStar5;

    /**
     * Keyword text, shown with a single trailing comma removed.
     */
    private TextView mKeywordTV;
    /**
     * Holds the view most recently inflated by MyAdapter.getView.
     */
    private View mContentView;
    private boolean booleanshare ;
    /**
     * userid is the profile being viewed, read from the intent with a default of 0. id is the
     * logged-in user's own id. When the two are equal the follow button is hidden.
     */
    private int userid;
    private int id;
    /**
     * Raw ';'-separated image paths from the details reply, kept so the photo viewer can page
     * through all of them.
     */
    private String imageurl;
    /**
     * Follow state from the details reply: 0 means not followed and 1 means followed. It is still
     * 0 whenever it is read before updateUI has run.
     */
    private int attention;

    /**
     * Both ids must be set before initData, because every request is built from them. UserManager
     * must already hold a logged-in user, since getUser().data.id is read without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actordetails);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        userid = getIntent().getIntExtra("userid", 0);
        id = UserManager.getInstance().getUser().data.id;
        System.out.println("userid" + userid + "attention" + attention);

        initView();
        initData();
        // The back row just finishes the activity; nothing needs saving.
        View back = findViewById(R.id.back_ll);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only delegates to the base class; callbacks still in flight are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // Binds all the views and registers this activity as click listener for share, more
        // products, the three tabs and more dynamics. The head images and the follow button get
        // their listeners later, in updateUI, once the details data is known.
        mShareIV = (ImageView) findViewById(R.id.actor_detail_share_iv);
        mShareIV.setOnClickListener(this);

        mNicknameTV = (TextView) findViewById(R.id.actor_detail_nickname_tv);
        mIdentiIV = (ImageView) findViewById(R.id.actor_detail_identity_iv);
        mCrownIV = (ImageView) findViewById(R.id.actor_detail_crown_iv);
        mHeightTV = (TextView) findViewById(R.id.actor_detail_height_tv);
        mLine = findViewById(R.id.actor_detail_info_line);
        mJobTV = (TextView) findViewById(R.id.actor_detail_job_tv);

        mHead1IV = (ImageView) findViewById(R.id.actor_detail_head1_iv);
        mHead2IV = (ImageView) findViewById(R.id.actor_detail_head2_iv);
        mHead3IV = (ImageView) findViewById(R.id.actor_detail_head3_iv);
        mHead4IV = (ImageView) findViewById(R.id.actor_detail_head4_iv);
        mHead5IV = (ImageView) findViewById(R.id.actor_detail_head5_iv);
        mHead6IV = (ImageView) findViewById(R.id.actor_detail_head6_iv);

        mHeadVipLL = (LinearLayout) findViewById(R.id.actor_detail_vip_ll);
        mHeadnoVipLL = (LinearLayout) findViewById(R.id.actor_detail_no_vip_ll);

        mAttentionIV = (ImageView) findViewById(R.id.actor_detail_attent_iv);

        mNameLL = (LinearLayout) findViewById(R.id.name_ll);
        mInfoLL = (LinearLayout) findViewById(R.id.info_ll);

        mMoreProductTV = (TextView) findViewById(R.id.actor_detail_more_product_tv);
        mMoreProductTV.setOnClickListener(this);
        mProductGV = (CustomGridView) findViewById(R.id.actor_detail_product_gv);
        mPriductVideoIV = (ImageView) findViewById(R.id.actor_detail_video_iv);
        mProductDescTV = (TextView) findViewById(R.id.actor_detail_product_describe_tv);
        mProductTimeTV = (TextView) findViewById(R.id.actor_detail_product_time_tv);
        mProductFL = (FrameLayout) findViewById(R.id.actor_detail_video_fl);

        mActorDataLL = (LinearLayout) findViewById(R.id.actor_detail_data_ll);
        mActorDataLL.setOnClickListener(this);
        mActorIntentionLL = (LinearLayout) findViewById(R.id.actor_detail_intention_ll);
        mActorIntentionLL.setOnClickListener(this);
        mActorEvaluateLL = (LinearLayout) findViewById(R.id.actor_detail_evaluate_ll);
        mActorEvaluateLL.setOnClickListener(this);


        mActorDetailDataLL = findViewById(R.id.actor_detail_data_show_ll);
        mActorDetailIntentionLL = findViewById(R.id.actor_detail_intention_show_ll);
        mActorDetailEvaluateLL = findViewById(R.id.actor_detail_evaluate_show_ll);

        mDataHeightTV = (TextView) findViewById(R.id.actor_detail_height_data_tv);
        mDataWeightTV = (TextView) findViewById(R.id.actor_detail_weight_data_tv);
        mDataShoeTV = (TextView) findViewById(R.id.actor_detail_shoesize_data_tv);
        mDataCircumTV = (TextView) findViewById(R.id.actor_detail_circumn_data_tv);
        mDataWaistTV = (TextView) findViewById(R.id.actor_detail_waist_data_tv);
        mDataHipTV = (TextView) findViewById(R.id.actor_detail_hip_data_tv);
        mDataStyleTV = (TextView) findViewById(R.id.actor_detail_style_data_tv);
        mDataBodyTV = (TextView) findViewById(R.id.actor_detail_body_data_tv);
        mDataTempTV = (TextView) findViewById(R.id.actor_detail_temp_data_tv);

        mDataIntstyleTV = (TextView) findViewById(R.id.actor_detail_intstyle_tv);
        mDataIntjobTV = (TextView) findViewById(R.id.actor_detail_intjob_tv);
        mDataIntsiteTV = (TextView) findViewById(R.id.actor_detail_intsite_tv);
        mDataIntjobdecTV = (TextView) findViewById(R.id.actor_detail_int_jobdec_tv);

        mDataPjTV = (TextView) findViewById(R.id.actor_detail_pingjia_tv);
        mStar1IV = (ImageView) findViewById(R.id.star1_iv);
        mStar2IV = (ImageView) findViewById(R.id.star2_iv);
        mStar3IV = (ImageView) findViewById(R.id.star3_iv);
        mStar4IV = (ImageView) findViewById(R.id.star4_iv);
        mStar5IV = (ImageView) findViewById(R.id.star5_iv);

        mTonggaoTV = (TextView) findViewById(R.id.actor_detail_tonggao_tv);
        mZHpingjiaTV = (TextView) findViewById(R.id.actor_detail_zonghepingjia_tv);

        mPipeiTV = (TextView) findViewById(R.id.actor_detail_pipei_tv);
        mPipeiStar1IV = (ImageView) findViewById(R.id.actor_detail_pipei_star1_iv);
        mPipeiStar2IV = (ImageView) findViewById(R.id.actor_detail_pipei_star2_iv);
        mPipeiStar3IV = (ImageView) findViewById(R.id.actor_detail_pipei_star3_iv);
        mPipeiStar4IV = (ImageView) findViewById(R.id.actor_detail_pipei_star4_iv);
        mPipeiStar5IV = (ImageView) findViewById(R.id.actor_detail_pipei_star5_iv);

        mZhuanyeTV = (TextView) findViewById(R.id.actor_detail_zhuanye_tv);
        mZhuanyeStar1 = (ImageView) findViewById(R.id.actor_detail_zhuanye_star1_iv);
        mZhuanyeStar2 = (ImageView) findViewById(R.id.actor_detail_zhuanye_star2_iv);
        mZhuanyeStar3 = (ImageView) findViewById(R.id.actor_detail_zhuanye_star3_iv);
        mZhuanyeStar4 = (ImageView) findViewById(R.id.actor_detail_zhuanye_star4_iv);
        mZhuanyeStar5 = (ImageView) findViewById(R.id.actor_detail_zhuanye_star5_iv);
        mKeywordTV = (TextView) findViewById(R.id.actor_detail_keyword_tv);

        mMoreDynamicLL = (LinearLayout) findViewById(R.id.actordetails_moredynamic_ll);
        mMoreDynamicLL.setOnClickListener(this);

        mActorDetailGV = (CustomGridView) findViewById(R.id.actor_detail_dynamic_gv);
        // The dynamics grid only has items after updataDynamic has set an adapter built from
        // dyModel.data, so dyModel is non-null here and position indexes that same list. The
        // item's id, identity and crown go to the detail screen.
        mActorDetailGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int itemId = dyModel.data.get(position).id;
                int itemIdentity = dyModel.data.get(position).identity;
                int itemCrown = dyModel.data.get(position).crown;
                Intent intent = new Intent(RenDetailsActivity.this, DynamicDetailsActivity.class);
                intent.putExtra("id", itemId);
                intent.putExtra("identity", itemIdentity);
                intent.putExtra("crown", itemCrown);
                startActivity(intent);
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {

        //请求演员详情数据
        RequestCenter.requestActorDetailsData(userid, id, new DisposeDataListener() {
            // Details reply. retCode 0 fills the header and data tab through updateUI; any other
            // code shows the server's message in a notice dialog, and the text is set on the
            // dialog after show().
            @Override
            public void onSuccess(Object responseObj) {
                mData = (ActorDetailModel) responseObj;
                if (mData.retCode == 0) {
                    updateUI();
                } else {
                    String message = mData.message;
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(RenDetailsActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(message);
                }
            }

            // A failure of this or any other request is dropped silently, so the matching section
            // keeps whatever the layout shows.
            @Override
            public void onFailure(Object reasonObj) {
            }
        });


        //评价
        RequestCenter.RequestPingjiaInfo(userid, new DisposeDataListener() {
            // Ratings reply; on retCode 0 updataPingjia parses and draws all three scores.
            @Override
            public void onSuccess(Object responseObj) {
                pjModel = (PingjiaDataModel) responseObj;
                if (pjModel.retCode == 0) {
                    //请求成功处理
                    updataPingjia();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

        //演员意向
        RequestCenter.RequestIntInfo(userid, new DisposeDataListener() {
            // Intention reply; site and job description go straight into their text views.
            @Override
            public void onSuccess(Object responseObj) {
                yxModel = (YixiangDataModel) responseObj;
                if (yxModel.retCode == 0) {
                    //请求成功处理
                    String site = yxModel.data.site;
                    mDataIntsiteTV.setText(site);
                    String jobdescribe = yxModel.data.jobdescribe;
                    mDataIntjobdecTV.setText(jobdescribe);

                    // Joins the job names with "、", skipping the separator after the last one. The
                    // result always starts with one space: jobs A, B, C give " A、B、C", and an
                    // empty list gives " ". jobs must be non-null.
                    ArrayList<JobsModel> jobs = yxModel.data.jobs;
                    String job =" ";
                    for (int i=0;i<jobs.size();i++){
                        String s;
                        if (i==jobs.size()-1){
                            s = "";
                        }else {
                            s="、";
                        }
                        job= job+jobs.get(i).jobname+s;
                    }
                    mDataIntjobTV.setText(job);

                    // Same joining for the style labels: X and Y give " X、Y".
                    ArrayList<LablesModel> lables = yxModel.data.lables;
                    String lab = " ";
                    for(int j=0;j<lables.size();j++){
                        String s;
                        if (j==lables.size()-1){
                            s="";
                        }else {
                            s="、";}
                        lab = lab+lables.get(j).lablename+s;}

                    mDataIntstyleTV.setText(lab);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

        //获取推荐作品数据
        RequestCenter.requestRecommandProductData(userid, 2, 10, 1, new DisposeDataListener() {
            // Recommended works. Only the first entry of the reply is shown; the full list is
            // reached through the "more products" link.
            @Override
            public void onSuccess(Object responseObj) {
                hotProductModel = (BaseHotRecommandModel) responseObj;
                if (hotProductModel.retCode == 0) {
                    //请求成功处理
                    if (hotProductModel.data != null && hotProductModel.data.size() > 0) {
                        // filetype 0 shows the image grid and hides the video frame; 1 does the
                        // reverse. Any other value leaves both visibilities as they were.
                        int filetype = hotProductModel.data.get(0).filetype;
                        System.out.println("filetype" + filetype);
                        if (filetype == 0) {
                            mProductGV.setVisibility(View.VISIBLE);
                            mProductFL.setVisibility(View.GONE);
                            //获取作品图片
                            String workImg =  hotProductModel.data.get(0).worksimg;
                            // Splits worksimg on ';' and wraps each path in a map under the key
                            // "image" for PicAdapter; "a.jpg;b.jpg" becomes two maps and so two
                            // grid cells.
                            String[] workPath = workImg.split(";");
                            ArrayList<HashMap<String, String>> listPic = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < workPath.length; i++){
                                HashMap<String, String> map = new HashMap<String, String>();
                                System.out.println("图片地址"+workPath[i]);
                                map.put("image", workPath[i]);
                                listPic.add(map);
                            }
                            PicAdapter picAdapter = new PicAdapter(RenDetailsActivity.this,listPic);
                            mProductGV.setAdapter(picAdapter);
                            String content = hotProductModel.data.get(0).content;
                            // A null content leaves the description text as it was instead of
                            // clearing it.
                            if (content!=null){
                                mProductDescTV.setText(content);
                            }

                            // Passes the whole worksimg string plus the tapped position, so the
                            // viewer can page across every image and open on the one that was
                            // tapped.
                            mProductGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(RenDetailsActivity.this, PhotoViewActivity.class);
                                    String worksimg = hotProductModel.data.get(0).worksimg;
                                    intent.putExtra("position", position);
                                    intent.putExtra("worksimg", worksimg);
                                    startActivity(intent);
                                }
                            });
                        } else if (filetype == 1) {
                            mProductGV.setVisibility(View.GONE);
                            mProductFL.setVisibility(View.VISIBLE);
                            //获取作品图片
                            String workImg = hotProductModel.data.get(0).worksimg;
                            //获取作品描述
                            String content = hotProductModel.data.get(0).content;
                            if (content!=null){
                                mProductDescTV.setText(content);
                            }

                            // For video works the worksimg path is shown as the cover image.
                            // videourl is read only when the cover is tapped, from the same first
                            // entry.
                            ImageLoaderManager.getInstance(RenDetailsActivity.this)
                                    .displayImage(mPriductVideoIV, workImg);
                            mPriductVideoIV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //获取视频地址
                                    String vedUrl = hotProductModel.data.get(0).videourl;
                                    Intent intent = new Intent(RenDetailsActivity.this, PlayVideoActivity.class);
                                    intent.putExtra("videourl", vedUrl);
                                    startActivity(intent);
                                }
                            });
                        }
                    }else {mProductGV.setVisibility(View.GONE);
                        mProductFL.setVisibility(View.GONE);}}
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
        //动态
        RequestCenter.requestDynamicData(userid, 2, 10, 1, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Dynamics reply; on retCode 0 the model is kept in dyModel, which the grid click
                // listener also reads.
                dyModel = (BaseHotDynamicModel) responseObj;
                if (dyModel.retCode == 0) {
                    //请求成功处理
                    updataDynamic();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

        //标签
        RequestCenter.RequestUserLabelData(userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Labels reply. updateLableUI runs before the size is logged, so lModel.data must
                // be non-null for both.
                lModel = (UserLabelListModel) responseObj;
                if (lModel.retCode == 0) {
                    //请求成功
                    //更新列表
                    updateLableUI();
                    System.out.println("请求成功changdu:" + lModel.data.size());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * lable更新UI
     */
    private void updateLableUI() {
        // Label types "1", "2" and "3" fill style, body and temperament in turn; other types are
        // ignored. If a type appears twice, the later entry's text wins. labletype must be
        // non-null, since equals is called on it.
        for (int i = 0; i < lModel.data.size(); i++) {
            UserLabelDataModel labModel = lModel.data.get(i);
            String labletype = labModel.labletype;
            if (labletype.equals("1")) {
                //风格
                String lablenames = labModel.lablenames;
                mDataStyleTV.setText(lablenames);
            } else if (labletype.equals("2")) {
                //体格
                String lablenames = labModel.lablenames;
                mDataBodyTV.setText(lablenames);
            } else if (labletype.equals("3")) {
                //气质
                String lablenames = labModel.lablenames;
                mDataTempTV.setText(lablenames);
            }
        }
    }


    /**
     * 更新UI
     */
    private void updataDynamic() {

        // A new adapter is set on each call, over the same list the item click handler indexes.
        ActordetailDynamicAdapter adapter = new ActordetailDynamicAdapter(this, dyModel.data);
        mActorDetailGV.setAdapter(adapter);
    }

    /**
     * 更新数据
     */
    private void updateUI() {
        // identity 1 shows the identity badge and the second row of heads; the image block further
        // down sets that row's visibility again, based on the image count.
        int identity = mData.data.identity;
        if (identity == 1) {
            mIdentiIV.setVisibility(View.VISIBLE);
            mHeadnoVipLL.setVisibility(View.VISIBLE);

        } else {
            mIdentiIV.setVisibility(View.GONE);
            mHeadnoVipLL.setVisibility(View.GONE);
        }
        // Crown flag 1 shows the crown icon; any other value hides it.
        if (mData.data.crown == 1) {
            mCrownIV.setVisibility(View.VISIBLE);
        } else {
            mCrownIV.setVisibility(View.GONE);
        }

        // The follow button is hidden on your own profile. Otherwise 0 shows the not-followed icon
        // and registers the click, and 1 shows the followed icon with no listener. Any other value
        // leaves the button as the layout defines it.
        attention = mData.data.attention;
        System.out.println("mData.data.attention" + mData.data.attention);
        if (this.id == userid) {
            mAttentionIV.setVisibility(View.GONE);
        } else {
            if (attention == 0) {
                mAttentionIV.setVisibility(View.VISIBLE);
                mAttentionIV.setBackgroundResource(R.mipmap.attention_no);
                mAttentionIV.setOnClickListener(this);
            } else if (attention == 1) {
                mAttentionIV.setVisibility(View.VISIBLE);
                mAttentionIV.setBackgroundResource(R.mipmap.attention_yes);
            }
        }

        int intVisble;
        String heightWeight = "";
        String height = "";
        String weight = "";

        // INVISIBLE rather than GONE keeps the name row's space, so the layout below does not
        // shift when the nickname is empty.
        if (TextUtils.isEmpty(mData.data.nickname)) {
            intVisble = View.INVISIBLE;
        } else {
            intVisble = View.VISIBLE;
        }
        mNameLL.setVisibility(intVisble);

        // Builds the summary: height "170" with weight "55" gives "170/55"; an empty height with
        // weight "55" gives "/55"; an empty weight gives the raw height alone.
        if (TextUtils.isEmpty(mData.data.height)) {
            heightWeight = "";
        } else {
            heightWeight = mData.data.height;
        }
        if (TextUtils.isEmpty(mData.data.weight)) {
            heightWeight = mData.data.height;
        } else {
            heightWeight = heightWeight + "/" + mData.data.weight;
        }
        mHeightTV.setText(heightWeight);

        // The divider is shown only when both the height/weight summary and the job name have
        // text.
        if (!TextUtils.isEmpty(heightWeight) && !TextUtils.isEmpty(mData.data.jobname)) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }

        // These copies default to "0" for the data tab, so a missing height shows as "0cm" there
        // while the summary above stays empty.
        if (!TextUtils.isEmpty(mData.data.height)) {
            height = mData.data.height;
        } else {
            height = "0";
        }
        if (!TextUtils.isEmpty(mData.data.weight)) {
            weight = mData.data.weight;
        } else {
            weight = "0";
        }
        String job = mData.data.jobname;
        mJobTV.setText(job);
        String nickname = mData.data.nickname;
        mNicknameTV.setText(nickname);
        // Kept in a field so gotoBigPicActivity can hand the full path list to the photo viewer.
        imageurl = mData.data.imageurl;

        // For identity 1, up to six heads are loaded and the second row is hidden when there are
        // fewer than 4 paths. Example: "a;b;c" splits into 3, so the row is hidden and heads 1 to
        // 3 load. With 7 paths, only the first six load.
        if (identity == 1) {
            mHeadnoVipLL.setVisibility(View.VISIBLE);

            if (imageurl != null) {
                String[] imageArr = imageurl.split(";");
                if (imageArr.length < 4) {
                    mHeadnoVipLL.setVisibility(View.GONE);
                }
                // Each branch loads paths 0 to n-1 into heads 1 to n; heads without a path keep
                // their layout image.
                if (imageArr.length == 1) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                } else if (imageArr.length == 2) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                } else if (imageArr.length == 3) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead3IV, imageArr[2]);
                } else if (imageArr.length == 4) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead3IV, imageArr[2]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead4IV, imageArr[3]);
                } else if (imageArr.length == 5) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead3IV, imageArr[2]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead4IV, imageArr[3]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead5IV, imageArr[4]);
                } else if (imageArr.length >= 6) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead3IV, imageArr[2]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead4IV, imageArr[3]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead5IV, imageArr[4]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead6IV, imageArr[5]);
                }
            }
        } else {
            // For other identities the second row is always hidden and at most three heads are
            // loaded; a fourth or later path is not shown.
            mHeadnoVipLL.setVisibility(View.GONE);

            if (imageurl != null) {
                String[] imageArr = imageurl.split(";");
                if (imageArr.length == 1) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                } else if (imageArr.length == 2) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                } else if (imageArr.length >= 3) {
                    ImageLoaderManager.getInstance(this).displayImage(mHead1IV, imageArr[0]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead2IV, imageArr[1]);
                    ImageLoaderManager.getInstance(this).displayImage(mHead3IV, imageArr[2]);
                }
            }
        }

        // All six heads get the listener whatever the image count, so a head with no image still
        // opens the viewer at its index.
        mHead1IV.setOnClickListener(this);
        mHead2IV.setOnClickListener(this);
        mHead3IV.setOnClickListener(this);
        mHead4IV.setOnClickListener(this);
        mHead5IV.setOnClickListener(this);
        mHead6IV.setOnClickListener(this);
        //更新演员数据

        mDataHeightTV.setText(height + "cm");
        // Height was given its "0" default above; each measurement below does the same, so the
        // panel reads "0kg" or "0码" rather than a bare unit.
        mDataWeightTV.setText(weight + "kg");
        String shoesize;
        String circumference;
        String hipline;
        String waistline;
        if (!TextUtils.isEmpty(mData.data.shoesize)) {
            shoesize = mData.data.shoesize;
        } else {
            shoesize = "0";
        }
        mDataShoeTV.setText(shoesize + "码");

        if (!TextUtils.isEmpty(mData.data.circumference)) {
            circumference = mData.data.circumference;
        } else {
            circumference = "0";
        }
        mDataCircumTV.setText(circumference + "cm");

        if (!TextUtils.isEmpty(mData.data.waistline)) {
            waistline = mData.data.waistline;
        } else {
            waistline = "0";
        }
        mDataWaistTV.setText(waistline + "cm");
        if (!TextUtils.isEmpty(mData.data.hipline)) {
            hipline = mData.data.hipline;
        } else {
            hipline = "0";
        }
        mDataHipTV.setText(hipline + "cm");
        // The labels callback writes these same three views; whichever reply is handled later sets
        // the text that stays on screen.
        mDataStyleTV.setText(mData.data.style);

        mDataBodyTV.setText(mData.data.body);

        mDataTempTV.setText(mData.data.temp);
    }

    /**
     * Dispatches on the id of the tapped view; every view that uses this listener has its own
     * case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actordetails_moredynamic_ll:
                Intent intent = new Intent(RenDetailsActivity.this, MoreDynamicActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;

            // Each tab case gives the chosen tab colour bg1 and the other two bg2, then shows only
            // its own panel.
            case R.id.actor_detail_data_ll:
                //演员数据详情
                mActorDataLL.setBackgroundResource(R.color.actor_detatil_view_bg1);
                mActorIntentionLL.setBackgroundResource(R.color.actor_detail_view_bg2);
                mActorEvaluateLL.setBackgroundResource(R.color.actor_detail_view_bg2);
                mActorDetailDataLL.setVisibility(View.VISIBLE);
                mActorDetailIntentionLL.setVisibility(View.GONE);
                mActorDetailEvaluateLL.setVisibility(View.GONE);
                break;
            case R.id.actor_detail_intention_ll:
                //演员演艺意向
                mActorDataLL.setBackgroundResource(R.color.actor_detail_view_bg2);
                mActorIntentionLL.setBackgroundResource(R.color.actor_detatil_view_bg1);
                mActorEvaluateLL.setBackgroundResource(R.color.actor_detail_view_bg2);
                mActorDetailDataLL.setVisibility(View.GONE);
                mActorDetailIntentionLL.setVisibility(View.VISIBLE);
                mActorDetailEvaluateLL.setVisibility(View.GONE);
                break;
            case R.id.actor_detail_evaluate_ll:
                //演员评价详情
                mActorDataLL.setBackgroundResource(R.color.actor_detail_view_bg2);
                mActorIntentionLL.setBackgroundResource(R.color.actor_detail_view_bg2);
                mActorEvaluateLL.setBackgroundResource(R.color.actor_detatil_view_bg1);
                mActorDetailDataLL.setVisibility(View.GONE);
                mActorDetailIntentionLL.setVisibility(View.GONE);
                mActorDetailEvaluateLL.setVisibility(View.VISIBLE);
                break;
            // Follow request, built from the viewed id, the own id and two fixed arguments. On
            // retCode 0 it sets both the image and the background to the followed icon and toasts
            // through the application context. The click listener stays registered, so another tap
            // sends the request again.
            case R.id.actor_detail_attent_iv:
                System.out.println("id" + id + "userid" + userid);
                RequestCenter.SaveStateToSyatem(userid, id, 1, 1, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        CommentModel model = (CommentModel) responseObj;
                        if (model.retCode == 0) {
                            mAttentionIV.setImageResource(R.mipmap.attention_yes);
                            mAttentionIV.setBackgroundResource(R.mipmap.attention_yes);
                            Toast.makeText(BaseApplication.getInstance(), "关注成功！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
                break;

            case R.id.actor_detail_more_product_tv:
                Intent productListIntent = new Intent(RenDetailsActivity.this, ProductListActivity.class);
                productListIntent.putExtra("userid", userid);
                startActivity(productListIntent);
                break;
            // A new dialog is built on every tap but is shown only once the details have loaded,
            // because the share callbacks read nickname, style and id from mData.data. setpage(1)
            // runs either way.
            case R.id.actor_detail_share_iv:
                ShareDialog shareDialog = new ShareDialog(this).builder().setClickCallBack(onClickCallBack);
                if (this.mData != null && this.mData.data != null) {
                    shareDialog.show();
                }
                BaseApplication.getInstance().setpage(1);
                break;
            // Heads 1 to 6 map to positions 0 to 5 in the ';'-split imageurl.
            case R.id.actor_detail_head1_iv:
                gotoBigPicActivity(0);

                break;
            case R.id.actor_detail_head2_iv:
                gotoBigPicActivity(1);
                break;
            case R.id.actor_detail_head3_iv:
                gotoBigPicActivity(2);
                break;
            case R.id.actor_detail_head4_iv:
                gotoBigPicActivity(3);
                break;
            case R.id.actor_detail_head5_iv:
                gotoBigPicActivity(4);
                break;
            case R.id.actor_detail_head6_iv:
                gotoBigPicActivity(5);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到图片查看器
     * @param position
     */
    private void gotoBigPicActivity(int position) {
        /*这里imageurl由很多路径组成，现在点击某张图片后只知道该图片的position，要是只传该图片的路径那么imagePager的数据集合就只能取到这一个值了*/
        Intent intent = new Intent(RenDetailsActivity.this, PhotoViewActivity.class);
        // The viewer gets the same string the heads were loaded from, so position 0 to 5 matches
        // mHead1IV to mHead6IV. A null imageurl is passed through unchanged.
        intent.putExtra("worksimg", imageurl);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * The three share targets build the same content: the nickname as title, the style as
     * introduction, and a fixed share page with the details id appended. They differ only in the
     * target passed to CommonUtils.
     */
    public ShareDialog.OnClickCallBack onClickCallBack = new ShareDialog.OnClickCallBack() {
        @Override
        public void onWeiXinChatClick() {
            String title = mData.data.nickname;
            String introduce = mData.data.style;
            String url = "http://share.example:9999/star/share/artistDetail.html?id=" + mData.data.id;
            CommonUtils.showWeiXinShare(title, introduce, url, Wechat.NAME);
        }

        @Override
        public void onWeiXinMonentClick() {
            String title = mData.data.nickname;
            String introduce = mData.data.style;
            String url = "http://share.example:9999/star/share/artistDetail.html?id=" + mData.data.id;
            CommonUtils.showWeiXinShare(title, introduce, url, WechatMoments.NAME);
        }

        @Override
        public void onQQClick() {
            String title = mData.data.nickname;
            String introduce = mData.data.style;
            String url = "http://share.example:9999/star/share/artistDetail.html?id=" + mData.data.id;
            CommonUtils.showQQShare(title, introduce, url);
        }

        @Override
        public void onReportClick() {
            Intent intent = new Intent(RenDetailsActivity.this, ReportActivity.class);
            // Reporting uses userid from the intent rather than mData, so it does not depend on
            // the details reply; type 1 is passed as a fixed value.
            intent.putExtra("id", userid);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    };

    /**
     * Always reports 2 items with no backing data. Each getView inflates a new item view without
     * reusing convertView and stores it in mContentView.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            mContentView = LayoutInflater.from(RenDetailsActivity.this)
                    .inflate(R.layout.item_actor_detail_gv_layout, parent, false);

            return mContentView;
        }
    }

    /**
     * 更新评价界面
     */
    private void updataPingjia() {


        // All five values come from pjModel.data; the three scores arrive as strings and are shown
        // as-is before being parsed to choose the stars.
        int toggaoNum = pjModel.data.participatenum;
        String zonghepingjia = pjModel.data.comprehensive;
        String pipeipingjia = pjModel.data.matching;
        String zhuanyepingjia = pjModel.data.major;
        String guanjianci1 = pjModel.data.keyword;
        mZHpingjiaTV.setText(zonghepingjia);
        mTonggaoTV.setText(toggaoNum + "");
        mPipeiTV.setText(pipeipingjia);
        mZhuanyeTV.setText(zhuanyepingjia);
        String s;
        // Removes one trailing comma: "calm,tall," becomes "calm,tall", while "a,," keeps one
        // comma. keyword must be non-null.
        if (guanjianci1.endsWith(",")){
            s = guanjianci1.substring(0,guanjianci1.length()-1);
        }else{
            s = guanjianci1;
        }
        mKeywordTV.setText(s);

        // parseDouble throws if the score text is null or not numeric. Each band [n, n+1) fills n
        // stars: 3.7 fills three and leaves two outlined, and 5 or more fills all five. A negative
        // score matches no band and leaves the stars as they were.
        double comprehensiveScore = Double.parseDouble(zonghepingjia);
        if (0 <= comprehensiveScore && comprehensiveScore < 1) {
            mStar1IV.setImageResource(R.mipmap.yellow_stars);
            mStar2IV.setImageResource(R.mipmap.yellow_stars);
            mStar3IV.setImageResource(R.mipmap.yellow_stars);
            mStar4IV.setImageResource(R.mipmap.yellow_stars);
            mStar5IV.setImageResource(R.mipmap.yellow_stars);
        } else if (1 <= comprehensiveScore && comprehensiveScore < 2) {
            mStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar2IV.setImageResource(R.mipmap.yellow_stars);
            mStar3IV.setImageResource(R.mipmap.yellow_stars);
            mStar4IV.setImageResource(R.mipmap.yellow_stars);
            mStar5IV.setImageResource(R.mipmap.yellow_stars);
        } else if (2 <= comprehensiveScore && comprehensiveScore < 3) {
            mStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar3IV.setImageResource(R.mipmap.yellow_stars);
            mStar4IV.setImageResource(R.mipmap.yellow_stars);
            mStar5IV.setImageResource(R.mipmap.yellow_stars);

        } else if (3 <= comprehensiveScore && comprehensiveScore < 4) {
            mStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar3IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar4IV.setImageResource(R.mipmap.yellow_stars);
            mStar5IV.setImageResource(R.mipmap.yellow_stars);


        } else if (4 <= comprehensiveScore && comprehensiveScore < 5) {
            mStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar3IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar4IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar5IV.setImageResource(R.mipmap.yellow_stars);


        } else if (comprehensiveScore >= 5) {
            mStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar3IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar4IV.setImageResource(R.mipmap.yellow_stars_fill);
            mStar5IV.setImageResource(R.mipmap.yellow_stars_fill);
        }

        //匹配度

        double matchingScore = Double.parseDouble(pipeipingjia);
        // Same banding for the matching score; for example 1.5 fills only the first star.
        if (0 <= matchingScore && matchingScore < 1) {
            mPipeiStar1IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar2IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar3IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar4IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar5IV.setImageResource(R.mipmap.yellow_stars);
        } else if (1 <= matchingScore && matchingScore < 2) {
            mPipeiStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar2IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar3IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar4IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar5IV.setImageResource(R.mipmap.yellow_stars);
        } else if (2 <= matchingScore && matchingScore < 3) {
            mPipeiStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar3IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar4IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar5IV.setImageResource(R.mipmap.yellow_stars);

        } else if (3 <= matchingScore && matchingScore < 4) {
            mPipeiStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar3IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar4IV.setImageResource(R.mipmap.yellow_stars);
            mPipeiStar5IV.setImageResource(R.mipmap.yellow_stars);


        } else if (4 <= matchingScore && matchingScore < 5) {
            mPipeiStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar3IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar4IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar5IV.setImageResource(R.mipmap.yellow_stars);


        } else if (matchingScore >= 5) {
            mPipeiStar1IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar2IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar3IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar4IV.setImageResource(R.mipmap.yellow_stars_fill);
            mPipeiStar5IV.setImageResource(R.mipmap.yellow_stars_fill);
        }


        //专业度
        double professionalScore = Double.parseDouble(zhuanyepingjia);
        // Same banding for the professional score, except that all five stars are filled only at
        // exactly 5.0; a score above 5 matches no branch and leaves the star images unchanged.
        if (0 <= professionalScore && professionalScore < 1) {
            mZhuanyeStar1.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar2.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar3.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar4.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar5.setImageResource(R.mipmap.yellow_stars);
        } else if (1 <= professionalScore && professionalScore < 2) {
            mZhuanyeStar1.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar2.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar3.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar4.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar5.setImageResource(R.mipmap.yellow_stars);
        } else if (2 <= professionalScore && professionalScore < 3) {
            mZhuanyeStar1.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar2.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar3.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar4.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar5.setImageResource(R.mipmap.yellow_stars);

        } else if (3 <= professionalScore && professionalScore < 4) {
            mZhuanyeStar1.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar2.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar3.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar4.setImageResource(R.mipmap.yellow_stars);
            mZhuanyeStar5.setImageResource(R.mipmap.yellow_stars);


        } else if (4 <= professionalScore && professionalScore < 5) {
            mZhuanyeStar1.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar2.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar3.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar4.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar5.setImageResource(R.mipmap.yellow_stars);


        } else if (professionalScore == 5) {
            mZhuanyeStar1.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar2.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar3.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar4.setImageResource(R.mipmap.yellow_stars_fill);
            mZhuanyeStar5.setImageResource(R.mipmap.yellow_stars_fill);
        }
    }

}
