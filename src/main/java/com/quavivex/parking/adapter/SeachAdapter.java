/*
 * Binds a list of Store objects to item_search rows, one row per element, and fills each row's
 * name and address text views.
 */
package com.quavivex.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivex.parking.R;
import com.quavivex.parking.model.Store;

import java.util.List;

/**
 * 停车场搜索结果：每行显示名称和地址。
 */
public class SeachAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Store> list;

	/**
	 * Keeps the caller's list itself, and getCount reads its size on every call. Later edits to
	 * the list show only after notifyDataSetChanged.
	 */
	public SeachAdapter(Context context, List<Store> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Both text views are rewritten below, so no values
		// from an earlier row remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search, parent, false);
		}
		Store store = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(store.getName());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(store.getAddress());
		return convertView;
	}
}
