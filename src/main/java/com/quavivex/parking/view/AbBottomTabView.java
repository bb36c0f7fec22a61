/*
 * Builds itself in code: a ViewPager that fills the spare height and a horizontal strip of
 * TextView tabs below it. addItemViews appends tab texts, fragments and icon pairs to parallel
 * lists and installs the inner adapter. The adapter adds each fragment to the FragmentManager
 * under a tag built from the pager id and the page index. selectTab is the one place that paints
 * tab colours and icons, and it runs on tab taps, page swipes, colour changes and after items are
 * added. The context must be an Activity, because the constructor casts it.
 */
package com.quavivex.parking.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.parking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in a ViewPager above a row of tabs (icon over text). A tab tap selects its page; the
 * selected tab shows the select colour and its pressed icon. The pages are platform Fragments
 * held by the activity's FragmentManager.
 */
public class AbBottomTabView extends LinearLayout {

	private ViewPager mViewPager;
	private LinearLayout mTabLayout;
	/**
	 * Parallel lists: tab i belongs with fragment i and with drawables 2i and 2i+1.
	 */
	private List<TextView> mTabItems = new ArrayList<TextView>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<Drawable> mDrawables = new ArrayList<Drawable>();
	private FragmentManager mFragmentManager;
	/**
	 * Both states default to opaque black, so until setTabSelectColor is called the selected tab
	 * is marked only by its icon.
	 */
	private int mTabTextColor = 0xFF000000;
	private int mTabSelectColor = 0xFF000000;
	private int mTabBackgroundColor = 0;
	/**
	 * Left, top, right and bottom padding for tabs created later. setTabPadding also updates the
	 * existing tabs.
	 */
	private int[] mTabPadding = new int[4];

	public AbBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The cast fails for a context that is not an Activity. This uses the platform
		// FragmentManager, not the support one.
		mFragmentManager = ((Activity) context).getFragmentManager();
		mViewPager = new ViewPager(context);
		// 固定 id：FragmentManager 按 id 找页面的容器，重建时也一样
		mViewPager.setId(R.id.tabPager);
		// Zero height with weight 1 lets the pager take all the height the tab strip leaves free.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Swipes reach selectTab through this listener, while taps go through setCurrentItem,
		// which also calls selectTab. Both paths leave the same state.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setTabTextColor(int color) {
		mTabTextColor = color;
		// Repaints at once, so the new colour shows without waiting for a page change.
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabSelectColor(int color) {
		mTabSelectColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	/**
	 * Stored for tabs added later and applied to the existing ones.
	 */
	public void setTabBackgroundColor(int color) {
		mTabBackgroundColor = color;
		for (TextView tab : mTabItems) {
			tab.setBackgroundColor(color);
		}
	}

	public void setTabLayoutBackgroundResource(int resid) {
		mTabLayout.setBackgroundResource(resid);
	}

	/**
	 * icons holds two drawables per tab, normal then pressed, in tab order.
	 */
	public void addItemViews(List<String> texts, List<Fragment> fragments, List<Drawable> icons) {
		mFragments.addAll(fragments);
		mDrawables.addAll(icons);
		for (int i = 0; i < texts.size(); i++) {
			// The index comes from the running tab count, so a second addItemViews call continues
			// numbering after the first batch, in step with the appended fragments.
			final int index = mTabItems.size();
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundColor(mTabBackgroundColor);
			tab.setPadding(mTabPadding[0], mTabPadding[1], mTabPadding[2], mTabPadding[3]);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			mTabItems.add(tab);
			mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Each call sets a new adapter, so the pager rebuilds its pages from the full fragment
		// list.
		mViewPager.setAdapter(new FragmentAdapter());
		// Example: icons [a, a2, b, b2] with page 0 current give tab 0 the icon a2 and tab 1 the
		// icon b.
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		mTabPadding = new int[] { left, top, right, bottom };
		for (TextView tab : mTabItems) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public View getViewTabItem(int index) {
		// Returns null for an index past the last tab, while a negative index throws from get.
		return index < mTabItems.size() ? mTabItems.get(index) : null;
	}

	public void setCurrentItem(int index) {
		// 切换标签时直接跳到该页，不做滑动动画
		mViewPager.setCurrentItem(index, false);
		// Called directly because ViewPager does not report a page selection when the index is
		// already the current page.
		selectTab(index);
	}

	/**
	 * The fragment shown at index: the one the FragmentManager holds for that page, else the one
	 * given to addItemViews.
	 */
	public Fragment getPagerItem(int index) {
		// The tagged fragment takes priority because the adapter adds fragments under that tag.
		// After the FragmentManager restores state, the tagged fragment is the one on screen.
		Fragment f = mFragmentManager.findFragmentByTag(tag(index));
		return f != null ? f : (index < mFragments.size() ? mFragments.get(index) : null);
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabItems.size(); i++) {
			TextView tab = mTabItems.get(i);
			boolean selected = i == position;
			tab.setTextColor(selected ? mTabSelectColor : mTabTextColor);
			// Drawable 2i is the normal icon and 2i+1 the pressed one, and a tab without a pair
			// keeps its current icon. Example: a selected tab 1 uses drawable 3.
			int d = i * 2 + (selected ? 1 : 0);
			if (d < mDrawables.size()) {
				tab.setCompoundDrawablesWithIntrinsicBounds(null, mDrawables.get(d), null, null);
			}
		}
	}

	private String tag(int position) {
		// The tag depends on the pager id, which the constructor fixes, so the same page gets the
		// same tag when the activity is recreated.
		return "tab:" + mViewPager.getId() + ":" + position;
	}

	/**
	 * Adds each page's fragment to the pager once and then attaches or detaches it, as
	 * FragmentPagerAdapter does for support fragments.
	 */
	private class FragmentAdapter extends PagerAdapter {

		/**
		 * One transaction collects all the add, attach and detach calls of a pager update, and
		 * finishUpdate commits it.
		 */
		private FragmentTransaction mTransaction;

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mTransaction == null) {
				mTransaction = mFragmentManager.beginTransaction();
			}
			// A fragment already stored under the tag is reattached instead of added again, so
			// each tag is added at most once.
			Fragment f = mFragmentManager.findFragmentByTag(tag(position));
			if (f != null) {
				mTransaction.attach(f);
			} else {
				f = mFragments.get(position);
				// The fragment goes into the pager itself by the pager's id, which is why that id
				// has to be set.
				mTransaction.add(container.getId(), f, tag(position));
			}
			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mTransaction == null) {
				mTransaction = mFragmentManager.beginTransaction();
			}
			// Detaching keeps the fragment and its state in the manager but drops its view, so
			// instantiateItem can attach it again later.
			mTransaction.detach((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (mTransaction != null) {
				// Allowing state loss lets page changes made after onSaveInstanceState go through
				// instead of throwing. Executing pending transactions makes the fragment views
				// exist before the pager calls isViewFromObject.
				mTransaction.commitAllowingStateLoss();
				mTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches by the fragment's view, which exists only after the transaction has run.
			return ((Fragment) object).getView() == view;
		}
	}

}
