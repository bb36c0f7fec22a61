/*
 * Pages through three fixed welcome images. The close button records that the guide was seen,
 * opens the main tab activity and finishes this one.
 */
package com.quavivex.parking.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.ui.autoscrollviewpager.ImagePagerAdapter;

import java.util.Arrays;

/**
 * 首次启动的引导页：welcome_1..3，点击“进入”后不再显示并进入主界面
 */
public class SysWelcomeActivity extends BaseActivity {
	private ViewPager welcomePages;
	private View btClose;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_welcome);
		welcomePages = (ViewPager) findViewById(R.id.welcomePages);
		btClose = findViewById(R.id.btn_close_welcome);
		// The infinite loop is left off, so the pager has exactly three pages and stops at the
		// last one.
		welcomePages.setAdapter(new ImagePagerAdapter(this, Arrays.asList(
				R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3)));
	}

	@Override
	protected void setListener() {
		btClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close_welcome) {
			// SysLoadActivity.isFirstEnter reads this value
			((ParkingApplication) getApplicationContext()).getAppManager()
					.saveWelcomPreferences("false");
			startActivity(TabFragmentMainActivity.class);
			// Finishing after starting the main screen removes this guide from the back stack, so
			// Back does not return here.
			finish();
		}
	}
}
