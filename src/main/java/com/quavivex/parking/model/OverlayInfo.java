/*
 * Serializable entity for one map marker, with coordinates fixed at construction and an address
 * that can be set later.
 */
package com.quavivex.parking.model;

/**
 * 地图上一个停车场标注的信息，放在 Marker 的 Bundle 里。
 */
public class OverlayInfo extends Entity {

	private static final long serialVersionUID = 1L;
	private String address;
	private double latitude;
	private double longitude;

	/**
	 * Takes longitude before latitude. There are no coordinate setters, so both values are fixed
	 * once the object is built.
	 */
	public OverlayInfo(double longitude, double latitude, String name) {
		this.longitude = longitude;
		this.latitude = latitude;
		setName(name);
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
