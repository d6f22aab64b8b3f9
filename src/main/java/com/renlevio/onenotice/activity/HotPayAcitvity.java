/*
 * Displays a fixed layout under a white status bar; its only action is a back control that
 * finishes the activity.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.view.View;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;

/**
 * @功能 ：热点收益说明页面
 */
public class HotPayAcitvity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_pay_layout);
		StatusBarUtil.setStatusBarColor(this, R.color.white);

		findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
