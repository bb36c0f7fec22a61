package com.quavivex.parking.model;

import java.io.Serializable;

/**
 * 地图上一个停车场标注的信息，放在 Marker 的 Bundle 里。
 */
public class OverlayInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	private double latitude;
	private double longitude;

	public OverlayInfo(double longitude, double latitude, String name) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
}
