/*
 * Shows a paged list of nearby shops (StoreType 1) and lets the user narrow it by per-capita
 * price, dish series, distance, and district or business circle, each chosen from a popup.
 * onCreateView builds the view once, calls init to wire the views, builds the popups and sends the
 * first requestData; every filter pick writes its filter field, resets pageIndex, isLast and
 * isNew, and calls requestData again with the full filter state. The dish and area popups are
 * built from JSON cached in the "city" preferences. When that cache is missing or stale, the first
 * successful list response triggers requestDishesTypeDataNet, which chains into
 * requestAreaDataNet, which fills the cache and builds both popups. Pull-to-refresh and load-more
 * reuse the same filter fields, and isNew decides whether a response replaces or extends
 * shopInfoBeans.
 */
package com.hl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.hl.R;
import com.hl.XiaoMiApplication;
import com.hl.activity.FoodMapActivity;
import com.hl.activity.ShopDetailActivity;
import com.hl.adapter.NearFoodAdapter;
import com.hl.adapter.PopCenterGridViewAdapter;
import com.hl.adapter.SimpleListAdapter;
import com.hl.bean.Area;
import com.hl.bean.Circle;
import com.hl.bean.PopBean;
import com.hl.bean.ShopInfoBean;
import com.hl.util.DensityUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;
import com.hl.widget.XListView;
import com.hl.widget.XListView.IXListViewListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header tabs and buttons, and as the XListView listener for
 * pull-to-refresh and load-more.
 */
