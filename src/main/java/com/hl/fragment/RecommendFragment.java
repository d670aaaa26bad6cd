/*
 * Shows the home screen: an auto-scrolling banner, a header with the user's portrait, a search box
 * and a scan button, and a pull-to-refresh list of shops. On creation it requests the banner data,
 * and whether that succeeds or fails it then starts a location client. The location listener
 * stores coordinates and city in XiaoMiApplication before loading the first page of shops. Refresh
 * and load-more go through loadData and webRecommendShopMethod, which post the query and feed the
 * adapter, while mPage, isFirst and isRotationLoaded carry state between these callbacks. onLoad
 * ends each load by closing the progress dialog and stopping the list's indicators.
 */
package com.hl.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationData;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hl.R;
import com.hl.XiaoMiApplication;
import com.hl.activity.MainTabActivity;
import com.hl.activity.SearchActivity;
import com.hl.activity.ShopDetailActivity;
import com.hl.activity.UserLoginActivity;
import com.hl.adapter.BannerPagerAdapter;
import com.hl.adapter.RecommendAdapter;
import com.hl.bean.RdShopsDataBean;
import com.hl.bean.RdShopsListBean;
import com.hl.bean.ShufflingBean;
import com.hl.bean.ShufflingDataBean;
import com.hl.config.Constant;
import com.hl.util.AlertDialogUtil;
import com.hl.util.GsonRequest;
import com.hl.util.InputTools;
import com.hl.util.MathUtil;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;
import com.hl.widget.BannerView;
import com.hl.widget.CircularImageView;
import com.mining.app.zxing.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 首页fragment界面
 */
public class RecommendFragment extends XmBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.IXListViewListener {
	/**
	 * Also passed to WebApi.webSend as the tag of each shop request.
	 */
	private String tag = "RecommendFragment";
	public static final int PAGESIZE = 20;// 加载列表每页大小
	/**
	 * Zero-based page index, reset to 0 by a refresh and set to the requested page whenever a shop
	 * response carries a non-null list.
	 */
	private int mPage;

	private RecommendAdapter mRecommendAdapter;
	private BannerPagerAdapter mBannerPagerAdapter;
	private DisplayImageOptions options;//图片显示异步加载配置文件
    /**是否首次加载数据*/
    private boolean isFirst;
    private Context mContext;
    private MainTabActivity mMainTabActivity;
    private View rootView;

