/*
 * Shows a table reservation passed in through the intent extras and lets the user either pay the
 * deposit now or choose to pay on arrival. Paying now sends the reservation to the server through
 * ImApi. When the server accepts it, the activity builds and signs an Alipay order from the
 * returned order number and deposit. The blocking PayTask call runs on a worker thread, and its
 * result reaches mHandler on the main thread. The handler turns the result status into a toast and
 * finishes with RESULT_OK on success.
 */
package com.hl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hl.R;
import com.hl.bean.Product;
import com.hl.config.Constant;
import com.hl.pay.Result;
import com.hl.pay.UtilPayMessage;
import com.hl.util.ImApi;
import com.hl.util.NetRequestUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.widget.SecondPayOkDialog;
import com.koushikdutta.async.http.socketio.Acknowledge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayEarnestMoneyActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txtdesk;
	private TextView name;
	private TextView phone;
	private TextView expNum;
	private TextView time;
	private TextView message;
	private TextView depositPrice;
	private LinearLayout btnback;
	private TextView btngopay;
	private TextView btnarrivedpay;
	private TextView shopName;
	/**
	 * Holds the launching intent's extras, or null when the activity was started without any; in
	 * that case every field read from it keeps its Java default.
	 */
	private Bundle bundle;
	private String deskId;
	private String storeId;
	private String mShopName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_earnest_money);
		// mContext must be set before init, because the listeners and the progress and toast
		// helpers created there all use it.
		mContext = this;
		init();
	}

	/**
	 * Copied from the extras in init and sent unchanged as the reservation fields when the user
	 * pays now.
	 */
	private String nameText;
	private String phoneText;
	private int peopleNum;
	private long reserveTime;
	private String messageText;
	private Context mContext;
	UtilPayMessage utilPay;

	@SuppressLint("HandlerLeak")
	private void init() {

		txtdesk = (TextView) findViewById(R.id.tv_deposit_desknumber);

		name = (TextView) findViewById(R.id.tv_deposit_name);

		phone = (TextView) findViewById(R.id.tv_deposit_number);

		expNum = (TextView) findViewById(R.id.tv_deposit_personnum);

		time = (TextView) findViewById(R.id.tv_havelunch_time);

		message = (TextView) findViewById(R.id.tv_ly_content);

		depositPrice = (TextView) findViewById(R.id.tv_deposit_all);

		btnback = (LinearLayout) findViewById(R.id.back_layout_payearnest);

		btngopay = (TextView) findViewById(R.id.btn_deposit_gonpay);

		shopName = (TextView) findViewById(R.id.tv_deposit_title);

		btnarrivedpay = (TextView) findViewById(R.id.btn_deposit_arrivedpay);

		btnback.setOnClickListener(this);
		btngopay.setOnClickListener(this);
		btnarrivedpay.setOnClickListener(this);

		bundle = getIntent().getExtras();
		if (bundle != null) {

			txtdesk.setText(bundle.getString("deskName"));

			nameText = bundle.getString("personName");
			name.setText(nameText);
			phoneText = bundle.getString("phone");
			phone.setText(phoneText);
			// Bundle.getInt returns 0 when "number" is missing, so the screen then shows 0 people.
			peopleNum = bundle.getInt("number");
			expNum.setText(peopleNum + "");
			reserveTime = bundle.getLong("time");
			// reserveTime holds epoch milliseconds; a missing "time" extra gives 0, which formats
			// as the epoch start in the device time zone.
			time.setText(formatTime(reserveTime + ""));

			messageText = bundle.getString("message");
			message.setText(messageText);
			// Without a "deposit" extra the default 100 is shown as the double text "100.0"; the
			// amount actually charged comes from the server reply, not from this value.
			depositPrice.setText(bundle.getDouble("deposit", 100) + "");
			shopName.setText(bundle.getString("shopname"));
			storeId = bundle.getString("StoreId");
			deskId = bundle.getString("deskId");
			mShopName = bundle.getString("shopname");
		}

		utilPay = new UtilPayMessage();
		// This call replaces the listener set above for the same button, so a tap here starts the
		// reservation and payment flow.
		btngopay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless canImRequest allows the request; otherwise no progress
				// dialog is shown and no reservation is sent.
				if (NetRequestUtil.canImRequest(mContext, Constant.REQUESTCODE_PAYEARNEST)) {
					ProgressUtil.ProgressLoading(mContext, "操作中,请稍候....");
					ImApi.getImInstance().reserveDesk(mContext, storeId, 1,
							deskId, "", reserveTime, nameText, phoneText,
							peopleNum, "", messageText, new Acknowledge() {
						@Override
						public void acknowledge(JSONArray response) {
							Log.i(TAG, "arg0:" + response.toString());
							// The progress dialog is dismissed before parsing, so it closes even
							// when the reply is malformed and one of the catches below runs.
							ProgressUtil.ProgressDismiss(mContext);
							try {
								JSONArray mJsonArray = new JSONArray(response
										.toString());
								// The reply array is expected to hold the result object at index
								// 0; an empty array throws JSONException and skips payment.
								JSONObject mreservseJsonObject = mJsonArray
										.getJSONObject(0);

								int status = mreservseJsonObject
										.getInt("status");
								String message = mreservseJsonObject
										.getString("message");

								// Only status 1 leads to payment; any other status just shows the
								// server message below.
								if (status == 1) {

									String orderNo = mreservseJsonObject
											.getString("orderNo");
									// The value is not kept, but a missing "totalPrice" key still
									// throws JSONException and stops the payment.
									mreservseJsonObject
											.getDouble("totalPrice");

									double deposit = mreservseJsonObject
											.getDouble("deposit");
									Product product = new Product();

									product.setSubject("晓觅订餐");
									product.setBody("测试body");

									Log.i(TAG, "deposit:" + deposit);

									product.setPrice(deposit);
									product.setOrderNo(orderNo);
									String orderInfo = getOrderInfo(product);

									// Only the signature is URL-encoded, and the result has the
									// form orderInfo&sign="<encoded>"& followed by the sign-type
									// parameter.
									String sign = sign(orderInfo);
									sign = URLEncoder.encode(sign, "UTF-8");
									final String payInfo = orderInfo
											+ "&sign=\"" + sign + "\"&"
											+ getSignType();

									// PayTask.pay blocks until the Alipay flow ends, so it runs
									// off the main thread and posts its result string to mHandler
									// as message 1.
									Thread payThread = new Thread() {
										@Override
										public void run() {
											PayTask alipay = new PayTask(
													PayEarnestMoneyActivity.this);
											String result = alipay.pay(payInfo);
											Message msg = new Message();
											msg.what = 1;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};
									payThread.start();
								}
								// The server message is shown for every status, including the
								// success case just before payment starts.
								ToastUtil.show(mContext, message);

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}
					});
				}
			}
		});
	}

	public static final String TAG = "alipay-sdk";
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result res = new Result((String) msg.obj);
			res.parseResult();
			Log.i(TAG, "resultStatus:" + res.resultStatus);
			if (res.resultStatus != null) {
				// Codes are matched with contains and checked in this order. A status of "9000"
				// returns RESULT_OK to the caller and closes the screen; any other status leaves
				// it open.
				if (res.resultStatus.contains("9000")) {
					ToastUtil.show(mContext, "支付成功");
					setResult(RESULT_OK);
					finish();
				} else if (res.resultStatus.contains("4000")) {
					ToastUtil.show(mContext, "系统异常");
				} else if (res.resultStatus.contains("4001")) {
					ToastUtil.show(mContext, "数据格式不正确");
				} else if (res.resultStatus.contains("4003")) {
					ToastUtil.show(mContext, "该用户绑定的支付宝账户被冻结或不允许支付");
				} else if (res.resultStatus.contains("4004")) {
					ToastUtil.show(mContext, "该用户已解除绑定");
				} else if (res.resultStatus.contains("4005")) {
					ToastUtil.show(mContext, "绑定失败或没有绑定");
				} else if (res.resultStatus.contains("4006")) {
					ToastUtil.show(mContext, "订单支付失败");
				} else if (res.resultStatus.contains("4010")) {
					ToastUtil.show(mContext, "重新绑定账户");
				} else if (res.resultStatus.contains("6000")) {
					ToastUtil.show(mContext, "支付服务正在进行升级操作");
				} else if (res.resultStatus.contains("6001")) {
					ToastUtil.show(mContext, "用户中途取消支付操作");
				} else if (res.resultStatus.contains("7001")) {
					ToastUtil.show(mContext, "网页支付失败");
				} else {
					ToastUtil.show(mContext, "支付失败!");
				}
			} else {
				ToastUtil.show(mContext, "支付失败!");
			}
		}
	};

	/**
	 * Does the same signing and threaded payment as the reservation callback, starting from an
	 * order string the caller has already built. If encoding fails, the unencoded signature is
	 * used.
	 */
	public void pay(String orderInfo) {

		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayEarnestMoneyActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void onClick(View v) {
		// Back and pay-on-arrival are handled here; the pay-now button's clicks go to the listener
		// installed in init.
		if (v == btngopay) {
			finish();
		} else if (v == btnarrivedpay) {
			SecondPayOkDialog secondPayOkDialog = new SecondPayOkDialog(PayEarnestMoneyActivity.this,R.style.SelectDialog);
			secondPayOkDialog.show();
		} else if (v == btnback) {
			finish();
		}
	}

	/**
	 * Takes epoch milliseconds as a decimal string, so "0" becomes "1970-01-01 00:00" in UTC. A
	 * non-numeric string throws NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatTime(String beginDate) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String sd = sdf.format(new Date(Long.parseLong(beginDate))); // 时间戳转换成时间
		return sd;

	}

}
