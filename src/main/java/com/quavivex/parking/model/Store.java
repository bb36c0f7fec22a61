/*
 * Serializable entity for one parking lot, with phone, address and coordinates that can all be
 * set.
 */
package com.quavivex.parking.model;

public class Store extends Entity {

	private static final long serialVersionUID = 1L;
	private String phone;
	private String address;
	/**
	 * The coordinates stay 0.0 until they are set. That is a real point on the map, not a marker
	 * for a missing value.
	 */
	private double latitude;
	private double longitude;

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
