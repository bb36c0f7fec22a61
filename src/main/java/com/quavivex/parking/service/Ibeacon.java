/*
 * Mutable holder of seven fields (mac, major, minor, name, power, rssi and uuid), each with a
 * plain getter and setter and no validation.
 */
package com.quavivex.parking.service;

public class Ibeacon {

	private String mac;
	private int major;
	private int minor;
	private String name;
	/**
	 * Power and rssi are plain ints, and no unit or range is enforced here.
	 */
	private int power;
	private int rssi;
	private String uuid;

	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public int getMajor() {
		return major;
	}
	public void setMajor(int major) {
		this.major = major;
	}
	public int getMinor() {
		return minor;
	}
	public void setMinor(int minor) {
		this.minor = minor;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
