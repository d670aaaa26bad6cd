// Stand-in for Alipay's PayTask (billing, which needs the Alipay app and server): pay() always
// answers unpaid (6001), in the form com.hl.pay.Result parses. Only test code may set answer to a
// paid answer (e.g. "resultStatus={9000};memo={};result={...}"); main code never writes it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";
	public static volatile String answer = UNPAID;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Called off the main thread by the app, as the real one blocks until the payment ends. */
	public String pay(String payInfo) {
		android.util.Log.i("PayTask", activity.getClass().getSimpleName() + " pay " + payInfo);
		return answer;
	}
}
