// Plain stand-in for the Baidu map SDK's BitmapDescriptor (the map renderer can't be had here): a drawable resource id for a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
	}
}
