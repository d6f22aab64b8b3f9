/*
 * Runs the main screen: a bottom bar of four tabs plus a publish button, where each tab swaps one
 * fragment into the shared content container. On create it checks for an app update, wires the tab
 * views, shows the home fragment, registers with EventBus and asks for phone-state, storage and
 * settings permissions. Tabs other than the first need a logged-in user, which is read into user
 * at creation and re-read on an exchange event. Pushed messages light an unread red point, which
 * is cleared only after the message tab was opened and another tab is then chosen. Back must be
 * pressed twice within two seconds to exit.
 */
package com.renlevio.onenotice.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretix.photoselector.utils.PermissionUtil;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.UpdataInfoModel;
import com.renlevio.onenotice.module.chat.ContentModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.service.AppUpgradeService;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.renlevio.onenotice.util.AlarmUtil;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.renlevio.onenotice.view.fragment.home.ActivityFragment;
import com.renlevio.onenotice.view.fragment.home.HomeFragment;
import com.renlevio.onenotice.view.fragment.home.MessageFragment;
import com.renlevio.onenotice.view.fragment.home.MineFragment;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseNoSelectActivity implements View.OnClickListener {
	private RelativeLayout mOneLayoutView;
	private RelativeLayout mTwoLayoutView;
	private RelativeLayout mThreeLayoutView;
	private RelativeLayout mFourLayoutView;
	private TextView mOneImageView;
	private TextView mTwoImageView;
	private TextView mThreeImageView;
	private TextView mFourImageView;
	private TextView mOneTextView;
	private TextView mTwoTextView;
	private TextView mThreeTextView;
	private TextView mFourTextView;
	/**
	 * The tab fragments are created on the first selection of their tab and then kept, so later
	 * selections show the same instance instead of rebuilding it.
	 */
	private HomeFragment mHomeFragment;
	private ActivityFragment mActivityFragment;
	private MessageFragment mMessageFragment;
	private MineFragment mMineFragment;
	private Fragment mCommonFragmentOne;
	private FragmentManager fm;
	private ImageView mHomeImageView;
	private TextView redPoint;
	/**
	 * Set only when an existing fragment is shown again, not when a fragment is first added.
	 */
	private Fragment mCurrent;
	/**
	 * Null means no logged-in user; it gates tabs two to four and the publish button.
	 */
	private User user;
	private UpdataInfoModel uModel;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the application-wide activity list held by BaseApplication.
		BaseApplication.getInstance().listActivitys.add(this);
		setContentView(R.layout.activity_home_layout);
		StatusBarUtil.setStatusBarColor(this, R.color.white);
		user = UserManager.getInstance().getUser();
		checkVersion();
		initView();
		//注册eventbus
		EventBus.getDefault().register(this);

		// permissions is an instance field filled at construction, so it is already set here even
		// though it is declared further down. Request code 120 is the one matched in
		// onRequestPermissionsResult.
		if (!PermissionUtil.hasPermission(this, permissions)) {
			PermissionUtil.requestPermissions(this, 120, permissions);
		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkVersion() {
	    // SHOW_UPDATE defaults to true. Once the user declines an update it is stored as false,
	    // and after that this check is skipped on every later launch.
	    boolean isSHOW_UPDATA = SPManager.getInstance().getBoolean("SHOW_UPDATE", true);
		if (isSHOW_UPDATA) {
			RequestCenter.checkVersion(new DisposeDataListener() {
				@Override
				public void onSuccess(Object responseObj) {
					System.out.println(responseObj.toString());
					uModel = (UpdataInfoModel) responseObj;
					// Only retCode 0 counts as a valid answer. Any other code, or a failure,
					// leaves the screen with no prompt.
					if (uModel.retCode == 0) {
						int versionCode = CommonUtils.getAPPVersionCode(HomeActivity.this);
						// Compares the installed version code with the server's. For example,
						// installed 5 and server 6 shows the prompt, while 6 and 6 does nothing.
						if (versionCode < uModel.data.version) {
							final CustomSelectDialog dialog = new CustomSelectDialog(HomeActivity.this);
							dialog.show();
							// Not cancellable, so the dialog closes only through one of its two
							// buttons.
							dialog.setCancelable(false);
							dialog.setDialogDesc("有新的版本，请更新!");
							dialog.setCallBack(new CustomSelectDialog.MyCallBack() {
								@Override
								public void ok() {
									Toast.makeText(BaseApplication.getInstance(), "开始下载", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(HomeActivity.this, AppUpgradeService.class);
									// The server version number goes under the VersionName key and
									// the download address under ApkUrl, both for
									// AppUpgradeService.
									intent.putExtra("VersionName", uModel.data.version);
									intent.putExtra("ApkUrl", uModel.data.versionaddr);
									startService(intent);
									dialog.cancel();
								}

								@Override
								public void cancle() {
									// Declining turns off all future update checks, not only this
									// prompt.
									SPManager.getInstance().putBoolean("SHOW_UPDATE", false);
									dialog.cancel();
								}
							});
						}
					}
				}

				@Override
				public void onFailure(Object reasonObj) {

				}
			});
		}
	}

	/**
	 * These are requested together at startup; onRequestPermissionsResult reports a refusal.
	 */
	private String[] permissions = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_SETTINGS
	};

	/**
	 * @功能描述 ：接收eventbus的消息
	 * @param msg
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void homeEventBus(String msg) {
		// exchange re-reads the user before finishing the activity. msg push shows the red point
		// only when a user is logged in.
		if (msg.equals("exit")) {
			this.finish();
		} else if (msg.equals("exchange")) {
			user = UserManager.getInstance().getUser();
			this.finish();
		} else if (msg.equals("msg push")) {
			if (user != null) {
				setRedPointVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * @功能描述 ：socket推送消息到首页
	 * @param msgList
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void receiveEventBus(List<ContentModel> msgList) {
		// A null list is ignored. Unlike msg push, this path shows the red point without checking
		// user. It passes the list to the message fragment only if that tab has been opened
		// before.
		if (msgList != null) {
			Log.e("GifHeaderParser", "消息来了----> " + msgList.size());
			setRedPointVisibility(View.VISIBLE);
			if (mMessageFragment != null) {
				mMessageFragment.refreshMessagePoint(msgList);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the bus stops delivering events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		mOneLayoutView = (RelativeLayout) findViewById(R.id.one_layout_view);
		mOneLayoutView.setOnClickListener(this);
		mTwoLayoutView = (RelativeLayout) findViewById(R.id.two_layout_view);
		mTwoLayoutView.setOnClickListener(this);
		mThreeLayoutView = (RelativeLayout) findViewById(R.id.three_layout_view);
		mThreeLayoutView.setOnClickListener(this);
		mFourLayoutView = (RelativeLayout) findViewById(R.id.four_layout_view);
		mFourLayoutView.setOnClickListener(this);

		mHomeImageView = (ImageView) findViewById(R.id.home_image_play);
		mHomeImageView.setOnClickListener(this);

		mOneImageView = (TextView) findViewById(R.id.one_image_view);
		mOneTextView = (TextView) findViewById(R.id.one_text_view);

		mTwoImageView = (TextView) findViewById(R.id.two_image_view);
		mTwoTextView = (TextView) findViewById(R.id.two_text_view);

		mThreeImageView = (TextView) findViewById(R.id.three_image_view);
		mThreeTextView = (TextView) findViewById(R.id.three_text_view);

		mFourImageView = (TextView) findViewById(R.id.four_image_view);
		mFourTextView = (TextView) findViewById(R.id.four_text_view);
		redPoint = (TextView) findViewById(R.id.unread_msg_point);

		// The home fragment goes in with replace rather than add, and mHomeFragment keeps that
		// instance, so tab one later shows it instead of creating another.
		mHomeFragment = new HomeFragment();
		fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_layout, mHomeFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Each click uses one transaction. Every branch only queues hide, add or show on it, and
		// the single commit at the end applies them together, even for the publish button or a
		// refused tab where nothing was queued.
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.one_layout_view:
			// If the message tab was opened while the red point was showing, leaving it clears the
			// point.
			setPointByClick();
			mOneImageView.setBackgroundResource(R.mipmap.one_home_yes);
			mOneTextView.setTextColor(getResources().getColor(R.color.color_home_textview));
			mTwoImageView.setBackgroundResource(R.mipmap.two_home_no);
			mTwoTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
			mThreeImageView.setBackgroundResource(R.mipmap.three_home_no);
			mThreeTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
			mFourImageView.setBackgroundResource(R.mipmap.four_home_no);
			mFourTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
			// Hides every other tab's fragment; hideFragment skips any that were never created.
			hideFragment(mCommonFragmentOne, transaction);
			hideFragment(mActivityFragment, transaction);
			hideFragment(mMessageFragment, transaction);
			hideFragment(mMineFragment, transaction);

			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
				transaction.add(R.id.content_layout, mHomeFragment);
			} else {
				mCurrent = mHomeFragment;
				transaction.show(mHomeFragment);
			}
			break;
		case R.id.two_layout_view:
			// Without a logged-in user the tab stays unchanged and a login dialog is shown
			// instead.
			if (user != null) {
				setPointByClick();
				mOneImageView.setBackgroundResource(R.mipmap.one_home_no);
				mOneTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mTwoImageView.setBackgroundResource(R.mipmap.two_home_yes);
				mTwoTextView.setTextColor(getResources().getColor(R.color.color_home_textview));
				mThreeImageView.setBackgroundResource(R.mipmap.three_home_no);
				mThreeTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mFourImageView.setBackgroundResource(R.mipmap.four_home_no);
				mFourTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				hideFragment(mCommonFragmentOne, transaction);
				hideFragment(mHomeFragment, transaction);
				hideFragment(mMessageFragment, transaction);
				hideFragment(mMineFragment, transaction);
				if (mActivityFragment == null) {
					mActivityFragment = new ActivityFragment();
					transaction.add(R.id.content_layout, mActivityFragment);
				} else {
					mCurrent = mActivityFragment;
					transaction.show(mActivityFragment);
					// Only a re-shown activity fragment is asked to reload its data; a newly added
					// one is not.
					mActivityFragment.initData();
				}
			} else {
				CommonUtils.showLoginDialog(this);
			}
			break;
		case R.id.three_layout_view:
			// This tab does not call setPointByClick, so the red point stays while the message
			// list is in view.
			if (user != null) {
				mOneImageView.setBackgroundResource(R.mipmap.one_home_no);
				mOneTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mTwoImageView.setBackgroundResource(R.mipmap.two_home_no);
				mTwoTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mThreeImageView.setBackgroundResource(R.mipmap.three_home_yes);
				mThreeTextView.setTextColor(getResources().getColor(R.color.color_home_textview));
				mFourImageView.setBackgroundResource(R.mipmap.four_home_no);
				mFourTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				hideFragment(mCommonFragmentOne, transaction);
				hideFragment(mHomeFragment, transaction);
				hideFragment(mActivityFragment, transaction);
				hideFragment(mMineFragment, transaction);
				if (mMessageFragment == null) {
					mMessageFragment = new MessageFragment();
					transaction.add(R.id.content_layout, mMessageFragment);

				} else {
					mCurrent = mMessageFragment;
					transaction.show(mMessageFragment);
				}
				// Marks the point for clearing; it is hidden only when the user next picks another
				// tab.
				if (redPoint.getVisibility() == View.VISIBLE) {
					isReadyClick = true;
				}
			} else {
				CommonUtils.showLoginDialog(this);
			}
			break;
		case R.id.four_layout_view:
			if (user != null) {
				setPointByClick();
				mOneImageView.setBackgroundResource(R.mipmap.one_home_no);
				mOneTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mTwoImageView.setBackgroundResource(R.mipmap.two_home_no);
				mTwoTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mThreeImageView.setBackgroundResource(R.mipmap.three_home_no);
				mThreeTextView.setTextColor(getResources().getColor(R.color.color_home_textview2));
				mFourImageView.setBackgroundResource(R.mipmap.four_home_yes);
				mFourTextView.setTextColor(getResources().getColor(R.color.color_home_textview));
				hideFragment(mCommonFragmentOne, transaction);
				hideFragment(mHomeFragment, transaction);
				hideFragment(mActivityFragment, transaction);
				hideFragment(mMessageFragment, transaction);
				if (mMineFragment == null) {
					mMineFragment = new MineFragment();
					transaction.add(R.id.content_layout, mMineFragment);
				} else {
					mCurrent = mMineFragment;
					transaction.show(mMineFragment);
				}
			} else {
				CommonUtils.showLoginDialog(this);
			}
			break;
		case R.id.home_image_play:
			if (user != null) {
				// Opens the publish screen as a new activity, and no fragment is changed.
				startActivity(new Intent(HomeActivity.this, PublishActivity.class));
			} else {
				CommonUtils.showLoginDialog(this);
			}

			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * True after the message tab is opened while the red point shows. The next switch to another
	 * tab uses it and resets it.
	 */
	private boolean isReadyClick = false;// 点击消息为true
	/**
	 * @功能描述 ：点击其他tab时，未读消息变为已读
	 */
	private void setPointByClick() {
		// Example: a push arrives and the point shows, the user opens messages so the flag becomes
		// true, then taps tab one, which hides the point and resets the flag. Tapping tab one
		// without visiting messages leaves the point visible.
		if (isReadyClick) {
			redPoint.setVisibility(View.INVISIBLE);
			isReadyClick = false;
		}
	}

	/**
	 * @功能描述 ：未读消息显示/隐藏
	 * @param visibility
	 */
	private void setRedPointVisibility(int visibility) {
		redPoint.setVisibility(visibility);
	}

	private void hideFragment(Fragment fragment, FragmentTransaction transaction) {
		if (fragment != null) {
			transaction.hide(fragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the back key's down action; all other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at 10000 ms shows the hint and records 10000. A press at 11500 is
			// 1500 ms later, not above 2000, so the app exits. A press at 12500 would show the
			// hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序！", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// On exit it also releases the socket thread manager and cancels the heartbeat
				// alarm, besides finishing the activity.
				SocketThreadManager.sharedInstance().releaseInstance();
				AlarmUtil.cancelHeartAlarm(getApplicationContext());
			}
			// Returning true consumes the back press, so the system does not close the activity on
			// the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change and refreshes the display width stored in BaseApplication
		// each time.
		int mDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
		BaseApplication.getInstance().setDisplayWidth(mDisplayWidth);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 120) {

			// shouldShowRequestPermissionRationale exists only from API 23, hence the version
			// check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Only the first requested permission's result is checked, and a refusal shows the
				// same failure toast whether or not a rationale would be shown.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
					if(!showRationale) {
						Toast.makeText(getApplicationContext(), "权限获取失败", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "权限获取失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	}
}
