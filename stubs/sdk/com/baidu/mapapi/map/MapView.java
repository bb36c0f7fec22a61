// Plain stand-in for the Baidu map SDK's MapView (the map renderer can't be had here): a plain background that
// holds a BaiduMap, places its markers around the centre, draws the device position as a dot and passes a tap
// to BaiduMap.OnMapClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DD);
		setWillNotDraw(false);
		dot.setColor(0xFF2F80ED);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTag() instanceof Marker) {
				MarkerOptions o = ((Marker) child.getTag()).options;
				int x = (int) map.x(o.position.longitude) - child.getMeasuredWidth() / 2;
				int y = (int) map.y(o.position.latitude) - child.getMeasuredHeight();
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MyLocationData d = map.myLocation;
		if (d != null) {
			canvas.drawCircle(map.x(d.longitude), map.y(d.latitude), 12, dot);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}
}
