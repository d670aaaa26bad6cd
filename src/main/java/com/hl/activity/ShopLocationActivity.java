/*
 * Shows a map with public-transit, driving or walking routes between the user's stored position
 * and a shop whose coordinates and address arrive as intent extras. onCreate binds the map, starts
 * a transit search and wires the views. The icon clicks, the swap button and the route callbacks
 * all work on the shared mSearch, the route list and flag_way. Each successful callback fills list
 * and draws its first route, then posts to handler, which dismisses the loading dialog and rebinds
 * the ListView. Tapping a row turns the stored route into step texts for ActivityRouteDetail.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.hl.R;
import com.hl.XiaoMiApplication;
import com.hl.adapter.RouteMapAdapter;
import com.hl.util.DensityUtils;
import com.hl.util.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopLocationActivity extends BaseActivity implements
		OnGetRoutePlanResultListener {

	Context mContext;
	// 定位相关
	LocationClient mLocClient;

	// 地图相关
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	boolean isFirstLoc = true;

	// UI相关
	boolean routeListExpanded;// 控制listview的广度，用于显示列表和详情

	RouteMapAdapter adapter;

	// UI相关
	ImageView img_exchange;
	ImageView img_reLocal;

	LatLng ll;

	// 搜索相关
	RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * When false, routes run from the user's position to the shop. The swap button flips it, and
	 * SearchButtonProcess reads it to order the start and end nodes.
	 */
	boolean flag_exchange;

	private double Longitude;// 经度
	private double Latitude;// 纬度

	private String Adress;

	RelativeLayout lay_route, lay_colse;

	ListView listView;

	TextView my_adrees, tv_adress;

	ImageView img_bus, img_car, img_walk;

	/**
	 * Holds the overlay most recently drawn, and each successful callback replaces it. The old
	 * drawing is removed by mBaiduMap.clear() before a new search.
	 */
	OverlayManager routeOverlay = null;

	/**
	 * Holds the route lines of the current search, read by the adapter and by the row-click
	 * handler. Each new search clears it first, and the route callbacks add to it.
	 */
	List<RouteLine> list = null;

	/**
	 * Travel mode of the routes in list: 0 transit, 1 driving, 2 walking. The matching route
	 * callback sets it, and the row-click handler uses it to pick the cast.
	 */
	int flag_way = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_adress);
		mContext = this;
		// This dialog is dismissed when handler rebuilds the list, or by a route callback on a
		// failed search.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		Intent intent = getIntent();
		// Falls back to these fixed coordinates when the caller passes none.
		Longitude = intent.getDoubleExtra("Longitude", 104.075062);
		Latitude = intent.getDoubleExtra("Latitude", 30.639615);
		Adress = intent.getStringExtra("Adress");
		// 初始化地图
		initMap();
		// 初始化路线规划
		initSearch();
		// 初始化组件
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		list = new ArrayList<RouteLine>();

		// 返回
		ImageView img_back = (ImageView) findViewById(R.id.btn_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopLocationActivity.this.finish();
			}
		});

		img_exchange = (ImageView) findViewById(R.id.img_exchange);
		img_reLocal = (ImageView) findViewById(R.id.imageView1);// 重新定位

		my_adrees = (TextView) findViewById(R.id.tv_my_adress);
		my_adrees.setText(XiaoMiApplication.adress);

		listView = (ListView) findViewById(R.id.route_list);

		lay_colse = (RelativeLayout) findViewById(R.id.img_colose);
		lay_route = (RelativeLayout) findViewById(R.id.layout_route);

		tv_adress = (TextView) findViewById(R.id.tv_title2);
		tv_adress.setText(Adress);

		img_bus = (ImageView) findViewById(R.id.img_bus);
		img_car = (ImageView) findViewById(R.id.img_car);
		img_walk = (ImageView) findViewById(R.id.img_walk);

		// 切换路线
		img_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the drawn route and the list and releases the current search object
				// before a new one is built, since initSearch and initBackSearch each assign a
				// fresh RoutePlanSearch to mSearch.
				mBaiduMap.clear();
				list.clear();
				mSearch.destroy();
				if (!flag_exchange) {
					flag_exchange = true;
					// 逆向搜索
					initBackSearch();
				} else {
					flag_exchange = false;
					// 正向搜索
					initSearch();
				}
				// Swaps the two address labels so that they follow the new direction of travel.
				String str_s = my_adrees.getText().toString();
				String str_e = tv_adress.getText().toString();
				my_adrees.setText(str_e);
				tv_adress.setText(str_s);
			}
		});
		// 重新定位
		img_reLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Centers the map on the shop coordinates, not on the user's position.
				LatLng ll = new LatLng(Latitude, Longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		});

		// 上滑菜单
		lay_colse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel resizes only when there are at least two routes. It toggles between
				// 400dp and 210dp, and routeListExpanded records which height is current.
				if (list.size() >= 2) {
					if (!routeListExpanded) {
						ViewGroup.LayoutParams lp = lay_route.getLayoutParams();
						lp.height = DensityUtils
								.dip2px(ShopLocationActivity.this, 400);
						lay_route.setLayoutParams(lp);
						routeListExpanded = true;
					} else {
						ViewGroup.LayoutParams lp = lay_route.getLayoutParams();
						lp.height = DensityUtils
								.dip2px(ShopLocationActivity.this, 210);
						lay_route.setLayoutParams(lp);
						routeListExpanded = false;
					}
				}

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The detail screen receives a fixed first entry for the starting point followed
				// by one instruction per step; for example, a transit line with three steps yields
				// four strings.
				ArrayList<String> slist = new ArrayList<String>();
				slist.add("起点（我的位置）");
				// flag_way decides the cast, so it must match the mode of the lines in list; the
				// callback that filled list also set it.
				if (flag_way == 0) {
					TransitRouteLine rLine = (TransitRouteLine) list.get(position);
					for (TransitRouteLine.TransitStep ts : rLine.getAllStep()) {
						slist.add(ts.getInstructions());
					}
				} else if (flag_way == 1) {
					DrivingRouteLine rLine = (DrivingRouteLine) list.get(position);
					for (DrivingRouteLine.DrivingStep ts : rLine.getAllStep()) {
						slist.add(ts.getInstructions());
					}
				} else if (flag_way == 2) {
					WalkingRouteLine rLine = (WalkingRouteLine) list.get(position);
					for (WalkingRouteLine.WalkingStep ts : rLine.getAllStep()) {
						slist.add(ts.getInstructions());
					}
				}

				Intent intent = new Intent(ShopLocationActivity.this,
						ActivityRouteDetail.class);
				intent.putExtra("list", slist);
				// Title and distance come from the tapped RouteLine, and "flag" tells the detail
				// screen which mode the steps belong to.
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("flag", flag_way);
				intent.putExtra("distance", list.get(position).getDistance());
				startActivity(intent);
			}
		});
	}

	private void initMap() {
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 隐藏地图自带的缩放控件
		int childCount = mMapView.getChildCount();
		// Scans the MapView's children for the built-in ZoomControls and hides the first one
		// found.
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	/**
	 * Registers this activity for results, then starts a transit search from the user's position
	 * stored in XiaoMiApplication to the shop, in the city named there. It runs in onCreate before
	 * initView, when the icon views are not yet bound, and it does not touch them.
	 */
	private void initSearch() {
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

		// 我的位置的坐标
		LatLng llStart = new LatLng(XiaoMiApplication.latitude,
				XiaoMiApplication.longitude);
		// 该店铺的坐标
		LatLng llEnd = new LatLng(Latitude, Longitude);
		PlanNode stNode = PlanNode.withLocation(llStart);
		PlanNode enNode = PlanNode.withLocation(llEnd);

		// Both directions center the map on the user's position while the search runs; the result
		// callback then zooms to the drawn route.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llStart);
		mBaiduMap.animateMapStatus(u);

		mSearch.transitSearch((new TransitRoutePlanOption())
				.from(stNode)
				.city(XiaoMiApplication.cityName)
				.to(enNode));
	}

	/**
	 * Works like initSearch with start and end swapped, so the transit route runs from the shop to
	 * the user. It also marks the bus icon as selected, matching the transit search it starts.
	 */
	private void initBackSearch() {
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

		// 我的位置的坐标
		LatLng llStart = new LatLng(XiaoMiApplication.latitude,
				XiaoMiApplication.longitude);
		// 该店铺的坐标
		LatLng llEnd = new LatLng(Latitude, Longitude);
		PlanNode stNode = PlanNode.withLocation(llEnd);
		PlanNode enNode = PlanNode.withLocation(llStart);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llStart);
		mBaiduMap.animateMapStatus(u);

		mSearch.transitSearch((new TransitRoutePlanOption())
				.from(stNode)
				.city(XiaoMiApplication.cityName)
				.to(enNode));
		img_bus.setImageResource(R.drawable.route_bus1);
		img_car.setImageResource(R.drawable.route_car2);
		img_walk.setImageResource(R.drawable.route_walk2);

	}

	/**
	 * Click handler for the three route-type icons. It searches with the current mSearch in the
	 * direction flag_exchange holds. The selected type gets its "1" drawable and the others their "2"
	 * drawable.
	 */
	public void SearchButtonProcess(View v) {
		// Drops the previous drawing and routes before the new search; the matching callback fills
		// list again.
		mBaiduMap.clear();
		list.clear();

		// On success, handler dismisses this dialog; on a failed result, the route callback
		// dismisses it.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);

		// 坐标
		LatLng llStart = new LatLng(XiaoMiApplication.latitude,
				XiaoMiApplication.longitude);
		LatLng llEnd = new LatLng(Latitude, Longitude);

		// 起点和终点（交换后从店铺到我的位置）
		PlanNode stNode = PlanNode.withLocation(flag_exchange ? llEnd : llStart);
		PlanNode enNode = PlanNode.withLocation(flag_exchange ? llStart : llEnd);

		// Only transit takes a city; driving and walking plans use the two nodes alone.
		if (v.getId() == R.id.img_car) {
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode).to(enNode));
			img_bus.setImageResource(R.drawable.route_bus2);
			img_car.setImageResource(R.drawable.route_car1);
			img_walk.setImageResource(R.drawable.route_walk2);
		} else if (v.getId() == R.id.img_bus) {
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode)
					.city(XiaoMiApplication.cityName)
					.to(enNode));
			img_bus.setImageResource(R.drawable.route_bus1);
			img_car.setImageResource(R.drawable.route_car2);
			img_walk.setImageResource(R.drawable.route_walk2);
		} else if (v.getId() == R.id.img_walk) {
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode).to(enNode));
			img_bus.setImageResource(R.drawable.route_bus2);
			img_car.setImageResource(R.drawable.route_car2);
			img_walk.setImageResource(R.drawable.route_walk1);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result and every error code dismiss the dialog and show the not-found toast. A
		// null result then returns early, and only NO_ERROR goes on to draw. For
		// AMBIGUOUS_ROURE_ADDR the dialog is dismissed a second time.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ProgressUtil.ProgressDismiss(mContext);
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			ProgressUtil.ProgressDismiss(mContext);
			// 起终点或途经点地址有岐义
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			// Setting the overlay as marker-click listener lets the map forward marker taps to it.
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			mBaiduMap.setOnMarkerClickListener(overlay);
			// 获得路线数据
			DrivingRouteLine line = result.getRouteLines().get(0);
			// 将路线数据交给overlay绘制，内部做一些设置啥的
			overlay.setData(line);

			// Only the first route line is drawn and listed, and zoomToSpan fits the camera to it.
			overlay.addToMap();
			overlay.zoomToSpan();
			line.setTitle("驾车方案");
			list.add(line);
			// handleMessage does not read the message code; any message dismisses the dialog and
			// rebinds list to a new adapter.
			handler.sendEmptyMessage(291);
			flag_way = 1;
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ProgressUtil.ProgressDismiss(mContext);
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			// Unlike driving and walking, every transit line is listed, each titled by its ride
			// steps, while only the first is drawn.
			for (TransitRouteLine route : result.getRouteLines()) {
				StringBuffer sb = new StringBuffer();
				for (TransitRouteLine.TransitStep step : route.getAllStep()) {
					Log.v("ww", "怎么做？ ：" + step.getInstructions());
					// Keeps only steps whose instructions begin with 乘坐; other steps add nothing
					// to the title.
					if (step.getInstructions().substring(0, 2).equals("乘坐")) {
						String[] parts = step.getInstructions().split(",");
						// Cuts the instruction at its first comma and adds ")" to close any
						// parenthesis the cut left open. It then removes each parenthesized part
						// and strips any stray ")". For example, "乘坐1路(A站-B站),经过3站" becomes
						// "乘坐1路(A站-B站))", then "乘坐1路)", then "乘坐1路". Two rides give a title like
						// "乘坐1路  乘坐2路  ".
						String ride = (parts[0] + ")").replaceAll(
								"\\(.*?\\)", "").replace(")", "");
						sb.append(ride);
						sb.append("  ");
					}
				}
				route.setTitle(sb.toString());
				list.add(route);
			}
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);

			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			flag_way = 0;
			handler.sendEmptyMessage(291);
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ProgressUtil.ProgressDismiss(mContext);
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);

			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			WalkingRouteLine line = result.getRouteLines().get(0);
			overlay.setData(line);
			overlay.addToMap();
			overlay.zoomToSpan();
			line.setTitle("步行方案");
			list.add(line);
			handler.sendEmptyMessage(291);
			flag_way = 2;
		}
	}

	/**
	 * Draws the route_end drawable at the start node and route_start at the terminal node; the
	 * transit and walking overlays below do the same.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.route_end);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.route_start);
		}

	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.route_end);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.route_start);
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.route_end);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.route_start);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		mMapView = null;
		// Releases the route search object held in mSearch, which may be the one built by the last
		// swap.
		mSearch.destroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, the
	 * main thread, so it may touch the ListView. It rebuilds the adapter from scratch on each
	 * message.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.ProgressDismiss(mContext);
			adapter = new RouteMapAdapter(ShopLocationActivity.this, list);
			listView.setAdapter(adapter);
		};
	};

}
