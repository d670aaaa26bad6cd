/*
 * Shows one store's detail page. onCreate reads the store id from the launching intent and
 * requests the store's details, and only a Status 1 reply fills shopInfoBean; reView then draws
 * the header image, dish labels, texts, collect icon and six service slots, and builds the phone
 * popup. All clicks go through one onClick that compares the clicked view against the fields.
 * Booking first asks ImApi whether the store can be booked; its acknowledgement is posted to
 * mHandler, which opens BookingActivity using the same shopInfoBean.
 */
package com.hl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.hl.R;
import com.hl.bean.ShopImagesBean;
import com.hl.bean.ShopInfoBean;
import com.hl.config.Constant;
import com.hl.util.AlertDialogUtil;
import com.hl.util.ImApi;
import com.hl.util.NetRequestUtil;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView shop_imgs;
	private TextView tv_shopName,tv_money,tv_time,tv_adress,shopdetail_address,tv_activty,tv_shopInfo;
	private TextView tv_shopType1,tv_shopType2,tv_shopType3;
	private TextView back_button;
	private Button btn_order,btn_shar;
	private RelativeLayout lay_map;
	private ImageView img_call;
	private ImageView img1,img2,img3,img4,img5,img6;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6;
	private TextView tv_open,tv_open2;
	/**
	 * Expanded state of the activity and intro texts: false means the text is collapsed to three
	 * lines, true means it shows its full line count.
	 */
	private boolean flag_tv1,flag_tv2;
	private ImageView img_isCollect;
	/**
	 * Comma-split DishesSeries from the detail reply; at most the first three entries are shown.
	 */
	private String[] shopTypes;
	
	private String id;
	/**
	 * Coordinates passed to the map screen; an intent extra wins, otherwise the detail reply's
	 * values are used.
	 */
	private double Longitude,Latitude;
	private LinearLayout mLinearLayout;
	Context mContext;
	
	private String    TAG="ShopDetailActivity";
	/**
	 * Index order (wifi, parking, discount, coupon, card, takeout) must match src_img, src_img2
	 * and the isHave array built in reView, because all four are read with the same index.
	 */
	private String[]  str_tv=new String[]{
			"WIFI","停车","折扣","优惠券","刷卡","外卖"};
	private int[]     src_img=new int[]{
			R.drawable.wifi,R.drawable.icon_park,R.drawable.icon_sale,
			R.drawable.icon_money,R.drawable.icon_card,R.drawable.icon_sendfood};
	/**
	 * Icons for services the store lacks; src_img holds the icons for services it has.
	 */
	private int[]     src_img2=new int[]{
			R.drawable.wifi2,R.drawable.icon_park2,R.drawable.icon_sale2,
			R.drawable.icon_money2,R.drawable.icon_card2,R.drawable.icon_sendfood2};
	/**
	 * Row 0 holds the six text views and row 1 the six image views; a column index is one
	 * on-screen service slot.
	 */
	private View[][]  serviceViews;
	private ShopInfoBean shopInfoBean;
	/**
	 * Static, so the reference outlives this instance and other classes can reach it. It is
	 * replaced on every successful detail reply.
	 */
	public  static ShopImagesBean[] imagesBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		mContext=this;
		initView();
		// The loading indicator is dismissed in both the success and error callbacks of initData.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		// The exception can come only from URLEncoder with "utf-8", a charset every Java platform
		// must support.
		try {
			initData();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}	
	
	private void initView(){
		
		// Both listeners must exist before createAlertDialog receives them.
		okListener=new DialogOKlistener();
		cancelListener=new DialogCancellistener();
		alertDialog=AlertDialogUtil.createAlertDialog(mContext, "你现在未登录,是否登陆,", "否", "是", cancelListener, okListener);
		
		mLinearLayout=(LinearLayout) findViewById(R.id.all_lin);
		back_button=(TextView) findViewById(R.id.back_button);
		btn_order=(Button) findViewById(R.id.btn_order_seat);
		lay_map=(RelativeLayout) findViewById(R.id.lay_map);

		tv_activty=(TextView) findViewById(R.id.tv_title_s4);
		tv_shopInfo=(TextView) findViewById(R.id.tv_title_s6);
		tv_open=(TextView) findViewById(R.id.img_open);
		tv_open2=(TextView) findViewById(R.id.img_open2);
		
		shop_imgs=(ImageView) findViewById(R.id.img_shop_imgs);
		img_isCollect=(ImageView) findViewById(R.id.btn_collect);
		
		tv_shopName=(TextView) findViewById(R.id.tv_shop_name);
		tv_money=(TextView) findViewById(R.id.item_food_tv_money);
		tv_time=(TextView) findViewById(R.id.tv_shop_time);
		tv_adress=(TextView) findViewById(R.id.tv_shop_adress);
		shopdetail_address=(TextView) findViewById(R.id.shopdetail_address);
		img_call=(ImageView) findViewById(R.id.imageView1);
		
		tv_shopType1=(TextView) findViewById(R.id.item_food_tv_shoptype1);
		tv_shopType2=(TextView) findViewById(R.id.item_food_tv_shoptype2);
		tv_shopType3=(TextView) findViewById(R.id.item_food_tv_shoptype3);

		shop_imgs.setOnClickListener(this);
		back_button.setOnClickListener(this);
		img_call.setOnClickListener(this);
		btn_order.setOnClickListener(this);
		lay_map.setOnClickListener(this);
		tv_open.setOnClickListener(this);
		tv_open2.setOnClickListener(this);
		img_isCollect.setOnClickListener(this);
		
		tv1 = (TextView) findViewById(R.id.tv1);
		img1 = (ImageView) findViewById(R.id.img1);
		tv2 = (TextView) findViewById(R.id.tv2);
		img2 = (ImageView) findViewById(R.id.img2);
		tv3 = (TextView) findViewById(R.id.tv3);
		img3 = (ImageView) findViewById(R.id.img3);
		tv4 = (TextView) findViewById(R.id.tv4);
		img4 = (ImageView) findViewById(R.id.img4);
		tv5 = (TextView) findViewById(R.id.tv5);
		img5 = (ImageView) findViewById(R.id.img5);
		tv6 = (TextView) findViewById(R.id.tv6);
		img6 = (ImageView) findViewById(R.id.img6);
		// Built after every findViewById call above, so no slot holds null when reView casts and
		// fills it.
		serviceViews=new View[][]{
				{tv1,tv2,tv3,tv4,tv5,tv6},
				{img1,img2,img3,img4,img5,img6}};
	}
	
	/**
	 * Sends the store id as the Data query parameter. It runs asynchronously, so views keep their
	 * layout defaults until onResponse calls reView.
	 */
	private void initData() throws UnsupportedEncodingException{
		
		shopInfoBean=new ShopInfoBean();
		
		Intent intent=getIntent();
		// Kept in a field because the collect request, the online check and the booking intent all
		// reuse it.
		id=intent.getStringExtra("id");
		Log.v("ww", "id : "+id);		
		
		//设置请求参数
		LinkedHashMap<String, Object> mLinkedHashMap=new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("StoreId", id);
		// PhoneUtil turns the ordered map into one string, which is then URL-encoded into the
		// query.
		String data=PhoneUtil.getWebParamString(mLinkedHashMap);
		//发起网络请求
		StringRequest stringRequest = new StringRequest(//
				Request.Method.GET, //
				"http://shopserver.example:9999//api/Stores/Detail?KLIsEn=0&Data="+URLEncoder.encode(data,"utf-8"),//
				// 成功回调
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.v("ww", "initData :"+response);
						// Dismissed before parsing, so the indicator closes even if the JSON below
						// throws.
						ProgressUtil.ProgressDismiss(mContext);
						Gson gson=new Gson();
						try {
							JSONObject jsonObject=new JSONObject(response);
							//获取基本数据
							JSONObject object=jsonObject.optJSONObject("Data");
							String message=jsonObject.getString("Message");

							int status=jsonObject.getInt("Status");
							// Status 1 parses the data, and 0 and -1 toast the server's Message.
							// Any other status changes nothing on screen.
							switch(status){
							case 1:
								//若status为1,说明拿取数据成功,并解析数据
								shopInfoBean=gson.fromJson(object.toString(), ShopInfoBean.class);
								imagesBeans=shopInfoBean.getImages();
								//获取地图数据（未传入时用商家详情中的坐标）
								Longitude=getIntent().getDoubleExtra("Longitude", shopInfoBean.getLongitude());
								Latitude=getIntent().getDoubleExtra("Latitude", shopInfoBean.getLatitude());
								// Must come after shopInfoBean and imagesBeans are assigned,
								// because reView reads both.
								reView();
								break;
							case 0:
							case -1:
								ToastUtil.show(mContext, message);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, 
				// 失败回调
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ProgressUtil.ProgressDismiss(mContext);
						Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				});
		// 发送请求
		WebApi.webSend(stringRequest);
	}
	
	/**
	 * 收藏或取消收藏商家
	 * @throws UnsupportedEncodingException 
	 */
	private void requstCollect() throws UnsupportedEncodingException{
		//设置请求参数
		LinkedHashMap<String, Object> mLinkedHashMap=new LinkedHashMap<String, Object>();
		// The server toggles the state. Status 1 means the store is now collected and 2 means it
		// was removed, and each status shows the server's message.
		mLinkedHashMap.put("StoreId", id);				
		String data=PhoneUtil.getWebParamString(mLinkedHashMap);
		//发起网络请求
		StringRequest stringRequest = new StringRequest(//
				Request.Method.GET, //
				"http://shopserver.example:9999//api/Stores/Collect?KLIsEn=0&Data="+URLEncoder.encode(data,"utf-8"),//
				// 成功回调
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.v(TAG,"Collect :"+ response);
						try {
							JSONObject jsonObject=new JSONObject(response);
							int status=jsonObject.getInt("Status");
							String message=jsonObject.getString("Message");
							Toast.makeText(ShopDetailActivity.this, message, Toast.LENGTH_SHORT).show();
							if(status==1){//收藏请求成功
								img_isCollect.setImageResource(R.drawable.img_collect1);
							}else if(status==2){//取消收藏
								img_isCollect.setImageResource(R.drawable.img_collect2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
				}, 
				// 失败回调
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v(TAG, "网络出错啦");
					}
				});
		// 发送请求
		WebApi.webSend(stringRequest);		
	}
	
	/**
	 * Copies shopInfoBean into the views and builds the call popup. It only runs after a Status 1
	 * detail reply.
	 */
	private void reView(){
		//界面加载数据
		if(imagesBeans!=null&&imagesBeans.length!=0
				&&imagesBeans[0].getImgUrl()!=null&&!imagesBeans[0].getImgUrl().equals("")){
			// Only the first image is loaded, its relative URL prefixed with the server root; the
			// whole array is left for the gallery.
			imageLoader.displayImage(
				"http://shopserver.example:9999/"+imagesBeans[0].getImgUrl(),
				shop_imgs, options);
		}
		
		// A null series gives an empty array, so no label is touched. For example, "a,b,c,d"
		// splits into 4 entries and fills the three labels with a, b and c.
		shopTypes=shopInfoBean.getDishesSeries()==null?new String[0]:shopInfoBean.getDishesSeries().split(",");
		// These branches only make labels visible and never hide them.
		if(shopTypes.length==1){
			tv_shopType1.setVisibility(View.VISIBLE);
			tv_shopType1.setText(shopTypes[0]);
		}else if(shopTypes.length==2){
			tv_shopType1.setVisibility(View.VISIBLE);
			tv_shopType1.setText(shopTypes[0]);
			
			tv_shopType2.setVisibility(View.VISIBLE);
			tv_shopType2.setText(shopTypes[1]);
		}else if(shopTypes.length>=3){
			tv_shopType1.setVisibility(View.VISIBLE);
			tv_shopType1.setText(shopTypes[0]);
			
			tv_shopType2.setVisibility(View.VISIBLE);
			tv_shopType2.setText(shopTypes[1]);
			
			tv_shopType3.setVisibility(View.VISIBLE);
			tv_shopType3.setText(shopTypes[2]);
		}
		
		//获取店家电话
		if(shopInfoBean.getStoreTel()!=null){
			// Each comma-separated number becomes one row in the call popup.
			shopPhoneNumbers=shopInfoBean.getStoreTel().split(",");
		}else{
			shopPhoneNumbers=new String[]{"暂无电话号码"};
		}
		
		//生成PopWindow
		creatPopWindow();
		tv_shopInfo.setText(shopInfoBean.getStoreIntro());
		tv_activty.setText(shopInfoBean.getActivity());
		tv_shopName.setText(shopInfoBean.getStoreName());
		tv_money.setText(shopInfoBean.getPercapita()+"");
		tv_time.setText("营业时间："+"（"+shopInfoBean.getBusinessTime()+"）");
		shopdetail_address.setText(shopInfoBean.getAddress());
		// The filled icon needs both an IM login and the server's collected flag; a collected
		// store still shows the empty icon when logged out.
		if(Constant.isImLogin&&shopInfoBean.isIsCollect()){//已登录并收藏
			img_isCollect.setImageResource(R.drawable.img_collect1);
		}else{//未登录、没有收藏
			img_isCollect.setImageResource(R.drawable.img_collect2);
		}
		
		// Order must follow str_tv, so isHave[i] decides the text and icon for service i.
		boolean[] isHave={
				shopInfoBean.isIsWifi(),shopInfoBean.isIsPark(),
				shopInfoBean.isIsDiscount(),shopInfoBean.isIsCoupon(),
				shopInfoBean.isIsCard(),shopInfoBean.isIsTakeOut()};
		
		// 已有的服务从前往后排列,没有的从后往前排列
		int haveIndex=0;
		// Owned services fill slots from the left and missing ones from the right. Since have plus
		// missing is always 6, the two indices never write the same slot.
		int lackIndex=5;
		// Trace with only wifi and card owned: wifi goes to slot 0 and card to slot 1, while
		// parking goes to 5, discount to 4, coupon to 3 and takeout to 2.
		for(int i=0;i<6;i++){
			if(isHave[i]){
				((TextView)serviceViews[0][haveIndex]).setText(str_tv[i]);
				((ImageView)serviceViews[1][haveIndex]).setImageResource(src_img[i]);
				haveIndex++;
			}else{
				((TextView)serviceViews[0][lackIndex]).setText(str_tv[i]);
				((ImageView)serviceViews[1][lackIndex]).setImageResource(src_img2[i]);
				lackIndex--;
			}
		}
	}
	
	/**
	 * Filled by reView and indexed by the popup's click position.
	 */
	String[] shopPhoneNumbers;
	private void creatPopWindow() {
		//1.加载布局
		View view=LayoutInflater.from(this).inflate(R.layout.layout_call_listview, null);
		ListView listView=(ListView) view.findViewById(R.id.call_list);
		//2.设置bean集合
		List<Map<String, String>> data=new ArrayList<Map<String,String>>();
		// Each number becomes a map under key "text", which the adapter binds to item_tv_call.
		for(int i=0;i<shopPhoneNumbers.length;i++){
			Map<String, String> map=new HashMap<String, String>();
			map.put("text", shopPhoneNumbers[i]);
			data.add(map);
		}
		
		//3.设置适配器
		SimpleAdapter adapter=new SimpleAdapter(this, //
				data, R.layout.item_text_listview, //
				new String[]{"text"}, new int[]{R.id.item_tv_call});
		listView.setAdapter(adapter);
		
		//4.设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent= new Intent();          
				intent.setAction("android.intent.action.DIAL");     
				// The position maps straight into shopPhoneNumbers because the rows were added in
				// the same order.
				intent.setData(Uri.parse("tel:"+shopPhoneNumbers[position]));     
				startActivity(intent);
				pop_call.dismiss();
			}
			
		});
		//5.生成PopWindow
		pop_call=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop_call.setFocusable(true);
		pop_call.setOutsideTouchable(true);
		pop_call.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * 查询商家是否在线并预约
	 */
	private void checkShopIsOnLine() {
		// The indicator is dismissed in mHandler once the acknowledgement arrives.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		ImApi.getImInstance().canPreordain(mContext, id, new Acknowledge() {
			
			@Override
			public void acknowledge(JSONArray arguments) {
				Log.i(TAG, "arguments:"+arguments.toString());
				// Stays 0 if the reply can't be read, which mHandler treats as not bookable.
				int status = 0;
				try {
					 status = arguments.getJSONObject(0).getInt("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The result is passed to mHandler instead of being handled here, so the UI work
				// runs on the thread mHandler is bound to.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = status;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Stays null until reView runs, so the call icon does nothing before a successful detail
	 * reply.
	 */
	PopupWindow pop_call=null;
	
	@Override
	public void onClick(View v) {
		// Dispatches by identity against the view fields; views not listed here are ignored.
		if(v==back_button){
			this.finish();
		}else if(v==btn_order){
			// The online check is sent only when canImRequest returns true.
			if(NetRequestUtil.canImRequest(mContext, Constant.REQUESTCODE_CHECKSHOPONLINE)){
				checkShopIsOnLine(); 
			}
			
		}else if(v==btn_shar){
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
			intent.setType("text/plain");  
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");  
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "I would like to share this with you...");  
			startActivity(Intent.createChooser(intent, getTitle()));  
		}else if(v==lay_map){
			Intent intent=new Intent(this,ShopLocationActivity.class);
			intent.putExtra("Longitude", Longitude);
			intent.putExtra("Latitude", Latitude);
			// shopInfoBean is never null, since initData creates an empty one first, but its
			// address is unset until the detail reply arrives.
			intent.putExtra("Adress", shopInfoBean.getAddress());
			startActivity(intent);
		}else if(v==tv_open){
			if(!flag_tv1){
				// Expanding sets the line count to the text's current count. Collapsing returns to
				// 3, and the button text toggles between "收起" and "展开".
				int lineCount=tv_activty.getLineCount();
				tv_activty.setLines(lineCount);
				flag_tv1=true;
				tv_open.setText("收起");
			}else{
				tv_activty.setLines(3);
				flag_tv1=false;
				tv_open.setText("展开");
			}
		}else if(v==tv_open2){
			if(!flag_tv2){
				int lineCount=tv_shopInfo.getLineCount();
				tv_shopInfo.setLines(lineCount);
				flag_tv2=true;
				tv_open2.setText("收起");
			}else{
				tv_shopInfo.setLines(3);
				flag_tv2=false;
				tv_open2.setText("展开");
			}
		}else if(v==shop_imgs){//启动Gallery显示商家相册
			// The gallery opens only when the last detail reply held at least one image.
			if(imagesBeans!=null&&imagesBeans.length!=0){
				JumpActivity(this, GalleryActivity.class);
			}else{
				Toast.makeText(mContext, "商家暂未上传图片", Toast.LENGTH_SHORT).show();
			}
			
		}else if(v==img_isCollect){
			try {
				// The collect request is sent only when canWebRequest returns true.
				if(NetRequestUtil.canWebRequest(mContext, 7)){
					requstCollect();
				}				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}else if(v==img_call&&pop_call!=null){
			pop_call.showAtLocation(mLinearLayout, Gravity.BOTTOM, 0, 0);
		}
	}
	
	// Dialog相关
	private View.OnClickListener okListener; // 对话框确定按钮被点击
	private View.OnClickListener cancelListener;
	/**
	 * Built in initView with the login prompt; OK opens UserLoginActivity and cancel only closes
	 * it.
	 */
	AlertDialog alertDialog;
	
	/**
	 * 对话框确定按钮被点击
	 */
	class DialogOKlistener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Dismissed before the login screen starts, so the dialog isn't left showing when the
			// user returns.
			alertDialog.dismiss();
			startActivity(new Intent(mContext,UserLoginActivity.class));
		}
	}

	/**
	 * 对话框取消按钮被点击事件
	 */
	class DialogCancellistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	}
	
	/**
	 * One placeholder covers loading, empty URL and failure. Images are cached in memory and on
	 * disk, and the rounded displayer uses radius 0.
	 */
	private DisplayImageOptions options=new DisplayImageOptions.Builder()  
    .showImageOnLoading(R.drawable.shop_img_detail)  
    .showImageForEmptyUri(R.drawable.shop_img_detail)  
    .showImageOnFail(R.drawable.shop_img_detail)  
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new RoundedBitmapDisplayer(0))   //设置图片圆角的弧度
    .build();
	
	//用来处理预定响应
	Handler mHandler=new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			// Dismisses the indicator raised by checkShopIsOnLine, whatever the message. Only what
			// 1, the booking check, is handled; arg1 of 1 opens BookingActivity with the id,
			// reservation time, deposit and store name from shopInfoBean.
			ProgressUtil.ProgressDismiss(mContext);
			switch (msg.what) {
			case 1:
				int status = msg.arg1;
				if(status == 1){//商家在线且可预定
					Intent intent=new Intent(mContext, BookingActivity.class);
					intent.putExtra("StoreId", id);
					intent.putExtra("Time", shopInfoBean.getBusinessTimeToReserve());
					intent.putExtra("Deposit", shopInfoBean.getDeposit());
					intent.putExtra("StoreName", shopInfoBean.getStoreName());
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "商家未在线或者未开通预定系统", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback, as the
			// Handler.Callback contract defines.
			return false;
		}
		
	});

    
}
