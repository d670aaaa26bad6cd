/*
 * Shows one reservation order. It reads an order number from the launching Intent, fetches the
 * order detail over HTTP and fills the header, guest, dish-list and deposit sections from the
 * returned bean. The order status decides which action buttons are visible and which listener each
 * one gets: cancel (confirmed through a dialog), arrive-and-use, check out or pay the deposit.
 * Cancel, use and check-out go through ImApi with Acknowledge callbacks whose UI work is posted to
 * mHandler. Deposit payment runs PayTask on a worker thread and hands the result back to mHandler
 * as message 1. An "ACTION_ORDERDETAIL_REFRESH" broadcast re-runs the fetch while the activity is
 * alive.
 */
package com.hl.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.adapter.OrderDishMealAdapter;
import com.hl.bean.DishesBean;
import com.hl.bean.OrderDetailBean;
import com.hl.bean.OrderDetailDataBean;
import com.hl.bean.OrderMealBean;
import com.hl.bean.Product;
import com.hl.config.Constant;
import com.hl.pay.Result;
import com.hl.util.AlertDialogUtil;
import com.hl.util.GsonRequest;
import com.hl.util.ImApi;
import com.hl.util.MathUtil;
import com.hl.util.NetRequestUtil;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详情 类
 */
public class OrderDetailActivity extends BaseActivity
{
	/**
	 * Used both as the log tag and as the request tag passed to WebApi.webSend with every HTTP
	 * request.
	 */
	private String tag = "OrderDetailActivity";
	/***
	 * 获取订单详情所需标识
	 */
	private String OrderNo;
	/** order_state*/
	private TextView order_detail_orderstate;
	/** order_num */
	private TextView order_detail_ordernum;
	/** 餐台名称 */
	private TextView order_detail_tablename;
	/** 店铺图片 */
	private ImageView order_detail_shopimg;
	/**
	 * Filled in fillHeader by turning the numeric coordinates into strings; MapLinstener checks
	 * them for emptiness and parses them back with Double.parseDouble. They are null until a
	 * detail response has arrived.
	 */
	private String shop_lat,shop_lng,shop_address;
	/** 订单预定时间 */
	private TextView order_detail_orderedtime;
	/** 店铺名 */
	private TextView order_detail_shoptitle;
	/**
	 * Built once in initOrderHeaderView and reused for every shop image load in fillHeader.
	 */
	private DisplayImageOptions options;
	/** 预定人名字 */
	private TextView order_detail_username;
	/** 预定人数 */
	private TextView order_detail_usernum;
	/** 预定人手机号 */
	private TextView order_detail_userphone;
	/** 就餐时间 */
	private TextView order_detail_eattime;
	/** 留言 */
	private TextView order_detail_leavemessage;
	/** 店铺地图按钮 */
	private ImageView shopmap;
	/** 菜单数量 */
	private TextView order_detail_dishlist_num;
	/** 菜单总价 */
	private TextView order_detail_dishlist_totalprice;
	/**定金*/
	private TextView order_detail_dishlist_earnest;
	/**定金状态*/
	private TextView  order_detail_orderearnest_state;
	/***
	 * 总定金额
	 */
	private double mTotalDeposit;
	/***
	 * 退款金额
	 */
	private TextView order_earnest_refundtext;
	/***
	 * 需要支付定金:
	 */
	private TextView earnestStateText;
	/***
	 * 用户所定菜品列表
	 */
	private ListView dishmeallist;
	/**
	 * The activity itself, set in onCreate before any view setup or request, because the
	 * listeners, toasts and progress calls all read it.
	 */
	private Context mContext;
	/** 返回键 */
	private TextView back_button;
	/** 用户界面文字 */
	private TextView title_name;
	/** 用户数据显示主界面 */
	private ScrollView mScrollView;
	/** 店铺Id*/
	private String StoreId;
	/***
	 * 是否无菜品
	 */
	private TextView no_data;
	/**预定菜品,套餐数量*/
	private int order_dishemeals_count;
	/**
	 * Created in initData. fillBottom feeds it the dish list and the meal list on each successful
	 * fetch.
	 */
	private OrderDishMealAdapter mOrderDishMealAdapter;
	/**订单列表位置*/
	private int positon;
	/***
	 * 订单唯一标识
	 */
	private String orderNo;
	/**
	 * Hidden by fillBottom when the order has no dishes or meals.
	 */
	private RelativeLayout order_detail_balancelayout;
	/**
	 * Holds the use and cancel buttons. Only the "预定成功" branch of getOrderStatus makes it visible;
	 * most other branches hide it.
	 */
	private RelativeLayout orderdetail_buttonlayout;
	private Button order_detail_order_use;
	private Button order_detail_order_cancel;
	/**
	 * A single multi-purpose button. getOrderStatus changes its text and click listener per
	 * status, so the same view can cancel, pay the deposit or check out.
	 */
	private Button order_detail_order_unsubscribe;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		mContext = this;
		// Listeners must exist before initView, because initOrderOthersView passes cancelListener
		// and okListener into the dialog it builds and would otherwise hand it nulls.
		initLinstener();
		initView();
		// Runs last because initData attaches the adapter to dishmeallist and starts the fetch
		// whose response writes into views that initView looked up.
		initData();
	}

	private void initData()
	{
		try
		{
			/***
			 * 获取订单Id
			 */
			Intent mIntent = getIntent();
			// The capitalised OrderNo comes from the Intent and is used for the detail, cancel,
			// use and check-out requests. The lowercase orderNo field is only set from the
			// response, for deposit payment.
			OrderNo = mIntent.getStringExtra("OrderNo");
			// Returned to the caller with RESULT_OK after a successful payment or cancel.
			orderTag = mIntent.getStringExtra("KEY_ORDERLIST_TAG");
			// Defaults to 0 when absent, which sends fillBottom to its default branch and shows
			// the consume total.
			positon = mIntent.getIntExtra("KEY_ORDERLIST_POS", 0);
			mOrderDishMealAdapter = new OrderDishMealAdapter(this);
			dishmeallist.setAdapter(mOrderDishMealAdapter);
			/***
			 * 收到刷新广播时刷新订单详情
			 */
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("ACTION_ORDERDETAIL_REFRESH");
			// Registered before the fetch is started, so the unregister in onDestroy has a
			// matching registration even if the fetch throws.
			registerReceiver(mBroadcastReceiver, mFilter);
			webOrderDetailMethod(OrderNo);
		}catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back returns RESULT_OK with no data, unlike payment or cancel success, which add
		// KEY_ORDERLIST_TAG.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Stops with a toast when there is no network or OrderNo is empty. Otherwise it shows a
	 * progress indicator and builds the Data query value from an ordered map via
	 * PhoneUtil.getWebParamString. It then URL-encodes that value and issues the requests. The
	 * declared exception can only come from URLEncoder.encode, and every Java platform supports
	 * UTF-8.
	 */
	public void webOrderDetailMethod(String OrderNo) throws UnsupportedEncodingException
	{
		if (!NetUtils.isNetworkAvailable(mContext))
		{
			ToastUtil.show(mContext, R.string.net_off);
		} else
		{
			if (StringUtil.isEmpty(OrderNo))
			{
				ToastUtil.show(mContext, R.string.orderno_empty);
			} else
			{
				/***
				 * 获取訂單詳情
				 */
				ProgressUtil.ProgressLoading(mContext,R.string.data_loading);
				// LinkedHashMap keeps the parameters in insertion order when they are turned into
				// the Data string.
				LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
				mLinkedHashMap.put("OrderNo", OrderNo);
				String data = PhoneUtil.getWebParamString(mLinkedHashMap);
				// GsonRequest parses the body into OrderDetailBean. Status 1 with data fills the
				// screen, -1 and 0 show the server's message, and any other status only dismisses
				// the progress indicator.
				WebApi.webSend(new GsonRequest<OrderDetailBean>(Request.Method.GET, "http://web.example:9999//Api/Users/OrderDetail?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"), OrderDetailBean.class, null,
						new Response.Listener<OrderDetailBean>()
						{
							@Override
							public void onResponse(OrderDetailBean response)
							{
								ProgressUtil.ProgressDismiss(mContext);
								OrderDetailDataBean mOrderDetailDataBean = response.getData();
								int status = response.getStatus();
								String message = response.getMessage();
								switch (status)
								{
								case 1:
									// fillHeader runs first because it calls getOrderStatus, which
									// sets up the buttons. fillData runs last and stores orderNo
									// and mTotalDeposit, which the deposit button's listener reads
									// when clicked.
									if(mOrderDetailDataBean != null)
									{
										fillHeader(mOrderDetailDataBean);
										fillMiddler(mOrderDetailDataBean);
										fillBottom(mOrderDetailDataBean);
										fillData(mOrderDetailDataBean);
									}else
										ToastUtil.show(mContext,R.string.data_failed);
									break;
									case -1:
									case 0:
										ToastUtil.show(mContext,message);  
									break;

								default:
									break;
								}
							}
						}, new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{
								ProgressUtil.ProgressDismiss(mContext);
								Log.i(tag, "error:" + error.getMessage());
							}
						}), tag);
				// Sends the same query as a raw StringRequest whose body is only logged. Both of
				// its listeners also call ProgressDismiss, just as the Gson request's listeners
				// do.
				WebApi.webSend(new StringRequest(Request.Method.GET, "http://web.example:9999//Api/Users/OrderDetail?KLIsEn=0&Data=" + URLEncoder.encode(data, "utf-8"), new Response.Listener<String>()
				{

					@Override
					public void onResponse(String response)
					{
						ProgressUtil.ProgressDismiss(mContext);
						Log.i(tag, "orderdetail:" + response);
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{ProgressUtil.ProgressDismiss(mContext);
						Log.i(tag, "error:" + error.getMessage());
					}
				}), tag);

			}
		}

	}

	/**
	 * Stores the server's order number and deposit total for OrderPayEarnestListener. These are
	 * filled in during the same response handling that attaches that listener, so a click always
	 * sees them set.
	 */
	protected void fillData(OrderDetailDataBean mOrderDetailDataBean)
	{
		orderNo = mOrderDetailDataBean.getOrderNo();
		mTotalDeposit = mOrderDetailDataBean.getTotalDeposit();
	}

	/**
	 * The item count is dishes plus meals, for example 3 dishes and 2 meals show "共5份". A null
	 * dish list gives the adapter an empty list, but a null meal list leaves the adapter's meal
	 * data unchanged. The deposit text is written whatever the count.
	 */
	protected void fillBottom(OrderDetailDataBean mOrderDetailDataBean)
	{
		order_detail_tablename.setText(mOrderDetailDataBean.getDeskName());
		LinkedList<DishesBean> order_dishes = mOrderDetailDataBean.getDishes();	
		LinkedList<OrderMealBean> order_meals = mOrderDetailDataBean.getMeal();
		if(order_dishes != null)
		{
			order_dishemeals_count = order_dishes.size();
			mOrderDishMealAdapter.setDishData(order_dishes);
		}else
		{
			order_dishemeals_count = 0;
			mOrderDishMealAdapter.setDishData(new LinkedList<DishesBean>());
		}
		if(order_meals != null)
		{
			order_dishemeals_count += order_meals.size();
			mOrderDishMealAdapter.setMealData(order_meals);
		}
		// With no items, no_data is shown and the balance layout is hidden, and the total price
		// and count texts are not updated.
		if(order_dishemeals_count == 0)
		{
			no_data.setVisibility(View.VISIBLE);
			order_detail_balancelayout.setVisibility(View.GONE);
		}else
		{
			// positon is the list position from KEY_ORDERLIST_POS. Position 1 picks the figure by
			// status: a consuming order shows the total consume price and any other status shows
			// the checkout price. Every other position shows the consume price.
			switch (positon)
			{
			case 1:
				switch (mOrderDetailDataBean.getStatus())
					{
					case Constant.ORDER_CONSUMING://消费中，显示消费总金额
						order_detail_dishlist_totalprice.setText(MathUtil.decimalMethod(mOrderDetailDataBean.getTotalConsumePrice(),1) + "元");
						break;

					default://其余状态，显示实付金额
						order_detail_dishlist_totalprice.setText(MathUtil.decimalMethod(mOrderDetailDataBean.getTotalCheckoutPrice(),1)+ "元");
						break;
					}
				
				break;

			default:
				order_detail_dishlist_totalprice.setText(MathUtil.decimalMethod(mOrderDetailDataBean.getTotalConsumePrice(),1) + "元");
				break;
			}
			order_detail_dishlist_num.setText("共" + order_dishemeals_count + "份");
		}
		order_detail_dishlist_earnest.setText(MathUtil.decimalMethod(mOrderDetailDataBean.getTotalDeposit(),2) + "元");
		mOrderDishMealAdapter.notifyDataSetChanged();
	}

	protected void fillMiddler(OrderDetailDataBean mOrderDetailDataBean)
	{
		order_detail_username.setText(mOrderDetailDataBean.getRealName());
		// The count is concatenated into a String before setText, so it is shown as text.
		order_detail_usernum.setText(mOrderDetailDataBean.getReserveCount() + "");
		order_detail_userphone.setText(mOrderDetailDataBean.getUserPhone());
		order_detail_eattime.setText(StringUtil.strToDate(mOrderDetailDataBean.getReserveTime()));
		order_detail_leavemessage.setText(mOrderDetailDataBean.getUserMemo());
	}

	/***
	 * 向界面赋值
	 * 
	 * @param orderDetailDataBean
	 *            订单信息
	 */
	public void fillHeader(OrderDetailDataBean orderDetailDataBean)
	{
		// Besides filling the header texts, this keeps StoreId for the cancel, use and check-out
		// calls and the location fields for the map button. The image URL is the server base
		// followed by the relative path from the bean. getOrderStatus is called here for its side
		// effects on the buttons as well as for the label.
		order_detail_orderedtime.setText(orderDetailDataBean.getCreationDate());
		imageLoader.displayImage("http://web.example:9999/"	+ orderDetailDataBean.getImgUrl(), order_detail_shopimg, options);
		StoreId = orderDetailDataBean.getStoreId();
		shop_lat = orderDetailDataBean.getLatitude() + "";
		shop_lng = orderDetailDataBean.getLongitude() + "";
		shop_address = orderDetailDataBean.getAddress();
		order_detail_shoptitle.setText(orderDetailDataBean.getStoreName());
		order_detail_orderstate.setText(getOrderStatus(orderDetailDataBean.getStatus()));
		order_detail_ordernum.setText(orderDetailDataBean.getOrderNo());
		getEarnestStatus(orderDetailDataBean);
	}
	/***
	 * 获取用户订金状态
	 * @param orderDetailDataBean
	 */
	private void getEarnestStatus(OrderDetailDataBean orderDetailDataBean)
	{
		// Refund status 1 or 2 shows "已退款", 3 or 5 shows "退款中" and 4 shows "已扣除", each with its
		// own badge. All three put ShouldRefundMoney in the bracketed amount line. Any other value
		// leaves both views as the layout or an earlier refresh set them.
		switch (orderDetailDataBean.getRefundStatus())
		{
		case 1://部分退款
		case 2://全部退款
			order_detail_orderearnest_state.setVisibility(View.VISIBLE);
			order_detail_orderearnest_state.setText("已退款");
			order_detail_orderearnest_state.setBackgroundResource(R.drawable.order_refunded);
			order_earnest_refundtext.setVisibility(View.VISIBLE);
			order_earnest_refundtext.setText("[退款金额:  "+orderDetailDataBean.getShouldRefundMoney()+"元]");
			break;
			case 3://部分待退款
		case 5://全部待退款
			order_detail_orderearnest_state.setVisibility(View.VISIBLE);
			order_detail_orderearnest_state.setText("退款中");
			order_detail_orderearnest_state.setBackgroundResource(R.drawable.order_refunding);
			order_earnest_refundtext.setVisibility(View.VISIBLE);
			order_earnest_refundtext.setText("[退款金额:  "+orderDetailDataBean.getShouldRefundMoney()+"元]");
			break;
			case 4://已扣除
				order_detail_orderearnest_state.setVisibility(View.VISIBLE);
				order_detail_orderearnest_state.setText("已扣除");
				order_detail_orderearnest_state.setBackgroundResource(R.drawable.order_cutted);
				order_earnest_refundtext.setVisibility(View.VISIBLE);
				order_earnest_refundtext.setText("[扣除金额:  "+orderDetailDataBean.getShouldRefundMoney()+"元]");
				break;
		default:
			break;
		}
	}
	/***
	 * 
	 * 订单状态键值
	 * @param status 1-等待接受(预定中），2-预定成功，3-等待付款，4-预定失败，5-消费中（待付款），6-已结账，7-订单取消，8-订单过期，9-扫码开桌失败，10-订单合并
	 * @return
	 */
	public String getOrderStatus(int status)
	{
		// Returns the label for the status and, as a side effect, styles the state badge and sets
		// up the buttons. The unsubscribe button is re-enabled first because OrderUseListener
		// disables it after a successful use request, so a refresh restores it. An unlisted status
		// returns "" and changes nothing else.
		String orderStatus = "";
		order_detail_order_unsubscribe.setEnabled(true);
		switch (status)
		{
		// While the shop has not accepted, the single button cancels, through the same
		// confirmation dialog that OrderCancelListener opens.
		case Constant.ORDER_WAITING_ACCEPT://"等待接受",显示取消包房按钮
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_yellow);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.order_yellow));
			order_detail_order_unsubscribe.setVisibility(View.VISIBLE);
			order_detail_order_unsubscribe.setText(R.string.order_cancel);
			order_detail_order_unsubscribe.setOnClickListener(mOrderCancelListener);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			orderStatus = "等待接受";
			break;
		// An accepted order swaps the single button for the two-button layout with arrive-and-use
		// and cancel.
		case Constant.ORDER_SUCCESS://"预定成功",显示到店消费  不到店的包房
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_red);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.all_red));
			order_detail_order_unsubscribe.setVisibility(View.GONE);
			orderdetail_buttonlayout.setVisibility(View.VISIBLE);
			order_detail_order_use.setOnClickListener(mOrderUseListener);
			order_detail_order_cancel.setOnClickListener(mOrderCancelListener);
			orderStatus = "预定成功";
			break;
		// The single button becomes deposit payment, and the deposit caption is relabelled to say
		// a deposit must be paid.
		case Constant.ORDER_WAITING_PAYING://"等待付款",显示支付定金
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_yellow);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.order_yellow));
			order_detail_order_unsubscribe.setVisibility(View.VISIBLE);
			order_detail_order_unsubscribe.setText(R.string.order_paytext);
			order_detail_order_unsubscribe.setOnClickListener(mOrderPayEarnestListener);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			earnestStateText.setText("需要支付定金:");
			orderStatus = "等待付款";
			break;
		// The delete listener is attached here, but the button is set to GONE in the same branch.
		case Constant.ORDER_FAILED://"预定失败",隐藏按钮
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_black);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.order_black));
			order_detail_order_unsubscribe.setVisibility(View.GONE);
			order_detail_order_unsubscribe.setText(R.string.order_delete);
			order_detail_order_unsubscribe.setOnClickListener(mOrderDeleteListener);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			orderStatus = "预定失败";
			break;
		// A consuming order turns the single button into check-out with mOrderPayListener. This
		// branch alone of getOrderStatus sets the button's background.
		case Constant.ORDER_CONSUMING://"消费中（待付款），隐藏其余按钮  立即结账	
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_red);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.all_red));
			order_detail_order_unsubscribe.setVisibility(View.VISIBLE);
			order_detail_order_unsubscribe.setText(R.string.order_pay);
			order_detail_order_unsubscribe.setBackgroundResource(R.drawable.bt_bg);
			order_detail_order_unsubscribe.setOnClickListener(mOrderPayListener);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			orderStatus = "消费中";
			break;
		case Constant.ORDER_FINISHED://"已结账",隐藏其余按钮
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_green);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.order_green));
			order_detail_order_unsubscribe.setVisibility(View.GONE);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			orderStatus = "已结账";
			break;
		case Constant.ORDER_CANCELED://"订单取消",隐藏按钮
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_blue);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.order_blue));
			order_detail_order_unsubscribe.setVisibility(View.GONE);
			order_detail_order_unsubscribe.setText(R.string.order_delete);
			order_detail_order_unsubscribe.setOnClickListener(mOrderDeleteListener);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			orderStatus = "订单取消";
			break;
		case Constant.ORDER_EXPIRED://"订单过期",隐藏按钮
			order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_black);
			order_detail_orderstate.setTextColor(getResources().getColor(R.color.order_black));
			order_detail_order_unsubscribe.setVisibility(View.GONE);
			order_detail_order_unsubscribe.setText(R.string.order_delete);
			order_detail_order_unsubscribe.setOnClickListener(mOrderDeleteListener);
			orderdetail_buttonlayout.setVisibility(View.GONE);
			orderStatus = "订单过期";
			break;
			// Only the label is set, so the badge and buttons keep whatever state they already
			// had.
			case Constant.ORDER_SCAN_FAILED://"扫码开桌失败"
				orderStatus = "扫码开桌失败";	
				break;
			case Constant.ORDER_MERGE: //"订单合并"
				order_detail_orderstate.setBackgroundResource(R.drawable.shopdetail_orderstate_red);
				order_detail_orderstate.setTextColor(getResources().getColor(R.color.all_red));
				order_detail_order_unsubscribe.setVisibility(View.GONE);
				orderdetail_buttonlayout.setVisibility(View.GONE);
				orderStatus = "订单合并";	
			break;
		}

		return orderStatus;

	}

	/***
	 * 取消订单按钮
	 */
	class OrderCancelListener implements View.OnClickListener
	{
		/**
		 * Cancellation needs both a store id and an order number. When both are present it only
		 * opens the confirmation dialog; the cancel request is sent from DialogOKlistener through
		 * orderCancelMethod.
		 */
		@Override
		public void onClick(View v)
		{
			Log.i(tag, "OrderCancelListener");
			if(StringUtil.isEmpty(StoreId) || StringUtil.isEmpty(OrderNo))
			{
				ToastUtil.show(mContext, "订单或者门店号为空");
			}else
			{
				mAlertDialog.show();
			}
			
		}
	}
	/**
	 * Only shows a toast; no request is made.
	 */
	class OrderDeleteListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ToastUtil.show(mContext, "删除订单");
		}
	}
	/**
	 * Builds a Product from mTotalDeposit and orderNo, turns it into an order string with
	 * getOrderInfo and signs it. Only the signature is URL-encoded before payInfo is assembled
	 * with the sign and sign type. PayTask.pay is then run on a new thread and its result string
	 * is delivered to mHandler as message 1.
	 */
	class OrderPayEarnestListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			Log.i(tag, "OrderPayEarnestListener");
			if(NetUtils.isNetworkAvailable(mContext))
			{
				try
				{
					Product product = new Product();
					product.setSubject("示例订餐");
					product.setBody("测试body");
					Log.i(tag, "deposit:"+mTotalDeposit);
					product.setPrice(mTotalDeposit);
					product.setOrderNo(orderNo);
					/**
					 * 组装定单
					 */
					String orderInfo = getOrderInfo(product);

					/**
					 * 对订单签名
					 */
					String sign = sign(orderInfo);
					// Only the signature is URL-encoded; orderInfo is sent as it is.
					String encodeString  = URLEncoder.encode(sign, "UTF-8");
					
					try
					{
						/**
						 * 仅需对sign 做URL编码
						 */
						sign = encodeString;
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					/**
					 * 完整的 orderParam--> urlcode(sign=\"签名数据\") &sign_type=\"签名类型\"
					 */
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

					/**
					 * 启动支付
					 */
					Thread payThread = new Thread()
					{
						@Override
						public void run()
						{
							// Created inside the worker thread with the activity, so the call to
							// pay is made off the main thread.
							PayTask alipay = new PayTask(OrderDetailActivity.this);
							/**
							 * 调用支付接口
							 */
							String result = alipay.pay(payInfo);

							/**
							 * 发送更新消息
							 */
							Message msg = new Message();
							msg.what = 1;
							msg.obj = result; 
							// The result is handed to mHandler because handleMessage shows toasts,
							// sets the result and finishes the activity.
							mHandler.sendMessage(msg);
						}
					};
					payThread.start();

				} catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
			}else
				ToastUtil.show(mContext, R.string.net_off);
		}
	
	}
	/**
	 * 支付结果处理Handler，根据支付状态提示，支付成功时返回订单列表
	 */
	private Handler mHandler = new Handler()
	{
		// Runnables posted to mHandler by the ImApi callbacks run directly and never reach this
		// method, so only the payment result message arrives here. Codes are matched with
		// contains, so "9000" anywhere in resultStatus counts as success. A null resultStatus or
		// an unlisted code gives the generic "支付失败!" toast.
		@Override
		public void handleMessage(Message msg)
		{
			Result resultObj = new Result((String) msg.obj);
			resultObj.parseResult();

			Log.i(tag, "resultStatus:" + resultObj.resultStatus);

			if (resultObj.resultStatus != null)
			{
				if (resultObj.resultStatus.contains("9000"))
				{
				ToastUtil.show(mContext, "支付成功");
				// Returns the list tag so the caller can tell which list to refresh, then closes
				// the detail.
				setResult(RESULT_OK,new Intent().putExtra("KEY_ORDERLIST_TAG", orderTag));
				finish();
				} else
				{
					if (resultObj.resultStatus.contains("4000"))
					{
						ToastUtil.show(mContext, "系统异常");
					} else if (resultObj.resultStatus.contains("4001"))
					{
						ToastUtil.show(mContext, "数据格式不正确");
					} else if (resultObj.resultStatus.contains("4003"))
					{
						ToastUtil.show(mContext, "该用户绑定的支付宝账户被冻结或不允许支付");
					} else if (resultObj.resultStatus.contains("4004"))
					{
						ToastUtil.show(mContext, "该用户已解除绑定");
					} else if (resultObj.resultStatus.contains("4005"))
					{
						ToastUtil.show(mContext, "绑定失败或没有绑定");
					} else if (resultObj.resultStatus.contains("4006"))
					{
						ToastUtil.show(mContext, "订单支付失败");
					} else if (resultObj.resultStatus.contains("4010"))
					{
						ToastUtil.show(mContext, "重新绑定账户");
					} else if (resultObj.resultStatus.contains("6000"))
					{
						ToastUtil.show(mContext, "支付服务正在进行升级操作");
					} else if (resultObj.resultStatus.contains("6001"))
					{
						ToastUtil.show(mContext, "用户中途取消支付操作");
					} else if (resultObj.resultStatus.contains("7001"))
					{
						ToastUtil.show(mContext, "网页支付失败");
					} else
						ToastUtil.show(mContext, "支付失败!");
				}
			} else
				ToastUtil.show(mContext, "支付失败!");
		}
	};
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The action is compared without regard to case. The re-fetch uses the OrderNo read
			// from the launching Intent.
			if("ACTION_ORDERDETAIL_REFRESH".equalsIgnoreCase(action))
			{
				try
				{
					webOrderDetailMethod(OrderNo);
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
		}
	};
	/***
	 * 确认按钮
	 */
	class DialogOKlistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The dialog is dismissed before the check, so a refused request still closes it.
			// orderCancelMethod checks again with NetRequestUtil before sending.
			mAlertDialog.dismiss();
			if(RequestUtil.canImRequest(mContext))
			{
				orderCancelMethod();
			}
		}
	}

	/***
	 * 取消按钮
	 */
	class DialogCancellistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Dismissing is the only effect; the order is left unchanged.
			mAlertDialog.dismiss();
		}
	}
	/**
	 * Built in initOrderOthersView and opened by OrderCancelListener.
	 */
	private AlertDialog mAlertDialog;
	private OrderCancelListener mOrderCancelListener;
	private OrderDeleteListener mOrderDeleteListener;
	private OrderPayListener mOrderPayListener;
	private OrderUseListener mOrderUseListener;
	private OrderPayEarnestListener mOrderPayEarnestListener;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;
	/**
	 * Creates one instance of each listener. getOrderStatus re-attaches these same instances on
	 * every refresh rather than creating new ones.
	 */
	private void initLinstener()
	{
		mOrderCancelListener = new OrderCancelListener();
		mOrderPayListener = new OrderPayListener();
		mOrderDeleteListener = new OrderDeleteListener();
		mOrderUseListener = new OrderUseListener();
		mOrderPayEarnestListener = new OrderPayEarnestListener();
		okListener = new DialogOKlistener();
		cancelListener = new DialogCancellistener();
	}
	/***
	 * 初始化界面
	 */
	private void initView()
	{
		initOrderHeaderView();
		initOrderMiddleView();
		initOrderBottomView();
		initOrderOthersView();
	}

	private void initOrderOthersView()
	{
		// Passes the labels "否" and "是" followed by cancelListener and okListener to
		// AlertDialogUtil.
		mAlertDialog = AlertDialogUtil.createAlertDialog(mContext, getString(R.string.order_cancel_text), "否", "是", cancelListener, okListener);
		order_detail_dishlist_earnest = (TextView)findViewById(R.id.order_detail_dishlist_earnest);
		orderdetail_buttonlayout = (RelativeLayout)findViewById(R.id.orderdetail_buttonlayout);
		order_detail_order_use = (Button)findViewById(R.id.order_detail_order_use);
		order_detail_order_cancel = (Button)findViewById(R.id.order_detail_order_cancel);
		order_detail_order_unsubscribe = (Button)findViewById(R.id.order_detail_order_unsubscribe);
		order_detail_balancelayout = (RelativeLayout)findViewById(R.id.order_detail_dishlist_balancelayout);
		order_detail_dishlist_totalprice = (TextView)findViewById(R.id.order_detail_dishlist_totalprice);
		order_detail_dishlist_num = (TextView)findViewById(R.id.order_detail_dishlist_num);
		order_earnest_refundtext = (TextView)findViewById(R.id.order_earnest_refundtext);
		earnestStateText = (TextView)findViewById(R.id.earneststatetext);
	}

	/**
	 * Looks up the table name, the dish list and the empty-list view used by fillBottom.
	 */
	private void initOrderBottomView()
	{
		order_detail_tablename = (TextView) findViewById(R.id.order_detail_tablename);
		dishmeallist = (ListView) findViewById(R.id.order_detail_dishlist);
		no_data = (TextView) findViewById(R.id.no_data);
	}

	/**
	 * Looks up the guest fields that fillMiddler writes.
	 */
	private void initOrderMiddleView()
	{
		order_detail_username = (TextView) findViewById(R.id.order_detail_username);
		order_detail_usernum = (TextView) findViewById(R.id.order_detail_usernum);
		order_detail_userphone = (TextView) findViewById(R.id.order_detail_userphone);
		order_detail_eattime = (TextView) findViewById(R.id.order_detail_eattime);
		order_detail_leavemessage = (TextView) findViewById(R.id.order_detail_leavemessage);
	}

	private void initOrderHeaderView()
	{
		title_name = (TextView) findViewById(R.id.user_title_name);
		title_name.setText(R.string.order_detail_text);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new BackListener());
		mScrollView = (ScrollView) findViewById(R.id.order_detail_scrollLayout);
		// Asks the scroll view to start at the top.
		mScrollView.smoothScrollTo(0, 0);
		order_detail_orderedtime = (TextView) findViewById(R.id.order_detail_orderedtime);
		order_detail_ordernum = (TextView) findViewById(R.id.order_detail_ordernum);
		order_detail_shopimg = (ImageView) findViewById(R.id.order_detail_shopimg);
		order_detail_shoptitle = (TextView) findViewById(R.id.order_detail_shoptitle);
		order_detail_orderstate = (TextView) findViewById(R.id.order_detail_orderstate);
		order_detail_orderearnest_state = (TextView)findViewById(R.id.order_detail_orderearnest_state);
		shopmap = (ImageView) findViewById(R.id.order_detail_map);
		shopmap.setOnClickListener(new MapLinstener());
		// Uses memory and disk caching and honours EXIF orientation. The default dish drawable is
		// shown while loading, for an empty URI and on failure. RoundedBitmapDisplayer is given a
		// corner radius of 0.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.xm_dish_default)
				.showImageForEmptyUri(R.drawable.xm_dish_default).showImageOnFail(R.drawable.xm_dish_default).displayer(new RoundedBitmapDisplayer(0)).build();
	}

	class MapLinstener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Before a detail response the location fields are null, so a tap only shows the
			// address_failed toast. After fillHeader they hold numbers written as strings, which
			// are parsed back for ShopLocationActivity.
			if(StringUtil.isEmpty(shop_lng) || StringUtil.isEmpty(shop_lat) || StringUtil.isEmpty(shop_address))
			{
				ToastUtil.show(mContext, R.string.address_failed);
			} else
				startActivity(new Intent(mContext, ShopLocationActivity.class).putExtra("Longitude", Double.parseDouble(shop_lng)).putExtra("Latitude", Double.parseDouble(shop_lat)).putExtra("Adress", shop_address));
		}
	}

	/***
	 * 返回上一级按钮
	 */
	class BackListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Same result as the hardware back key: RESULT_OK with no data.
			setResult(RESULT_OK);
			finish();
		}
	}
	/**
	 * Filled in initData from KEY_ORDERLIST_TAG and sent back after a successful payment or
	 * cancel.
	 */
	private String orderTag;
	/**
	 * 取消包房方法
	 */
	public void orderCancelMethod()
	{
		// Proceeds only if NetRequestUtil allows an IM request for the cancel request code. The
		// acknowledgement's UI work is posted to mHandler, which was created on the main thread
		// with the activity. A JSONException while sending or parsing only prints a stack trace
		// and leaves the activity open.
		if(NetRequestUtil.canImRequest(mContext,Constant.REQUESTCODE_ORDERCANCEL))
		{
			ProgressUtil.ProgressLoading(mContext,R.string.data_loading);
			try
			{
				ImApi.getImInstance().orderCancel(mContext, StoreId, OrderNo, new Acknowledge(){
					
					@Override
					public void acknowledge(final JSONArray response)
					{
						Log.i(tag, "orderCancel:"+response.toString());
						ProgressUtil.ProgressDismiss(mContext);
						mHandler.post(new Runnable() {
							
							@Override
							public void run()
							{
								try
								{
									// The first array element carries status and message. Status 1
									// sets RESULT_OK with the list tag. Every parsed reply shows
									// its message and finishes, so a refused cancel still closes
									// the screen, without a result being set.
									JSONObject object = response.getJSONObject(0);
									int status = object.getInt("status");
									String message = object.getString("message");
									switch (status)
									{
									case 1:
										setResult(RESULT_OK,new Intent().putExtra("KEY_ORDERLIST_TAG", orderTag));
										break;

									default:
										break;
									}
									ToastUtil.show(mContext, message);
									finish();
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						});
					}
				});
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * 订单结账 
	 *
	 */
	class OrderPayListener implements View.OnClickListener
	{

		/**
		 * Needs both StoreId and OrderNo, and NetRequestUtil must allow the check-out request
		 * code. The request is sent with an empty string as its fourth argument.
		 */
		@Override
		public void onClick(View v)
		{
			if (!StringUtil.isEmpty(StoreId) && !StringUtil.isEmpty(OrderNo))
			{
				if(NetRequestUtil.canImRequest(mContext,Constant.REQUESTCODE_ORDERPAY))
				{
					ProgressUtil.ProgressLoading(mContext,R.string.data_loading);
					try
					{
						ImApi.getImInstance().orderPay(mContext,StoreId,OrderNo,"",new Acknowledge()
						{
							
							@Override
							public void acknowledge(final JSONArray response)
							{
								Log.i(tag, "orderPay:"+response.toString());
								ProgressUtil.ProgressDismiss(mContext);
								mHandler.post(new Runnable()
								{
									
									@Override
									public void run()
									{
										try
										{
											JSONObject object = response.getJSONObject(0);
											int status = object.getInt("status");
											String message = object.getString("message");
											// Status 1 shows a fixed "request sent" toast and
											// finishes without setting a result; other statuses
											// show the server's message and stay.
											if (status == 1)
											{
												ToastUtil.show(mContext, "结账请求已发出");
												finish();
											} else
												ToastUtil.show(mContext, message);
										} catch (JSONException e)
										{
											e.printStackTrace();
										}
									}
								});
							}
						});
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				}else
					ToastUtil.show(mContext, "订单或者门店号为空");
			}
		}
	/**
	 * 到店消费 
	 *
	 */
	class OrderUseListener implements View.OnClickListener
	{
		
		/**
		 * Needs both StoreId and OrderNo, and RequestUtil must allow the request, before
		 * ImApi.orderUse is called with an empty fourth argument.
		 */
		@Override
		public void onClick(View v)
		{
			if (!StringUtil.isEmpty(StoreId) && !StringUtil.isEmpty(OrderNo))
			{
				if(RequestUtil.canImRequest(mContext))
				{
					ProgressUtil.ProgressLoading(mContext,R.string.data_loading);
					try
					{
						ImApi.getImInstance().orderUse(mContext,StoreId,OrderNo,"",new Acknowledge()
						{

							@Override
							public void acknowledge(final JSONArray response)
							{
								Log.i(tag, "orderUse:"+response.toString());
								ProgressUtil.ProgressDismiss(mContext);
								mHandler.post(new Runnable()
								{
									
									@Override
									public void run()
									{
										try
										{
											JSONObject object = response.getJSONObject(0);
											int status = object.getInt("status");
											String message = object.getString("message");
											switch (status)
											{
											// On success the two-button layout is hidden and the
											// single button is shown greyed, disabled and labelled
											// as requesting. It stays that way until a refresh
											// runs getOrderStatus, which re-enables it.
											case 1:
												order_detail_order_unsubscribe.setVisibility(View.VISIBLE);
												order_detail_order_unsubscribe.setText(R.string.order_requesting);
												order_detail_order_unsubscribe.setBackgroundResource(R.drawable.bt_bg_grey);
												order_detail_order_unsubscribe.setEnabled(false);
												orderdetail_buttonlayout.setVisibility(View.GONE);
											break;

											default:
												break;
											}
											// The server message is shown whatever the status.
											ToastUtil.show(mContext, message);
										} catch (JSONException e)
										{
											e.printStackTrace();
										}
									}
								});
							}
						});
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				}else
					ToastUtil.show(mContext, "订单或者门店号为空");
			}
		}
}
