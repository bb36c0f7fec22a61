/*
 * Builds the "more" tab: a titled table of five entries for help, about, feedback, sharing and
 * update checking. onCreateView inflates the layout and hides the back button. It then adds the
 * rows, attaches one click listener that dispatches on the row index, and commits the table. Web
 * entries open WebViewActivity with a page URL, sharing opens a share dialog built in showShare,
 * and the last row runs the update manager against this fragment's view.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.quavivex.android.BaseFragment;
import com.quavivex.parking.R;
import com.quavivex.parking.task.UpdateManager;
import com.quavivex.parking.ui.widget.UITableView;

/**
 * 程序更多activity
 * 
 */

public class TabFragmentMore extends BaseFragment {


	private ImageButton btBack;
	private TextView btTitle;

	private UITableView tableView;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
	
		// Finishes the hosting activity, not just this tab.
		case R.id.title_back:
			getCurrentActivity().finish();
			break;
	
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_fragment_more, container, false);
		tableView = (UITableView) view.findViewById(R.id.tableView);
		btBack = (ImageButton) view.findViewById(R.id.title_back);    
		btBack.setVisibility(View.INVISIBLE);
		btTitle = (TextView) view.findViewById(R.id.title_center);    
		btTitle.setText("更多");
		btBack.setOnClickListener(this);

		// The order of these rows must match the index checks in the click listener below, which
		// go from 0 for help to 4 for update check.
		getTableView().addBasicItem(R.drawable.icon_usercenter_menu_8,
				"使用说明");
		getTableView().addBasicItem(R.drawable.icon_usercenter_menu_9,
				"关于我们");
		getTableView().addBasicItem(R.drawable.icon_usercenter_menu_10,
				"意见反馈");
		getTableView().addBasicItem(R.drawable.icon_usercenter_menu_11,
				"分享应用");
		getTableView().addBasicItem(R.drawable.icon_usercenter_menu_12,
				"检查更新");
		
		getTableView().setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				int i = 0;
				// i steps up once per check, so each index from 0 to 4 matches exactly one branch.
				// Example: index 3 fails at 0, 1 and 2, then matches when i reaches 3 and opens
				// the share dialog.
				if (index == i) {
					Intent intentDetail = activityIntent(getApplicationContext(),
							WebViewActivity.class);
					intentDetail.putExtra("pageurl", "http://wap.vendor.example/app/aboutApp/question.do");
					startActivity(intentDetail);
			
				}

				if (index == ++i) {
					Intent intentDetail = activityIntent(getApplicationContext(),
							WebViewActivity.class);
					intentDetail.putExtra("pageurl", "http://wap.vendor.example/app/aboutApp/about.do");
					startActivity(intentDetail);
				}
			
				if (index == ++i) {
					Intent intentDetail = activityIntent(getApplicationContext(),
							WebViewActivity.class);
					intentDetail.putExtra("pageurl", "http://wap.vendor.example/app/aboutApp/feed.do");
					startActivity(intentDetail);
				}
				if (index == ++i) {
					showShare();
				}
				if (index == ++i) {
					// A failed update check is only logged, so the tab stays usable.
					try {
						UpdateManager updateManager = new UpdateManager(getActivity());
						updateManager.setParentView(view);
						updateManager.checkUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Called after every row and the listener are added, so the table builds its rows from the
		// complete list.
		tableView.commit();
		return view;
	}

	// 分享
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// Shows the share targets as a dialog, with single sign-on turned off when authorizing,
		// before the title, text, image and links are filled in.
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("云停车");
		oks.setTitleUrl("http://www.vendor.example/");
		oks.setText("云停车车牌识别技术让云停车用户无需取卡排队进出云停车智能停车场云停车支持支付宝、微信、信用卡等各种电子支付!");
		oks.setImageUrl("http://www.vendor.example/resources/app/images/icon.png");
		oks.setUrl("http://www.vendor.example");
		oks.setComment("分享");
		oks.setSite("云停车");
		oks.setSiteUrl("http://www.vendor.example");
		oks.setVenueName("云停车");
		oks.setVenueDescription("云停车车牌识别技术让云停车用户无需取卡排队进出云停车智能停车场云停车支持支付宝、微信、信用卡等各种电子支付!");
		oks.setShareFromQQAuthSupport(false);
		oks.show(this.getActivity());
	}

	@Override
	protected void initData() {
		super.initData();
	}

	public ImageButton getBtBack() {
		return btBack;
	}

	public void setBtBack(ImageButton btBack) {
		this.btBack = btBack;
	}

	public TextView getBtTitle() {
		return btTitle;
	}

	public void setBtTitle(TextView btTitle) {
		this.btTitle = btTitle;
	}

	public UITableView getTableView() {
		return tableView;
	}

	public void setTableView(UITableView tableView) {
		this.tableView = tableView;
	}

}
