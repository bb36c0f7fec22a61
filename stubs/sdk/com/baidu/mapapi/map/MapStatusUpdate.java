// Plain stand-in for the Baidu map SDK's MapStatusUpdate (the map renderer can't be had here): a new centre and/or zoom, null when unchanged.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
