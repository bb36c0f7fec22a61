/*
 * Mutable holder for a place record. Its coordinates are kept as strings, and nothing here parses
 * or checks them.
 */
package com.quavivex.parking.model;

public class BaiduPlace {

	private String name;
	private String description;
	/**
	 * Longitude and latitude stay as text, so a caller that needs numbers has to parse them
	 * itself.
	 */
	private String lng;
	private String lat;
	private String address;
	private String telephone;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
