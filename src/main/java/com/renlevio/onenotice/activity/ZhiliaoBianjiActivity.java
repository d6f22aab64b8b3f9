/*
 * Edits the logged-in user's profile. It loads the cached user from UserManager into a column of
 * text rows and up to six picture slots, then asks the server for the user's label groups. Tapping
 * a row opens an editor or a label picker under a request code, and onActivityResult writes the
 * returned text or label ids back into that row's view and id field. Tapping a slot opens the
 * photo selector, keeps the picked file per slot and compresses it in the background. The add
 * button uploads every pending slot and saves the joined picture list once all uploads succeed.
 * The save row reads the views back, checks required fields and sends the profile, and each
 * successful save logs in again to refresh the cached user.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talretix.photoselector.activity.PhotoSelectorActivity;
import com.talretix.photoselector.models.PhotoSelectorSetting;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.PostFileModel;
import com.renlevio.onenotice.module.UserLabelDataModel;
import com.renlevio.onenotice.module.UserLabelListModel;
import com.renlevio.onenotice.module.commentModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.FileUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.CustomProgressDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * This one activity is the click listener for every picture slot, profile row, the add button and
 * the save text, and onClick tells them apart by view id.
 */
public class ZhiliaoBianjiActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_SELECT_PHOTO = 100;
    /**
     * Obtained in onCreate and used only to show pictures already saved on the server; freshly
     * picked local files are shown with Glide instead.
     */
    private ImageLoaderManager loaderManager;
    /**
     * The six slots map in order to images[0..5], imagePath1..imagePath6 and the request codes
     * IMAGE1..IMAGE6, so slot n always works on index n-1 of images.
     */
    private ImageView mHead1IV;
    private ImageView mHead2IV;
    private ImageView mHead3IV;
    private ImageView mHead4IV;
    private ImageView mHead5IV;
    private ImageView mHead6IV;
    /**
     * Each row opens an editor or label picker, and the request code chosen for the row in onClick
     * decides which text view or id field onActivityResult updates.
     */
    private RelativeLayout mYimingRL;
    private RelativeLayout mSexRL;
    private RelativeLayout mAgeRL;
    private RelativeLayout mNativePlaceRL;
    private RelativeLayout mZhiyeRL;
    private RelativeLayout mShengaoRL;
    private RelativeLayout mTizhongRL;
    private RelativeLayout mXiongweiRL;
    private RelativeLayout mYaoweiRL;
    private RelativeLayout mTunweiRL;
    private RelativeLayout mXiemaRL;
    private RelativeLayout mFenggeRL;
    private RelativeLayout mXingtiRL;
    private RelativeLayout mQizhiRL;
    private RelativeLayout mYixiangfenggeRL;
    private RelativeLayout mYixiangzhiyeRL;
    private RelativeLayout mWorksiteRL;
    private RelativeLayout mWorkpriceRL;

    /**
     * These views hold the current values, and putupInformationToSystem reads them back when
     * saving, so an edit counts once it is shown here, whatever user.data still holds.
     */
    private TextView mYimingTV;
    private TextView mSexTV;
    private TextView mAgeTV;
    private TextView mNativePlaceTV;
    private TextView mJobTV;
    private TextView mHeightTV;
    private TextView mWeightTV;
    private TextView mCircumferenceTV;
    private TextView mWaistlineTV;
    private TextView mHiplineTV;
    private TextView mShoesizeTV;
    private TextView mStyleTV;
    private TextView mBodyTV;
    private TextView mTempTV;
    private TextView mIntlableTV;
    private TextView mIntjobTV;
    private TextView mSiteTV;//工作地点
    private TextView mJobdescribeTV;//工作报价
    /**
     * Starts the upload of the pictures picked during this visit; text fields are saved separately
     * through mSaveTV.
     */
    private Button mAddHeadBtn;
    /**
     * initData shows exactly one of these two layouts, chosen by the user's identity value.
     */
    private LinearLayout mHeadNoticeLL;
    private LinearLayout mVipMoreImageLL;
    /**
     * Taken from UserManager in initData and dereferenced along with its data without a null
     * check, so a logged-in user must exist before this screen opens.
     */
    private User user;
    private TextView mSaveTV;
    /**
     * Comma-free id strings per label group, one field per labletype; updateUI fills them from the
     * server, label picker results replace them, and they are sent on save and passed to the
     * picker as the current choice. They start empty, so the required-field check fails until each
     * required group is loaded or picked.
     */
    private String mStylelableids = "";
    private String mBodylableids = "";
    private String mTemplableids = "";
    private String mIntjoblableids = "";
    private String mIntlableids = "";
    private String mJobLabeids = "";
    /**
     * Each holds the latest picker result for its group; the code only copies them into the
     * matching m* id field and prints them, and the save request sends the m* fields.
     */
    private String labeBodyidstr;
    private String labeStyleidstr;
    private String labeTempidstr;
    private String labeJobidstr = "1";
    private String labeInjobidstr;
    private String labeInstyleidstr;
    /**
     * The user's id, read from user.data.id in initData and used for both the label request and
     * the picture-list save.
     */
    private int userid;
    /**
     * The last label response, kept so updateUI can walk its data list.
     */
    private UserLabelListModel model;
    /**
     * Paths returned by the photo selector; onClick clears it before each launch so no picture is
     * preselected, and onActivityResult replaces it with the returned list.
     */
    private ArrayList<String> result = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Local file of the picture picked for each slot, first the selected file and later the
     * compressed copy once Luban finishes. A non-empty value marks the slot as pending upload, and
     * every value is reset to empty after a successful picture save.
     */
    private String imagePath1;
    private String imagePath2;
    private String imagePath3;
    private String imagePath4;
    private String imagePath5;
    private String imagePath6;
    /**
     * Accumulates the joined picture list during a batch; it is reset on each add-button click so
     * a second batch does not append to the first.
     */
    private String imageurl = "";
    /**
     * Number of uploads in the current batch that came back with retCode 0; putHeadToSystem
     * compares it with count to know when the batch is complete.
     */
    private int imageUploadeConunt = 0;
    /**
     * One entry per slot, each either empty or a url ending in ";". For example, a stored list
     * "a;b;" loads as {"a;", "b;", "", "", "", ""}, which joins back to "a;b;".
     */
    private String[] images = new String[6];

    private PostFileModel pModel;
    /**
     * The last response from either the picture-list save or the profile save.
     */
    private commentModel mData;
    /**
     * Parsed values of the measurement texts; an empty text leaves the previous value in place,
     * which is 0 before any save.
     */
    private int circumference = 0;
    private int waistline = 0;
    private int hipline = 0;
    private int shoesize = 0;
    /**
     * Number of slots submitted in the current add-button batch.
     */
    private int count = 0;
    /**
     * 0 when the sex text is "女" and 1 otherwise, the reverse of initData's mapping from
     * user.data.sex.
     */
    private int sexid;
    /**
     * Shared failure notice for picture uploads; it is created once with the failure text and
     * afterwards only shown again, so several failing uploads do not stack several dialogs.
     */
    private CustomImageNoticeDialog dialog;
    /**
     * Progress dialog for a picture batch; it is made non-cancelable and closed only by the upload
     * callbacks or when nothing was pending.
     */
    private CustomProgressDialog noticeDialog;
    /**
     * Turns true when at least one slot is submitted in a batch; if it stays false no upload was
     * started and the progress dialog is dismissed at once.
     */
    private boolean isDialogShow;
    /**
     * These values serve both as request codes for the photo selector and as the slot numbers 1 to
     * 6 that startCompressImage and putHeadToSystem switch on.
     */
    private static final int IMAGE1 = 1;
    private static final int IMAGE2 = 2;
    private static final int IMAGE3 = 3;
    private static final int IMAGE4 = 4;
    private static final int IMAGE5 = 5;
    private static final int IMAGE6 = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initImagePaths must run before initView, because initView ends in initData, which writes
        // entries of images and shows saved pictures through loaderManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiliao);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        loaderManager = ImageLoaderManager.getInstance(this);
        initImagePaths();

        initView();
        // The back row only finishes the activity, so edits that were not saved with mSaveTV or
        // the add button are dropped.
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Gives every slot an empty entry, so the join in putHeadToSystem adds nothing for slots that
     * hold no picture.
     */
    private void initImagePaths() {
        for (int i = 0; i < images.length; i++) {
            images[i] = "";
        }
    }

    /**
     * Binds every view and registers this activity as their listener, then calls initData, which
     * needs the views already bound.
     */
    private void initView() {
        mHead1IV = (ImageView) findViewById(R.id.head1_iv);
        mHead1IV.setOnClickListener(this);
        mHead2IV = (ImageView) findViewById(R.id.head2_iv);
        mHead2IV.setOnClickListener(this);
        mHead3IV = (ImageView) findViewById(R.id.head3_iv);
        mHead3IV.setOnClickListener(this);
        mHead4IV = (ImageView) findViewById(R.id.head4_iv);
        mHead4IV.setOnClickListener(this);
        mHead5IV = (ImageView) findViewById(R.id.head5_iv);
        mHead5IV.setOnClickListener(this);
        mHead6IV = (ImageView) findViewById(R.id.head6_iv);
        mHead6IV.setOnClickListener(this);
        mAddHeadBtn = (Button) findViewById(R.id.zhiliao_addhead_btn);
        mAddHeadBtn.setOnClickListener(this);
        mHeadNoticeLL = (LinearLayout) findViewById(R.id.head_notice_ll);
        mVipMoreImageLL = (LinearLayout) findViewById(R.id.vip_moreimage_ll);
        mYimingRL = (RelativeLayout) findViewById(R.id.yiming_rl);
        mYimingRL.setOnClickListener(this);
        mSexRL = (RelativeLayout) findViewById(R.id.sex_rl);
        mSexRL.setOnClickListener(this);
        mAgeRL = (RelativeLayout) findViewById(R.id.age_rl);
        mAgeRL.setOnClickListener(this);
        mNativePlaceRL = (RelativeLayout) findViewById(R.id.nativeplace_rl);
        mNativePlaceRL.setOnClickListener(this);
        mZhiyeRL = (RelativeLayout) findViewById(R.id.zhiye_rl);
        mZhiyeRL.setOnClickListener(this);
        mShengaoRL = (RelativeLayout) findViewById(R.id.shengao_rl);
        mShengaoRL.setOnClickListener(this);
        mTizhongRL = (RelativeLayout) findViewById(R.id.tizhong_rl);
        mTizhongRL.setOnClickListener(this);
        mXiongweiRL = (RelativeLayout) findViewById(R.id.xiongwei_rl);
        mXiongweiRL.setOnClickListener(this);
        mYaoweiRL = (RelativeLayout) findViewById(R.id.yaowei_rl);
        mYaoweiRL.setOnClickListener(this);
        mTunweiRL = (RelativeLayout) findViewById(R.id.tunwei_rl);
        mTunweiRL.setOnClickListener(this);
        mXiemaRL = (RelativeLayout) findViewById(R.id.xiema_rl);
        mXiemaRL.setOnClickListener(this);
        mFenggeRL = (RelativeLayout) findViewById(R.id.fengge_rl);
        mFenggeRL.setOnClickListener(this);
        mXingtiRL = (RelativeLayout) findViewById(R.id.xingti_rl);
        mXingtiRL.setOnClickListener(this);
        mQizhiRL = (RelativeLayout) findViewById(R.id.qizhi_rl);
        mQizhiRL.setOnClickListener(this);
        mYixiangfenggeRL = (RelativeLayout) findViewById(R.id.yixiangfengge_rl);
        mYixiangfenggeRL.setOnClickListener(this);
        mYixiangzhiyeRL = (RelativeLayout) findViewById(R.id.yixiangzhiye_rl);
        mYixiangzhiyeRL.setOnClickListener(this);
        mWorksiteRL = (RelativeLayout) findViewById(R.id.worksite_rl);
        mWorksiteRL.setOnClickListener(this);
        mWorkpriceRL = (RelativeLayout) findViewById(R.id.workprice_rl);
        mWorkpriceRL.setOnClickListener(this);
        mYimingTV = (TextView) findViewById(R.id.information_yiming_tv);
        mSexTV = (TextView) findViewById(R.id.information_sex_tv);
        mAgeTV = (TextView) findViewById(R.id.information_age_tv);
        mNativePlaceTV = (TextView) findViewById(R.id.information_nativeplace_tv);
        mJobTV = (TextView) findViewById(R.id.information_job_tv);
        mHeightTV = (TextView) findViewById(R.id.information_height_tv);
        mWeightTV = (TextView) findViewById(R.id.information_weight_tv);
        mCircumferenceTV = (TextView) findViewById(R.id.information_circumference_tv);
        mWaistlineTV = (TextView) findViewById(R.id.information_waistline_tv);
        mHiplineTV = (TextView) findViewById(R.id.information_hipline_tv);
        mShoesizeTV = (TextView) findViewById(R.id.information_shoesize_tv);
        mStyleTV = (TextView) findViewById(R.id.information_style_tv);
        mBodyTV = (TextView) findViewById(R.id.information_body_tv);
        mTempTV = (TextView) findViewById(R.id.information_temp_tv);
        mIntlableTV = (TextView) findViewById(R.id.information_intlabel_tv);
        mIntjobTV = (TextView) findViewById(R.id.information_intjob_tv);
        mSiteTV = (TextView) findViewById(R.id.information_site_tv);
        mJobdescribeTV = (TextView) findViewById(R.id.information_jobdescribe_tv);
        mSaveTV = (TextView) findViewById(R.id.save_ziliao_tv);
        mSaveTV.setOnClickListener(this);
        initData();
    }

    /**
     * Fills the views synchronously from the cached user, then starts the label request; the label
     * rows stay empty until that reply arrives with retCode 0.
     */
    private void initData() {
        user = UserManager.getInstance().getUser();
        userid = user.data.id;
        // Identity 1 hides the notice layout and shows the extra picture layout; any other value
        // does the reverse.
        if (user.data.identity == 1) {
            mHeadNoticeLL.setVisibility(View.GONE);
            mVipMoreImageLL.setVisibility(View.VISIBLE);
        } else {
            mHeadNoticeLL.setVisibility(View.VISIBLE);
            mVipMoreImageLL.setVisibility(View.GONE);
        }
        int age = user.data.age;

        // Concatenating with "" turns the int into text, so an age of 0 shows as "0" and the age
        // field is never empty for the save check.
        mAgeTV.setText("" + age);

        if (user.data.nickname != null) {
            mYimingTV.setText(user.data.nickname);
        } else {
            mYimingTV.setText("");
        }

        // A sex value of 0 shows "女" and any other value "男"; putupInformationToSystem maps the
        // text back to 0 or 1.
        if (user.data.sex == 0) {
            mSexTV.setText("女");
        } else {
            mSexTV.setText("男");

        }
        if (user.data.nativeplace != null) {
            mNativePlaceTV.setText(user.data.nativeplace);
        } else {
            mNativePlaceTV.setText("");
        }

        // A missing measurement shows "0", so the later save always finds a number in these fields
        // instead of an empty text.
        if (user.data.height != null) {
            mHeightTV.setText(user.data.height);
        } else {
            mHeightTV.setText("0");
        }
        if (user.data.weight != null) {
            mWeightTV.setText(user.data.weight);

        } else {
            mWeightTV.setText("0");
        }
        if (user.data.circumference != null) {
            mCircumferenceTV.setText(user.data.circumference);
        } else {
            mCircumferenceTV.setText("0");
        }
        if (user.data.waistline != null) {
            mWaistlineTV.setText(user.data.waistline);
        } else {
            mWaistlineTV.setText("0");
        }

        if (user.data.hipline != null) {
            mHiplineTV.setText(user.data.hipline);
        } else {
            mHiplineTV.setText("0");
        }
        if (user.data.shoesize != null) {
            mShoesizeTV.setText(user.data.shoesize);
        } else {
            mShoesizeTV.setText("0");
        }
        mSiteTV.setText(user.data.site);
        mJobdescribeTV.setText(user.data.jobdescribe);

        // This local shadows the imageurl field; it is the saved picture list, whose entries are
        // separated by ";".
        String imageurl = user.data.imageurl;
        if (!TextUtils.isEmpty(imageurl)) {
            // String.split drops trailing empty pieces, so "u1;u2;" gives {"u1", "u2"}; each piece
            // gets its ";" back so that joining images reproduces the stored format.
            String[] imgs = imageurl.split(";");
            for (int i = 0; i < imgs.length; i++) {
                images[i] = imgs[i] + ";";
            }
            // The branch for n pieces shows the first n pictures in slots 1 to n; later slots keep
            // their layout image.
            if (imgs.length == 1) {
                loaderManager.displayImage(mHead1IV, imgs[0]);
            } else if (imgs.length == 2) {
                loaderManager.displayImage(mHead1IV, imgs[0]);
                loaderManager.displayImage(mHead2IV, imgs[1]);
            } else if (imgs.length == 3) {
                loaderManager.displayImage(mHead1IV, imgs[0]);
                loaderManager.displayImage(mHead2IV, imgs[1]);
                loaderManager.displayImage(mHead3IV, imgs[2]);
            } else if (imgs.length == 4) {
                loaderManager.displayImage(mHead1IV, imgs[0]);
                loaderManager.displayImage(mHead2IV, imgs[1]);
                loaderManager.displayImage(mHead3IV, imgs[2]);
                loaderManager.displayImage(mHead4IV, imgs[3]);
            } else if (imgs.length == 5) {
                loaderManager.displayImage(mHead1IV, imgs[0]);
                loaderManager.displayImage(mHead2IV, imgs[1]);
                loaderManager.displayImage(mHead3IV, imgs[2]);
                loaderManager.displayImage(mHead4IV, imgs[3]);
                loaderManager.displayImage(mHead5IV, imgs[4]);
            } else if (imgs.length == 6) {
                loaderManager.displayImage(mHead1IV, imgs[0]);
                loaderManager.displayImage(mHead2IV, imgs[1]);
                loaderManager.displayImage(mHead3IV, imgs[2]);
                loaderManager.displayImage(mHead4IV, imgs[3]);
                loaderManager.displayImage(mHead5IV, imgs[4]);
                loaderManager.displayImage(mHead6IV, imgs[5]);
            }
        }
        userid = user.data.id;
        System.out.println("userid:" + userid);
        // Asks for this user's label groups; a failure is ignored, leaving the label views and id
        // fields empty.
        RequestCenter.RequestUserLabelData(userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The request layer hands back a UserLabelListModel; only retCode 0 updates the
                // screen, and any other code is dropped silently.
                model = (UserLabelListModel) responseObj;
                if (model.retCode == 0) {
                    updateUI();
                    System.out.println("请求成功changdu:" + (model.data.size()));

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Maps each returned group by its labletype text: "1" fills mStyleTV and mStylelableids, "2"
     * the body row, "3" the mTempTV row, "4" the intended-job row, "5" the intended-style row and
     * "6" the job row. When two groups share a type, the later one overwrites the earlier.
     */
    private void updateUI() {
        for (int i = 0; i < model.data.size(); i++) {
            UserLabelDataModel data = model.data.get(i);
            String labletype = data.labletype;
            if (labletype.equals("1")) {
                String lablenames = data.lablenames;
                mStylelableids = data.lableids;
                mStyleTV.setText(lablenames);
                System.out.println("mStylelableids" + mStylelableids);
            } else if (labletype.equals("2")) {
                String lablenames = data.lablenames;
                mBodyTV.setText(lablenames);
                mBodylableids = data.lableids;
                System.out.println("mBodylableids" + mBodylableids);
            } else if (labletype.equals("3")) {
                String lablenames = data.lablenames;
                mTempTV.setText(lablenames);
                mTemplableids = data.lableids;
                System.out.println("mTemplableids" + mTemplableids);

            } else if (labletype.equals("4")) {
                String lablenames = data.lablenames;
                mIntjobTV.setText(lablenames);
                mIntjoblableids = data.lableids;
                System.out.println("mIntjoblableids" + mIntjoblableids);

            } else if (labletype.equals("5")) {
                String lablenames = data.lablenames;
                mIntlableids = data.lableids;
                System.out.println("mIntlableids" + mIntlableids);
                mIntlableTV.setText(lablenames);
            } else if (labletype.equals("6")) {
                String lablenames = data.lablenames;
                mJobTV.setText(lablenames);
                mJobLabeids = data.lableids;
                System.out.println("mJobLabeids" + mJobLabeids);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both intents are built up front, but only the one for the clicked row is started. Editor
        // rows send the current text as "information" plus a "title" to BianjiActivity; label rows
        // send "labeltype", "type", the current ids as "Labeids" and "title" to
        // LabelListSelectActivity.
        Intent intent = new Intent(this, BianjiActivity.class);
        Intent labelIntent = new Intent(this, LabelListSelectActivity.class);

        switch (v.getId()) {
            //上传头像
            case R.id.head1_iv:
                // Each slot opens the selector with one picture allowed in four columns and
                // nothing preselected; the slot's IMAGE constant comes back as the request code.
                result.clear();
                selectPhotos(1, 4, IMAGE1);
                break;
            case R.id.head2_iv:
                result.clear();
                selectPhotos(1, 4, IMAGE2);
                break;
            case R.id.head3_iv:
                result.clear();
                selectPhotos(1, 4, IMAGE3);
                break;
            case R.id.head4_iv:
                result.clear();

                selectPhotos(1, 4, IMAGE4);
                break;
            case R.id.head5_iv:
                result.clear();
                selectPhotos(1, 4, IMAGE5);
                break;
            case R.id.head6_iv:
                result.clear();

                selectPhotos(1, 4, IMAGE6);
                break;
            case R.id.zhiliao_addhead_btn://点击添加按钮
                // Reset the batch counters and the joined list so the completion check and the
                // join start from zero for this batch.
                count = 0;
                imageUploadeConunt = 0;
                imageurl = "";
                isDialogShow = false;
                noticeDialog = new CustomProgressDialog(this);
                noticeDialog.show();
                noticeDialog.setCancelable(false);
                noticeDialog.setDialogDescribe("正在上传...");
                // A non-empty path means the slot was picked during this visit. count is raised
                // before each upload starts, and the completion check in putHeadToSystem compares
                // against count, so it expects all six checks to finish before the first reply is
                // handled. For example, pending slots 2 and 5 give count 2, and the list is saved
                // when the second success arrives.
                if (!TextUtils.isEmpty(imagePath1)) {
                    count++;
                    putHeadToSystem(imagePath1, IMAGE1);

                    isDialogShow = true;
                }
                if (!TextUtils.isEmpty(imagePath2)) {
                    count++;
                    putHeadToSystem(imagePath2, IMAGE2);

                    isDialogShow = true;
                }
                if (!TextUtils.isEmpty(imagePath3)) {
                    count++;
                    putHeadToSystem(imagePath3, IMAGE3);
                    isDialogShow = true;

                }
                if (!TextUtils.isEmpty(imagePath4)) {
                    count++;
                    putHeadToSystem(imagePath4, IMAGE4);
                    isDialogShow = true;

                }
                if (!TextUtils.isEmpty(imagePath5)) {
                    count++;
                    putHeadToSystem(imagePath5, IMAGE5);
                    isDialogShow = true;

                }
                if (!TextUtils.isEmpty(imagePath6)) {
                    count++;
                    putHeadToSystem(imagePath6, IMAGE6);
                    isDialogShow = true;

                }
                // Nothing was pending, so the progress dialog closes at once and a notice says no
                // picture changed.
                if (!isDialogShow) {
                    noticeDialog.dismiss();
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe("头像未做任何修改！");
                }
                break;
            //保存
            case R.id.save_ziliao_tv:
                // This sends the text fields and label ids only; pictures are saved by the add
                // button's upload flow.
                putupInformationToSystem();
                break;
            // Editor rows use request codes 7 nickname, 8 sex, 24 age, 9 native place, 11 height,
            // 12 weight, 13 chest, 14 waist, 15 hip, 19 shoe size, 22 site and 23 price;
            // onActivityResult routes each code to its text view.
            case R.id.yiming_rl:
                intent.putExtra("information", mYimingTV.getText().toString());
                intent.putExtra("title", "艺名");
                startActivityForResult(intent, 7);
                break;
            case R.id.sex_rl:
                intent.putExtra("information", mSexTV.getText().toString());
                intent.putExtra("title", "性别");
                startActivityForResult(intent, 8);
                break;
            case R.id.age_rl:
                intent.putExtra("information", mAgeTV.getText().toString());
                intent.putExtra("title", "年龄");
                startActivityForResult(intent, 24);
                break;
            case R.id.nativeplace_rl:
                intent.putExtra("information", mNativePlaceTV.getText().toString());
                intent.putExtra("title", "籍贯");
                startActivityForResult(intent, 9);
                break;
            case R.id.zhiye_rl:
                // Label rows pass a numeric "type" selecting the label list, and request codes 10,
                // 16, 17, 18, 20 and 21 route the picked ids to the job, style, body, mTempTV,
                // intended-style and intended-job fields.
                labelIntent.putExtra("labeltype", "艺人职业");
                labelIntent.putExtra("Labeids", mJobLabeids);
                labelIntent.putExtra("type", 6);
                labelIntent.putExtra("title", "艺人职业");
                startActivityForResult(labelIntent, 10);
                break;
            case R.id.shengao_rl:
                intent.putExtra("information", mHeightTV.getText().toString());
                intent.putExtra("title", "身高（cm）");
                startActivityForResult(intent, 11);
                break;
            case R.id.tizhong_rl:
                intent.putExtra("information", mWeightTV.getText().toString());
                intent.putExtra("title", "体重（kg）");
                startActivityForResult(intent, 12);
                break;
            case R.id.xiongwei_rl:
                intent.putExtra("information", mCircumferenceTV.getText().toString());
                intent.putExtra("title", "胸围（cm）");
                startActivityForResult(intent, 13);
                break;
            case R.id.yaowei_rl:
                intent.putExtra("information", mWaistlineTV.getText().toString());
                intent.putExtra("title", "腰围（cm）");
                startActivityForResult(intent, 14);
                break;
            case R.id.tunwei_rl:
                intent.putExtra("information", mHiplineTV.getText().toString());
                intent.putExtra("title", "臀围（cm）");
                startActivityForResult(intent, 15);
                break;
            case R.id.xiema_rl:
                intent.putExtra("information", mShoesizeTV.getText().toString());
                intent.putExtra("title", "鞋码（EUR）");
                startActivityForResult(intent, 19);
                break;
            case R.id.fengge_rl:
                labelIntent.putExtra("labeltype", "风格标签");
                labelIntent.putExtra("type", 1);
                labelIntent.putExtra("Labeids", mStylelableids);
                labelIntent.putExtra("title", "风格标签");
                startActivityForResult(labelIntent, 16);
                break;
            case R.id.xingti_rl:
                labelIntent.putExtra("labeltype", "形体标签");
                labelIntent.putExtra("type", 2);
                labelIntent.putExtra("Labeids", mBodylableids);
                labelIntent.putExtra("title", "形体标签");
                startActivityForResult(labelIntent, 17);
                break;
            case R.id.qizhi_rl:
                labelIntent.putExtra("labeltype", "气质标签");
                labelIntent.putExtra("type", 3);
                labelIntent.putExtra("Labeids", mTemplableids);
                labelIntent.putExtra("title", "气质标签");
                startActivityForResult(labelIntent, 18);
                break;
            case R.id.yixiangfengge_rl:
                labelIntent.putExtra("labeltype", "意向风格");
                // The intended-style row asks for the same label type 1 as the style row, but
                // keeps its ids in mIntlableids and returns under request code 20.
                labelIntent.putExtra("type", 1);
                labelIntent.putExtra("Labeids", mIntlableids);
                labelIntent.putExtra("title", "意向风格");
                startActivityForResult(labelIntent, 20);
                break;
            case R.id.yixiangzhiye_rl:
                labelIntent.putExtra("labeltype", "意向职业");
                labelIntent.putExtra("type", 4);
                labelIntent.putExtra("Labeids", mIntjoblableids);
                labelIntent.putExtra("title", "意向职业");
                startActivityForResult(labelIntent, 21);
                break;
            case R.id.worksite_rl:
                intent.putExtra("information", mSiteTV.getText().toString());
                intent.putExtra("title", "工作地点");
                startActivityForResult(intent, 22);
                break;
            case R.id.workprice_rl:
                intent.putExtra("information", mJobdescribeTV.getText().toString());
                intent.putExtra("title", "工作报价");
                startActivityForResult(intent, 23);
                break;
            default:
                break;
        }
    }

    /**
     * When the picker reports that the full image was chosen, nothing is compressed and the slot
     * keeps the picked path. Otherwise Luban compresses an existing file asynchronously and, on
     * success, swaps the slot's path for the compressed file. A missing file, a compression error
     * or pressing add before compression ends leaves the picked file as the one uploaded.
     */
    private void startCompressImage(final String file, final int index, boolean isOrigin) {//index为第几张图片
        if (isOrigin) {
            Log.e("lubanLog", "原图 不用压缩----->>");
        } else {
            File existFile = new File(file);
            if (existFile.exists()) {
                Luban.with(getApplicationContext())
                        .load(existFile)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File compressFile) {
                                // Index 1 to 6 selects the slot whose path is replaced; any other
                                // index changes no path, though showResult still runs.
                                switch (index) {
                                    case 1:
                                        imagePath1 = compressFile.getAbsolutePath();
                                        break;

                                    case 2:
                                        imagePath2 = compressFile.getAbsolutePath();
                                        break;
                                    case 3:
                                        imagePath3 = compressFile.getAbsolutePath();
                                        break;
                                    case 4:
                                        imagePath4 = compressFile.getAbsolutePath();
                                        break;
                                    case 5:
                                        imagePath5 = compressFile.getAbsolutePath();
                                        break;
                                    case 6:
                                        imagePath6 = compressFile.getAbsolutePath();
                                        break;
                                }
                                FileUtils.showResult(file, compressFile);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
            }
        }
    }

    /**
     * Uploads one picture and, on retCode 0, stores host + path + name + ";" in images[index - 1]
     * and counts the success. When the success count equals count, it joins all six entries in
     * slot order and saves them as the user's picture list. Slots not re-uploaded keep their
     * loaded url, and empty slots add nothing, so {"a;", "", "c;", "", "", ""} saves "a;c;" and
     * the next load shows c in slot 2.
     */
    public void putHeadToSystem(String filepath, final int index) {//index为第几个头像
        File imageFile = new File(filepath);
        System.out.println("imagePaths" + filepath);
        RequestCenter.PostFileToSystem(imageFile, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                PostFileModel pModel = (PostFileModel) responseObj;
                if (pModel.retCode == 0) {
                    if (index == 1) {
                        images[0] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                        System.out.println(images[0] + "images[0]");
                    } else if (index == 2) {
                        images[1] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                        System.out.println(images[1] + "images[1]");

                    } else if (index == 3) {
                        images[2] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                        System.out.println(images[2] + "images[2]");

                    } else if (index == 4) {
                        images[3] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                        System.out.println(images[3] + "images[3]");

                    } else if (index == 5) {
                        images[4] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                        System.out.println(images[4] + "images[4]");
                    } else if (index == 6) {
                        images[5] = pModel.data.host + pModel.data.path + pModel.data.name + ";";
                        imageUploadeConunt++;
                        System.out.println(images[5] + "images[5]");
                    }
                    // A failed upload is never counted, so after any failure in a batch the
                    // success count cannot reach count and the picture list is not saved; the
                    // failure branches close the progress dialog instead.
                    if (imageUploadeConunt == count) {
                        // Entries are joined in slot order, and empty entries add nothing to the
                        // list.
                        for (int i = 0; i < images.length; i++) {
                            if (images[i] != null) {
                                imageurl += images[i];
                            }
                        }
                        System.out.println("imageurl" + imageurl + "图片顺序上传成功！");
                        // The argument positions match the call in putupInformationToSystem: null
                        // fills the text and label fields and -1 fills sex and the four
                        // measurements, while imageurl goes in the position that the profile save
                        // leaves null.
                        RequestCenter.UpadteStarInfo(userid, null, null, -1, null, null, null, null, imageurl, -1, -1, -1, -1, null, null, null, null, null, null, null, null, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                mData = (commentModel) responseObj;
                                if (mData.retCode == 0) {
                                    noticeDialog.cancel();
                                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                                    dialog.show();
                                    dialog.setDialogDescribe("头像保存成功！");

                                    // A successful save refreshes the cached user by logging in
                                    // again, and clearing every pending path makes a second press
                                    // find nothing to upload and show the unchanged notice.
                                    updataUserInfo();
                                    imagePath1 = "";
                                    imagePath2 = "";
                                    imagePath3 = "";
                                    imagePath4 = "";
                                    imagePath5 = "";
                                    imagePath6 = "";

                                } else {
                                    noticeDialog.cancel();
                                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                                    dialog.show();
                                    dialog.setDialogDescribe(mData.message);
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                noticeDialog.cancel();
                                // The first failure creates the shared notice with its text; later
                                // failures only show it again if it is closed.
                                if (dialog == null) {
                                    dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                                    dialog.show();
                                    dialog.setDialogDescribe("头像保存失败!");
                                } else if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                } else {
                    // A non-zero retCode on an upload is treated the same as a network failure.
                    noticeDialog.cancel();

                    if (dialog == null) {
                        dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                        dialog.show();
                        dialog.setDialogDescribe("头像保存失败!");
                    } else if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                noticeDialog.cancel();

                if (dialog == null) {
                    dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe("头像保存失败!");
                } else if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Logs in again with the phone stored under "phone" and the password stored under that phone
     * number as its key. On retCode 0 it replaces the user held by UserManager and posts a string
     * event on the default EventBus. When either value is missing or the login fails, the cached
     * user stays as it was.
     */
    private void updataUserInfo() {
        String phone = SPManager.getInstance().getString("phone", null);
        if (phone != null) {
            String psw = SPManager.getInstance().getString(phone, null);
            if (psw != null) {
                // An empty client token is sent when none was stored.
                String clientToken = SPManager.getInstance().getString("DEVICESTOKEN", "");
                RequestCenter.login(phone, psw, 1, null, clientToken, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        User loggedInUser = (User) responseObj;
                        if (loggedInUser.retCode == 0) {
                            UserManager.getInstance().setUser(loggedInUser);
                            EventBus.getDefault().post("头像更新");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            }
        }
    }

    /**
     * Reads every value back from the views, so edits returned by the editors are what gets saved.
     * Each non-empty measurement text must be a whole number, since Integer.parseInt throws
     * NumberFormatException on text such as "85.5".
     */
    private void putupInformationToSystem() {
        // This local has the same value as the userid field, both read from user.data.id.
        int userid = user.data.id;
        String phone = user.data.phonene;
        String nickname = mYimingTV.getText().toString().trim();
        String native_place = mNativePlaceTV.getText().toString().trim();
        String age = mAgeTV.getText().toString().trim();
        String height = mHeightTV.getText().toString().trim();
        String weight = mWeightTV.getText().toString().trim();
        String sex = mSexTV.getText().toString().trim();
        String circumferenceStr = mCircumferenceTV.getText().toString().trim();
        String waistlineStr = mWaistlineTV.getText().toString().trim();
        String hiplineStr = mHiplineTV.getText().toString().trim();
        String shoesizeStr = mShoesizeTV.getText().toString().trim();
        String site = mSiteTV.getText().toString().trim();
        String jobdescribe = mJobdescribeTV.getText().toString().trim();
        // An empty measurement leaves the field at its previous value, 0 until a save parses a
        // number.
        if (!TextUtils.isEmpty(circumferenceStr)) {
            circumference = Integer.parseInt(circumferenceStr);
        }
        if (!TextUtils.isEmpty(waistlineStr)) {
            waistline = Integer.parseInt(waistlineStr);
        }
        if (!TextUtils.isEmpty(hiplineStr)) {
            hipline = Integer.parseInt(hiplineStr);
        }
        if (!TextUtils.isEmpty(shoesizeStr)) {
            shoesize = Integer.parseInt(shoesizeStr);
        }
        // Nickname, sex, age, height, weight, site and the job, style, body and mTempTV label ids
        // are required; native place, the measurements, price and the intended labels may be
        // empty. If the label request failed, each required group must be picked before saving
        // works.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(mJobLabeids) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(site) && !TextUtils.isEmpty(mStylelableids) && !TextUtils.isEmpty(mBodylableids) && !TextUtils.isEmpty(mTemplableids)) {

            // Turns the displayed sex text back into the 0 or 1 value that initData read.
            if (sex.equals("女")) {
                sexid = 0;
            } else {
                sexid = 1;
            }

            System.out.println("个人资料" + userid + ";" + phone + ";" + nickname + ";" + sexid + ";" + native_place + ";" + age + ";" + height + ";"
                    + weight + ";" + shoesize + ";" + waistline + ";" + hipline + ";" + site + ";"
                    + jobdescribe + ";" + labeInstyleidstr + ";" + labeInjobidstr + ";"
                    + mStylelableids + ";" + mBodylableids + ";" + mTemplableids + ";" + labeJobidstr + ";");
            // Age, height and weight go as the raw texts, and the measurements go as the parsed
            // ints. imageurl is null here because pictures are saved by the separate upload flow.
            // The label ids are the loaded ones, or those picked again in this visit.
            RequestCenter.UpadteStarInfo(userid, phone, nickname, sexid, native_place, age, height, weight, null, circumference,
                    shoesize, waistline, hipline, site, jobdescribe, mIntlableids, mIntjoblableids, mStylelableids, mBodylableids,
                    mTemplableids, mJobLabeids, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            mData = (commentModel) responseObj;
                            // retCode 0 shows a success notice and refreshes the cached user
                            // through updataUserInfo; any other code shows the server's message.
                            if (mData.retCode == 0) {
                                CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                                dialog.show();
                                dialog.setDialogDescribe("修改成功");
                                updataUserInfo();
                            } else {
                                String msg = mData.message;
                                CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                                dialog.show();
                                dialog.setDialogDescribe(msg);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            // A network failure shows a generic notice and leaves the views as
                            // edited, so saving can be tried again.
                            CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
                            dialog.show();
                            dialog.setDialogDescribe("抱歉，失败了！");
                        }
                    });
        } else {
            // Any missing required field stops the request before it is sent and asks the user to
            // complete the profile.
            CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(ZhiliaoBianjiActivity.this);
            dialog.show();
            dialog.setDialogDescribe("请完善资料！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent, as when the picker or editor is left without a result, changes
        // nothing. Picture codes require RESULT_OK, while editor and label codes require
        // resultCode 0, the value of RESULT_CANCELED, so those screens must finish with that code
        // and a "result" extra.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Read once for every branch; it is false when the extra is missing, which makes
            // startCompressImage compress.
            boolean isOrigin = data.getBooleanExtra(PhotoSelectorSetting.SELECTED_FULL_IMAGE, false);
            if (requestCode == IMAGE1) {
                if (resultCode == RESULT_OK) {
                    // The selector returns its picks under the same key it was given; the first
                    // entry becomes the slot's path, and Glide shows the local file at once,
                    // before any compression ends.
                    result = data.getStringArrayListExtra("last_modified_list");
                    imagePath1 = result.get(0);
                    startCompressImage(imagePath1, 1, isOrigin);
                    Glide.with(this).load(imagePath1).asBitmap().into(mHead1IV);
                }
            } else if (requestCode == IMAGE2) {
                if (resultCode == RESULT_OK) {
                    result = data.getStringArrayListExtra("last_modified_list");
                    imagePath2 = result.get(0);
                    startCompressImage(imagePath2, 2, isOrigin);
                    Glide.with(this).load(imagePath2).asBitmap().into(mHead2IV);
                }
            } else if (requestCode == IMAGE3) {
                if (resultCode == RESULT_OK) {
                    result = data.getStringArrayListExtra("last_modified_list");
                    imagePath3 = result.get(0);
                    startCompressImage(imagePath3, 3, isOrigin);
                    Glide.with(this).load(imagePath3).asBitmap().into(mHead3IV);
                }
            } else if (requestCode == IMAGE4) {
                if (resultCode == RESULT_OK) {
                    result = data.getStringArrayListExtra("last_modified_list");
                    imagePath4 = result.get(0);
                    startCompressImage(imagePath4, 4, isOrigin);
                    Glide.with(this).load(imagePath4).asBitmap().into(mHead4IV);
                }
            } else if (requestCode == IMAGE5) {
                if (resultCode == RESULT_OK) {
                    result = data.getStringArrayListExtra("last_modified_list");
                    imagePath5 = result.get(0);
                    Glide.with(this).load(imagePath5).asBitmap().into(mHead5IV);
                }
            } else if (requestCode == IMAGE6) {
                if (resultCode == RESULT_OK) {
                    result = data.getStringArrayListExtra("last_modified_list");
                    imagePath6 = result.get(0);
                    startCompressImage(imagePath6, 6, isOrigin);
                    Glide.with(this).load(imagePath6).asBitmap().into(mHead6IV);
                }
            } else if (requestCode == 7 && resultCode == 0) {
                // Editor results come back under "result" and replace the row's text as returned,
                // so an editor returning null or empty text clears the row.
                Bundle bundle = data.getExtras();
                String nickname = bundle.getString("result");
                mYimingTV.setText(nickname);
            } else if (requestCode == 8 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String sex = bundle.getString("result");
                mSexTV.setText(sex);
            } else if (requestCode == 24 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String age = bundle.getString("result");
                mAgeTV.setText(age);
            } else if (requestCode == 9 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String nativePlace = bundle.getString("result");
                mNativePlaceTV.setText(nativePlace);
            } else if (requestCode == 10 && resultCode == 0) {
                // Label results carry the ids under "result" and the names under "lablename"; the
                // ids replace the stored ones even when no names come back. The last character of
                // the names is dropped before display, so "A,B," shows as "A,B".
                Bundle bundle = data.getExtras();
                labeJobidstr = bundle.getString("result");
                mJobLabeids = labeJobidstr;
                String labelNames = bundle.getString("lablename");
                if (!TextUtils.isEmpty(labelNames)) {
                    mJobTV.setText(labelNames.substring(0, labelNames.length() - 1));
                }
            } else if (requestCode == 11 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String height = bundle.getString("result");
                mHeightTV.setText(height);
            } else if (requestCode == 12 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String weight = bundle.getString("result");
                mWeightTV.setText(weight);
            } else if (requestCode == 13 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String circumference = bundle.getString("result");
                mCircumferenceTV.setText(circumference);
            } else if (requestCode == 14 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String waistline = bundle.getString("result");
                mWaistlineTV.setText(waistline);
            } else if (requestCode == 15 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String hipline = bundle.getString("result");
                mHiplineTV.setText(hipline);
            } else if (requestCode == 19 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String shoesize = bundle.getString("result");
                mShoesizeTV.setText(shoesize);
            } else if (requestCode == 16 && resultCode == 0) {
                // Same handling as the job label: new ids go to mStylelableids and the trimmed
                // names to mStyleTV.
                Bundle bundle = data.getExtras();
                labeStyleidstr = bundle.getString("result");
                mStylelableids = labeStyleidstr;
                String labelNames = bundle.getString("lablename");
                if (!TextUtils.isEmpty(labelNames)) {
                    mStyleTV.setText(labelNames.substring(0, labelNames.length() - 1));
                }
            } else if (requestCode == 17 && resultCode == 0) {
                // New body label ids replace mBodylableids; the trimmed names are shown in
                // mBodyTV.
                Bundle bundle = data.getExtras();
                labeBodyidstr = bundle.getString("result");
                mBodylableids = labeBodyidstr;
                String labelNames = bundle.getString("lablename");
                if (!TextUtils.isEmpty(labelNames)) {
                    mBodyTV.setText(labelNames.substring(0, labelNames.length() - 1));
                }
            } else if (requestCode == 18 && resultCode == 0) {
                // New ids for this group replace mTemplableids; the trimmed names are shown in
                // mTempTV.
                Bundle bundle = data.getExtras();
                labeTempidstr = bundle.getString("result");
                mTemplableids = labeTempidstr;
                String labelNames = bundle.getString("lablename");
                if (!TextUtils.isEmpty(labelNames)) {
                    mTempTV.setText(labelNames.substring(0, labelNames.length() - 1));
                }
            } else if (requestCode == 20 && resultCode == 0) {
                // New intended-style ids replace mIntlableids; the trimmed names are shown in
                // mIntlableTV.
                Bundle bundle = data.getExtras();
                labeInstyleidstr = bundle.getString("result");
                mIntlableids = labeInstyleidstr;
                String labelNames = bundle.getString("lablename");
                if (!TextUtils.isEmpty(labelNames)) {
                    mIntlableTV.setText(labelNames.substring(0, labelNames.length() - 1));
                }
            } else if (requestCode == 21 && resultCode == 0) {
                // New intended-job ids replace mIntjoblableids; the trimmed names are shown in
                // mIntjobTV.
                Bundle bundle = data.getExtras();
                labeInjobidstr = bundle.getString("result");
                mIntjoblableids = labeInjobidstr;
                String labelNames = bundle.getString("lablename");
                if (!TextUtils.isEmpty(labelNames)) {
                    mIntjobTV.setText(labelNames.substring(0, labelNames.length() - 1));
                }
            } else if (requestCode == 22 && resultCode == 0) {
                // Site and price results are shown as returned; the site text must stay non-empty
                // for saving to pass the required-field check.
                Bundle bundle = data.getExtras();
                String site = bundle.getString("result");
                mSiteTV.setText(site);
            } else if (requestCode == 23 && resultCode == 0) {
                Bundle bundle = data.getExtras();
                String jobdescribe = bundle.getString("result");
                mJobdescribeTV.setText(jobdescribe);
            }
        }
    }

    /**
     * Writes the limits into static fields of PhotoSelectorSetting, so they also apply to any
     * later selector launch that does not set them. It passes result as the preselected list under
     * "last_modified_list" and uses the slot's request code so the reply finds its slot.
     */
    private void selectPhotos(int maxSum, int spanCount, int requestCode) {
        PhotoSelectorSetting.MAX_PHOTO_SUM = maxSum;
        PhotoSelectorSetting.COLUMN_COUNT = spanCount;
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("last_modified_list", result); // 已选照片数据

        startActivityForResult(intent, requestCode);

    }


}
