/*
 * Shows a parking map tab in which the first location fix centres the map, saves the city and
 * starts a worker thread. That thread loads stores near the fix as markers, then adds nearby
 * places with a second icon. Tapping a marker fills the detail popup and records the choice in
 * cuurentOverlayInfo, which the title and navigate buttons then read to open the details screen or
 * plan a route. Typing in the search box runs name lookups through an AsyncTask and refills the
 * shared storeList on the UI thread. The navigation engine is set up only when a storage directory
 * can be prepared.
 */
package com.quavivex.parking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.quavivex.android.BaseFragment;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.ParkingApplication;
import com.quavivex.parking.R;
import com.quavivex.parking.adapter.SeachAdapter;
import com.quavivex.parking.model.BaiduPlace;
import com.quavivex.parking.model.OverlayInfo;
import com.quavivex.parking.model.Store;
import com.quavivex.parking.service.OpenAgentService;
import com.quavivex.parking.service.OpenAgentServiceImpl;
import com.quavivex.parking.task.AppManager;
import com.quavivex.parking.task.AsyncTask;
import com.quavivex.parking.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 停车场Fragment
 */
public class TabFragmentParking extends BaseFragment {
	/**
	 * 显示停车场名称
	 */
	private TextView storeTitle;
	/**
	 * 停车场地图搜索框
	 */
	private ClearEditText textSearch;
	/**
	 * 停车场类型
	 */
	private TextView tvType;
	/**
	 * 停车场地址
	 */
	private TextView tvAddress;
	/**
	 * 导航按钮
	 */
	private Button btNavi;
	/**
	 * 我的位置
	 */
	private ImageView imv_doCenter;
	/**
	 * 搜索结果列表
	 */
	private ListView lvStore;
	/**
	 * 附近停车确定按钮
	 */
	private TextView tvConfirm;
	/**
	 * 地图信息
	 */
	private MapView mMapView;
	/**
	 * 停车场覆盖物图标
	 */
	private BitmapDescriptor mIconMaker;
	/**
	 * 搜索附近停车场图标
	 */
	private BitmapDescriptor mIconMaker1;
	
	/**
	 * Map controller taken from mMapView in onCreateView; markers, location data and every map
	 * listener go through it, so setListener must run after it is assigned.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * Used from worker threads (search, nearby stores, nearby places); each call passes longitude
	 * before latitude.
	 */
	private OpenAgentService service = new OpenAgentServiceImpl();
	
	/**
	 * Created lazily by getAppManager, first needed when the first location fix saves the city.
	 */
	private AppManager appManager = null;
	
	/**
	 * Shared list of store markers: addInfosOverlay clears it on the calling thread, then its
	 * worker thread appends to it and draws from it.
	 */
	private List<OverlayInfo> overlayInfoList = new ArrayList<OverlayInfo>();
	/**
	 * 初始化地图层级
	 */
	private float zoomLevel=17f;

	/**
	 * Set to false on the first fix, so the centring, marker load and city save run once per
	 * fragment instance.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * 当前点latitude
	 */
	private double mCurrentLantitude = 0.0d;
	/**
	 * 当前点longitude
	 */
	private double mCurrentLongitude = 0.0d;
	/**
	 * 当前点城市
	 */
	private String mCurrentCity = null;
	/**
	 * 中心点经度
	 */
	double myCentureLongitude = 0.0;
	  /**
	   * 中心点 纬度
	   */
	double myCentureLatitude = 0.0;

	/**
	 * 点击某个图标信息
	 */
	private View pointPopView = null;
	/**
	 * 附近停车场适配
	 */
	private SeachAdapter seachAdapter = null;
	/**
	 * 本地搜索停车场
	 */
	private List<Store> storeList = new ArrayList<Store>();
	/**
	 * 当前选择的停车场
	 */
	private OverlayInfo cuurentOverlayInfo = null;
	
