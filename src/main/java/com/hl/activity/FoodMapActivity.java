/*
 * Shows a Baidu map centred on the user's location with markers for stores fetched from a web API,
 * and reloads those stores when the map centre moves far enough. onCreate shows a progress dialog
 * and calls init, which sets up the map, the location client and a map-status listener. Each
 * finished pan or zoom measures how far the centre moved; on the first change or a large enough
 * move it clears the map and calls requestData. The response is parsed into shopInfos and
 * initOverlay draws one marker per store. Marker taps look up the store in shopInfos by exact
 * coordinates, show a popup, and open ShopDetailActivity when the popup is tapped.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.hl.R;
import com.hl.XiaoMiApplication;
import com.hl.adapter.PopCenterGridViewAdapter;
import com.hl.bean.PopBean;
import com.hl.bean.ShopInfoBean;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodMapActivity extends BaseActivity implements View.OnClickListener{
	PopCenterGridViewAdapter adapter;
	private String TAG = "FoodMapActivity";
	
	/**
	 * A very large value, sent as MaxDistance on every reload started by the map-status listener.
	 */
	private double maxDistance = 1e13;
	
	private String seriesId = "";
	/**
	 * This class never changes pageIndex, so every request asks for page 0 with up to 50 stores.
	 */
	private int pageSize =50,pageIndex = 0;
	
	PopupWindow pop = null;
	MapView mMapView=null;
	List<PopBean> gridList = new ArrayList<PopBean>();
	
	private Context context;
	/**
	 * Holds the first location fix that is accepted, which is the one the map is animated to.
	 */
	private double Latitude = 0, Longitude = 0;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	LocationClient mLocClient;
	BaiduMap mBaiduMap;
	/**
	 * Cleared only after a fix whose latitude differs from its longitude, so the map recentres
	 * once per activity instance.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	
	/**
	 * One shared icon used for every store marker.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor mCurrentMarker;
	/**
	 * Null until the first successful response, then replaced as a whole on each reload; marker
	 * and popup lookups search it by exact coordinate equality.
	 */
	ShopInfoBean[] shopInfos;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	private Marker mMarker;
	private InfoWindow mInfoWindow;// 一个弹出窗口，在指定位置显示浮层。

	ImageView btn_near,img_relocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodmap);
		context = this;
		// The dialog shown here is dismissed by initOverlay or by a failure branch in requestData.
		ProgressUtil.ProgressLoading(context, R.string.data_loading);
		init();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				// Final so the info-window listener below can match it against shopInfos after the
				// marker tap returns.
				final LatLng ll = marker.getPosition();
				
				View view = createPaopao(ll);
				 
				Log.v("ww", "ll.latitude : " + ll.latitude);
				Log.v("ww", "ll.longitude : " + ll.longitude);
				
				// show the info window slightly above the marker
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                // Shifting in screen pixels and converting back keeps the 47-pixel lift the same
                // at every zoom level.
                p.y -= 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					
					@Override
					public void onInfoWindowClick() {
						ShopInfoBean info = null;
						// Finds the tapped store by exact equality; this works because initOverlay
						// writes rounded coordinates back into shopInfos and places each marker at
						// those same values.
						for(int i = 0; i < shopInfos.length; i++) {
							if(ll.latitude == shopInfos[i].getLatitude() &&
									ll.longitude == shopInfos[i].getLongitude()) {
								
								info = shopInfos[i];
								Log.v(TAG, "info : " + info.getStoreName());
								break;
							}
						}
						
						Intent intent = new Intent(context, ShopDetailActivity.class);
						intent.putExtra("id", info.getId());
						intent.putExtra("Longitude", ll.longitude);
				        intent.putExtra("Latitude", ll.latitude);
						startActivity(intent);
						// Closes the popup after launching the detail screen, so it is gone when
						// the user comes back.
						mBaiduMap.hideInfoWindow();
					}
				};
				
                mInfoWindow = new InfoWindow(view, llInfo, listener);
                mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on empty map closes any open store popup.
				mBaiduMap.hideInfoWindow();
			}
		});
	}
	
	private void init() {
		
		// Computed before the status listener is registered, so the threshold is ready for the
		// first status change.
		halfScreen = computeHalfScreen();
		
		btn_near = (ImageView) findViewById(R.id.btn_near);
		img_relocation = (ImageView) findViewById(R.id.imageView1);
		
		btn_near.setOnClickListener(this);
		img_relocation.setOnClickListener(this);
		
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// Starts at zoom 14; at that zoom one scale unit in the reload check is 1000 metres.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_center_point);
		// The mode is NORMAL here and is switched briefly in onClick to recentre on the user.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);

		mLocClient.registerLocationListener(myListener); // 注册监听函数

		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps

		//设置定位方式
		option.setCoorType("bd09ll"); // 设置坐标类型
		
		// Requests a fix every 1000 ms, so onReceiveLocation runs repeatedly and refreshes the
		// location dot each time.
		option.setScanSpan(1000);
		
		mLocClient.setLocOption(option);
		
		mLocClient.start();
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				
				// The screen centre comes from the app's stored screen size and is turned into a
				// map coordinate.
				Point point = new Point(XiaoMiApplication.sInfo.getWidth() / 2,XiaoMiApplication.sInfo.getHeight() / 2);

				centerPoint = mBaiduMap.getProjection().fromScreenLocation(point);
				
				// start_centerPoint is set in onMapStatusChangeStart, so this relies on each
				// change starting before it finishes.
				double movedDistance = DistanceUtil.getDistance(start_centerPoint, centerPoint);
				
				// Integer zoom 19 maps to index 0 and zoom 3 maps to index 16, the last entry of
				// SCALE_DESCS.
				int scaleIndex = 19 - (int) status.zoom;
				
				// For example, a 1500 m move at zoom 14 gives 1500 / SCALE_DESCS[5] = 1500 / 1000
				// = 1.5 scale units, which is then compared with halfScreen.
				double movedScales = movedDistance / SCALE_DESCS[scaleIndex];
				
				// load the shops on the first change (none loaded yet), and reload them once the
				// map center has moved far enough
				if (movedScales > halfScreen || shopInfos == null) {
					// Removes the old markers before the new response adds fresh ones, so stores
					// are not drawn twice.
					mBaiduMap.clear();
					// Sends the user's stored position and the new map centre as separate
					// coordinates, with an empty series and "-1" for per-capita spending.
					requestData(maxDistance, "",XiaoMiApplication.latitude,XiaoMiApplication.longitude,"-1",centerPoint.latitude, centerPoint.longitude);

				}
			}
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			
				Point point = new Point(XiaoMiApplication.sInfo.getWidth() / 2, XiaoMiApplication.sInfo.getHeight() / 2);

				// Records the centre as a gesture begins; this is the reference point for the
				// distance measured when it finishes.
				start_centerPoint = mBaiduMap.getProjection().fromScreenLocation(point);
			}
		});
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			
			mBaiduMap.setMyLocationData(locData);
			
			if (isFirstLoc) {
				
				Latitude = location.getLatitude();
				Longitude = location.getLongitude(); 
				// A fix whose latitude equals its longitude, such as 0,0 when no position is
				// known, is skipped and isFirstLoc stays true, so the next fix is tried instead.
				if (Latitude != Longitude) {  
					isFirstLoc = false;
					LatLng ll = new LatLng(Latitude, Longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
	private double computeHalfScreen() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// Screen width in pixels divided by xdpi gives inches, times 25.4 gives millimetres, and
		// the result is divided by 20; for example, 1080 px at 432 dpi gives 2.5 in, 63.5 mm and a
		// result of 3.175.
		return width / metric.xdpi * 25.4 / 20.0;
	}
	
	/**
	 * 添加Overlay
	 */
	public void initOverlay() {
		// With an empty result the map stays cleared and only the progress dialog is dismissed.
		if(shopInfos.length == 0) {
			ProgressUtil.ProgressDismiss(context);
			return;
		}
		
		for(int i = 0; i < shopInfos.length; i++) {
			// Locale.US keeps '.' as the decimal separator, so parseDouble succeeds in locales
			// that write decimals with a comma.
			DecimalFormat decimalFormat=new DecimalFormat(".000000", new DecimalFormatSymbols(Locale.US));     
		      
			String str_Latitude = decimalFormat.format(shopInfos[i].getLatitude());
			String str_Longitude = decimalFormat.format(shopInfos[i].getLongitude());
			// Rounds each store's coordinates to six decimals and stores them back, for example
			// 39.9151234567 becomes 39.915123, so the marker and later lookups use identical
			// values.
			shopInfos[i].setLatitude(Double.parseDouble(str_Latitude));
			shopInfos[i].setLongitude(Double.parseDouble(str_Longitude));
			
			Log.v("for1", "lat :" + Double.parseDouble(str_Latitude));
			
			LatLng ll = new LatLng(shopInfos[i].getLatitude(), shopInfos[i].getLongitude());
			OverlayOptions ooA = new MarkerOptions().position(ll)
					.icon(bdA).zIndex(6).draggable(true);
			// Only the last marker added stays referenced in mMarker.
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			mMarker.setPosition(ll);
		}
		ProgressUtil.ProgressDismiss(context);
		
	}
	
	public View createPaopao(LatLng ll) {
		ShopInfoBean info = null;
		// Uses the same exact-coordinate search as the info-window listener to find the store for
		// this marker.
		for(int i = 0; i < shopInfos.length; i++) {
			if(ll.latitude == shopInfos[i].getLatitude() &&
					ll.longitude == shopInfos[i].getLongitude()) {
				
				info = shopInfos[i];
				Log.v(TAG, "info : " + info.getStoreName());
				break;
			}
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_map_seller, null);
		TextView shopNameTv = (TextView) view.findViewById(R.id.item_food_tv_shopname);
		TextView consumTv = (TextView) view.findViewById(R.id.item_food_tv_money);
		
		shopNameTv.setText(info.getStoreName());
		// Shows the store's per-capita value with a "Y " prefix.
		consumTv.setText("Y " + info.getPercapita());
		
		return view;
	}
	
	public void requestData(double maxDistance, String seriesId, double userLatitude, double userLongitude,
			String Percapita, double locLatitude, double locLongitude) {
		// A LinkedHashMap keeps the keys in insertion order when PhoneUtil turns them into the
		// request string.
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("StoreType", "1");
		Log.v("fort1", "DistrictId :" + XiaoMiApplication.cityName);
		mLinkedHashMap.put("CityName", XiaoMiApplication.cityName);
		mLinkedHashMap.put("DistrictId", "");
		mLinkedHashMap.put("CircleId", "");
		Log.v("fort1", "maxDistance :" + maxDistance);
		mLinkedHashMap.put("MaxDistance", maxDistance);
		Log.v("fort1", "Percapita :" + Percapita);
		mLinkedHashMap.put("Percapita", Percapita);
		Log.v("fort1", "seriesId :" + seriesId);
		mLinkedHashMap.put("SeriesID", seriesId);
		mLinkedHashMap.put("PageIndex", pageIndex);
		mLinkedHashMap.put("PageSize", pageSize);
		Log.v("fort1", "Latitude :" + locLatitude);
		// The lowercase latitude and longitude are the map-centre coordinates; the user's own
		// position goes in userLatitude and userLongitude.
		mLinkedHashMap.put("latitude", locLatitude); 
		Log.v("fort1", "Longitude :" + locLongitude);
		mLinkedHashMap.put("longitude", locLongitude);
		
		Log.v("fort1", "userLatitude :" + userLatitude);
		mLinkedHashMap.put("userLatitude", userLatitude);
		Log.v("fort1", "userLongitude :" + userLongitude);
		mLinkedHashMap.put("userLongitude", userLongitude);
		// Final so the getParams override below can read it when Volley builds the body.
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://web.example:9999//api/Stores/List", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.v("ww", response);
						  
						Gson gson = new Gson();
						try {
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.getInt("Status");

							String message = jsonObject.getString("Message");

							// Status 1 carries a Data array of stores; 0 and -1 dismiss the dialog
							// and show the server's Message.
							switch (status) {
							case 1:
								JSONArray jsonArray = jsonObject
										.getJSONArray("Data");

								// Gson maps the Data array straight into a ShopInfoBean array,
								// replacing the previous results before the markers are redrawn.
								shopInfos = gson.fromJson(jsonArray.toString(),
										ShopInfoBean[].class);
								
								initOverlay();
								
								break;
							case 0:
								ProgressUtil.ProgressDismiss(context);
								ToastUtil.show(context, message);
								break;
								
							case -1:
								ProgressUtil.ProgressDismiss(context);
								ToastUtil.show(context, message);
								break;
							}

						} catch (JSONException e) {
							// A malformed response is handled like a network error: the dialog
							// closes and a generic failure toast appears.
							ProgressUtil.ProgressDismiss(context);
							ToastUtil.show(context, R.string.data_failed);
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.v(TAG, "网络出错啦");
						ProgressUtil.ProgressDismiss(context);
						ToastUtil.show(context, R.string.data_failed);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("KLIsEn", "0");
				params.put("Data", data);
				return params;
			}
		};
		WebApi.webSend(stringRequest);
	}

	private double halfScreen;
	/**
	 * Divisors for the metre distance from DistanceUtil, indexed by 19 minus the integer zoom
	 * level.
	 */
	private final int[] SCALE_DESCS = { 20, 50, 100, 200, 500, 1000, 2000, 5000,
			10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000,
			2000000 };
	
	/**
	 * start_centerPoint is set when a map gesture starts and centerPoint when it finishes; the
	 * distance between them drives reloading.
	 */
	private LatLng start_centerPoint;
	private LatLng centerPoint;
	
	@Override
	public void onClick(View view) {
		// btn_near closes this screen.
		if (view == btn_near) {
			finish();
		}else if (view == img_relocation) { 
			// switch to following mode once to recenter on the user, then back to normal
			mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;

			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));
			// Setting NORMAL again right away leaves the map free to pan after the recentre.
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The location client is stopped and the map view nulled, and onReceiveLocation checks
		// mMapView, so a late fix returns early instead of touching a destroyed map.
		mLocClient.stop();
		
		mBaiduMap.setMyLocationEnabled(false); 
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView receives the activity's resume and pause events, as the Baidu map view
		// requires.
		mMapView.onResume();
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
}
