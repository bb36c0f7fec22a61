/*
 * Holds a member's password, travel balance, coupon count, real name, mobile number and score as
 * plain properties, with no validation in any setter.
 */
package com.quavivex.parking.model;

public class SimpleMember extends Entity {

	private static final long serialVersionUID = 1L;
	private String password;
	/**
	 * Kept as a double, so balances are subject to binary floating-point rounding, for example 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	private double accountMoney;//出行余额
	/**
	 * The coupon count is a whole number, and a setter can store a negative count.
	 */
	private int accountCoupon;//出行券
	private String trueName;
	private String mobile;
	private int accountScore;
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public double getAccountMoney() {
		return accountMoney;
	}
	public void setAccountMoney(double accountMoney) {
		this.accountMoney = accountMoney;
	}
	
	public int getAccountCoupon() {
		return accountCoupon;
	}
	public void setAccountCoupon(int accountCoupon) {
		this.accountCoupon = accountCoupon;
	}
	public String getTrueName() {
		return trueName;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getAccountScore() {
		return accountScore;
	}
	public void setAccountScore(int accountScore) {
		this.accountScore = accountScore;
	}
	
	
	

}
