/*
 * Hosts a web page in a ZtWebView and links it to Baidu navigation through a JavaScript interface.
 * The page first passes the store's coordinates with setLanLog. It then calls navi with the user's
 * start position to launch turn-by-turn navigation, or routePlan to open a route-plan screen, and
 * close ends the activity. initData prepares a folder on the SD card and, when that works,
 * initializes the Baidu navigation engine that the navi path uses. A successful route plan moves
 * on to the navigator screen with the start node attached.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.quavivex.android.BaseActivity;
import com.quavivex.android.util.StringUtils;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.JavaScriptInteface;
import com.quavivex.parking.R;
import com.quavivex.parking.view.ZtWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CommunityCarBeautyActivity
 * @Description: 小区车辆美容
 */
public class CommunityCarBeautyActivity extends BaseActivity {
	private ZtWebView ztWebView; // 自定义的WebView控件.
	/**
	 * Loaded only when networkState() reports a connection; otherwise the bundled offline page is
	 * shown.
	 */
	private final String PAGE_URL = "https://wap.parking.example/app/store/index.do";// 默认加载页面的地址.
	/* 百度地图 */
	public static String ROUTE_PLAN_NODE = "ROUTE_PLAN_NODE";
	/**
	 * These stay at 0.0 unless set through the setters, and routePlan passes them on as the
	 * current position.
	 */
	private double mCurrentLantitude = 0.0f;
	private double mCurrentLongitude = 0.0f;
	private String mSDCardPath = null;
	/**
	 * Kept as the text the page sent and parsed only when navi runs.
	 */
	private String mStoreLantitude;
	private String mstoreLongitude;

