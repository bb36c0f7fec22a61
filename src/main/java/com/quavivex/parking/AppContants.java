/*
 * Holds the app's fixed strings and ints: server, page and update URLs, the cookie domain, key
 * names, app ids, broadcast action and type values, and two request codes. In the shown code
 * ParkingApplication reads APP_SERVER for the login URL and the cookie target, APP_USER_AGENT for
 * the login request header, and APP_ID to create and register the messaging API.
 */
package com.quavivex.parking;

public class AppContants {

	/**
	 * Ends with a slash, so appending a path gives a full URL, e.g. APP_SERVER +
	 * "j_spring_security_check".
	 */
	public static final String APP_SERVER = "http://wap.parking-app.example/";
	
	//空白页地址
	public static final String APP_OFFLINE_PAGE_URL = "file:///android_asset/network.html";
	
	//新版APK更新文件地址
	public static final String   APP_UPDATA_FILE_URL = "http://wap.parking-app.example/app/version.xml";
		  
	public static final String KEY_WEATHER_INFO = "weather_info" ;
		 
	public static final String APP_ID = "YOUR_WX_APP_ID";  
	   	 
	public static final String APP_ID_WX = "YOUR_WX_APP_ID_2";
				  
	public static final String APP_DIR = "parking";
		 
		 
	public static final String APP_COOKIS_URL = "http://wap.parking-app.example/app/";
		 
	public static final String APP_COOKIS_PATH = "http://wap.parking-app.example/app/";
	
		  
	public static final String APP_DOMAIN = "wap.parking-app.example";
		   
	public static final String APP_USER_AGENT = "ParkingClient/2.0 Android";
		   
	public static final String KEY_ISLOGIN = "is_login";
		   
	public static final String KEY_USER_NAME = "user_name";
		  
	public static final String KEY_USER_PASSWORD = "user_password";
		   
	public static final String KEY_COMMNUITY_UUID = "commnutiy_uuid";
		    
	public static final String KEY_COMMNUITY_NAME = "commnutiy_name";
		  
	public static final String KEY_COOKIS = "zt_cookies";
		  
	public static final String MESSAEG_LOGIN = "正在登录...";
		   
	public static final String APP_ID_OPEN = "YOUR_OPEN_APP_ID";
		   
	public static final String SHAREDPREFERENCES_NAME = "zt_pref";
		   
	public static final String KEY_CITY = "city";
		 
	public static final String KEY_WELCOME_ACTIVITY = "welcome_activity";
	
	/**
	 * The two request codes have distinct values, 1 and 2.
	 */
	public  static final int REQUEST_CODE = 1;
		  
	public  static final int REQUEST_CODE_TENPAY = 2;
	
	/**
	 * One action string; BROADCAST_TYPE names the extra, and the values below tell the events
	 * apart.
	 */
	public static final String BROADCAST_ACTION = "com.quavivex.client.LOGINBROADCAST";
	
	public static final String BROADCAST_TYPE = "com.quavivex.client.LOGINBROADCAST_TYPE";
	
	//登录和退出
	public static final String BROADCAST_TYPE_1 = "com.quavivex.client.parking.activity.SysLoginActivity";

	//登录
	public static final String BROADCAST_TYPE_LOGIN = "LOGIN";
	
	//退出
	public static final String BROADCAST_TYPE_LOGINOUT = "LOGINOUT";
	
	//关闭广播接收器
    public static final String BROADCAST_TYPE_CLOSE = "CLOSE";

    //信息推送
    public static final String BROADCAST_TYPE_LETTER = "LETTER";
	
    //打开开门UI动画
    public static final String BROADCAST_TYPE_OPENDOORUI = "OPENDOORUI";

	public static final String CAR_POSITIONIMG = "car.png";
	
	public final static String BLUETOOTH_TAG = "ZT";
    
}
