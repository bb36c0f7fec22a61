// Plain stand-in for the Baidu map SDK's BitmapDescriptorFactory (the map renderer can't be had here).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
