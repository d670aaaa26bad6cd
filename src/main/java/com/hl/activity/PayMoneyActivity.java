/*
 * Shows an order summary built from Intent extras and submits it, either as a plain dish
 * submission or as a desk reservation followed by an Alipay payment. onCreate reads the desk,
 * customer, time and deposit extras and the two serialized item lists, then initView renders one
 * row per item and computes the total. The main button goes to scanQrcodeSubmit when the status
 * extra is "1", otherwise to payMoney; both encode the lists with codeDeshes and send them through
 * ImApi. After a successful reservation, payMoney runs the payment on a worker thread and mHandler
 * turns the returned status string into a toast and, on success, a RESULT_OK finish.
 */
package com.hl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hl.R;
import com.hl.bean.FoodBean;
import com.hl.bean.MealBean;
import com.hl.bean.Product;
import com.hl.pay.Result;
import com.hl.pay.UtilPayMessage;
import com.hl.util.ImApi;
import com.hl.util.MathUtil;
import com.hl.util.NetRequestUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.widget.SecondPayOkDialog;
import com.koushikdutta.async.http.socketio.Acknowledge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtdeskNum;
	private TextView txtpersonName;
	private TextView txtphoneNum;
	private TextView personNum;
	private TextView orderTime;
	private TextView payallprice;
	private TextView endprice;
	private TextView txtMessage;
	private LinearLayout btnback;
	private Context mContext;
	private TextView tv_order_shop_name;
	private TextView tv_pay_title;
	private String nameText;
	private String phoneText;
	private String messageText;
	private long reserveTime;

	private Button btn_go_pay;
	private TextView btninshop;
	private ImageView imgbottom;

	private LinearLayout layoutcontent;
	private TextView txtname;
	private TextView txtNum;
	private TextView txtoneprice;
	private TextView txttotalprice;
	private int peopleNum;
	/**
	 * Deposit from the extras, defaulting to 0.0; it is shown as the amount due, set as the
	 * product price in onCreate, and is the fallback when the reservation reply has no deposit
	 * field.
	 */
	private double deposit;
	/**
	 * Starts as the deposit, but initView overwrites it with the item total, so after onCreate it
	 * holds the sum of all line prices.
	 */
	private double apayMoney;
	private String deskId;
	private String storeId;
	/**
	 * Value of the key_status extra; "1" switches the screen to submit-only mode both in onCreate
	 * and in onClick.
	 */
	private String status;
	private LinearLayout topLayout;
	private LinearLayout prompt_layout;
	private RelativeLayout alipay_imagelayout;
	private RelativeLayout earnest_layout;
	/**
	 * Replaced in onCreate by the list_dinner extra; initView, totalPrice and codeDeshes call
	 * size() on it, so the extra must be present.
	 */
	private List<FoodBean> selectlist = new ArrayList<FoodBean>();
	private List<MealBean> dinnerList = new ArrayList<MealBean>();
	public static final String TAG = "alipay-sdk";
	/**
	 * Payment description; its price is first the local deposit and is reset from the reservation
	 * reply before the order string is signed.
	 */
	private Product product;
	UtilPayMessage utilPay;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order);
		mContext = this;
		// Both lists must be read before initView runs, since initView renders and sums them.
		selectlist = (List<FoodBean>) getIntent()
				.getSerializableExtra("list_dinner");
		dinnerList = (List<MealBean>) getIntent().getSerializableExtra(
				"list_meal");
		txtdeskNum = (TextView) findViewById(R.id.tv_desk_name);
		txtpersonName = (TextView) findViewById(R.id.tv_orderman_name);
		tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
		txtphoneNum = (TextView) findViewById(R.id.tv_order_man_phonenumber);
		personNum = (TextView) findViewById(R.id.tv_repast_number);
		orderTime = (TextView) findViewById(R.id.tv_eat_time);
		txtMessage = (TextView) findViewById(R.id.tv_departure_message);
		topLayout = (LinearLayout) findViewById(R.id.info_message);
		imgbottom = (ImageView) findViewById(R.id.bottom_img);
		prompt_layout = (LinearLayout) findViewById(R.id.prompt_layout);
		alipay_imagelayout = (RelativeLayout) findViewById(R.id.alipay_imagelayout);
		earnest_layout = (RelativeLayout) findViewById(R.id.earnest_layout);
		btninshop = (TextView) findViewById(R.id.btnarrivedpay);
		btnback = (LinearLayout) this.findViewById(R.id.back_layout_payorder);
		btn_go_pay = (Button) findViewById(R.id.btn_gopay);
		endprice = (TextView) findViewById(R.id.txt_end_price);
		btninshop.setOnClickListener(this);
		btnback.setOnClickListener(this);
		btn_go_pay.setOnClickListener(this);
		layoutcontent = (LinearLayout) findViewById(R.id.layoutcontentorder);
		payallprice = (TextView) findViewById(R.id.tv_arrived_all);
		tv_order_shop_name = (TextView) findViewById(R.id.tv_order_shop_name);
		// Without extras the text views stay empty and status stays null, which selects the
		// payment path in onClick.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			txtdeskNum.setText(bundle.getString("deskName"));
			txtpersonName.setText(bundle.getString("personName"));
			txtphoneNum.setText(bundle.getString("phone"));
			txtMessage.setText(bundle.getString("message"));
			personNum.setText(bundle.getInt("number") + "");
			// The time extra is an epoch-millisecond value; it is kept for the reservation request
			// and formatted for display by formatTime.
			reserveTime = bundle.getLong("time");
			messageText = bundle.getString("message");
			orderTime.setText(formatTime(bundle.getLong("time") + ""));
			peopleNum = bundle.getInt("number");
			deposit = bundle.getDouble("deposit", 0.0);
			apayMoney = bundle.getDouble("deposit");
			deskId = bundle.getString("deskId");
			storeId = bundle.getString("StoreId");
			nameText = bundle.getString("personName");
			phoneText = bundle.getString("phone");
			status = bundle.getString("key_status");
			tv_order_shop_name.setText(bundle.getString("shopname"));
			Log.i(TAG, "status:" + status);
			// Status "1" means submit-only: the button and title text change and the prompt,
			// payment image, deposit, info and bottom sections are hidden.
			if ("1".equalsIgnoreCase(status)) {
				btn_go_pay.setText("提交");
				tv_pay_title.setText("确认订单");
				prompt_layout.setVisibility(View.GONE);
				alipay_imagelayout.setVisibility(View.GONE);
				earnest_layout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				imgbottom.setVisibility(View.GONE);
			}
		}
		initView(selectlist, dinnerList);
		utilPay=new UtilPayMessage();
		product = new Product();
		product.setSubject("示例订餐");
		product.setBody("测试body");

		Log.i(TAG, "deposit:" + deposit);
		// Price used for payment until payMoney replaces it with the deposit from the server
		// reply.
		product.setPrice(deposit);
	}

	/**
	 * Sums unit price times count over dishes and set meals with no rounding; for example a dish
	 * at 12.5 x 2 plus a meal at 30 x 1 gives 55.0, and two empty lists give 0.0.
	 */
	private double totalPrice(List<FoodBean> selectlist,
			List<MealBean> dinnerList) {
		double price = 0.0;
		for (int i = 0; i < selectlist.size(); i++) {
			double money = selectlist.get(i).getCurrentPrice()
					* selectlist.get(i).getCount();
			price = price + money;
		}
		for (int i = 0; i < dinnerList.size(); i++) {
			double money = dinnerList.get(i).getCurrentPrice()
					* dinnerList.get(i).getCount();
			price = price + money;
		}
		return price;
	}

	/**
	 * Inflates one order_something row per dish and per set meal into layoutcontent, showing name,
	 * count, unit price and line total. Dish line totals go through MathUtil.decimalMethod with 1,
	 * while meal line totals are shown as the raw product. The txtname, txtNum, txtoneprice and
	 * txttotalprice fields are reassigned per row, so afterwards they point at the last row
	 * inflated.
	 */
	private void initView(List<FoodBean> selectlist,
			List<MealBean> dinnerList) {
		if (selectlist.size() != 0) {
			for (int i = 0; i < selectlist.size(); i++) {
				View viewContent = getLayoutInflater().inflate(
						R.layout.order_something, null);
				txtname = (TextView) viewContent.findViewById(R.id.txtcp);
				txtNum = (TextView) viewContent.findViewById(R.id.txtjin);
				txtoneprice = (TextView) viewContent
						.findViewById(R.id.txteveryone);
				txttotalprice = (TextView) viewContent
						.findViewById(R.id.txtallprice);
				txtname.setText(selectlist.get(i).getDishesName());
				txtNum.setText(selectlist.get(i).getCount() + "");
				txtoneprice.setText(selectlist.get(i).getCurrentPrice()
						+ "");
				txttotalprice.setText(MathUtil.decimalMethod(selectlist.get(i)
						.getCurrentPrice()
						* selectlist.get(i).getCount(), 1)
						+ "");
				layoutcontent.addView(viewContent);
			}
		}
		if (dinnerList.size() != 0) {
			for (int i = 0; i < dinnerList.size(); i++) {
				View viewContent = getLayoutInflater().inflate(
						R.layout.order_something, null);
				txtname = (TextView) viewContent.findViewById(R.id.txtcp);
				txtNum = (TextView) viewContent.findViewById(R.id.txtjin);
				txtoneprice = (TextView) viewContent
						.findViewById(R.id.txteveryone);
				txttotalprice = (TextView) viewContent
						.findViewById(R.id.txtallprice);
				// Meal names get a suffix so they can be told apart from single dishes in the same
				// list.
				txtname.setText(dinnerList.get(i).getMealName() + "(套)");
				txtNum.setText(dinnerList.get(i).getCount() + "");
				txtoneprice
						.setText(dinnerList.get(i).getCurrentPrice() + "");
				txttotalprice.setText(dinnerList.get(i).getCurrentPrice()
						* dinnerList.get(i).getCount() + "");
				layoutcontent.addView(viewContent);
			}
		}
		// endprice shows the item sum while payallprice shows the deposit, which is the figure
		// used for payment.
		apayMoney = totalPrice(selectlist, dinnerList);
		endprice.setText(MathUtil.decimalMethod(apayMoney, 1) + "");
		payallprice.setText(MathUtil.decimalMethod(deposit, 1) + "");
	}

	@Override
	public void onClick(View v) {
		// The in-shop button only opens SecondPayOkDialog; the main button picks its path from
		// status.
		if (v == btninshop) {
			SecondPayOkDialog secondPayOkDialog = new SecondPayOkDialog(this,
					R.style.SelectDialog);
			secondPayOkDialog.show();
		} else if (v == btn_go_pay) {
			if ("1".equalsIgnoreCase(status)) {
				scanQrcodeSubmit();
			} else {
				payMoney();
			}

		} else if (v == btnback) {
			finish();
		}
	}

	/**
	 * Sends the encoded dishes for this store and desk through ImApi when NetRequestUtil allows
	 * the request (argument 6), with a progress dialog shown meanwhile. Parsing and UI calls are
	 * posted to mHandler so they run on the main thread where mHandler was created; a posted
	 * Runnable runs directly and does not go through handleMessage.
	 */
	private void scanQrcodeSubmit() {
		if (NetRequestUtil.canImRequest(mContext, 6)) {
			ProgressUtil.ProgressLoading(this, "操作中，请稍后....");
			String deshes = this.codeDeshes(selectlist, dinnerList);
			ImApi.getImInstance().scanSubmitDishes(mContext, storeId, deskId, deshes, new Acknowledge() {
						@Override
						public void acknowledge(final JSONArray response) {
							Log.i(TAG, "scanSubmitDishes:"+response.toString());
							ProgressUtil.ProgressDismiss(mContext);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject object = response
												.getJSONObject(0);
										int status = object.getInt("status");
										String message = object
												.getString("message");
										// Only status 1 sets RESULT_OK and closes the screen; the
										// server message is shown for every status, and parse
										// errors are only printed.
										switch (status) {
										case 1:

											setResult(RESULT_OK);
											finish();

											break;

										}
										ToastUtil.show(mContext, message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					});
		}

	}

	/**
	 * Receives the raw payment result string in msg.obj and parses it with Result. resultStatus is
	 * matched by substring: 9000 counts as success and finishes with RESULT_OK, each listed code
	 * shows its own toast, and any other value or a null status shows a generic failure toast.
	 * msg.what is not inspected.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Result resultObj = new Result((String) msg.obj);
            resultObj.parseResult();
            if (!(resultObj.resultStatus == null)) {
            	if (resultObj.resultStatus.contains("9000"))//支付成功
            	{
            		ToastUtil.show(mContext,"支付成功");
            		setResult(RESULT_OK);
    				finish();
            	}
            	else if (resultObj.resultStatus.contains("4000"))
            		ToastUtil.show(mContext,"系统异常");
            	else if (resultObj.resultStatus.contains("4001"))
            		ToastUtil.show(mContext,"数据格式不正确");
            	else if (resultObj.resultStatus.contains("4003"))
            		ToastUtil.show(mContext,"该用户绑定的支付宝账户被冻结或不允许支付");
            	else if (resultObj.resultStatus.contains("4004"))
            		ToastUtil.show(mContext,"该用户已解除绑定");
            	else if (resultObj.resultStatus.contains("4005"))
            		ToastUtil.show(mContext,"绑定失败或没有绑定");
            	else if (resultObj.resultStatus.contains("4006"))
            		ToastUtil.show(mContext,"订单支付失败");
            	else if (resultObj.resultStatus.contains("4010")) 
            		ToastUtil.show(mContext,"重新绑定账户");
            	else if (resultObj.resultStatus.contains("6000")) 
            		ToastUtil.show(mContext,"支付服务正在进行升级操作");
            	else if (resultObj.resultStatus.contains("6001"))
            		ToastUtil.show(mContext,"用户中途取消支付操作");
            	else if (resultObj.resultStatus.contains("7001"))
            		ToastUtil.show(mContext,"网页支付失败");
            	else 
            		ToastUtil.show(mContext,"支付失败!");
            }
            else
            	ToastUtil.show(mContext,"支付失败!");
        }
    };

	/**
	 * Rebuilds selectlist in place with only items whose count is above zero and returns that same
	 * list; because it clears first, the argument must be a different list from selectlist.
	 */
	private List<FoodBean> getSelectList(List<FoodBean> listall) {
		selectlist.clear();
		for (int i = 0; i < listall.size(); i++) {
			if (listall.get(i).getCount() > 0) {
				selectlist.add(listall.get(i));
			}
		}
		return selectlist;
	}

	/**
	 * Same filtering for set meals into dinnerList; the argument must likewise be a different
	 * list, since dinnerList is cleared before reading.
	 */
	private List<MealBean> getmealList(List<MealBean> meallist) {
		dinnerList.clear();
		for (int i = 0; i < meallist.size(); i++) {
			if (meallist.get(i).getCount() > 0) {
				dinnerList.add(meallist.get(i));
			}
		}
		return dinnerList;
	}

	/**
	 * Reserves the desk through ImApi with the store, the literal 1, desk, encoded dishes, time,
	 * name, phone, people count, an empty string and the message. On status 1 the reply's orderNo
	 * and deposit go into product, the order string is signed, and the URL-encoded signature and
	 * sign type are appended to form payInfo. PayTask.pay then runs on a new Thread and its result
	 * string reaches mHandler as msg.obj.
	 */
	public void payMoney() {
		if (NetRequestUtil.canImRequest(mContext, 6)) {
			ProgressUtil.ProgressLoading(this, "操作中，请稍后....");
			String deshes = this.codeDeshes(selectlist, dinnerList);
			Log.i(TAG, "deshes:" + deshes);
			Log.i(TAG, "storeId:" + storeId);
				ImApi.getImInstance().reserveDesk(mContext, storeId, 1, deskId, deshes, reserveTime, nameText, phoneText,
						peopleNum, "", messageText, new Acknowledge() {
							@Override
							public void acknowledge(JSONArray response) {
								ProgressUtil.ProgressDismiss(mContext);
								Log.i(TAG, "arg0:" + response.toString());
								try {
									// The reply is rebuilt from its string form before element 0
									// is read; a missing status or message throws JSONException
									// and is only printed.
									JSONArray mjArray = new JSONArray(response
											.toString());
									JSONObject mreservseJsonObject = mjArray
											.getJSONObject(0);
									int status = mreservseJsonObject
											.getInt("status");
									String msg = mreservseJsonObject
											.getString("message");
									if (status == 1) {
										String orderNum = mreservseJsonObject
												.getString("orderNo");
										// optDouble keeps the local deposit when the reply has no
										// usable deposit value.
										product.setPrice(mreservseJsonObject.optDouble("deposit", deposit));
										product.setOrderNo(orderNum);
										String orderInfo = getOrderInfo(product);
										// 对订单签名，仅需对sign 做URL编码
										String sign = URLEncoder.encode(
												sign(orderInfo), "UTF-8");

										// 完整的符合支付宝参数规范的订单信息
										final String payInfo = orderInfo
												+ "&sign=\"" + sign + "\"&"
												+ getSignType();
										Thread payThread = new Thread() {
											@Override
											public void run() {
												// 构造PayTask 对象
												PayTask alipay = new PayTask(
														PayMoneyActivity.this);
												// 调用支付接口，获取支付结果
												String resultStatus = alipay
														.pay(payInfo);
												Message msg = new Message();
												msg.what = 1;
												msg.obj = resultStatus;
												mHandler.sendMessage(msg);
											};
										};
										payThread.start();

									}
									// The server message is shown whatever the status, including
									// right after a payment thread is started.
									ToastUtil.show(mContext, msg);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						});
		}

	}

	/**
	 * Parses a decimal epoch-millisecond string and formats it in the default time zone as
	 * yyyy-MM-dd HH:mm; a non-numeric string throws NumberFormatException from Long.parseLong.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatTime(String beg) {
		// 转型为long类型
		long beginDate;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		beginDate = Long.parseLong(beg);
		String sd = sdf.format(new Date(beginDate));// 时间戳转换成时间
		return sd;
	}

	/**
	 * Encodes each item with a non-zero count as id,type,count; with type 0 for dishes and 2 for
	 * set meals, dishes first. For example dish d1 x2 and meal m5 x1 give "d1,0,2;m5,2,1;", and
	 * empty or all-zero lists give an empty string.
	 */
	public String codeDeshes(List<FoodBean> selectlist,
			List<MealBean> dinnerList) {
		String deshes = "";
		for (int i = 0; i < selectlist.size(); i++) {
			if (selectlist.get(i).getCount() != 0) {
				String id = selectlist.get(i).getId();
				String num = selectlist.get(i).getCount() + "";
				String s = id + "," + 0 + "," + num + ";";
				deshes = deshes.concat(s);
			}
		}
		for (int i = 0; i < dinnerList.size(); i++) {
			if (dinnerList.get(i).getCount() != 0) {
				String id = dinnerList.get(i).getId();
				String num = dinnerList.get(i).getCount() + "";
				String s = id + "," + 2 + "," + num + ";";
				deshes = deshes.concat(s);
			}
		}
		return deshes;
	}

}
