/*
 * Lists the names from the city_data string array. A tap stores that name through the
 * application's app manager and closes the screen, while the back button closes it without saving.
 */
package com.quavivex.parking.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;

/**
 * 选择城市：列出 city_data 中的城市，点击后保存所选城市并返回
 */
public class SysSelectCityActivity extends BaseActivity {
	private View btBack;
	private ListView lvCity;
	private String[] cities;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.sys_select_city);
		btBack = findViewById(R.id.title_back);
		((TextView) findViewById(R.id.title_center)).setText("选择城市");
		lvCity = (ListView) findViewById(R.id.lv_city);
		// Kept in a field because the click handler maps the tapped position back to this same
		// array, whose indices match the adapter's rows.
		cities = getResources().getStringArray(R.array.city_data);
		lvCity.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cities));
	}

	@Override
	protected void setListener() {
		// Uses btBack, which initView sets, so this must run after initView. Taps reach onClick
		// below.
		btBack.setOnClickListener(this);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((ParkingApplication) getApplicationContext()).getAppManager()
						.saveCity(cities[position]);
				// Finishes with no result set, so the choice is visible only through what saveCity
				// stored.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title back button is handled here, because the list has its own item listener.
		if (v.getId() == R.id.title_back) {
			finish();
		}
	}
}
