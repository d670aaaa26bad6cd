/*
 * Lets a user reserve a table at one store. It reads the store id, opening hours and deposit from
 * the launching intent, loads the free desks for a chosen time from a web API, and shows them as
 * one horizontal row per desk type. The desk selection, the reservation time and the form values
 * are kept in instance fields. The two submit buttons validate these and pass everything to either
 * a dish-ordering screen or a deposit-payment screen. requestTableData must succeed before either
 * submit can pass, because it is what sets reserveTime, and this activity finishes when the next
 * screen returns RESULT_OK.
 */
package com.hl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.hl.R;
import com.hl.adapter.HorizontalListViewAdapter;
import com.hl.bean.Desk;
import com.hl.config.Constant;
import com.hl.util.GsonUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;
import com.hl.widget.HorizontalListView;
import com.hl.widget.PickerDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends BaseActivity {
	
	public static final String KEY_STOREID = "StoreId";
	/**
	 * 备注
	 */
	public static final String KEY_MESSAGE = "message";
	/**
	 * 就餐人数
	 */
	public static final String KEY_PERSON_NUM = "number";
	/**
	 * 联系电话
	 */
	public static final String KEY_PHONE_NUM = "phone";
	/**
	 * 就餐时间
	 */
	public static final String KEY_TIME = "time";
	/**
	 * 就餐餐桌编号
	 */
	public static final String KEY_DESK_ID = "deskId";
	/**
	 * 餐桌名称
	 */
	public static final String KEY_DESK_NAME = "deskName";	
	public static final String KEY_DESIPOT = "deposit";
	/**
	 * 订座人姓名
	 */
	public static final String KEY_PERSON_NAME = "personName";
	
	public static final String KEY_SHOPTITLE_NAME = "shopname";

	/**
	 * 订单号
	 */
	public static final String KEY_ORDER_NUM = "orderNo";
	
	public static final String KEY_TOTAL_PRICE = "totalprice";
	/**
	 * Same object as this activity, kept so the anonymous listeners and Volley callbacks have a
	 * Context to pass.
	 */
	private Context context;
	/**
	 * Time sent to the server for the desk query; it stays 0 until requestTableData gets a
	 * non-empty desk list, and both submit checks treat 0 as "no time chosen".
	 */
	private long reserveTime;
	private String deskId;
	private String endTime;
	/**
	 * Public, so it can be filled from outside this class; both submit paths run Integer.parseInt
	 * on it, which throws unless it holds a decimal integer string.
	 */
	public String peopleNmuber;
	private String phone;
	private String name;
	/**
	 * strSex is the title appended to the guest's first character; it starts as 先生 and the two
	 * gender buttons switch it.
	 */
	private String message, strSex;
	private String startTime, deskName;
	private String strTime;
	private Button btn_man, btn_woman;
	private String StoreId;
	PickerDialog pickerDialog;
	private String mStoreName;
	public TextView tv1, tv2, tv3;
	Button btn_beginOder,btnonlybook;
	private double Deposit;
	private String validate;
	LinearLayout layout,lay_table;
	ImageView img_back;
	private EditText editText_Name, editText_phone, edite_Message;
	private AlertDialog mAlertDialog;
	/**
	 * Runs parallel to listViews and adapters: index i in all three lists refers to the same
	 * desk-type row, in the order initTable was called.
	 */
	ArrayList<ArrayList<Desk>> allTableList;
	
	/**
	 * Every desk returned for the current time, in server order; initTable filters it by type
	 * name.
	 */
	LinkedList<Desk> desks;

	private Handler handler = new Handler();
	List<String> tablesName;
	List<HorizontalListView> listViews;
	List<HorizontalListViewAdapter>adapters;
	ColorStateList c_white;
	ColorStateList c_black;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		context = this;
		Intent intent = this.getIntent();
		StoreId = intent.getStringExtra(KEY_STOREID);
		strTime = intent.getStringExtra("Time");
		// A missing Deposit extra becomes 0.0.
		Deposit = intent.getDoubleExtra("Deposit", 0.);
		mStoreName = intent.getStringExtra("StoreName");
		initView();

		// Built after initView because initView is what fills startTime and endTime from the Time
		// extra.
		pickerDialog = new PickerDialog(context, startTime, endTime);

	}

	private void initView() {
		// The Time extra must be a non-null range containing a dash, e.g. "10:00-22:00" gives
		// startTime "10:00" and endTime "22:00"; a value without a dash makes strTimes[1] throw.
		String[] strTimes = strTime.split("-");
		startTime = strTimes[0];
		endTime = strTimes[1];
		// Shows today's month and day, e.g. 5 March gives "03/05".
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		String str_Year = sdf.format(new Date());
		strSex = "先生";
		layout = (LinearLayout) this.findViewById(R.id.lay_time);
		lay_table = (LinearLayout) this.findViewById(R.id.lay_table);
		btnonlybook = (Button) this.findViewById(R.id.btn_notice_friend);
		tv1 = (TextView) this.findViewById(R.id.tv1);
		tv1.setText(str_Year);
		tv2 = (TextView) this.findViewById(R.id.tv2);
		tv2.setText(startTime);
		tv3 = (TextView) this.findViewById(R.id.tv3);
		img_back = (ImageView) this.findViewById(R.id.btn_back);
		editText_Name = (EditText) this.findViewById(R.id.et_name);
		editText_phone = (EditText) this.findViewById(R.id.et_phone);
		editText_phone.setText((UserUtil.getUserName(this)));
		edite_Message = (EditText) this.findViewById(R.id.et_words);
		btn_man = (Button) this.findViewById(R.id.btn_man);
		btn_woman = (Button) this.findViewById(R.id.btn_woman);
		Resources resource = context.getResources(); 
		 c_white =resource.getColorStateList(R.color.white);
		 c_black =resource.getColorStateList(R.color.black);
		// The two gender buttons act as a toggle: the pressed one gets the highlighted background
		// and white text, the other gets the plain background and black text.
		btn_man.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_man.setBackgroundResource(R.drawable.red_item_bkg);
				btn_woman.setBackgroundResource(R.drawable.red_item_bkg2);
				btn_man.setTextColor(c_white);
				btn_woman.setTextColor(c_black);
				strSex = "先生";
			}
		});
		btn_woman.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_woman.setBackgroundResource(R.drawable.red_item_bkg);
				btn_man.setBackgroundResource(R.drawable.red_item_bkg2);
				btn_man.setTextColor(c_black);
				btn_woman.setTextColor(c_white);
				strSex = "女士";
			}
		});
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_beginOder = (Button) this.findViewById(R.id.btn_order_seat);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerDialog.show();
				// Window settings are applied after show() so the dialog sits at the bottom, fills
				// the width and closes on an outside tap.
				Window win = pickerDialog.getWindow();
				win.setGravity(Gravity.BOTTOM);
				win.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				pickerDialog.setCanceledOnTouchOutside(true);

			}

		});
		// 提交按钮
		btn_beginOder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String defaultname = editText_Name.getText().toString().trim();
				if (StringUtil.isEmpty(defaultname)) {
					ToastUtil.show(BookingActivity.this, "请输入姓名。");
				} else {
					// Only the first character of the entered name is kept and the title is
					// appended, e.g. "张三" with 女士 gives "张女士".
					name = defaultname.substring(0, 1) + strSex;
					phone = editText_phone.getText().toString().trim();
					message = edite_Message.getText().toString().trim();
					// Checks run in a fixed order (name, phone, time, desk) and stop at the first
					// failure; this button only needs a non-empty phone.
					if (StringUtil.isEmpty(phone)) {
						ToastUtil.show(BookingActivity.this, "请输入联系电话。");
					}
					else if (reserveTime == 0) {
						ToastUtil.show(BookingActivity.this, "请选择就餐时间。");
					}

					else if (StringUtil.isEmpty(deskId)) {
						ToastUtil.show(BookingActivity.this, "请选择就餐餐桌。");
					} else {
						bookDishIntent();
					}
				}
			}
		});
		// 现在只是预定座位
		btnonlybook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String defaultname = editText_Name.getText().toString().trim();
				if (StringUtil.isEmpty(defaultname)) {
					ToastUtil.show(BookingActivity.this, "请输入姓名。");
				} else {
					name = defaultname.substring(0, 1) + strSex;
					phone = editText_phone.getText().toString().trim();
					message = edite_Message.getText().toString().trim();
					// Unlike the book-and-order button, this path also requires the phone to be
					// exactly 11 characters long.
					if (StringUtil.isEmpty(phone)||!(phone.length()==11)) {
						ToastUtil.show(BookingActivity.this, "请输入联系电话。");
					}
					else if (reserveTime == 0) {
						ToastUtil.show(BookingActivity.this, "请选择就餐时间。");
					}

					else if (StringUtil.isEmpty(deskId)) {
						ToastUtil.show(BookingActivity.this, "请选择就餐餐桌。");
					} else {
						bookOnlySeatsIntent();
					}
				}
			}

		});

	}

	// 预订 并点菜
	protected void bookDishIntent() {

		// Both intents carry the same extras under the KEY_ constants, plus key_status "0"; the
		// request code tells onActivityResult which screen replied.
		Intent intent = new Intent(BookingActivity.this, OrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MESSAGE, message);
		bundle.putInt(KEY_PERSON_NUM, Integer.parseInt(peopleNmuber));
		bundle.putString(KEY_PHONE_NUM, phone);
		bundle.putLong(KEY_TIME, reserveTime);
		bundle.putString(KEY_DESK_ID, deskId);
		bundle.putString(KEY_DESK_NAME, deskName);
		bundle.putString(KEY_STOREID, StoreId);
		bundle.putDouble(KEY_DESIPOT,Deposit);
		bundle.putString(KEY_PERSON_NAME, name);
		bundle.putString(KEY_SHOPTITLE_NAME, mStoreName);
		bundle.putString("key_status", "0");
		intent.putExtras(bundle);
		/**
		 * 界面跳转
		 */
		startActivityForResult(intent, Constant.REQUESTCODE_DISH);
	}
	//去交定金订奌

	protected void bookOnlySeatsIntent() {
		Intent intent = new Intent(BookingActivity.this,PayEarnestMoneyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MESSAGE, message);
		bundle.putDouble(KEY_DESIPOT,Deposit);
		bundle.putString(KEY_STOREID, StoreId);
		bundle.putInt(KEY_PERSON_NUM, Integer.parseInt(peopleNmuber));
		bundle.putString(KEY_PHONE_NUM, phone);
		bundle.putLong(KEY_TIME, reserveTime);
		bundle.putString(KEY_DESK_NAME, deskName);
		bundle.putString(KEY_DESK_ID, deskId);
		bundle.putString(KEY_PERSON_NAME, name);
		bundle.putString(KEY_SHOPTITLE_NAME, mStoreName);
		bundle.putString("key_status", "0");
		intent.putExtras(bundle);
		/**
		 * 界面跳转
		 */
		startActivityForResult(intent, Constant.REQUESTCODE_PAYMENT);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "BookingActivity:" + requestCode);
        Log.i(TAG, "resultCode:" + resultCode);
		// Either follow-on screen returning RESULT_OK means the booking is done, so this screen
		// closes; any other result leaves it open for another try.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constant.REQUESTCODE_PAYMENT:
			case Constant.REQUESTCODE_DISH:
				finish();
			    break;
			}
		}
	}
    String TAG="BookingActivity";
	/**
	 * Builds one row for typeName. Its list holds only desks of that type whose
	 * isReserveTimeIsReserve() is true, so a type can end up with an empty row.
	 */
	private void initTable(String typeName) {
		final ArrayList<Desk>list=new ArrayList<Desk>();
		View view =LayoutInflater.from(this).inflate(R.layout.layout_seats, null );
		final LinearLayout seatsLayout=(LinearLayout)view.findViewById(R.id.lll);
		
		TextView tv=(TextView)view.findViewById(R.id.h_tv);
    	
    	tv.setText(typeName);
    	final HorizontalListView hlistview=(HorizontalListView) seatsLayout.findViewById(R.id.h_listview);
    	
		
			for (int i = 0; i < desks.size(); i++) {
				
				
				if (desks.get(i).getTypeName().equals(typeName)&&desks.get(i).isReserveTimeIsReserve()) {
					
					list.add(desks.get(i));
				}
			}
			
		// The list, adapter and list view are appended together so the three parallel lists stay
		// aligned by index.
		allTableList.add(list);
		final HorizontalListViewAdapter adapter=new HorizontalListViewAdapter(this, allTableList.get(allTableList.size()-1));
		hlistview.setAdapter(adapter);
		adapters.add(adapter);
		listViews.add(hlistview);
		hlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			  //将所有餐桌的状态改为没选择（清空）
				int whichListView=listViews.indexOf(hlistview);
				int all_length=allTableList.size();
				for (int i = 0; i < all_length; i++) {
					int list_lenth=allTableList.get(i).size();
					for (int j = 0; j < list_lenth; j++) {
						allTableList.get(i).get(j).setSelect(false);
					}
				}
				allTableList.get(whichListView).get(position).setSelect(true);
				for (int i = 0; i < adapters.size(); i++) {
					adapters.get(i).notifyDataSetChanged();
				}
				
			     // The tapped desk's id and name become the values that either submit button
			     // checks and sends.
			     deskId=allTableList.get(whichListView).get(position).getId();
				 deskName=allTableList.get(whichListView).get(position).getDeskName();
				
			}
		});
		lay_table.addView(seatsLayout);
		// Runs once per row and closes the loading indicator opened by requestTableData.
		ProgressUtil.ProgressDismiss(context);
	}

	/**
	 * Fetches the desks for time and rebuilds the rows. reserveTime is only updated here, after a
	 * non-empty list arrives, so a failed or empty load leaves the previous time in place.
	 */
	public void requestTableData(final long time) throws UnsupportedEncodingException {
		ProgressUtil.ProgressLoading(context, R.string.data_loading);
		/**
		 * 根据网站要求封装传输的Map
		 */
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("StoreId", StoreId);

		mLinkedHashMap.put("ReserveTime", time);
		// PhoneUtil turns the parameter map into one string, which is then URL-encoded as UTF-8
		// and put in the Data query parameter.
		String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		/**
		 * web api调用，参数经URLEncoder编码后放在GET地址中
		 */
		StringRequest mRequest = new StringRequest(Request.Method.GET,
				"http://api.example:9999//api/Stores/UserGetDesk?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"),
				new Response.Listener<String>() {

					// 成功返回
					@Override
					public void onResponse(String response) {
						Log.v("ww", "response : " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.getInt("Status");
							// Status -1 and 0 are both handled as failures: the server's Message
							// is shown and the indicator is closed; any other status is read as
							// success.
							if (status == -1) {
								String str = jsonObject.getString("Message");
								Toast.makeText(BookingActivity.this, str,
										Toast.LENGTH_LONG).show();
								ProgressUtil.ProgressDismiss(context);
							} else if (status == 0) {
								String str = jsonObject.getString("Message");
								Toast.makeText(BookingActivity.this, str,
										Toast.LENGTH_LONG).show();
								ProgressUtil.ProgressDismiss(context);
							} else {
								JSONArray jsonArray = jsonObject
										.getJSONArray("Data");
								String str = jsonArray.toString();
								desks = GsonUtils.parseListsFromJsons(str,
										new TypeToken<LinkedList<Desk>>() {
										}.getType());
								// An empty Data array is shown as the server's Message and leaves
								// the current rows on screen.
								if (desks != null && desks.size() == 0) {
									String str1 = jsonObject
											.getString("Message");
									Toast.makeText(BookingActivity.this, str1,
											Toast.LENGTH_LONG).show();
									ProgressUtil.ProgressDismiss(context);
								} else {
									Log.v("ww", "desks " + desks.size());
									// All row state is recreated and lay_table is cleared before
									// building, so rows from an earlier time don't stay next to
									// the new ones.
									tablesName = new ArrayList<String>();
									allTableList=new ArrayList<ArrayList<Desk>>();
									listViews=new ArrayList<HorizontalListView>();
									adapters=new ArrayList<HorizontalListViewAdapter>();
									reserveTime = time;
									lay_table.removeAllViews();
									for (int i = 0; i < desks.size(); i++) {

										String str_name = desks.get(i)
												.getTypeName();

										// One row per distinct type name, in first-seen order,
										// e.g. types 大厅, 包间, 大厅 give two rows: 大厅, then 包间.
										if (!tablesName.contains(str_name)) {
											tablesName.add(str_name);
											initTable(str_name);
										}
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that isn't the expected JSON closes the indicator and shows
							// the generic data_failed message.
							ProgressUtil.ProgressDismiss(context);
							ToastUtil.show(context, R.string.data_failed);
						}

					}
				}, new Response.ErrorListener() {

					// 失败返回
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.v(TAG, "网络出错啦");
						// Network or server errors end the same way as a malformed body: indicator
						// closed, data_failed shown.
						ProgressUtil.ProgressDismiss(context);
						ToastUtil.show(context, R.string.data_failed);
					}
				});
		WebApi.webSend(mRequest);
	}

	
}
