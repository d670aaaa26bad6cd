// Stand-in for the QR scanner screen MipcaActivityCapture (zxing on the camera; there is no camera
// here). In place of the camera it takes the scanned text from the intent extra "result", else
// from the system property hl.scan. A table's QR code reads "<storeId>,<deskId>" (the store's Id
// and the desk's Id, e.g. "3f2a…,7"). As a table scan goes on in the app, it asks the IM server
// about the table (ImApi.imBarcodes, "scanQR"); on ack status 1 it opens OrderActivity in scan mode
// (extras StoreId, deskId, key_status "1", which PayMoneyActivity then reads to submit the dishes
// with scanSubmitDishes) and finishes; otherwise it shows the server's message and finishes.
package com.mining.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hl.activity.OrderActivity;
import com.hl.util.ImApi;
import com.hl.util.NetRequestUtil;
import com.hl.util.ToastUtil;
import com.koushikdutta.async.http.socketio.Acknowledge;

import org.json.JSONArray;
import org.json.JSONObject;

public class MipcaActivityCapture extends Activity {
	public static final String EXTRA_RESULT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra(EXTRA_RESULT);
		if (text == null)
			text = System.getProperty("hl.scan");
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText(text == null ? "请将二维码放入框内" : "扫描结果：" + text);
		setContentView(view);
		if (text == null)
			return;
		String[] ids = text.trim().split(",");
		if (ids.length != 2 || ids[0].trim().isEmpty() || ids[1].trim().isEmpty()) {
			ToastUtil.show(this, "无法识别的二维码");
			finish();
			return;
		}
		final String storeId = ids[0].trim(), deskId = ids[1].trim();
		if (!NetRequestUtil.canImRequest(this, 1)) {
			finish();
			return;
		}
		ImApi.getImInstance().imBarcodes(this, storeId, deskId, new Acknowledge() {
			@Override
			public void acknowledge(final JSONArray arguments) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject ack = arguments.optJSONObject(0);
						if (ack != null && ack.optInt("status") == 1) {
							Intent intent = new Intent(MipcaActivityCapture.this, OrderActivity.class);
							intent.putExtra("StoreId", storeId);
							intent.putExtra("deskId", deskId);
							intent.putExtra(OrderActivity.KEY_ORDER_STATUS, "1");
							startActivity(intent);
						} else {
							ToastUtil.show(MipcaActivityCapture.this,
									ack != null ? ack.optString("message", "扫描失败") : "扫描失败");
						}
						finish();
					}
				});
			}
		});
	}
}
