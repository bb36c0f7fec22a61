/*
 * addBasicItem only records items, and commit clears the layout and inflates one row per recorded
 * item in order. A one-pixel separator goes before every row except the first. Each row's click
 * handler captures its list index and item, checks the item's clickable flag and the listener at
 * tap time, and forwards the index.
 */
package com.quavivex.parking.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.parking.R;
import com.quavivex.parking.ui.model.IListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped menu: rows of icon, title and chevron (list_item_single) with thin lines between.
 * Items are added with addBasicItem and shown by commit; a row tap calls onClick with its index.
 */
public class UITableView extends LinearLayout {

	/**
	 * Receives the zero-based position in the order items were added, not a child index, so
	 * separators are not counted.
	 */
	public interface ClickListener {
		void onClick(int index);
	}

	/**
	 * Private row model. clickable starts as true and is read only when the row is tapped.
	 */
	private static class BasicItem implements IListItem {
		int icon;
		String title;
		boolean clickable = true;

		BasicItem(int icon, String title) {
			this.icon = icon;
			this.title = title;
		}

		@Override
		public boolean isClickable() {
			return clickable;
		}

		@Override
		public void setClickable(boolean clickable) {
			this.clickable = clickable;
		}
	}

	/**
	 * Grows with each addBasicItem and is never cleared, so calling commit again redraws every
	 * item added so far.
	 */
	private List<BasicItem> mItemList = new ArrayList<BasicItem>();
	private ClickListener mClickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(int icon, String title) {
		mItemList.add(new BasicItem(icon, title));
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Nothing new appears until this runs. Example: three items produce five children in the order
	 * row, line, row, line, row.
	 */
	public void commit() {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < mItemList.size(); i++) {
			final int index = i;
			final BasicItem item = mItemList.get(i);
			if (i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(0xFFDDDDDD);
				addView(line, LayoutParams.MATCH_PARENT, 1);
			}
			View row = inflater.inflate(R.layout.list_item_single, this, false);
			((ImageView) row.findViewById(R.id.image)).setImageResource(item.icon);
			((TextView) row.findViewById(R.id.title)).setText(item.title);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so setClickListener works whether it is
					// called before or after commit.
					if (item.isClickable() && mClickListener != null) {
						mClickListener.onClick(index);
					}
				}
			});
			addView(row);
		}
	}

}