    /**
     * Storage root from getSdcardDir, set by initDirs; null there stops navigation setup,
     * otherwise it roots the navigation library path and data folder.
     */
    private String mSDCardPath = null;

    String authinfo = "";
    
    /**
     * 传递路线规划起点的键
     */
	public static String ROUTE_PLAN_NODE = "ROUTE_PLAN_NODE";
    /**
     *  视图初始化
     **/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up before setListener, which attaches handlers to them. The location
        // listener is handed to the application before startLocationClient, so the first fix
        // reaches this fragment.
        View view = inflater.inflate(R.layout.tab_fragment_parking, container, false);

        // 隐藏软键盘
        getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/**
		 * 初始化命令组件
		 */
		textSearch = (ClearEditText) view.findViewById(R.id.et_search_key);
		storeTitle = (TextView) view.findViewById(R.id.store_title);
		tvType = (TextView) view.findViewById(R.id.tv_type);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);
		lvStore = (ListView) view.findViewById(R.id.lv_near);
		// The result list stays hidden until the confirm text or the search box is tapped, which
		// make it visible in onClick.
		lvStore.setVisibility(View.INVISIBLE);
		tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		//**************************************************地图的初始化*****************************************************

		// 地图初始化
		mMapView = (MapView) view.findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();

		// 地图显示层级
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
		// The fixed zoom of 17 is applied at once, before any location is known; only the centre
		// changes when the first fix arrives.
		mBaiduMap.setMapStatus(msu1);

		//  开启定位图层  
		mBaiduMap.setMyLocationEnabled(true);
		/**
		 * 监听定位位置加载
		 */
		((ParkingApplication)getCurrentActivity().getApplication()).setDbLocationListener(new MyLocationListenner());
		/**
		 * 获得定位信息
		 */
		((ParkingApplication)getCurrentActivity().getApplication()).startLocationClient();
		// 隐藏缩放控件
		hideZoomControls();
		// 图片点击事件，回到定位点
		imv_doCenter = (ImageView) view.findViewById(R.id.docenter);
		// 导航按钮
		btNavi = (Button) view.findViewById(R.id.bt_navigator);
		//点击停车场图标信息
		pointPopView = view.findViewById(R.id.pop_store_detail);
		// 构建Marker图标
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		// 构建Marker图标
		mIconMaker1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 设置监听
		setListener();
		//初始化数据
		initData();
        return view;
    }

    @Override
    protected void initData() {
    	// Navigation init depends on initDirs: with no storage path, or a failed directory
    	// creation, initNavi is skipped.
    	super.initData();
        if (initDirs()) {
            initNavi();
        }
    }
    // 初始化监听器
    @Override
    public void setListener() {
    	// The fragment is the click handler for these views, and onClick tells them apart by view
    	// id.
    	imv_doCenter.setOnClickListener(this);
    	tvConfirm.setOnClickListener(this);
    	btNavi.setOnClickListener(this);
    	//监听搜索框的点击事件
    	textSearch.setOnClickListener(this);
    	// 文本字符变化监听 动态查询
    	textSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			/**
			 * 当字符改变后执行
			 */
			@Override
			public void afterTextChanged(final Editable arg0) {
		        // An empty box needs no lookup, so the list is cleared directly instead of
		        // querying the service.
		        if(arg0.length()==0){
    			  getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 // An empty box empties the shared list, so the result list is blank.
						 storeList.clear();
						 // The adapter is built lazily and bound to storeList itself, so clear and
						 // addAll on that list show up after notifyDataSetChanged.
						 if(seachAdapter == null){
		     				  seachAdapter = new SeachAdapter(getApplicationContext(),storeList);
		     				  lvStore.setAdapter(seachAdapter);
		     			  }
						 seachAdapter.notifyDataSetChanged();
					}
				});
    		  }else{
    			  // The text is captured now so the UI-thread step can compare it with the box
    			  // later; typing "ab" then "abc" starts two lookups, and only the one matching
    			  // the current text is applied.
    			  final String keyword =  	 textSearch.getText().toString();
    			  AsyncTask asyncNear = new AsyncTask() {
    				@Override
    				public void run() {
    					// Uses whatever location the last fix stored; before any fix both
    					// coordinates are still 0.0.
    					List<Store> storeListTemp =     service.findByName(keyword,getmCurrentLongitude(), getmCurrentLantitude());
    					// The screen was left while the search ran: there is nothing to show it on.
    					Activity activity = getActivity();
    					if(activity == null){
    						return;
    					}
    					activity.runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							 // The shared list changes only here on the UI thread, and only with the
    							 // results for the text now in the box; older searches are dropped.
    							 if(!keyword.equals(textSearch.getText().toString())){
    								 return;
    							 }
    							 storeList.clear();
    							 // A null or empty result leaves the list cleared, so a search
    							 // with no match shows an empty list rather than the previous
    							 // results.
    							 if(storeListTemp!=null&&storeListTemp.size()>0){
    								 storeList.addAll(storeListTemp);
    							 }
    							 if(seachAdapter == null){
    		     				  seachAdapter = new SeachAdapter(getApplicationContext(),storeList);
    		     				  lvStore.setAdapter(seachAdapter);
    		     			    }
    							 seachAdapter.notifyDataSetChanged();
    						}
						});
  				    }
    		      };
    		     asyncNear.start();
    			}
			}
		});
    	//停车场名字点击图片监听
    	storeTitle.setOnClickListener(this);
    	/**
    	 * 选中搜索到的停车场
    	 */
        lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2,
                                    long arg3) {
    
                final Intent intent = new Intent(getApplicationContext(),TabFragmentParking.class);
                // Each extra is read by position from storeList, the same list that backs the
                // adapter, so arg2 indexes the row that was tapped.
                intent.putExtra("lat", storeList.get(arg2).getLatitude());//纬度
                intent.putExtra("lng", storeList.get(arg2).getLongitude());//经度
                intent.putExtra("name", storeList.get(arg2).getName());//停车场名字
                intent.putExtra("address", storeList.get(arg2).getAddress());//停车场地址
                intent.putExtra("storeId", storeList.get(arg2).getId());
                
            }
        });
        
        
        // ***********************地图相关的监控***********************
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
        	@Override
        	//手势拖动地图开始
        	public void onMapStatusChangeStart(MapStatus arg0) {
        		
        	}
        	@Override
        	//手势拖动地图结束。
        	public void onMapStatusChangeFinish(MapStatus arg0) {
        		// Only the end of a gesture is recorded; the map centre kept here does not trigger
        		// any new marker load.
        		updateInfosOverlay(arg0);
        	}
        	@Override
        	 //地图状态改变中
        	public void onMapStatusChange(MapStatus arg0) {
        	}
		});
        
        // 点击地图事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
     	   
     	   // A plain map tap hides the detail popup but keeps cuurentOverlayInfo, so the title and
     	   // navigate buttons still act on the last marker chosen.
     	   @Override
     	   public void onMapClick(LatLng arg0) {
     			//点击地图，停车场图片信息消失
     			if(pointPopView !=null)pointPopView.setVisibility(View.GONE);
     	   }

     	   @Override
     	   public boolean onMapPoiClick(MapPoi arg0) {
     		   return false;
     	   }
		});
         
		
        /**
		 * 地图覆盖物点击事件，显示停车场信息
		 */
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// Every marker added in this class carries an OverlayInfo under the key "Overlayinfo",
			// put there by addInfosOverlay or markerBaiduPlace.
			public boolean onMarkerClick(Marker marker) {
				//读取覆盖物携带的停车场信息
			   Bundle bundle = marker.getExtraInfo();
			   try{
			    // A marker with no extra bundle changes nothing and leaves the popup as it is.
			    if(bundle!=null){
			      OverlayInfo oInfo  = (OverlayInfo)bundle.get("Overlayinfo");
			      //停车场名字
			      getStoreTitle().setText(oInfo.getName());
			      //停车场地址
			      getTvAddress().setText(oInfo.getAddress());
			      //停车场类型
			      if(oInfo.getName().contains("地下停车场")){ 
			    	  // The type comes from a substring of the name: a name containing the
			    	  // underground text shows that label, one containing the outdoor text shows
			    	  // the outdoor label, and any other shows the plain parking label.
			    	  getTvType().setText("地下停车场");
			      }else if(oInfo.getName().contains("户外停车场")){
			    	  getTvType().setText("户外停车场");
			      }else{
			    	  getTvType().setText("停车场");
			      }
			      //当前选择的停车场
			      setCuurentOverlayInfo(oInfo);
			      //停车场信息弹出框
			      if(pointPopView !=null)pointPopView.setVisibility(View.VISIBLE);
			    }
			  }catch(Exception ex){
				  // A bad cast or a null name lands here. Fields set before the failure keep their
				  // new text, and the selection and popup are left unchanged.
				  ex.printStackTrace();
			  }
			    // Returning true marks the marker click as handled.
			    return true;
		   }
		});
    }
    /**
	 * 记录地图中心点坐标
	 * @param status
	 */
	private void updateInfosOverlay(MapStatus status){
		//获取中心点坐标
		 LatLng mCenterLatLng = status.target;
	      //纬度
		 myCentureLatitude =mCenterLatLng.latitude;
		  //经度
		 myCentureLongitude =mCenterLatLng.longitude;
	}
	
	
	/**
	 * Runs on addInfosOverlay's worker thread after the store markers. Place coordinates come back
	 * as strings and go through Double.valueOf, so a non-numeric value throws and the caller's
	 * catch logs it. These markers get no id and are added without clearing the map.
	 */
	private void markerBaiduPlace(){
		List<OverlayInfo> overList = new ArrayList<OverlayInfo>();
		List<BaiduPlace> list = service.nearByPark(String.valueOf(mCurrentLongitude),String.valueOf(mCurrentLantitude));
		if(list==null||list.size()<=0)return;
		for(BaiduPlace baiduPlace :list){
			// The constructor takes longitude first, then latitude and name, the same order as the
			// store markers use.
			OverlayInfo vlInfo = new OverlayInfo(Double.valueOf(baiduPlace.getLng()), Double.valueOf(baiduPlace.getLat()), baiduPlace.getName());
			vlInfo.setAddress(baiduPlace.getAddress());
			overList.add(vlInfo);
		}
		//更新覆盖物
		for (OverlayInfo ovinfo : overList) {
			LatLng llB = new LatLng(ovinfo.getLatitude(), ovinfo.getLongitude());
			OverlayOptions ooB = new MarkerOptions().position(llB).icon(mIconMaker1).zIndex(5);
			Marker mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
			Bundle bundle = new Bundle();
			bundle.putSerializable("Overlayinfo", ovinfo);
			mMarkerB.setExtraInfo(bundle);
		}
	}
	/**
	 * 添加地图覆盖物信息
	 */
    public void addInfosOverlay() {
    	// Cleared before the thread starts so a repeat call does not draw the previous stores
    	// again.
    	overlayInfoList.clear();
		// 更新覆盖物集合
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//返回停车场集合
					List<Store> storeList = service.findByLocation(String.valueOf(mCurrentLongitude),String.valueOf(mCurrentLantitude));
					// With no stores the existing overlays stay on the map, and nearby places are
					// still loaded below.
					if (storeList != null && storeList.size() > 0){
						for (Store store : storeList) {
							OverlayInfo vlInfo = new OverlayInfo(store.getLongitude(), store.getLatitude(), store.getName());
							vlInfo.setId(store.getId());
							vlInfo.setAddress(store.getAddress());
							overlayInfoList.add(vlInfo);
						}
						if(mBaiduMap==null)return;
						// Clearing removes every overlay, including earlier nearby-place markers,
						// before the store markers are drawn again.
						mBaiduMap.clear();
						//更新覆盖物
						for (OverlayInfo ovinfo : overlayInfoList) {
							LatLng llB = new LatLng(ovinfo.getLatitude(), ovinfo.getLongitude());
							OverlayOptions ooB = new MarkerOptions().position(llB).icon(mIconMaker).zIndex(5);
							Marker mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
							Bundle bundle = new Bundle();
							bundle.putSerializable("Overlayinfo", ovinfo);
							mMarkerB.setExtraInfo(bundle);
						}
					}
					//百度周边覆盖物
					markerBaiduPlace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	
    /**
     * 监听事件
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docenter:
			 // 0.0 on either coordinate is taken to mean no fix has arrived yet, so the tap does
			 // nothing.
			 if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0){  
				  	LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);  
		            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);  
		            mBaiduMap.animateMapStatus(u);  
			  } 
			break;
		case R.id.store_title:
			// Only store markers carry an id. A selected nearby place returns here silently, and
			// the failure toast appears only when nothing has been selected.
			if(getCuurentOverlayInfo()!=null){
				if(getCuurentOverlayInfo().getId()!=null){
					/**
					 * 跳转到停车场详情页面
					 */
					Intent intentDetail = activityIntent(getApplicationContext(), SysStoreDetailActivity.class);
					//停车场ID
					intentDetail.putExtra("bid", getCuurentOverlayInfo().getId());
					//当前纬度
					intentDetail.putExtra("mCurrentLantitude", mCurrentLantitude);
					//当前经度
					intentDetail.putExtra("mCurrentLongitude", mCurrentLongitude);
					getCurrentActivity().startActivity(intentDetail);
				}
				return;
			}
			ToastUtil.showShort(getApplicationContext(), "加载停车场信息失败");
			break;
		case R.id.bt_navigator:
			/**
			 * 导航到选择的停车场
			 */
			if(getCuurentOverlayInfo()!=null){
				/**
				 * 停车场信息
				 */
				showDialog("路径规划中...");
				OverlayInfo info = getCuurentOverlayInfo();
				/**
				 * 起始节点
				 */
				BNRoutePlanNode  startPoint = new BNRoutePlanNode(mCurrentLongitude,mCurrentLantitude, "我的位置", null,BNRoutePlanNode.CoordinateType.GCJ02);
				/**
				 * 终止节点
				 */
				BNRoutePlanNode  endPoint  = new BNRoutePlanNode(info.getLongitude(),info.getLatitude(),info.getName(), null,BNRoutePlanNode.CoordinateType.GCJ02);
				if (startPoint == null || endPoint == null) {
					return;
				}
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(startPoint);
                list.add(endPoint);
                // The progress dialog shown above is closed by ParkRoutePlanListener, on either
                // the success or the failure callback.
                BaiduNaviManager.getInstance().launchNavigator(getCurrentActivity(), list, 1,true, new ParkRoutePlanListener(startPoint));
				return;
			}
			ToastUtil.showShort(getApplicationContext(), "加载停车场信息失败");
			break;
		case R.id.imv_back:
			getCurrentActivity().finish();
			break;
		case R.id.tv_confirm:
			// The confirm text and the search box both only reveal the result list; they start no
			// search themselves.
			getLvStore().setVisibility(View.VISIBLE);
			break;
		case R.id.et_search_key:
			getLvStore().setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	
	 /**
     * 定位监听
     **/
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes are ignored once onDestroy has nulled mMapView, and also when the location is
            // null.
            if (location == null || mMapView == null) return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            System.out.println("我的位置" + mCurrentLantitude + "  "
                    + mCurrentLongitude);
           // The stored fix feeds the searches, the recentre button and the navigation start
           // point.
           setmCurrentLantitude(location.getLatitude());
           setmCurrentLongitude(location.getLongitude());
            mCurrentCity = location.getCity();

            // The first fix centres the map with animation, then loads markers around this same
            // position, because addInfosOverlay reads the coordinates set just above.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                //加载当前附近停车场位置
                addInfosOverlay();
                //保存当前定位城市
                getAppManager().saveCity(mCurrentCity);
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
	
	
	
	 /**
     * 隐藏地图缩放控件
     **/
    public void hideZoomControls() {
        // Only direct children of the map view are checked; controls nested deeper are not
        // reached.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns false when no storage path is available, or when creating the folder throws. It
     * returns true when the folder exists or mkdir ran without an exception.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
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

    /**
     * The library path and the "parking" folder name both sit under the storage root that initDirs
     * prepared; of the init callbacks, only failure gives the user any feedback.
     */
    private void initNavi() {
        // 设置导航SO库路径
        BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "/BaiduNaviSDK_SO");
        BaiduNaviManager.getInstance().init(getCurrentActivity(), mSDCardPath, "parking", new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
            }
            public void initSuccess() {
            }
            public void initStart() {
            }
            public void initFailed() {
                Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
    

    /**
     * 百度路线规划返回回调
     */
    public class ParkRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        /**
         * The start node of the planned route, passed on to the navigator screen under
         * ROUTE_PLAN_NODE.
         */
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public ParkRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
        	// On a successful plan the navigator screen opens, then the progress dialog from
        	// onClick is closed.
        	Intent intent = new Intent(getCurrentActivity(), SysStoreNavigatorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
            cancelDialog();
        }

        @Override
        public void onRoutePlanFailed() {
        	// On failure a toast is shown and the dialog is closed, so the user can tap navigate
        	// again.
        	ToastUtil.showShort(getApplicationContext(), "导航规划失败");
        	cancelDialog();
        }
    }
    
    /**
     * 生命周期
     **/
    @Override
    public void onPause() {
        // The map view follows the fragment's lifecycle; the null check covers calls made after
        // onDestroy has cleared it.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

	public TextView getStoreTitle() {
		return storeTitle;
	}

	public void setStoreTitle(TextView storeTitle) {
		this.storeTitle = storeTitle;
	}

	public ClearEditText getTextSearch() {
		return textSearch;
	}

	public void setTextSearch(ClearEditText textSearch) {
		this.textSearch = textSearch;
	}

	public TextView getTvType() {
		return tvType;
	}

	public void setTvType(TextView tvType) {
		this.tvType = tvType;
	}

	public TextView getTvAddress() {
		return tvAddress;
	}

	public void setTvAddress(TextView tvAddress) {
		this.tvAddress = tvAddress;
	}

	public OverlayInfo getCuurentOverlayInfo() {
		return cuurentOverlayInfo;
	}

	public void setCuurentOverlayInfo(OverlayInfo cuurentOverlayInfo) {
		this.cuurentOverlayInfo = cuurentOverlayInfo;
	}

	public AppManager getAppManager() {
		// Built on first use with the application context; later calls reuse the same instance.
		if(appManager==null){
			appManager = new AppManager(getApplicationContext());
	    }
		return appManager;
	}

	public void setAppManager(AppManager appManager) {
		this.appManager = appManager;
	}
	

	@Override
	public void onDestroy() {
		// 销毁地图
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// The marker icons are released after the map is destroyed. mMapView is then nulled so the
		// location listener stops drawing.
		mIconMaker.recycle();
		mIconMaker1.recycle();
		mMapView = null;
		super.onDestroy();
	}
	
	public ListView getLvStore() {
		return lvStore;
	}

	public void setLvStore(ListView lvStore) {
		this.lvStore = lvStore;
	}

	public TextView getTvConfirm() {
		return tvConfirm;
	}

	public void setTvConfirm(TextView tvConfirm) {
		this.tvConfirm = tvConfirm;
	}

	/**
	 * Read by the search AsyncTask when it calls the service, and updated by the location listener
	 * on every fix.
	 */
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
}