    private SwipeMenuListView  nearby_food_list;
    private TextView  prompt_text;
    /**扫描按钮*/
    private Button    nearby_qrcode;
    //头部
    /**头部左边的图标按钮*/
    private CircularImageView user_icon_small;
    /**头部中间搜索编辑框*/
    private EditText edit_recomment_search;
    /***轮播图*/
    private BannerView viewBanner;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate");
        mContext = getActivity();
        // The cast requires the fragment to be hosted by MainTabActivity; any other host throws
        // ClassCastException here.
        mMainTabActivity = (MainTabActivity) getActivity();
		mRecommendAdapter = new RecommendAdapter(mContext);
		// The listeners must exist before createAlertDialog is called, since they are handed to
		// it.
		okListener = new DialogOKlistener();//创建对话框确认监听器
        cancelListener = new DialogCancellistener();//创建对话框取消监听器
		mAlertDialog = AlertDialogUtil.createAlertDialog(mContext, "你现在未登录,是否登陆,", "否", "是", cancelListener, okListener);
        // Loading, empty URI and failure all show the default portrait, and caching in memory and
        // on disk lets the portrait reloaded on each onResume come from cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.person_icon_default) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.person_icon_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.person_icon_default)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();//构建完成
        //第一次网络请求数据
        webRotationMethod();
	}

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll runs only while the fragment is resumed and is restarted in onResume.
        viewBanner.stopAutoScroll();//停止轮播
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
        viewBanner.startAutoScroll();//开始自动轮播
        // Reloads the portrait on every resume, so a portrait changed elsewhere shows when the
        // user returns; the stored portrait path for the current user name is appended to the
        // server base address.
        imageLoader.displayImage("http://api.example:9999/" + UserUtil.getUserPortrait(mContext,UserUtil.getUserName(mContext)), user_icon_small, options);
    }

    /**
     * 网络请求轮播图
     */
	public void webRotationMethod() {
        // Without a network neither the banner request nor location starts, so the list stays
        // empty. A later pull-to-refresh retries from here because isRotationLoaded is still
        // false, and stops its indicator here (onCreate runs this before the list exists).
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, R.string.net_off);
            if (nearby_food_list != null)
                onLoad();
        }else {
            ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
            // On success with a non-empty list the banner is marked loaded and the next shop load
            // is treated as the first; an empty list or an error installs an adapter built with
            // null. Either way startLoc runs, so shop loading does not depend on the banner
            // succeeding.
            WebApi.webSend(new GsonRequest<ShufflingBean>(Method.GET,"http://api.example:9999//Api/Helper/Rotation?KLIsEn=0&Data=",ShufflingBean.class, null
                    , new Response.Listener<ShufflingBean>() {
                        @Override
                        public void onResponse(ShufflingBean response) {
                            Log.i(tag, "WEB_Rotation:" + response);
                            ProgressUtil.ProgressDismiss(mContext);
                            // Shops are not loaded here; they load from the location callback once
                            // a city arrives.
                            startLoc();
                            ArrayList<ShufflingDataBean> mShufflingDataBean = response.getData();
                            if (mShufflingDataBean!=null&&mShufflingDataBean.size()!=0){
                                mBannerPagerAdapter = new BannerPagerAdapter(mShufflingDataBean,mContext);
                                viewBanner.setBannerAdapter(mBannerPagerAdapter);
                                // Only this branch sets isRotationLoaded, so after an empty list
                                // or an error the next pull-to-refresh requests the banner again
                                // instead of reloading shops.
                                isRotationLoaded = true;
                                // isFirst makes the next loadData show a progress dialog and treat
                                // an empty result as no data rather than no more data.
                                isFirst = true;
                            }else {
                            	mBannerPagerAdapter = new BannerPagerAdapter(null,mContext);
                                viewBanner.setBannerAdapter(mBannerPagerAdapter);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressUtil.ProgressDismiss(mContext);
                    startLoc();
                    Log.i(tag, "error:" + error.getMessage());
                    mBannerPagerAdapter = new BannerPagerAdapter(null,mContext);
                    viewBanner.setBannerAdapter(mBannerPagerAdapter);

                }
            }));
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept in rootView, so list, adapter and
        // listeners survive the view being destroyed and recreated.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
            viewBanner = (BannerView) rootView.findViewById(R.id.recommend_banner_viewpager);
            viewBanner.setActivity(mMainTabActivity);
            user_icon_small = (CircularImageView) rootView.findViewById(R.id.user_icon_small);
            edit_recomment_search = (EditText) rootView.findViewById(R.id.edit_recommend_search);

            nearby_food_list = (SwipeMenuListView)rootView.findViewById(R.id.nearby_food_list);//列表控件
            nearby_qrcode = (Button) rootView.findViewById(R.id.nearby_view_qrcode);
            prompt_text = (TextView) rootView.findViewById(R.id.recommend_listdata_prompt);
            nearby_food_list.setPullLoadEnable(false);
            nearby_food_list.setPullRefreshEnable(true);
            nearby_food_list.setXListViewListener(this);
            nearby_food_list.setAdapter(mRecommendAdapter);

            user_icon_small.setOnClickListener(this);
            nearby_qrcode.setOnClickListener(this);
            edit_recomment_search.setOnClickListener(this);
            nearby_food_list.setOnItemClickListener(this);
            Log.i(tag, "net");
        }
        // A cached rootView may still be attached to its old container; removing it first avoids
        // the IllegalStateException that adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) rootView.getParent();//获取rootView的父容器
        if (parent !=null){
            parent.removeView(rootView);
        }
		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(tag,"onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时销毁定位
        if (mLocClient != null) {
            // mLocClient is only created by startLoc, so it stays null if no banner response ever
            // arrived.
            mLocClient.stop();
        }
        Log.i(tag, "onDestroy");
    }

	@Override
	public void onClick(View v) {
        if (v == user_icon_small){
            mMainTabActivity.menuOperation();//标题时点击事件
        }else   if (v == nearby_qrcode){//二维码扫描
            // Scanning needs a logged-in user; otherwise the login screen is opened with
            // Constant.REQUESTCODE_QRCODE so its result can be told apart.
            if (UserUtil.isWebLogin(mContext)) {//网络登录
                startActivity(new Intent(mContext,MipcaActivityCapture.class));
                getActivity().overridePendingTransition(R.anim.push_up_in, 0);
            }else{
                startActivityForResult(new Intent(mContext, UserLoginActivity.class),Constant.REQUESTCODE_QRCODE);
            }
        }else   if (v == edit_recomment_search){//点击标题
            // The search box acts only as a button: the keyboard is hidden and the search screen
            // opens.
            InputTools.HideKeyboard(v);//关闭输入法
            startActivity(new Intent(mContext, SearchActivity.class));
            getActivity().overridePendingTransition(R.anim.push_up_in, 0);
        }
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(tag, "position:" + position);
        // A position with no item opens nothing.
        if (parent != null && parent.getItemAtPosition(position) != null) {
            Intent intent = new Intent(mContext, ShopDetailActivity.class)
                    .putExtra("id", ((RdShopsDataBean) parent.getAdapter().getItem(position)).getId());
            startActivity(intent);//跳转到商户详情界面
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        Log.i(tag, "onRefresh");
        if (!isRotationLoaded) {//如果轮播图没有加载成功
            webRotationMethod();
        } else {
            // Pages are zero-based. A refresh goes back to page 0, and load-more asks for the page
            // after the last one that arrived, so the first load-more asks for page 1.
            mPage = 0;//第一页显示
            // State 1 marks a refresh for the adapter; isFirst is still true here only if no shop
            // load has run since the banner succeeded.
            loadData(mPage, 1, isFirst, true);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        Log.i(tag, "onLoadMore");
        // Load-more never counts as a first load, so an empty page shows a no-more toast instead
        // of the empty prompt.
        isFirst = false;
       // Example: after page 0 arrived, mPage is 0 and this asks for page 1 with state 2; mPage
       // becomes 1 only when that response brings a non-null list.
       loadData(mPage + 1, 2, isFirst, false);
    }

    /**
     * 加载数据
     *
     * @param page
     * @param state
     * @param first
     * @param isRefresh 是否是刷新数据
     */
    protected void loadData(int page, int state, boolean first,
                            boolean isRefresh) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, R.string.net_off);
            // Without network nothing is sent and onLoad just stops the indicators.
            onLoad();
        } else {
            if (first) {
                ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
                // Clearing isFirst here means a later call can no longer show the progress dialog
                // or count as first, even if a caller still passes true.
                isFirst = false;
            }
            //未取得城市时默认使用成都市
            webRecommendShopMethod(1, StringUtil.isEmpty(XiaoMiApplication.cityName) ? "成都市" : XiaoMiApplication.cityName, "", "",
                    Double.MAX_VALUE, "-1", "",
                    XiaoMiApplication.latitude, XiaoMiApplication.longitude, page, PAGESIZE, state, first, isRefresh);

        }
    }

    /**
     * 首页数据
     *
     * @param StoreType 商户类型
     * @param CityName 城市名称
     * @param DistrictId 区域id
     * @param CircleId 商圈id
     * @param MaxDistance 距离
     * @param Percapita 价格
     * @param SeriesID  分类id
     * @param UserLatitude 用户纬度
     * @param UserLongitude 用户经度
     * @param PageIndex 当前页索引
     * @param PageSize 每页大小
     * @param state 刷新状态
     * @param isFirst 是否第一次刷新数据
     * @param isRefresh 是否是刷新数据
     */
    public void webRecommendShopMethod(int StoreType,String CityName,String DistrictId,String CircleId,
                                       double MaxDistance,String Percapita,String SeriesID,
                                       double UserLatitude,double UserLongitude,final int PageIndex,int PageSize, final int state, final boolean isFirst, final boolean isRefresh) {
        // A LinkedHashMap keeps insertion order, so getWebParamString serializes the parameters in
        // the order they are put here.
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        mLinkedHashMap.put("StoreType", StoreType);
        mLinkedHashMap.put("CityName", CityName);
        mLinkedHashMap.put("PageIndex", PageIndex);
        mLinkedHashMap.put("PageSize", PageSize);
        mLinkedHashMap.put("Percapita", Percapita);
        mLinkedHashMap.put("MaxDistance", MaxDistance);
        mLinkedHashMap.put("UserLongitude", UserLongitude);
        mLinkedHashMap.put("UserLatitude", UserLatitude);
        // data is final so both requests' getParams can read it; each sends it as the Data form
        // field with KLIsEn set to "0".
        final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
        WebApi.webSend(new GsonRequest<RdShopsListBean>(Method.POST, "http://api.example:9999//Api/Stores/List_Vip", RdShopsListBean.class
                , null, new Response.Listener<RdShopsListBean>() {
            @Override
            public void onResponse(RdShopsListBean response) {
                LinkedList<RdShopsDataBean> data = response.getData();
                // A non-empty list hides the prompt and enables load-more; an empty list shows the
                // empty prompt on a first load or refresh, or a no-more toast otherwise, and
                // disables load-more; a null list disables load-more and shows a failure toast
                // without changing mPage.
                if (data != null) {
                    // For page 3 with 20 items mPage becomes 3 and the next load-more asks for 4;
                    // an empty page sets mPage too.
                    mPage = PageIndex;
                    if (data.size() > 0) {
                        prompt_text.setVisibility(View.GONE);
                        nearby_food_list.setPullLoadEnable(true);
                    } else {
                        if (isFirst || isRefresh) {
                            prompt_text.setText(R.string.nodata);
                            prompt_text.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(mContext, R.string.data_nomore);
                        }

                        nearby_food_list.setPullLoadEnable(false);
                    }
                } else {
                    nearby_food_list.setPullLoadEnable(false);
                    ToastUtil.show(mContext, R.string.data_failed);
                }
                // The list, even null or empty, goes to the adapter with the caller's state (0
                // from location, 1 from refresh, 2 from load-more) before onLoad refreshes the
                // view.
                mRecommendAdapter.setData(data, state);
                onLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(tag, "error:" + error.getMessage());
                ToastUtil.show(mContext, R.string.data_failed);
                // With load-more off, further pages can only be requested again after a refresh
                // that returns a non-empty list.
                nearby_food_list.setPullLoadEnable(false);
                onLoad();
            }
        }){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("KLIsEn", "0");
                params.put("Data", data);
                return params;
            }
        }, tag);
        //同一接口的字符串请求,只记录响应
        WebApi.webSend(new StringRequest(Method.POST, "http://api.example:9999//Api/Stores/List_Vip"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(tag, "response:" + response);
                onLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(tag, "error:" + error.getMessage());
                ToastUtil.show(mContext, R.string.data_failed);
                onLoad();
            }
        }){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("KLIsEn", "0");
                params.put("Data", data);
                return params;
            }
        }, tag);

    }

    /**
     * 刷新后停止刷新功能.
     */
    private void onLoad() {
        // Called after each outcome of a load, whether no network, success or error, so the
        // progress dialog and both pull indicators are closed; the list header shows
        // MathUtil.getTime() as the refresh time.
        ProgressUtil.ProgressDismiss(mContext);
        mRecommendAdapter.notifyDataSetChanged();
        nearby_food_list.stopRefresh();
        nearby_food_list.stopLoadMore();
        nearby_food_list.setRefreshTime(MathUtil.getTime());
    }

    /**
     * Created by startLoc; stopped once a city is received, or in onDestroy.
     */
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * True only after a banner response with a non-empty list; onRefresh uses it to choose between
     * retrying the banner and reloading shops.
     */
    private boolean isRotationLoaded;
    BitmapDescriptor mCurrentMarker;// 定位图标

    /**
     * Each call builds a new client and registers myListener on it; bd09ll asks for Baidu's BD-09
     * latitude and longitude, and setIsNeedAddress(true) lets the callback read the city and
     * address.
     */
    private void startLoc() {
        // This dialog is closed by the location callback.
        ProgressUtil.ProgressLoading(mContext, "定位中...");
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i(tag, "扫描");
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Results go into static XiaoMiApplication fields, which loadData reads when building
            // the shop query.
            XiaoMiApplication.latitude = locData.latitude;
            XiaoMiApplication.longitude = locData.longitude;
            XiaoMiApplication.cityName = location.getCity();
            XiaoMiApplication.adress = location.getAddrStr();
            Log.i("ww", "string : " + location.getAddrStr());
            // The last city is kept in the "city" preferences file: if the received city differs,
            // isChange becomes true and the new city is written with commit, which writes
            // synchronously; if it matches, isChange becomes false and nothing is written.
            SharedPreferences shared = mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
            String cityName = shared.getString("cityName", "");
            if (cityName.equals(XiaoMiApplication.cityName)) {
                XiaoMiApplication.isChange = false;
            } else {
                XiaoMiApplication.isChange = true;
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("cityName", XiaoMiApplication.cityName);
                editor.commit();
            }

            ProgressUtil.ProgressDismiss(mContext);
            // Shops load and the client stops only once a non-empty city arrives; with an empty
            // city the dialog closes but nothing loads and the client is not stopped. State 0
            // marks this initial load for the adapter.
            if (!StringUtil.isEmpty(location.getCity())) {
                loadData(mPage, 0, isFirst, false);// 加载第一页数据
                mLocClient.stop();// 关闭定位SDK
            }

        }

        /**
         * POI results are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    // 对话框确认监听器
    private View.OnClickListener okListener;
    // 对话框取消监听器
    private View.OnClickListener cancelListener;
    /**
     * Built in onCreate with the two listeners below; each of them dismisses it.
     */
    private AlertDialog mAlertDialog;

    // 对话框否选择
    class DialogCancellistener implements View.OnClickListener {
        @Override

        public void onClick(View v) {
            mAlertDialog.dismiss();
        }
    }

    // 对话框是选择
    class DialogOKlistener implements View.OnClickListener {
        @Override

        public void onClick(View v) {
            mAlertDialog.dismiss();
            // The dialog is dismissed first so it does not remain over this screen when the user
            // returns from login.
            startActivity(new Intent(mContext, UserLoginActivity.class));
        }

    }

}
