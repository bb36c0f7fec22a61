// Plain stand-in for the Baidu location SDK's BDLocation (a positioning device service that can't be had here):
// a platform Location; the city is the Location's extra "city" when it has one, else null.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public String getCity() {
		return location.getExtras() == null ? null : location.getExtras().getString("city");
	}
}
