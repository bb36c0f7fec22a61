/*
 * Keeps the WeChat app id, merchant number and API key as compile-time constants for the payment
 * code.
 */
package com.quavivex.parking.pay.tenpay;

public class Constants {
    /**
     * 微信应用id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    
    /**
     * 商户号
     */
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	/**
	 * API密匙
	 */
	public static final String API_KEY = "YOUR_API_KEY";
}
