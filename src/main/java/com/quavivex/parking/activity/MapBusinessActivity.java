/*
 * Hosts a store map page in a ZtWebView and gives it a JavaScript bridge through which the page
 * saves the store coordinates, starts turn-by-turn navigation, opens a route-plan screen or closes
 * this activity. initView loads the remote page when networkState() reports a connection and the
 * bundled network.html otherwise. initData creates a "parking" folder under the storage directory
 * and initializes the navigation engine only if that step succeeds. The page has to call setLanLog
 * before navi, because doNavi parses the saved store strings as its end point. When route planning
 * succeeds, ParkRoutePlanListener opens SysStoreNavigatorActivity with the start node.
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

public class MapBusinessActivity extends BaseActivity {

	/**
	 * Bundle key under which ParkRoutePlanListener stores the start node for
	 * SysStoreNavigatorActivity. It is public and static so other classes can use the same key.
	 */
	public static String ROUTE_PLAN_NODE = "ROUTE_PLAN_NODE";
	private final String PAGE_URL = "http://wap.parkingapp.example/app/store/index.do";
	private ZtWebView ztWebView;
	
	
	/**
	 * Current position that doRoutePlan sends as extras. It starts at 0.0 and in this class
	 * changes only through its setters.
	 */
	private double mCurrentLantitude = 0.0;
	private double mCurrentLongitude = 0.0;
	/**
	 * Store coordinates kept as the raw text the page passed to setLanLog. They are parsed only
	 * when doNavi runs.
	 */
	private String mStoreLantitude;
	private String mstoreLongitude;
	

	public ZtWebView getZtWebView() {
		return ztWebView;
	}

	public void setZtWebView(ZtWebView ztWebView) {
		this.ztWebView = ztWebView;
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_map_business);
		this.setZtWebView((ZtWebView) findViewById(R.id.mapBusinessWebView));
		// The view gets this activity and the bridge object before registerJavaScriptInterface is
		// called below.
		this.getZtWebView().setActivity(this);
		// Methods marked @JavascriptInterface can be called from the page's script. WebView runs
		// them on a background thread, not the UI thread.
		this.getZtWebView().setJavaScriptInteface(new JavaScriptInteface() {

			@JavascriptInterface
			public void setLanLog(String endLatitude,String endLongitude) {
				mStoreLantitude = endLatitude;
				mstoreLongitude = endLongitude;
			}
			
			@JavascriptInterface
			public void navi(String startLatitude,String startLongitude) {
				doNavi(startLatitude,startLongitude);
			}
			
			@JavascriptInterface
			public void routePlan(String endLatitude,String endLongitude) {
				doRoutePlan(endLatitude,endLongitude);
			}
			
			@JavascriptInterface
			public void close() {
				finish();
			}
		});
	
		this.getZtWebView().registerJavaScriptInterface();
		if (networkState()) {
			this.getZtWebView().loadUrl(PAGE_URL);
		} else {
			this.getZtWebView().loadUrl("file:///android_asset/network.html");
		}
		
	}
	
	/**
	 * Builds a two-node route, start first and end second, both in GCJ02, and asks the navigation
	 * manager to launch. Returns without acting if either start value is null or empty. Text that
	 * Double.valueOf cannot parse throws NumberFormatException out of this method.
	 */
	private void doNavi(String startLatitude ,String startLongitude){
		
		if(!StringUtils.isNullOrEmpty(startLatitude)&&!StringUtils.isNullOrEmpty(startLongitude)){
			double eLat = Double.valueOf(mStoreLantitude);
			double eLon = Double.valueOf(mstoreLongitude);
			double bLon = Double.valueOf(startLongitude);
			double bLat = Double.valueOf(startLatitude);
		    // Both nodes pass longitude before latitude. The start is labelled as the user's
		    // position and the end as the destination.
		    BNRoutePlanNode startPoint = new BNRoutePlanNode(bLon, bLat, "我的位置", null, BNRoutePlanNode.CoordinateType.GCJ02);
	        BNRoutePlanNode endPoint = new BNRoutePlanNode(eLon, eLat, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
	        if (startPoint != null && endPoint != null) {
	        	
	            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
	            list.add(startPoint);
	            list.add(endPoint);
	            // The listener keeps the start node, which it later forwards to the navigator
	            // screen.
	            BaiduNaviManager.getInstance().launchNavigator(this, list , 1, true, new ParkRoutePlanListener(startPoint));
	        }
		}
		
	}
	
	/**
	 * Parses the end strings to doubles and starts SysStoreRoutePlanActivity with the current
	 * position and the end point as double extras. Nothing happens if either end value is null or
	 * empty.
	 */
	private void doRoutePlan(String endLatitude,String endLongitude){
		
		if(!StringUtils.isNullOrEmpty(endLatitude)&&!StringUtils.isNullOrEmpty(endLongitude)){
			Intent intent = new Intent(this.getApplicationContext(), SysStoreRoutePlanActivity.class);
			double eLat = Double.valueOf(endLatitude);
			double eLon = Double.valueOf(endLongitude);
			intent.putExtra("mCurrentLantitude", mCurrentLantitude);
			intent.putExtra("mCurrentLongitude", mCurrentLongitude);
			intent.putExtra("endLatitude", eLat);
			intent.putExtra("endLongitude", eLon);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		// If getSdcardDir2Str gives no path, initDirs returns false and the navigation engine is
		// never initialized.
		if (initDirs()) {
            initNavi();
        } 
	}
	
	/**
	 * Set by initDirs, then used by initNavi both as the base for the native library path and as
	 * the engine's data directory.
	 */
	private String mSDCardPath = null;
	/**
	 * Returns false when there is no storage path or when mkdir throws. It returns true once the
	 * folder exists or mkdir has returned without throwing.
	 */
	private boolean initDirs() {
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

		// The library path is set before init, in the BaiduNaviSDK_SO subfolder of the storage
		// root.
		BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "/BaiduNaviSDK_SO");
        // The folder name "parking" matches the one initDirs creates. Of these callbacks, only
        // initFailed gives the user any feedback, as a short toast.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, "parking", new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                
            	runOnUiThread(new Runnable() {
                    public void run() {
                    	
                    }
                });

            }

            public void initSuccess() {
            	
            }

            public void initStart() {
            	
            }

            public void initFailed() {
            	Toast.makeText(MapBusinessActivity.this.getApplicationContext(), "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
	
	
			
			/**
			 * An inner, non-static class, so it can start activities and show toasts through the
			 * enclosing activity.
			 */
			public class ParkRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		
			  private BNRoutePlanNode mBNRoutePlanNode = null;
			        
			  public ParkRoutePlanListener(BNRoutePlanNode node) {
			            mBNRoutePlanNode = node;
			  }
		
			  @Override
			  public void onJumpToNavigator() {
		        	
		        	// Passes the start node saved at construction under ROUTE_PLAN_NODE, not the
		        	// end node.
		        	Intent intent = new Intent(MapBusinessActivity.this, SysStoreNavigatorActivity.class);
		            Bundle bundle = new Bundle();
		            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
		            intent.putExtras(bundle);
		            startActivity(intent);
		        	
		     }
		     
			  @Override
			  public void onRoutePlanFailed() {
		        ToastUtil.showShort(getApplicationContext(), "导航规划失败");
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

		/**
		 * The store accessors return the strings exactly as the page sent them.
		 */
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
