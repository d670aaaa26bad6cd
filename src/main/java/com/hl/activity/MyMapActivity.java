/*
 * Displays a Baidu map with the device's live position and optional store markers. initView starts
 * a LocationClient that reports fixes about once a second to this activity; each fix updates the
 * my-location layer and the first usable one recenters the map. initOverlay places markers from
 * shopInfos, and a marker tap shows a bubble with the matching store's name that a tap on the
 * bubble or on the map hides. MapView lifecycle calls are forwarded from the activity, and
 * onDestroy stops location updates before releasing the map.
 */
package com.hl.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.hl.R;
import com.hl.adapter.PopCenterGridViewAdapter;
import com.hl.bean.PopBean;
import com.hl.bean.RoughShopInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the map with the user's position, recenters once on the first usable fix, and can place
 * store markers from shopInfos.
 */
public class MyMapActivity extends BaseActivity implements View.OnClickListener,
		BDLocationListener {
	private Button btnBack, btnSend;
	PopupWindow pop = null;
	MapView mMapView = null;
	PopCenterGridViewAdapter adapter;
	List<PopBean> gridList = new ArrayList<PopBean>();
	/**
	 * Coordinates of the first accepted fix; both stay 0 until then.
	 */
	private double Latitude = 0;
	private double Longitude = 0;
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Cleared only by a fix whose latitude and longitude differ, so later fixes never move the
	 * camera again.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymap_xml);

		// Must run before the listeners below, since it is what assigns mBaiduMap.
		initView();

		// 点击标记显示气泡文字的监听事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
			 // Marker position is converted to screen pixels, moved up 47 px so the bubble sits
			 // above the icon, and converted back to map coordinates.
			 LatLng ll = marker.getPosition();
			 Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			 p.y -= 47;
			 View bubble = LayoutInflater.from(MyMapActivity.this).inflate(R.layout.popup_map_seller, null);
			 // Exact double comparison matches because initOverlay wrote the rounded coordinates
			 // back into shopInfos and used those same values for the markers; with no match the
			 // bubble keeps its layout text.
			 for (RoughShopInfo info : shopInfos)
				 if (info.getLatitude() == ll.latitude && info.getLongitude() == ll.longitude)
					 ((TextView) bubble.findViewById(R.id.item_food_tv_shopname)).setText(info.getStoreName());
			 mInfoWindow = new InfoWindow(bubble, mBaiduMap.getProjection().fromScreenLocation(p),
					 new InfoWindow.OnInfoWindowClickListener() {
						 public void onInfoWindowClick() {
							 mBaiduMap.hideInfoWindow();
						 }
					 });
			 mBaiduMap.showInfoWindow(mInfoWindow);

				// Returning true marks the marker click as handled.
				return true;
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Any tap on plain map area closes an open bubble.
				mBaiduMap.hideInfoWindow();
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}
		});

	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btnmapback);
		btnSend = (Button) findViewById(R.id.btnsend);
		btnBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mymapView);
		mBaiduMap = mMapView.getMap();
		// The my-location layer must be enabled for setMyLocationData to be drawn.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes come in bd09ll, the coordinate type the map uses, so they can be drawn without
		// conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span makes the client report repeatedly instead of once.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 覆盖物
	BitmapDescriptor mCurrentMarker;
	RoughShopInfo[] shopInfos;
	/**
	 * One icon shared by every store marker.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;

	private Marker mMarker;
	
	/**
	 * shopInfos must be set before this call, since a null array throws here. Each store's coordinates
	 * are rounded to six decimals and written back into shopInfos before its marker is added.
	 */
	public void initOverlay() {
		// An empty array adds no markers.
		if(shopInfos.length==0){
			return;
		}
		for (int i = 0; i < shopInfos.length; i++) {
			// Locale.US symbols force a '.' separator so Double.parseDouble can read the text
			// back; for example 31.2304166 formats to "31.230417" and is stored as 31.230417.
			DecimalFormat myformat = new DecimalFormat(".000000", new DecimalFormatSymbols(Locale.US));
			  String str_Latitude = myformat.format(shopInfos[i].getLatitude());
			  String str_Longitude = myformat.format(shopInfos[i].getLongitude());
	  
			 shopInfos[i].setLatitude(Double.parseDouble(str_Latitude));
			 shopInfos[i].setLongitude(Double.parseDouble(str_Longitude));
			// 定义Maker坐标点
			LatLng ll = new LatLng(shopInfos[i].getLatitude(),
					 shopInfos[i].getLongitude());
	 
			// 构建Marker图标
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooA = new MarkerOptions().position(ll).icon(bdA)
					.zIndex(9).draggable(true);
			// addOverlay returns the new overlay, which is a Marker here; mMarker ends up holding
			// the last one added.
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));

			mMarker.setPosition(ll);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == btnSend) {
			finish();
			Toast.makeText(this, "发送位置坐标", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates stop and the listener is removed before the map is destroyed; setting
		// mMapView to null makes any late onReceiveLocation call return early.
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(this);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume and pause forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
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

	/**
	 * Receives fixes from the LocationClient registered in initView.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || mMapView == null)
			return;
		// Direction is fixed at 100 degrees; accuracy uses the fix's radius.
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		if (isFirstLoc) {
			Latitude = location.getLatitude();
			Longitude = location.getLongitude();
			// A fix with equal latitude and longitude, such as 0.0 and 0.0, is not used for
			// recentering and isFirstLoc stays true for the next fix.
			if (Latitude != Longitude) {
				isFirstLoc = false;
				LatLng ll = new LatLng(Latitude, Longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Moves the map center to the first accepted fix.
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

}
