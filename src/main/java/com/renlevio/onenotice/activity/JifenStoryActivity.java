/*
 * Shows a grid of story items fetched from the server, under a header that holds a back control
 * and a running jifen balance. The starting balance comes from the launching intent. Each
 * EvenMessage received over EventBus subtracts its jifenzhi from the balance and redraws the
 * header, so the number follows spending while this screen is alive.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.JifenStoryAdapter;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.EvenMessage;
import com.renlevio.onenotice.module.JifenStoryModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.HeaderGridView;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * @功能 ：剧情列表
 */
public class JifenStoryActivity extends BaseActivity implements View.OnClickListener {

	private HeaderGridView mStoryGV;
	private TextView mStoryJifenTV;
	private User user;
	private int jifen;
	private JifenStoryModel model;
	private View mHead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_story_layout);
		StatusBarUtil.setStatusBarColor(this, R.color.white);
		EventBus.getDefault().register(this);

		mStoryGV = (HeaderGridView) findViewById(R.id.jifenstory_cgv);
		// Inflated against the grid for its layout params but not attached, because addHeaderView
		// attaches it. The balance text and back control are looked up in this header, not in the
		// activity layout.
		mHead = LayoutInflater.from(this).inflate(R.layout.activity_jifen_story_head_layout, mStoryGV, false);
		mStoryGV.addHeaderView(mHead);

		mStoryJifenTV = (TextView) mHead.findViewById(R.id.playup_story_jifen_tv);
		mHead.findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Defaults to 0 when the caller passes no jifen extra.
		jifen = getIntent().getIntExtra("jifen", 0);
		System.out.println("jifen"+jifen);
		mStoryJifenTV.setText(""+jifen);
		user = UserManager.getInstance().getUser();
		initData();
	}

	/**
	 * @功能描述 ：获取剧情数据
	 */
	private void initData() {
		// Passes 0 and the logged-in user's id. The adapter is set only when retCode is 0, and a
		// failure leaves the grid empty.
		RequestCenter.RequestJifenStory(0, user.data.id, new DisposeDataListener() {

			@Override
			public void onSuccess(Object responseObj) {
				model = (JifenStoryModel) responseObj;
				if(model.retCode == 0){
					mStoryGV.setAdapter(new JifenStoryAdapter(JifenStoryActivity.this, model.data));
				}
			}

			@Override
			public void onFailure(Object reasonObj) {

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(EvenMessage event) {
		// Example: a balance of 100 and an event with jifenzhi 30 shows 70.
		jifen -= event.jifenzhi;
		mStoryJifenTV.setText(""+jifen);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