	public ZtWebView getZtWebView() {
		return this.ztWebView;
	}

	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		super.setListener();
	}

	/**
	 * 功能：初始化页面
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_map_business);
		ztWebView = (ZtWebView) findViewById(R.id.mapBusinessWebView);
		ztWebView.setActivity(this);
		// Only methods marked @JavascriptInterface can be called from the page's script, and
		// WebView runs them on a background thread, not the UI thread.
		ztWebView.setJavaScriptInteface(new JavaScriptInteface() {
			@JavascriptInterface
			public void setLanLog(String endLatitude, String endLongitude){
				mStoreLantitude = endLatitude;
				mstoreLongitude = endLongitude;
			}

			@JavascriptInterface
			public void navi(String startLatitude, String startLongitude) {
				doNavi(startLatitude,  startLongitude);
			}

			@JavascriptInterface
			public void routePlan(String endLatitude, String endLongitude) {
				doRoutePlan(endLatitude,  endLongitude);
			}
			
			@JavascriptInterface
			public void close() {
				finish();
			}
		});
		ztWebView.registerJavaScriptInterface();
		if (networkState()) {
			getZtWebView().loadUrl(PAGE_URL);
		} else {
			getZtWebView().loadUrl("file:///android_asset/network.html");
		}
	}
	
	private void doNavi(String startLatitude, String startLongitude){
		// A missing start coordinate ends the call quietly with no navigation.
		if (StringUtils.isNullOrEmpty(startLatitude) || StringUtils.isNullOrEmpty(startLongitude)) {
			return;
		}
		// The end point depends on an earlier setLanLog call; a null or non-numeric value makes
		// Double.valueOf throw.
		double eLat = Double.valueOf(mStoreLantitude);
		double eLon = Double.valueOf(mstoreLongitude);

		double bLon = Double.valueOf(startLongitude);
		double bLat = Double.valueOf(startLatitude);

		// Longitude is passed before latitude and both points are tagged as GCJ-02, so a start of
		// latitude 39.91, longitude 116.40 becomes a node built as (116.40, 39.91).
		BNRoutePlanNode startPoint = new BNRoutePlanNode(bLon, bLat, "我的位置", null, BNRoutePlanNode.CoordinateType.GCJ02);
		BNRoutePlanNode endPoint = new BNRoutePlanNode(eLon, eLat, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		
		if (startPoint != null && endPoint != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(startPoint);
			list.add(endPoint);
			// When planning succeeds, the listener's onJumpToNavigator opens the navigator screen;
			// when it fails, a toast is shown.
			BaiduNaviManager.getInstance().launchNavigator(CommunityCarBeautyActivity.this, list, 
					1,true, new ParkRoutePlanListener(startPoint));
		}
	}
	
	private void doRoutePlan(String endLatitude, String endLongitude){
		if (StringUtils.isNullOrEmpty(endLatitude) || StringUtils.isNullOrEmpty(endLongitude)) {
			return;
		}
		// Unlike navi, the end point comes from this call's own arguments, not from the stored
		// store coordinates.
		Intent intent = new Intent(getApplicationContext(),SysStoreRoutePlanActivity.class);
        double eLat = Double.valueOf(endLatitude);
        double eLon = Double.valueOf(endLongitude);
        
        // All four extras are doubles, so the receiving screen has to read them with
        // getDoubleExtra under these same keys.
        intent.putExtra("mCurrentLantitude", mCurrentLantitude);
        intent.putExtra("mCurrentLongitude", mCurrentLongitude);
        intent.putExtra("endLatitude", eLat);
        intent.putExtra("endLongitude", eLon);
         
        startActivity(intent);
	}

	/**
	 * 功能：初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// Navigation is initialized only when an SD card path exists and the parking folder is
		// present or was just created.
		if (initDirs()) {
             initNavi();
         }
	}
	
	private boolean initDirs() {
        // Null means there is no card path, and navigation setup is skipped entirely.
        mSDCardPath = getSdcardDir2Str();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, "parking");
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
	
	private void initNavi() {
		// The native library path is set before init, under the same SD card root.
		BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "/BaiduNaviSDK_SO");
		
        // The SD card root and the folder name parking form the engine's working location, the
        // same folder initDirs prepares.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, "parking",
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						CommunityCarBeautyActivity.this
								.runOnUiThread(new Runnable(){
									@Override
									public void run(){
									}
								});
					}
					
					@Override
					public void initSuccess() {
					}
					
					@Override
					public void initStart() {
					}
					
					@Override
					public void initFailed() {
						// Initialization failure is reported only through this toast.
						Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败",
								Toast.LENGTH_SHORT).show();
					}
				}, null);
	}

	/**
	 * Holds the start node from doNavi so it can be handed to the navigator screen once planning
	 * succeeds.
	 */
	public class ParkRoutePlanListener implements
			BaiduNaviManager.RoutePlanListener {
		private BNRoutePlanNode mBNRoutePlanNode = null;

		public ParkRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(CommunityCarBeautyActivity.this,
					SysStoreNavigatorActivity.class);
			Bundle bundle = new Bundle();
			// The node is stored as a Serializable under the public ROUTE_PLAN_NODE key.
			bundle.putSerializable(ROUTE_PLAN_NODE,
					mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			ToastUtil.showShort(CommunityCarBeautyActivity.this.getApplicationContext(), "导航规划失败");
		}
	}

	public double getmCurrentLantitude() {
		return mCurrentLantitude;
	}

	public void setmCurrentLantitude(double mCurrentLantitude) {
		this.mCurrentLantitude = mCurrentLantitude;
	}

	public double getmCurrentLongitude() {
		return mCurrentLongitude;
	}

	public void setmCurrentLongitude(double mCurrentLongitude) {
		this.mCurrentLongitude = mCurrentLongitude;
	}

	public String getmStoreLantitude() {
		return mStoreLantitude;
	}

	public void setmStoreLantitude(String mStoreLantitude) {
		this.mStoreLantitude = mStoreLantitude;
	}

	public String getMstoreLongitude() {
		return mstoreLongitude;
	}

	public void setMstoreLongitude(String mstoreLongitude) {
		this.mstoreLongitude = mstoreLongitude;
	}
	
}
