/*
 * Four states drive the header: DONE hides it, PULL and RELEASE show it partly with different
 * tips, and REFRESHING shows it in full. A touch down or move starts recording only when the
 * header is the first visible row. Later moves then choose PULL or RELEASE from half the drag
 * distance. Lifting the finger turns RELEASE into REFRESHING and calls the listener, and the owner
 * must then call onRefreshComplete to return to DONE.
 */
package com.quavivex.parking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.parking.R;

/**
 * A ListView with a pull-to-refresh header row (pull_refresh_head). The header is row 0, so the
 * adapter's items start at position 1. Pulling the list down past the header's height and letting
 * go calls onRefresh; onRefreshComplete hides the header again.
 */
public class PullRefreshView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener refreshListener;
	private View headView;
	private ImageView arrowImageView;
	private TextView tipsTextView;
	private int headHeight;
	private int state = DONE;
	/**
	 * True from the first touch seen at the top of the list until the finger lifts. startY holds
	 * the touch Y at that moment.
	 */
	private boolean recording;
	private float startY;

	public PullRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pull_refresh_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The header is measured unconstrained before layout, so its height is known both for the
		// pull threshold and for hiding it.
		headHeight = headView.getMeasuredHeight();
		// 头部不可点击，点击事件的 position 从 1 开始对应数据
		addHeaderView(headView, null, false);
		setState(DONE, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// If the list was scrolled when the finger went down, recording starts on a later
			// move, once the header row becomes the first visible row.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = event.getY();
			}
			if (recording && state != REFRESHING) {
				// 拉动距离减半，头部跟随手指出现
				int distance = (int) (event.getY() - startY) / 2;
				// Example: with a 60 px header, a 100 px drag gives distance 50 and PULL, while a
				// 130 px drag gives 65 and RELEASE.
				if (distance > 0) {
					setState(distance >= headHeight ? RELEASE : PULL, distance);
				} else if (state != DONE) {
					setState(DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Only a release past the threshold refreshes, and a short pull snaps back to DONE.
			if (state == RELEASE) {
				// REFRESHING keeps the header at full height, with top padding 0, until
				// onRefreshComplete is called.
				setState(REFRESHING, headHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE, 0);
			}
			break;
		}
		// Every event still goes to ListView, so the list scrolls normally while the header
		// changes.
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the header pulled down by distance pixels (0 hides it) with the tip of the state.
	 */
	private void setState(int newState, int distance) {
		state = newState;
		// The top padding is distance - headHeight, so distance 0 gives -headHeight (fully hidden)
		// and distance headHeight gives 0 (fully shown).
		headView.setPadding(0, distance - headHeight, 0, 0);
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// Turns the arrow around once releasing the finger would start a refresh.
		arrowImageView.setRotation(state == RELEASE ? 180 : 0);
		if (state == RELEASE) {
			tipsTextView.setText("松开刷新");
		} else if (state == REFRESHING) {
			tipsTextView.setText("正在刷新...");
		} else {
			tipsTextView.setText("下拉刷新");
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Call this once the refresh work is done. It can also be called at any other time and simply
	 * hides the header.
	 */
	public void onRefreshComplete() {
		setState(DONE, 0);
	}

}
