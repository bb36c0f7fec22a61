/*
 * Sets up app-wide services when the process starts: two DaemonClients, the messaging API, the map
 * SDK and a configured location client, all in init(). Login sends the user name and password as a
 * form POST, copies the returned cookies into the WebView CookieManager and stores the credentials
 * and login flag through AppManager; logout clears cookies and those stored values. Other classes
 * reach the shared managers, location client and vibrator through the getters.
 */
package com.quavivex.parking;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavivex.parking.service.BluetoothService;
import com.quavivex.parking.service.DaemonClient;
import com.quavivex.parking.service.DaemonService;
import com.quavivex.parking.service.OpenAgentServiceImpl;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.AsyncTask;
import com.quavivex.parking.task.DeviceManager;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class ParkingApplication extends Application{

	/**
	 * Holds the stored user name, password and login flag used by the login, logout and status
	 * methods.
	 */
	private AppManager appManager = new AppManager(this);
	
	private DeviceManager deviceManger = new DeviceManager(this);
	
	private SensorManager sensorManager = null;
	
	private Vibrator vibrator = null;
	
	private OpenAgentServiceImpl openAgent = new OpenAgentServiceImpl();
	
	public LocationClient mLocationClient ;
	
	public BDLocationListener dbLocationListener ;
	
	/**
	 * Static and set only in init, so it stays null until onCreate has run.
	 */
	public static IWXAPI wxApi;
	
	private DaemonClient bluetoothServiceClient , daemonServiceClient ;
	
	@Override
	public void onCreate(){
		super.onCreate();
		// An exception in init is printed and swallowed, so fields assigned after the failing step
		// stay null and the app keeps running.
		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	//登录后台
	public  void appLogin(final AsyncTask.AsyncTaskCallBack loginCallBack ,final String userName , final String password){
		AsyncTask asyncTask = new AsyncTask(){
			@Override
			public void run() {
				boolean result = false ;
				// Must come before removeAllCookie, whose CookieSyncManager.getInstance() throws
				// IllegalStateException if no instance was created.
				CookieSyncManager.createInstance(ParkingApplication.this);
				// Old cookies are cleared before the request, so a failed login also leaves the
				// WebView without the previous session.
				removeAllCookie();
				String targetURL = AppContants.APP_SERVER+"j_spring_security_check";
				PostMethod postMethod = new UTF8PostMethod(targetURL);  
				// The server gets a prefixed name, e.g. "abc" becomes "WEIXIN_abc", while the
				// plain name is what gets saved on success.
				postMethod.addParameter("j_username", "WEIXIN_"+userName);
				postMethod.addParameter("j_password", password);
				postMethod.addParameter("loginTarget", "app");
				HttpClient client = new HttpClient();
				// Limits only connecting, to 5000 ms; reading the reply has no timeout set here.
				client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
				postMethod.setRequestHeader("User-Agent", AppContants.APP_USER_AGENT);
				try {
					if (client.executeMethod(postMethod) == HttpStatus.SC_OK) {
						Cookie cookies[] = client.getState().getCookies();
						for (Cookie cookie : cookies) {
						    Log.d("Cookie", cookie.getName());
						    // Builds "name=value; domain=host" from each cookie and stores it for
						    // the server base URL, where the WebView will send it.
						    String cookieString = cookie.getName()+"="+cookie.getValue() +"; domain="+cookie.getDomain();
							CookieManager.getInstance().setCookie(AppContants.APP_SERVER, cookieString);
						}
						getAppManager().saveLocalUserName(userName);
						getAppManager().saveLocalUserPassword(password);
						getAppManager().setLogin(true);
						result = true ;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Releases the connection on success, on a non-200 status and on an exception.
					postMethod.releaseConnection();
				}
				if(loginCallBack != null){
					// Gets false on any non-200 status or exception, true only after the
					// credentials and login flag are saved.
					loginCallBack.callBack(result);
				}
			}
		};
		asyncTask.start();
	}
	
	//退出
	public void appLoginOut(){
		removeAllCookie();
		getAppManager().saveLocalUserName(null);
		getAppManager().saveLocalUserPassword(null);
		getAppManager().setLogin(false);
	}
	
	public boolean appIsLogin(){
		return getAppManager().isLogin();
	}
	
	private void removeAllCookie() {
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	
	
	/**
	 * Order matters: SDKInitializer runs before the LocationClient is built, and initLocation
	 * needs mLocationClient already set.
	 */
	protected void init() {
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		openAgent.setContext(this);
		bluetoothServiceClient = new DaemonClient(this, BluetoothService.class);
		bluetoothServiceClient.start();
		daemonServiceClient = new DaemonClient(this,DaemonService.class);
		daemonServiceClient.start();
		wxApi = WXAPIFactory.createWXAPI(this, AppContants.APP_ID , false);
		wxApi.registerApp(AppContants.APP_ID);
		//百度初始化
		SDKInitializer.initialize(this);
		//定位客户端初始化
		mLocationClient = new LocationClient(getApplicationContext());
		initLocation();
		vibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
	}
	
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		// Asks for bd09ll coordinates, a 5000 ms scan span and GPS, with location descriptions and
		// nearby points included.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);// 是否需要位置描述
		option.setIsNeedLocationPoiList(true);// 是否需要地点信息
		mLocationClient.setLocOption(option);
	}
	
	
	public void startLocationClient(){
		// Needs init to have created mLocationClient; otherwise this throws NullPointerException.
		mLocationClient.start();
	}
	
	public void stopLocationClient(){
	   mLocationClient.stop();
	}
	
	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	public void setmLocationClient(LocationClient mLocationClient) {
		this.mLocationClient = mLocationClient;
	}

	public BDLocationListener getDbLocationListener() {
		return dbLocationListener;
	}



	public void setDbLocationListener(BDLocationListener dbLocationListener) {
		this.dbLocationListener = dbLocationListener;
		// A listener set before init is stored but not registered; each call registers the new one
		// without unregistering earlier ones.
		if(this.mLocationClient != null){
			this.mLocationClient.registerLocationListener(this.dbLocationListener);
		}
	}



	public AppManager getAppManager() {
		return appManager;
	}

	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}

	public SensorManager getSensorManager() {
		return sensorManager;
	}

	public void setSensorManager(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
	}


	public Vibrator getVibrator() {
		return vibrator;
	}


	public void setVibrator(Vibrator vibrator) {
		this.vibrator = vibrator;
	}


	public DeviceManager getDeviceManger() {
		return deviceManger;
	}


	public void setDeviceManger(DeviceManager deviceManger) {
		this.deviceManger = deviceManger;
	}


	public OpenAgentServiceImpl getOpenAgent() {
		return openAgent;
	}


	public void setOpenAgent(OpenAgentServiceImpl openAgent) {
		this.openAgent = openAgent;
	}

	/**
	 * Overrides the request charset so form parameters are encoded as UTF-8 instead of the library
	 * default.
	 */
	private class UTF8PostMethod extends PostMethod{
		 public UTF8PostMethod(String url) {
	            super(url);
	        }
		 @Override
	        public String getRequestCharSet() {
	            return "UTF-8";
	        }
	}
}
