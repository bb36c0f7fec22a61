// Plain stand-in for the Baidu map SDK's BaiduMap (the map renderer can't be had here). It keeps the centre,
// zoom and device position of its MapView; each marker added is kept as a tappable image in the MapView that
// calls the OnMarkerClickListener, a tap elsewhere calls OnMapClickListener.onMapClick, and setMapStatus /
// animateMapStatus move the centre and report onMapStatusChangeFinish. Calls may come from any thread: views
// and listeners are touched on the main looper only. Projection: 256 * 2^zoom / 360 pixels per degree.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile LatLng center = new LatLng(0, 0);
	private volatile float zoom = 12;
	volatile MyLocationData myLocation;
	private OnMapStatusChangeListener statusListener;
	private OnMapClickListener clickListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	private void ui(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			main.post(r);
		}
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		final MapStatus status = new MapStatus(center);
		ui(() -> {
			view.requestLayout();
			view.invalidate();
			if (statusListener != null) {
				statusListener.onMapStatusChangeFinish(status);
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		ui(view::invalidate);
	}

	public Marker addOverlay(OverlayOptions options) {
		final Marker marker = new Marker((MarkerOptions) options);
		ui(() -> {
			ImageView icon = new ImageView(view.getContext());
			icon.setImageResource(marker.options.icon.resId);
			icon.setTag(marker);
			icon.setOnClickListener(v -> {
				if (markerListener != null) {
					markerListener.onMarkerClick(marker);
				}
			});
			view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		});
		return marker;
	}

	public void clear() {
		ui(view::removeAllViews);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	private float scale() {
		return (float) (256 * Math.pow(2, zoom) / 360);
	}

	float x(double longitude) {
		return view.getWidth() / 2f + (float) (longitude - center.longitude) * scale();
	}

	float y(double latitude) {
		return view.getHeight() / 2f - (float) (latitude - center.latitude) * scale();
	}

	void tap(float x, float y) {
		if (clickListener != null) {
			clickListener.onMapClick(new LatLng(center.latitude - (y - view.getHeight() / 2f) / scale(),
					center.longitude + (x - view.getWidth() / 2f) / scale()));
		}
	}
}
