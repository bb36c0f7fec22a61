/*
 * An Entity with city and address strings added, while id and name come from Entity.
 */
package com.quavivex.parking.model;

public class Community extends Entity {

	private static final long serialVersionUID = 1L;
	private String city;
	private String address;

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
