/*
 * A single Runnable, scrollTask, is posted on a main-looper handler and reposts itself after every
 * interval. startAutoScroll sets the flag and replaces any pending post. Touch handling removes
 * the post when a finger goes down and restarts it on up or cancel, and attaching to or detaching
 * from the window restarts or removes it. The autoScroll flag records whether to resume.
 */
package com.quavivex.parking.ui.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that moves to the next page every interval once startAutoScroll is called, and
 * pauses while a finger is down. A tap (down and up without a swipe) calls performClick, so the
 * view's OnClickListener runs.
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Milliseconds between page moves. The task reads this value each time it reposts, so a change
	 * from setInterval takes effect after the step already pending.
	 */
	private long interval = 1500;
	private boolean autoScroll;
	private float downX, downY;
	private final int touchSlop;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or fewer than two pages nothing moves, but the task keeps
			// rescheduling. Example: three pages with page 2 current gives (2+1) % 3 = 0, which
			// wraps to the first page.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing the task first keeps a single pending post, so repeated calls do not make
		// scrolling faster.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			handler.removeCallbacks(scrollTask);
			break;
		case MotionEvent.ACTION_UP:
			// A tap means movement under the system touch slop on both axes, and anything larger
			// counts as a swipe.
			if (Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				performClick();
			}
			// fall through: 松手后继续自动滚动
		case MotionEvent.ACTION_CANCEL:
			if (autoScroll) {
				startAutoScroll();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending task is removed when the view leaves the window. Attaching again resumes
		// only if autoScroll is set.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

}