public class FoodFragment extends Fragment implements OnClickListener,
		IXListViewListener {

	/**
	 * Kept across onCreateView calls, so the inflated view and the shops already loaded survive
	 * when the fragment's view is recreated.
	 */
	View rootView;
	ImageView btn_near, btn_map,btn_noImageView,btn_scrol;
	ImageView img_shop_ad1, img_shop_ad2;
	ImageView img1,img2,img3,img4,img5,img6;
	TextView tv1,tv2,tv3,tv_city;
	LinearLayout lay_money, lay_dishes, lay_ditance;
	RelativeLayout layout_city;
	ListView listView_street;
	XListView listView;
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private TextView tv_all;
	/**
	 * An empty areaID or streetId is sent as-is and means no district or circle filter; str_center
	 * holds the last "longitude,latitude" center point that was parsed.
	 */
	private String areaID = "", streetId = "", str_center = "";
	/**
	 * The search center starts at the application's location, read when the fragment is
	 * constructed, and is replaced by an area or circle center when one is picked; 1E13 is the
	 * same value as the last distance option, which starts preselected.
	 */
	private double local_lat = XiaoMiApplication.latitude, local_lon = XiaoMiApplication.longitude, maxDistance = 1E13;
	/**
	 * These defaults match the preselected popup entries: "-1" is the value of the last price
	 * option, and "" is the id of the leading dish entry.
	 */
	private String seriesId = "", percapita = "-1";
	/**
	 * pageIndex records the last page whose response arrived, and load-more asks for the one after
	 * it; pageSize is sent with every request.
	 */
	private int pageIndex, pageSize = 20;
	private NearFoodAdapter mNearFoodAdapter;
	int areaPosition, streetPosition;
	String TAG = "FoodFragment";
	/**
	 * isLast stops load-more once the server's Total has been reached; isNew makes the next
	 * response replace shopInfoBeans instead of appending to it, and it is read when the response
	 * arrives.
	 */
	boolean isLast, isNew;
	/**
	 * pop and pop_area stay null until the cached dish and area data exist, and onClick checks for
	 * this before showing a popup.
	 */
	myPopWindow pop = null, pop_area = null, pop_money = null;
	ArrayList<PopBean> list_mType = null;// 金额、距离类型
	myPopWindow pop_distance = null;
	ArrayList<PopBean> list_dType = null;// 金额、距离类型
	List<PopBean> gridList = null;
	List<Area> areaList = null;
	SimpleListAdapter adapter_area;
	List<ShopInfoBean> shopInfoBeans = null;
	ArrayList<String> list_area, list_circle;
	private  String str_city = "全城";
	/**
	 * True when the dish and area data must still be fetched; it is cleared only after the area
	 * data has been cached and the popups built.
	 */
	boolean reLoad;// 重新加载城市信息及菜系----true
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation, wiring and the first request happen only on the first call; later calls
		// return the same view with its current list.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_food, container, false);
			
			init();
			
			pageIndex = 0;
			isLast = false;
			isNew = true;
			
			// canUse is written only after both dish and area data have been cached;
			// XiaoMiApplication.isChange forces a fresh fetch even when a cache exists.
			boolean canUse = preferences.getBoolean("canUse", false); 
			if(canUse&&!XiaoMiApplication.isChange){//已缓存城市及菜系数据，直接创建弹窗
				creatPopWindow_City();
				creatPopWindow();
				reLoad = false;
			}else{//未缓存----可能第一次加载、网络加载失败
				reLoad = true;
			}
			// The distance and price options are hard-coded, so these two popups are built whether
			// or not any cached data exists.
			creatPopWindow_distance();
			creatPopWindow_money();

			ProgressUtil.ProgressLoading(context, R.string.data_loading);
			// The first page is requested with the default filters; its response dismisses the
			// progress dialog.
			requestData(maxDistance, seriesId, pageIndex,
					local_lat, local_lon, percapita);
		}

		// A View can have only one parent, so the cached rootView is detached from the container
		// it was last added to before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * Binds the three header tabs (price, dishes, distance), each made of an icon, a label and an
	 * arrow, which colorChange recolours.
	 */
	private void initTileLable() {
		img1 = (ImageView) rootView.findViewById(R.id.t1_1);
		img2 = (ImageView) rootView.findViewById(R.id.t1_3);
		img3 = (ImageView) rootView.findViewById(R.id.t2_1);
		img4 = (ImageView) rootView.findViewById(R.id.t2_3);
		img5 = (ImageView) rootView.findViewById(R.id.t3_1);
		img6 = (ImageView) rootView.findViewById(R.id.t3_3);
		tv1 = (TextView) rootView.findViewById(R.id.t1_2);
		tv2 = (TextView) rootView.findViewById(R.id.t2_2);
		tv3 = (TextView) rootView.findViewById(R.id.t3_2);
	}

	/**
	 * Type 1, 2 or 3 turns the price, dish or distance tab red with the active icons; any other
	 * value turns all three gray. Every popup dismissal calls this with 4, so a tab stays
	 * highlighted only while its popup is open.
	 */
	public void colorChange(int type){
		Resources resource = context.getResources();          	                     
		ColorStateList red = resource.getColorStateList(R.color.red);
		ColorStateList gray = resource.getColorStateList(R.color.gray);
		
		if(type == 1){
			img1.setImageResource(R.drawable.food_tltle_money2);
			tv1.setTextColor(red); 
			img2.setImageResource(R.drawable.food_tiltle_down2);
		}else if(type == 2){
			img3.setImageResource(R.drawable.food_title_food2);
			tv2.setTextColor(red);
			img4.setImageResource(R.drawable.food_tiltle_down2);
		}else if(type == 3){
			img5.setImageResource(R.drawable.food_title_location2);
			tv3.setTextColor(red);
			img6.setImageResource(R.drawable.food_tiltle_down2);
		}else{
			img1.setImageResource(R.drawable.food_tltle_money);
			tv1.setTextColor(gray); 
			img2.setImageResource(R.drawable.food_tiltle_down);
			
			img3.setImageResource(R.drawable.food_title_food);
			tv2.setTextColor(gray);
			img4.setImageResource(R.drawable.food_tiltle_down);
			
			img5.setImageResource(R.drawable.food_title_location);
			tv3.setTextColor(gray);
			img6.setImageResource(R.drawable.food_tiltle_down);
		}
	}
	/**
	 * Sets context and preferences, which onCreateView and every popup builder use, so it must run
	 * before them.
	 */
	private void init() {
		initTileLable();
		
		context = getActivity();
		btn_scrol = (ImageView) rootView.findViewById(R.id.btn_scrol);//回滚图标按钮
		btn_noImageView = (ImageView)rootView.findViewById(R.id.img_mark);//有图/无图模式切换按钮
		// The image mode lives in its own "IsImage" preference file, where true means no-image
		// mode; the button icon is chosen to match the stored value.
		boolean noImage = context.getSharedPreferences("IsImage", Context.MODE_PRIVATE).getBoolean("IsImage", false);
		if(noImage){
			btn_noImageView.setImageResource(R.drawable.food_title_no_image);	
		}else{
			btn_noImageView.setImageResource(R.drawable.food_title_no_image2);
		}
		preferences = context.getSharedPreferences("city", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		btn_near = (ImageView) rootView.findViewById(R.id.btn_near);
		btn_map = (ImageView) rootView.findViewById(R.id.btn_map);
		tv_city = (TextView)rootView.findViewById(R.id.tv_city);
		lay_money = (LinearLayout) rootView
				.findViewById(R.id.view_near_distance_btn);
		lay_dishes = (LinearLayout) rootView
				.findViewById(R.id.view_near_dishes_btn);
		lay_ditance = (LinearLayout) rootView
				.findViewById(R.id.view_near_sort_btn);

		layout_city = (RelativeLayout) rootView.findViewById(R.id.layout_city);

		// The adapter holds shopInfoBeans by reference, so the response handlers change that list
		// in place and then notify the adapter.
		listView = (XListView) rootView.findViewById(R.id.near_listview_content);
		
		btn_scrol.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});
		
		// Created once here; the filter handlers and response handlers clear it or append to it
		// but never replace it.
		shopInfoBeans = new ArrayList<ShopInfoBean>();
		mNearFoodAdapter = new NearFoodAdapter(getActivity(), shopInfoBeans);
		listView.setAdapter(mNearFoodAdapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		listView.setOnScrollListener(new OnScrollListener() {		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The scroll-to-top button appears once the first visible position is past 1,
				// where position 0 is the list header.
				if(firstVisibleItem>1){
					btn_scrol.setVisibility(View.VISIBLE);
				}else {
					btn_scrol.setVisibility(View.GONE);
				}
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 第 0 项是列表头部
			if (position != 0) {
				Intent intent = new Intent(context, ShopDetailActivity.class);
				// The header takes position 0, so the list position minus one is the data index;
				// for example, tapping position 3 opens shopInfoBeans.get(2).
				intent.putExtra("id", shopInfoBeans.get(position - 1).getId());
				intent.putExtra("Longitude", shopInfoBeans.get(position - 1).getLongitude());
				intent.putExtra("Latitude", shopInfoBeans.get(position - 1).getLatitude());
				startActivity(intent);
		   		}
			}
				});

		
		btn_noImageView.setOnClickListener(this);
		btn_near.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		lay_money.setOnClickListener(this);
		lay_dishes.setOnClickListener(this);
		lay_ditance.setOnClickListener(this);

		layout_city.setOnClickListener(this);
	}

	/**
	 * Sends one page request built from the filter state. Latitude and Longitude are the search
	 * center, which may be an area center, while userLatitude and userLongitude are always the
	 * application's location. Parameters are kept in insertion order and turned into a single
	 * string by PhoneUtil.getWebParamString. pageIndex is final because the success handler stores
	 * it back into the field.
	 */
	public void requestData(double maxDistance, final String seriesId, final int pageIndex,
			double Latitude, double Longitude, final String Percapita) {

		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("StoreType", "1");
		Log.v("fort1", "DistrictId :" + XiaoMiApplication.cityName);
		mLinkedHashMap.put("CityName", XiaoMiApplication.cityName);
		Log.v("fort1", "DistrictId :" + areaID);
		mLinkedHashMap.put("DistrictId", areaID);
		Log.v("fort1", "CircleId :" + streetId);
		mLinkedHashMap.put("CircleId", streetId);
		Log.v("fort1", "maxDistance :" + maxDistance);
		mLinkedHashMap.put("MaxDistance", maxDistance);
		Log.v("fort1", "Percapita :" + Percapita);
		mLinkedHashMap.put("Percapita", Percapita);
		Log.v("fort1", "seriesId :" + seriesId);
		mLinkedHashMap.put("SeriesID", seriesId);
		mLinkedHashMap.put("PageIndex", pageIndex);
		mLinkedHashMap.put("PageSize", pageSize);
		Log.v("fort1", "Latitude :" + Latitude);
		mLinkedHashMap.put("latitude", Latitude);
		Log.v("fort1", "Longitude :" + Longitude);
		mLinkedHashMap.put("longitude", Longitude);
		
		Log.v("fort1", "userLatitude :" + XiaoMiApplication.latitude);
		mLinkedHashMap.put("userLatitude", XiaoMiApplication.latitude);
		Log.v("fort1", "userLongitude :" + XiaoMiApplication.longitude);
		mLinkedHashMap.put("userLongitude",XiaoMiApplication.longitude);

		Log.v("fort1", "------------华丽的分割线------------");

		// Final so the anonymous request's getParams can place it in the POST body.
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		
		StringRequest mStringRequest = new StringRequest(Method.POST,
				"http://api.example:9999//api/Stores/List", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.v(TAG, response);
						ProgressUtil.ProgressDismiss(context);
						Gson gson = new Gson();

						try {
							JSONObject jsonObject = new JSONObject(response);
							// getInt and getString throw JSONException when Total, Status or
							// Message is missing; the catch below then only resets the list view's
							// loading state.
							int total = jsonObject.getInt("Total");
							int Status = jsonObject.getInt("Status");
							String str_msg= jsonObject.getString("Message");
							// A Status of -1 is the only case treated as failure; the server's
							// Message is shown, and the list is left as it was.
							if (Status != -1) {
								
								
								JSONArray jsonArray = jsonObject
										.getJSONArray("Data");
								Log.v("ww1", "json.data :" + jsonArray.toString());
								ShopInfoBean[] infoBeans = gson.fromJson(jsonArray
										.toString(), ShopInfoBean[].class);

								if (isNew)
									shopInfoBeans.clear();
								for (int i = 0; i < infoBeans.length; i++) {
									shopInfoBeans.add(infoBeans[i]);
								}
								// the page arrived: load-more goes on from it
								FoodFragment.this.pageIndex = pageIndex;

								mNearFoodAdapter.notifyDataSetChanged();
								if (isNew)
									listView.setSelection(0);

								// For example, with Total 45 and pages of 20, the list holds 20
								// and then 40 before isLast stays false; after the third page it
								// holds 45, and 45 <= 45 marks the end.
								if (total <= shopInfoBeans.size()) {
									isLast = true;
									Toast.makeText(context, "暂无更多数据了", Toast.LENGTH_LONG).show();//加载完毕提示.
								}
								// The location label changes only after data for that location has
								// arrived, so it always names what the list shows.
								tv_city.setText(str_city);
								onLoad();

								if (reLoad) // 只新开加载一次，不是每次刷新都重新请求数据
									requestDishesTypeDataNet();
							} else {
								onLoad();
								ToastUtil.show(context,str_msg);
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							onLoad();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(context, "网络出错啦", Toast.LENGTH_LONG)
								.show();
						ProgressUtil.ProgressDismiss(context);
						onLoad();
					}
				}) {              
          // Volley sends these as form fields in the POST body: the flag "0" and the serialized
          // filter string.
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    params.put("KLIsEn", "0");
                    params.put("Data", data);
                    return params;
                }
      };
      
      WebApi.webSend(mStringRequest);
				
		}

	/**
	 * Parses the cached "Area" JSON into areaList; it is called only after canUse is true or right
	 * after the area data has been committed.
	 */
	private void requestAreaData() {
		
		Gson gson = new Gson();
		
		String json = preferences.getString("Area", "");
		Area [] areas = gson.fromJson(json, Area[].class);
		// Arrays.asList gives a fixed-size view over the parsed array.
		areaList = Arrays.asList(areas);
	}

	/**
	 * Rebuilds gridList from the cached "DishesType" JSON with a leading entry whose id is "", so
	 * picking it sets seriesId back to "" and removes the dish filter.
	 */
	private void requestDishesTypeData() {
		Gson gson = new Gson();

		String json = preferences.getString("DishesType", "");
		PopBean[] beans = gson.fromJson(json, PopBean[].class);
		gridList = new ArrayList<PopBean>();
		PopBean bean1 = new PopBean();
				
		bean1.setDishesSeriesName("全部");
		bean1.setId("");
		bean1.setSelected(false);
		gridList.add(bean1);
		for (int i = 0; i < beans.length; i++) {
			gridList.add(beans[i]);
		}
		
		
	}

	/**
	 * Dispatches by comparing the clicked view with each field; each tab opens its popup and
	 * highlights itself, or closes the popup if it is already showing.
	 */
	@Override
	public void onClick(View v) {
		if(v == btn_map){
			Intent i = new Intent(context,FoodMapActivity.class);
			startActivity(i);////各种功能按钮监听
		}else if (v == img_shop_ad1 || v == img_shop_ad2) {
			Intent i = new Intent(context, ShopDetailActivity.class);
			startActivity(i);
		} else if(v == lay_money) {
			if (pop_money.isShowing()) {
				pop_money.dismiss();
			}else{
				pop_money.showAsDropDown(v);
				colorChange(1);
			}
			
		}else if(v == lay_dishes) {
			// A null pop means the dish and area data have not been loaded yet, because of no
			// cache or a failed fetch.
			if (pop == null) {
				Toast.makeText(context, "网络出错，请检查设置并重启应用", Toast.LENGTH_LONG).show();
			} else {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);	
					colorChange(2);
				}

			}
		}else if(v == lay_ditance) {
			if (pop_distance.isShowing()) {
				pop_distance.dismiss();
			}else{ 
				pop_distance.showAsDropDown(v);
				colorChange(3);
			}
			
		} else if (v == layout_city) {
			if (pop == null) {
				Toast.makeText(context, "网络出错，请检查设置并重启应用", Toast.LENGTH_LONG).show();
			} else {
				if (pop_area.isShowing()) {
					pop_area.dismiss();
				} else {
					// The area popup drops 12dp below the city header, converted to pixels for the
					// current density.
					pop_area.showAsDropDown(v ,0, DensityUtils.dip2px(context, 12));
				}
			}
		}else if(v == btn_noImageView){
			// Flips the stored image mode, commits it synchronously, updates the icon and redraws
			// the list.
			SharedPreferences preferences = context.getSharedPreferences("IsImage", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			boolean noImage = preferences.getBoolean("IsImage", false);
			if(noImage){
				editor.putBoolean("IsImage", false);
				btn_noImageView.setImageResource(R.drawable.food_title_no_image2);	
				Toast.makeText(context, "已设置为有图模式", Toast.LENGTH_SHORT).show();
			}else{
				editor.putBoolean("IsImage", true);
				btn_noImageView.setImageResource(R.drawable.food_title_no_image);
				Toast.makeText(context, "已设置为无图模式", Toast.LENGTH_SHORT).show();
			}
			editor.commit();
			mNearFoodAdapter.notifyDataSetChanged();
			
		}
	}

	/**
	 * Builds the dish-series popup; requestDishesTypeData runs first so gridList exists before the
	 * adapter is given it.
	 */
	private void creatPopWindow() {
		requestDishesTypeData();
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_pop_gridview2, null);

		GridView gridView = (GridView) view
				.findViewById(R.id.pop_center_gridview);

		PopCenterGridViewAdapter adapter = new PopCenterGridViewAdapter(
				gridList, (Activity) context);
		gridView.setAdapter(adapter);

		// Created unfocusable and then made focusable at the end of the builder, once its
		// listeners are attached.
		pop = new myPopWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: every flag is cleared before the chosen entry is marked, so
				// the adapter shows exactly one selected item.
				for(int i =0; i < gridList.size();i++){
					gridList.get(i).setSelected(false);
				}
					gridList.get(position).setSelected(true);//full status
					seriesId = gridList.get(position).getId();
					tv2.setText(gridList.get(position).getDishesSeriesName()); //联动
					
					// Paging is reset so the response replaces the list from page 0 under the new
					// dish filter.
					pageIndex = 0;
					shopInfoBeans.clear();
					isLast = false;
					isNew = true;

					ProgressUtil.ProgressLoading(context, R.string.data_loading);
					requestData(maxDistance, seriesId, pageIndex,
							local_lat, local_lon, percapita);

					pop.dismiss();
				}		
		});
		RelativeLayout img_colosePop = (RelativeLayout) view.findViewById(R.id.img_colose);
		img_colosePop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup closes it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Builds the price popup from four fixed options whose value strings are sent as Percapita;
	 * the last one, "-1", starts selected to match the default percapita.
	 */
	private void creatPopWindow_money() {
		// 金额
		list_mType = new ArrayList<PopBean>();
		PopBean bean1 = new PopBean();
		bean1.setDishesSeriesName("50元以内");
		bean1.setValue("0-50");
		bean1.setSelected(false);
		list_mType.add(bean1);
		PopBean bean2 = new PopBean();
		bean2.setDishesSeriesName("50-99元");
		bean2.setValue("50-99");
		bean2.setSelected(false);
		list_mType.add(bean2);
		PopBean bean3 = new PopBean();
		bean3.setDishesSeriesName("100-199元");
		bean3.setValue("100-199");
		bean3.setSelected(false);
		list_mType.add(bean3);
		PopBean bean4 = new PopBean();
		bean4.setDishesSeriesName("不限");
		bean4.setValue("-1");
		bean4.setSelected(true);
		list_mType.add(bean4);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_gridview, null);
		GridView gridView = (GridView) view.findViewById(R.id.pop_center_gridview);
		PopCenterGridViewAdapter adapter = new PopCenterGridViewAdapter(list_mType, (Activity) context);
		gridView.setAdapter(adapter);

		pop_money = new myPopWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);

		gridView.setOnItemClickListener(new OnItemClickListener() {//金额弹窗监听

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i =0; i < list_mType.size();i++){
					list_mType.get(i).setSelected(false);
				}
				list_mType.get(position).setSelected(true);//full status
				// For example, picking the second option sends Percapita "50-99" and shows that
				// option's label on the price tab.
				percapita = list_mType.get(position).getValue();
				tv1.setText(list_mType.get(position).getDishesSeriesName());
				pageIndex = 0;
				shopInfoBeans.clear();
				isLast = false;
				isNew = true;

				ProgressUtil.ProgressLoading(context, R.string.data_loading);
				requestData(maxDistance, seriesId, pageIndex,
						local_lat, local_lon, percapita);

				pop_money.dismiss();
			}
		});

		RelativeLayout img_colosePop = (RelativeLayout) view.findViewById(R.id.img_colose);
		img_colosePop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_money.dismiss();
			}
		});

		pop_money.setFocusable(true);
		pop_money.setOutsideTouchable(true);
		pop_money.setBackgroundDrawable(new BitmapDrawable());
	}
	

	/**
	 * Builds the distance popup from five fixed options in metres; the last one, 1E13, starts
	 * selected to match the default maxDistance.
	 */
	private void creatPopWindow_distance() {
		// 距离
		list_dType = new ArrayList<PopBean>();
		PopBean bean1 = new PopBean();
		bean1.setDishesSeriesName("500M");
		bean1.setDitance(500);
		bean1.setSelected(false);
		list_dType.add(bean1);
		PopBean bean2 = new PopBean();
		bean2.setDishesSeriesName("1000M");
		bean2.setDitance(1000);
		bean2.setSelected(false);
		list_dType.add(bean2);
		PopBean bean3 = new PopBean();
		bean3.setDishesSeriesName("2000M");
		bean3.setDitance(2000);
		bean3.setSelected(false);
		list_dType.add(bean3);
		PopBean bean4 = new PopBean();
		bean4.setSelected(false);
		bean4.setDishesSeriesName("5000M");
		bean4.setDitance(5000);
		list_dType.add(bean4);
		PopBean bean5 = new PopBean();
		bean5.setSelected(true);
		bean5.setDishesSeriesName("全城");
		bean5.setDitance(1E13);
		list_dType.add(bean5);
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_pop_gridview, null);
		GridView gridView = (GridView) view
				.findViewById(R.id.pop_center_gridview);
		PopCenterGridViewAdapter adapter = new PopCenterGridViewAdapter(list_dType, (Activity) context);
		gridView.setAdapter(adapter);

		pop_distance = new myPopWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);

		gridView.setOnItemClickListener(new OnItemClickListener() {//距离的弹窗界面监听以金额为例

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i =0; i < list_dType.size();i++){
					list_dType.get(i).setSelected(false);
				}
				list_dType.get(position).setSelected(true);
				// For example, picking the second option sets maxDistance to 1000.0 and relabels
				// the distance tab.
				maxDistance = list_dType.get(position).getDitance();
				tv3.setText(list_dType.get(position).getDishesSeriesName());
				pageIndex = 0;
				shopInfoBeans.clear();
				isLast = false;
				isNew = true;

				ProgressUtil.ProgressLoading(context, R.string.data_loading);
				requestData(maxDistance, seriesId, pageIndex,
						local_lat, local_lon, percapita);

				pop_distance.dismiss();
			}
		});

		RelativeLayout img_colosePop = (RelativeLayout) view.findViewById(R.id.img_colose);
		img_colosePop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_distance.dismiss();
			}
		});

		pop_distance.setFocusable(true);
		pop_distance.setOutsideTouchable(true);
		pop_distance.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Builds the two-level area popup from the cached Area data. Picking a district with no
	 * circles queries around the district's center at once. Otherwise the circle list is filled,
	 * and picking a circle queries around that circle's center.
	 */
	private void creatPopWindow_City() {

		requestAreaData();
		list_area = new ArrayList<String>();
		list_circle = new ArrayList<String>();
		for (Area area : areaList) {
			list_area.add(area.getName());
		}

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_city, null);

		
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		// The "all" entry clears both the district and circle ids and resets the location label
		// before requesting page 0.
		tv_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageIndex = 0;
				shopInfoBeans.clear();
				isLast = false;
				isNew = true;
				areaID = "";
				streetId = "";
				str_city = "全城";
				ProgressUtil.ProgressLoading(context, R.string.data_loading);
				requestData(maxDistance, seriesId, pageIndex, 0, 0, percapita);

				pop_area.dismiss();
			}
		});
		RelativeLayout img_colosePop = (RelativeLayout) view.findViewById(R.id.img_colose);
		ListView listView_area = (ListView) view.findViewById(R.id.list_area);
		listView_street = (ListView) view.findViewById(R.id.list_street);

		adapter_area = new SimpleListAdapter(context, list_area,
				true);
		listView_area.setAdapter(adapter_area);

		pop_area = new myPopWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				false);
	
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop_area.setBackgroundDrawable(dw);

		
		listView_area.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored so that the circle click handler, which runs later, looks up its circle
				// in the same district.
				areaPosition = position;
				adapter_area.setSelectItem(areaPosition);
				adapter_area.notifyDataSetChanged();

				// Refilled on every district tap, in the order of that district's Circle array.
				list_circle.clear();
				for (Circle circle : areaList.get(position).getCircle()) {
					list_circle.add(circle.getName());
				}

				 // 没有商圈时直接按区域中心点（"经度,纬度"）查询
				 if(list_circle.size()==0){
					 areaID = areaList.get(areaPosition).getId();
					 streetId = "";
					 str_center = areaList.get(areaPosition).getCenterPoint();
					 // The center point is "longitude,latitude": for "113.5,22.3", comma is 5,
					 // local_lon is 113.5 and local_lat is 22.3. With no comma, indexOf returns -1
					 // and substring throws.
					 int comma = str_center.indexOf(",");
					 int y = str_center.length();
					 local_lon = Double.valueOf(str_center.substring(0, comma));
					 local_lat = Double.valueOf(str_center.substring(comma+1, y));
					 
					pageIndex = 0;
					shopInfoBeans.clear();
					isLast = false;
					isNew = true;
					str_city = list_area.get(position);
					ProgressUtil.ProgressLoading(context, R.string.data_loading);
					requestData(maxDistance, seriesId, pageIndex,
							local_lat, local_lon, percapita);

					pop_area.dismiss();
					 
					 
				 }else{
					 // A new adapter and listener are attached on every district tap, so the
					 // circle list always belongs to the district tapped last.
					 SimpleListAdapter adapter = new SimpleListAdapter(context, list_circle, false);
					 listView_street.setAdapter(adapter); 
					 listView_street.setOnItemClickListener(new OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						streetPosition = position;
						
						// list_circle was filled in the order of the Circle array, so the tapped
						// position indexes that array directly.
						streetId = areaList.get(areaPosition).getCircle()[streetPosition].getId();
						str_center = areaList.get(areaPosition).getCircle()[streetPosition].getCenterPoint();
						int comma = str_center.indexOf(",");
						int y = str_center.length();
						local_lon = Double.valueOf(str_center.substring(0, comma));
						local_lat = Double.valueOf(str_center.substring(comma+1, y));
						
						pageIndex = 0;
						shopInfoBeans.clear();
						isLast = false;
						isNew = true;
						str_city = list_circle.get(position);
						ProgressUtil.ProgressLoading(context, R.string.data_loading);
						requestData(maxDistance, seriesId, pageIndex,
								local_lat, local_lon, percapita);

						pop_area.dismiss();

					}
				});
			}

			}
		});

		img_colosePop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_area.dismiss();
			}
		});

		pop_area.setFocusable(true);
		pop_area.setOutsideTouchable(true);
		pop_area.setBackgroundDrawable(new BitmapDrawable());
	}

	
	/**
	 * PopupWindow whose every dismissal, from code or from a touch outside, also returns the
	 * header tabs to gray through colorChange(4).
	 */
	class myPopWindow extends PopupWindow{
		
		Context mContext;
	    WindowManager windowManager;
	    
		public myPopWindow(View view, int width, int height, boolean focusable) {
			if(view != null){
				mContext = view.getContext();        
	            windowManager = (WindowManager) mContext                
	            .getSystemService(Context.WINDOW_SERVICE);
			}
			this.setContentView(view);
			this.setWidth(width);
			this.setHeight(height);
			setFocusable(focusable);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			colorChange(4);	
		}
	}

	/**
	 * Reloads page 0 with the current filters and center. Load-more is disabled while the refresh
	 * runs, and onLoad enables it again on every outcome.
	 */
	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(false);
		pageIndex = 0;
		isLast = false;
		isNew = true;
		requestData(maxDistance, seriesId, pageIndex, local_lat,
				local_lon, percapita);
	}

	@Override
	public void onLoadMore() {
		// Once the last page has arrived, only the footer's loading state is closed, and no
		// request is sent.
		if (isLast)
			onLoad();
		else {
			isNew = false;
			// the page after the last one that arrived, so a failed one is asked for again
			requestData(maxDistance, seriesId, pageIndex + 1, local_lat,
					local_lon, percapita);
		}

	}

	/**
	 * Runs on every response path, success or failure, to stop both indicators, stamp the refresh
	 * time and enable load-more again.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getTime());
		listView.setPullLoadEnable(true);
	}

	/**
	 * Builds the refresh time label; Calendar.MONTH counts from 0, hence the +1. Minutes are not
	 * padded, so 9:05 shows as "9:5".
	 */
	public String getTime() {
		Calendar cal = Calendar.getInstance();
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		
		return (new StringBuilder().append(year).append("年").append(month)
				.append("月").append(day_of_month).append("日").append(hour)
				.append(":").append(minute)).toString();

	}

	/**
	 * Fetches the dish series and stages it in the editor without committing; requestAreaDataNet
	 * commits it together with the area data and canUse, so canUse is set only after both fetches
	 * succeed.
	 */
	private void requestDishesTypeDataNet() {
		StringRequest mStringRequest = new StringRequest(Method.GET,
				"http://api.example:9999//api/Dic/DishesSeries?KLIsEn=0&Data=", new Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.v(TAG, "requestDishesTypeData :" + response);
						JSONArray jsonArray = null;

						try {
							JSONObject json = new JSONObject(response);
							jsonArray = json.getJSONArray("Data");
							editor.putString("DishesType", jsonArray.toString());
							requestAreaDataNet();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.v(TAG, "网络出错啦");
					}
				});
	
		WebApi.webSend(mStringRequest);
	}

	/**
	 * Fetches the districts for the current city; the serialized parameter string is URL-encoded
	 * into the query because this is a GET request.
	 */
	private void requestAreaDataNet() {

		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("CityName", XiaoMiApplication.cityName);
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		StringRequest mStringRequest = null;
		try {
			mStringRequest = new StringRequest(Method.GET, 
					"http://api.example:9999//api/Dic/Area?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"),
					new Listener<String>() {
					@Override
						public void onResponse(String response) {
							Log.v(TAG, "rad:" + response);
							JSONArray jsonArray = null;
							try {
								JSONObject json = new JSONObject(response);
								jsonArray = json.getJSONArray("Data");
								editor.putString("Area", jsonArray.toString());
								editor.putBoolean("canUse", true);
								editor.commit();
								
								// Cleared so later list responses don't fetch again; both popups
								// are then rebuilt from the data just committed.
								reLoad = false;
								creatPopWindow_City();
								creatPopWindow();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Log.v(TAG, "网络出错啦");
							// Leaves reLoad true, so the next successful list response starts the
							// dish and area fetch again.
							reLoad = true;
						}
					});
			WebApi.webSend(mStringRequest);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
}
