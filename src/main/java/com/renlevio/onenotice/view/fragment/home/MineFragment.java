/*
 * Shows the signed-in user's profile (nickname, avatar, VIP and "hot" badges, height/weight and
 * job) and turns taps on the menu rows into launches of other activities. onCreateView inflates
 * the layout, binds every view and click listener, then calls initData, which reads the user from
 * UserManager and writes it into those views. The same user snapshot is kept in a field for
 * onClick. The fragment stays registered with EventBus from onCreate to onDestroy, and a "头像更新"
 * string event reruns initData so the header refreshes after an edit. A main-thread Handler only
 * logs outcome codes.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.AccountAndSafeActivity;
import com.renlevio.onenotice.activity.ActiviNoticeAcitivy;
import com.renlevio.onenotice.activity.AttentionMyActivity;
import com.renlevio.onenotice.activity.MinePlayUpActivity;
import com.renlevio.onenotice.activity.MyAttentionActivity;
import com.renlevio.onenotice.activity.MyCollectActivity;
import com.renlevio.onenotice.activity.MyPlayActivity;
import com.renlevio.onenotice.activity.MySettingActivity;
import com.renlevio.onenotice.activity.ZhiliaoBianjiActivity;
import com.renlevio.onenotice.activity.details.RenDetailsActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.fragment.BaseFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 首页个人页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener    {

    private ImageView mZhuyeIV;
    private TextView mBianjiTV;//编辑
    private ImageView mMineHeadIV;
    private ImageView mMineHeadBG;
    private TextView mNameTV;
    private ImageView mMineVipIV;
    private ImageView mMineHotIV;
    private TextView mMineWightTV;
    private TextView mJobTV;
    private LinearLayout mInfoLL;//含有mMineWightTV mJobTV
    private TextView mDescribeTV;
    private ImageView mDongtaiIV1;
    private ImageView mDongtaiIV2;
    private ImageView mDongtaiIV3;
    private ImageView mDongtaiAllIV;
    private RelativeLayout mJiayouRL; //加油
    private RelativeLayout mMyPlayRL; //我的发起
    private RelativeLayout mNoticeRL; //活动消息
    private RelativeLayout mMyFocuseRL; //我的关注
    private RelativeLayout mFocusmeRL; //关注我的
    private RelativeLayout mCollectRL; //我的收藏
    private RelativeLayout mSafeRL; //账户安全
    private RelativeLayout mSettingRL; //设置

    private View mContentView;

    private ImageLoaderManager imageLoaderManager;

    /**
     * Snapshot taken by the latest initData call; it is null, or has null data, when nobody is
     * logged in, and onClick checks this before opening the detail screen.
     */
    private User user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment lifetime, view recreations included; the matching
        // unregister is in onDestroy, so the two must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread so initData can touch views directly; only an exact match of
     * the string reloads, and any other String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(String message) {
        if (message.equals("头像更新")) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_mine_layout, container, false);

        mBianjiTV = (TextView) mContentView.findViewById(R.id.mine_bianji_tv);
        mBianjiTV.setOnClickListener(this);

        mMineHeadIV = (ImageView) mContentView.findViewById(R.id.mine_fragment_head_iv);
        mMineHeadBG = (ImageView) mContentView.findViewById(R.id.mine_fragment_header_bg);

        mNameTV = (TextView) mContentView.findViewById(R.id.mine_fragment_nick_tv);
        mMineVipIV = (ImageView) mContentView.findViewById(R.id.mine_fragment_vip_iv);
        mMineHotIV = (ImageView) mContentView.findViewById(R.id.mine_fragment_identity_iv);

        mInfoLL = (LinearLayout) mContentView.findViewById(R.id.mine_info_ll);
        mMineWightTV = (TextView) mContentView.findViewById(R.id.mine_fragment_heightandweight_tv);//身高和体重
        mJobTV = (TextView) mContentView.findViewById(R.id.mine_fragment_job_tv);//行业
        mDescribeTV = (TextView) mContentView.findViewById(R.id.mine_describe_tv);//个人描述
        mDongtaiIV1 = (ImageView) mContentView.findViewById(R.id.mine_dongtai_iv1);
        mDongtaiIV2 = (ImageView) mContentView.findViewById(R.id.mine_dongtai_iv2);
        mDongtaiIV3 = (ImageView) mContentView.findViewById(R.id.mine_dongtai_iv3);
        mDongtaiAllIV = (ImageView) mContentView.findViewById(R.id.mine_dongtai_all_iv);


        mJiayouRL = (RelativeLayout) mContentView.findViewById(R.id.mine_jiayou_rl);
        mJiayouRL.setOnClickListener(this);
        mMyPlayRL = (RelativeLayout) mContentView.findViewById(R.id.mine_myplay_rl);
        mMyPlayRL.setOnClickListener(this);
        mNoticeRL = (RelativeLayout) mContentView.findViewById(R.id.mine_notice_rl);
        mNoticeRL.setOnClickListener(this);
        mMyFocuseRL = (RelativeLayout) mContentView.findViewById(R.id.mine_myfocus_rl);
        mMyFocuseRL.setOnClickListener(this);
        mFocusmeRL = (RelativeLayout) mContentView.findViewById(R.id.mine_focusme_rl);
        mFocusmeRL.setOnClickListener(this);
        mCollectRL = (RelativeLayout) mContentView.findViewById(R.id.mine_collect_rl);
        mCollectRL.setOnClickListener(this);
        mSafeRL = (RelativeLayout) mContentView.findViewById(R.id.mine_safe_rl);
        mSafeRL.setOnClickListener(this);
        mSettingRL = (RelativeLayout) mContentView.findViewById(R.id.mine_setting_rl);
        mSettingRL.setOnClickListener(this);

        View person_detail_ll = mContentView.findViewById(R.id.person_detail_ll);//个人详情
        person_detail_ll.setOnClickListener(this);
        // Must run after every view field above is bound, since initData writes straight into
        // them.
        initData();

        return mContentView;
    }

    private void initData() {
        imageLoaderManager = ImageLoaderManager.getInstance(getContext());
        user = UserManager.getInstance().getUser();
        // When logged out, the text and image views keep whatever the layout defines, but the
        // socket manager below is still initialized.
        if (user != null && user.data != null) {//没有登录的用户信息为空
            String name = user.data.nickname;//昵称
            mNameTV.setText(name);

            String imageurl = user.data.imageurl;//用户头像
            // A non-empty value may hold several URLs joined by ';'. For example "a.jpg;b.jpg"
            // splits into two entries, and only a.jpg is shown in both the avatar and the header
            // background.
            if (!TextUtils.isEmpty(imageurl)) {
                String[] imagedataes = imageurl.split(";");
                imageLoaderManager.displayImage(mMineHeadIV, imagedataes[0]);
                imageLoaderManager.displayImage(mMineHeadBG, imagedataes[0]);
            }else {
                // With no avatar URL, bundled drawables are loaded instead, and the same resource
                // is used on error, so both views always get an image.
                Glide.with(getContext()).load(R.mipmap.touxiang).error(R.mipmap.touxiang).into(mMineHeadIV);
                Glide.with(getContext()).load(R.mipmap.nothing_show).error(R.mipmap.nothing_show).into(mMineHeadBG);
            }

            // Only the value 1 shows the badge; any other value uses GONE, which also removes the
            // badge's space from the row.
            if (user.data.identity == 1) {//是否是VIP
                mMineVipIV.setVisibility(View.VISIBLE);
            } else {
                mMineVipIV.setVisibility(View.GONE);
            }

            if (user.data.crown == 1) {//是否是大热
                mMineHotIV.setVisibility(View.VISIBLE);
            } else {
                mMineHotIV.setVisibility(View.GONE);
            }


            //个人信息
            mInfoLL.setVisibility(View.VISIBLE);
            // The row appears only when height, weight and job are all non-empty; INVISIBLE keeps
            // its space so the layout below does not shift.
            if (TextUtils.isEmpty(user.data.height) || TextUtils.isEmpty(user.data.weight) || TextUtils.isEmpty(user.data.jobname)) {
                mInfoLL.setVisibility(View.INVISIBLE);
            } else {
                String height = "0";
                String weight = "0";
                if (!TextUtils.isEmpty(user.data.height)) height = user.data.height;
                if (!TextUtils.isEmpty(user.data.weight)) weight = user.data.weight;
                // For example, height "175" and weight "60" render as "175/60".
                mMineWightTV.setText(height + "/" + weight);
                mJobTV.setText(user.data.jobname);
            }

        }

        // 初始化socket管理器
        SocketThreadManager.sharedInstance();
    }


    @Override
    public void onClick(View view) {
        // Each row id maps to exactly one activity; a click from a view whose id is not listed
        // does nothing.
        switch (view.getId()) {
            case R.id.mine_bianji_tv://编辑 修改个人资料
                // The editor is a separate activity; the header here changes only when the "头像更新"
                // event arrives and triggers initData.
                startActivity(new Intent(getContext(), ZhiliaoBianjiActivity.class));
                break;

            case R.id.mine_jiayou_rl:
                startActivity(new Intent(getContext(), MinePlayUpActivity.class));
                break;


            case R.id.mine_myplay_rl:
                startActivity(new Intent(getContext(), MyPlayActivity.class));
                break;
            case R.id.mine_notice_rl:
                startActivity(new Intent(getContext(), ActiviNoticeAcitivy.class));
                break;

            case R.id.mine_myfocus_rl:
                startActivity(new Intent(getContext(), MyAttentionActivity.class));
                break;
            case R.id.mine_focusme_rl:
                startActivity(new Intent(getContext(), AttentionMyActivity.class));
                break;

            case R.id.mine_collect_rl:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;

            case R.id.mine_safe_rl:
                startActivity(new Intent(getContext(), AccountAndSafeActivity.class));
                break;
            case R.id.mine_setting_rl:
                startActivity(new Intent(getContext(), MySettingActivity.class));
                break;

            case R.id.person_detail_ll: {
                // Without a logged-in user there is no id to pass, so the tap is silently ignored.
                if (user == null || user.data == null) {
                    break;
                }
                Intent intent = new Intent(getContext(), RenDetailsActivity.class);
                // The detail screen receives the user's id under the extra key "userid".
                intent.putExtra("userid", user.data.id);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread posts
     * them. what 1 logs a successful socket send, 0 logs a failure, and any other code is dropped.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("MineFragment", "发送socket成功");
                    break;
                case 0:
                    Log.e("MineFragment", "发送socket失败");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the event bus no longer holds this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
