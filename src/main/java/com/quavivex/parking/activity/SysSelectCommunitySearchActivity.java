/*
 * Search screen for communities, shown in a window whose dim amount is set to 0.2. The list is
 * backed by a LinkedList and a BaseAdapter built at field initialization, and each row shows only
 * the community's name. Tapping the city label inserts a new Community with a fixed name at the
 * head of the list and refreshes it. Tapping an item shows a toast of that item's toString(),
 * while cancel and back finish the screen. initData loads nothing, so the list starts empty.
 */
package com.quavivex.parking.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.R;
import com.quavivex.parking.model.Community;
import com.quavivex.parking.view.PullRefreshView;

import java.util.LinkedList;

public class SysSelectCommunitySearchActivity extends BaseActivity {
	private AutoCompleteTextView tv_communityName;
	private TextView tv_cityName, tv_cancel, tv_Center;
	private ImageButton title_back;
	private PullRefreshView listView;
	/**
	 * Shared by the adapter and the city-label click; it starts empty.
	 */
	private LinkedList<Community> data = new LinkedList<Community>();
	/**
	 * Created with the activity, so it already exists when initView binds it to the list;
	 * replacing it later through setAdapter does not rebind the list.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// A new row is inflated on every call and convertView is ignored; only the name is
			// filled in, and the address view keeps what the layout defines.
			v = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.inc_item_select_community, null);

			TextView textView = (TextView) v.findViewById(R.id.tv_communityName);
			textView.setText(data.get(position).getName());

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


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_cityName:
			Community com1 = new Community();
			com1.setName("社区社区");
			// addFirst followed by notifyDataSetChanged puts the new entry at the top at once, and
			// each tap adds another.
			data.addFirst(com1);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_cancel:
			finish();
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void setListener() {

		// These views are assigned only in initView, so this method relies on initView having run
		// before it.
		tv_cancel.setOnClickListener(this);
		tv_cityName.setOnClickListener(this);
		tv_communityName.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_community_search);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dim amount runs from 0 (no dimming) to 1 (fully dark), so 0.2 gives a light dim.
		lp.dimAmount = 0.2f;
		getWindow().setAttributes(lp);
		tv_communityName = (AutoCompleteTextView) this
				.findViewById(R.id.tv_communityName);
		tv_cityName = (TextView) this.findViewById(R.id.tv_cityName);
		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		listView = (PullRefreshView) this.findViewById(R.id.lv_commnuity);
		tv_Center = (TextView) this.findViewById(R.id.title_center);
		title_back = (ImageButton) this.findViewById(R.id.title_back);
		tv_Center.setText("搜索社区");

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the entry at data index position - 1, so position 1 gives the first entry.
				Toast.makeText(getApplication(),
						adapter.getItem(position - 1).toString(), Toast.LENGTH_SHORT)
						.show();

			}
		});

	}

	@Override
	protected void initData() {
		super.initData();

	}

	public AutoCompleteTextView getTv_communityName() {
		return tv_communityName;
	}

	public void setTv_communityName(AutoCompleteTextView tv_communityName) {
		this.tv_communityName = tv_communityName;
	}

	public TextView getTv_cityName() {
		return tv_cityName;
	}

	public void setTv_cityName(TextView tv_cityName) {
		this.tv_cityName = tv_cityName;
	}

	public TextView getTv_cancel() {
		return tv_cancel;
	}

	public void setTv_cancel(TextView tv_cancel) {
		this.tv_cancel = tv_cancel;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public PullRefreshView getListView() {
		return listView;
	}

	public void setListView(PullRefreshView listView) {
		this.listView = listView;
	}

	public LinkedList<Community> getData() {
		return data;
	}

	public void setData(LinkedList<Community> data) {
		this.data = data;
	}

	public TextView getTv_Center() {
		return tv_Center;
	}

	public void setTv_Center(TextView tv_Center) {
		this.tv_Center = tv_Center;
	}

	public ImageButton getTitle_back() {
		return title_back;
	}

	public void setTitle_back(ImageButton title_back) {
		this.title_back = title_back;
	}

}
