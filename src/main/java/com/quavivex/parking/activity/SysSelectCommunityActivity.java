/*
 * Lists the communities of the current city and lets the user pick one; the city is set to a
 * preset value in initView. RefreshTask fetches the list through a new OpenAgentServiceImpl off
 * the main thread. It then swaps the results into the LinkedList behind an inline BaseAdapter. It
 * runs once from initData and again on each pull-to-refresh. Tapping an item stores its name and
 * id through the application's manager and closes the screen, and the title-area text views open
 * the search and city screens.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.LogUtil;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.model.Community;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.service.OpenAgentServiceImpl;
import com.quavivex.parking.view.PullRefreshView;

import java.util.LinkedList;
import java.util.List;

public class SysSelectCommunityActivity extends BaseActivity {
	private ImageButton ib_back;
	private TextView tv_communityName;
	private TextView tv_communityAddress;
	private TextView tv_cityName;
	private String currentCity;
	private PullRefreshView listView;
	/**
	 * Backing list for the adapter; it is only assigned in initData and afterwards changes only in
	 * content, so the adapter always reads the same instance.
	 */
	private LinkedList<Community> data;
	private BaseAdapter adapter;
	private TextView tv_Center;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_select_community);
		listView = (PullRefreshView) findViewById(R.id.listDataView);
		ib_back = (ImageButton) findViewById(R.id.title_back);
		tv_communityName = (TextView) findViewById(R.id.tv_communityName);
		tv_communityAddress = (TextView) findViewById(R.id.tv_communityAddress);
		tv_cityName = (TextView) findViewById(R.id.tv_cityName);
		tv_Center = (TextView) findViewById(R.id.title_center);
		tv_Center.setText("切换社区");
		currentCity = "福州";
	}

	@Override
	protected void initData() {
		super.initData();
		data = new LinkedList<Community>();

		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = null;
				// A new row is inflated on every call and convertView is not reused.
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.inc_item_select_community, null);

				TextView textView = (TextView) v
						.findViewById(R.id.tv_communityName);
				textView.setText(data.get(position).getName());
				TextView textViewAddress = (TextView) v
						.findViewById(R.id.tv_communityAddress);
				textViewAddress.setText(data.get(position).getAddress());

				return v;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public int getCount() {
				return data.size();
			}
		};
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				RefreshTask rTask = new RefreshTask();
				rTask.execute(1);
			}
		});

		//点击社区后保存所选社区并返回
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("data.size() > position:"+data.size()+" "+position);
				// Click positions are shifted down by one before indexing data: position 1 selects
				// data.get(0), and with 3 items position 3 selects data.get(2).
				if (data.size() > position-1) {
					Community community = data.get(position - 1);
					
					if (community != null) {
						((ParkingApplication) getApplicationContext())
						.getAppManager().saveCommunityName(community.getName());
						((ParkingApplication) getApplicationContext())
								.getAppManager().saveCommunityUuid(""+community.getId());
						finish();

					}
				}
			}
		});
		// Initial load, so the list fills without waiting for the user to pull.
		RefreshTask rTask = new RefreshTask();
		rTask.execute(1);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		tv_cityName.setOnClickListener(this);
		tv_communityName.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_communityName:
			Intent intent = activityIntent(getApplicationContext(),
					SysSelectCommunitySearchActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_cityName:
			Intent intent1 = activityIntent(getApplicationContext(),
					SysSelectCityActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public TextView getTv_communityAddress() {
		return tv_communityAddress;
	}

	public void setTv_communityAddress(TextView tv_communityAddress) {
		this.tv_communityAddress = tv_communityAddress;
	}

	class RefreshTask extends AsyncTask<Integer, Integer, List<Community>> {

		@Override
		protected List<Community> doInBackground(Integer... params) {

			OpenAgentService service = new OpenAgentServiceImpl();
			// Reads currentCity at the moment the background work runs, so this query always uses
			// the preset city.
			return service.getCommunityByCity(currentCity);
		}
		
		// 列表的数据只在主线程上换，换完即通知列表
		@Override
		protected void onPostExecute(List<Community> list) {
			super.onPostExecute(list);
			// Old entries are always dropped, so a null or empty result leaves the list empty
			// rather than showing stale entries.
			if (data != null) {
				data.clear();

			}
			if (list != null && list.size() > 0) {
				for (Community c : list) {
					LogUtil.e(c.getName());
					// Inserting each entry at the head reverses the order: a result [A, B, C] is
					// shown as C, B, A.
					data.add(0, c);
				}
			}
			adapter.notifyDataSetChanged();
			// Called after the data change is published, so the pull indicator is dismissed even
			// when nothing was returned.
			listView.onRefreshComplete();
		}
	}
}
