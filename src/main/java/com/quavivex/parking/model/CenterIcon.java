/*
 * Draws the current-position bitmap over a map view, horizontally centred and a little below its
 * vertical centre. The bitmap, map and position are static, so each new CenterIcon replaces them
 * for every instance. onDraw reads the map size again on every pass.
 */
package com.quavivex.parking.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.quavivex.parking.R;

/**
 * 自定义当前地图页面的中心点显示。
 */

@SuppressLint("ViewConstructor")
public class CenterIcon extends View{
	
	public static Bitmap mBitmap;
	public static MapView mMapView;
	public static int w,h;
	
	public CenterIcon(Context context,MapView mapView) {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.current_position);
		mMapView = mapView;
	}

	public  static MapView getmMapView() {
		return mMapView;
	}

	public  static void setmMapView(MapView mMapView) {
		CenterIcon.mMapView = mMapView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 水平居中，垂直方向略低于地图中心。
		w = mMapView.getWidth()/2 - mBitmap.getWidth()/2;
		// The vertical offset uses the bitmap width: with a 1920 px tall map and a 64 px wide
		// bitmap, h = 960 + 16 = 976.
		h = mMapView.getHeight()/2 + (mBitmap.getWidth()/4);
		
		canvas.drawBitmap(mBitmap, w,h, null);
		
	}
}
