/*
 * Decodes a table QR code on creation and shows the result as text. For a valid two-part code it
 * asks the IM server about the table, then opens ordering or shows the server's message. Every
 * outcome except a failed decode closes the activity.
 */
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
import com.mining.app.zxing.decoding.CaptureDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫一扫：餐桌二维码的内容是 "<商家Id>,<餐桌Id>"。向 IM 服务器查询该餐桌(ImApi.imBarcodes)，
 * 成功时以扫码点餐方式打开 OrderActivity(StoreId、deskId、key_status "1")，否则提示服务器的消息
 */
public class MipcaActivityCapture extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = CaptureDecoder.decode(this);
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText(text == null ? "请将二维码放入框内" : "扫描结果：" + text);
		setContentView(view);
		// When nothing was decoded, the activity stays open showing the prompt.
		if (text == null)
			return;
		String[] ids = text.trim().split(",");
		// Exactly two non-blank parts are required: "12,3" gives store 12 and desk 3, while "12"
		// or "12," is rejected.
		if (ids.length != 2 || ids[0].trim().isEmpty() || ids[1].trim().isEmpty()) {
			ToastUtil.show(this, "无法识别的二维码");
			finish();
			return;
		}
		final String storeId = ids[0].trim(), deskId = ids[1].trim();
		// When NetRequestUtil.canImRequest refuses, the activity closes without sending anything.
		if (!NetRequestUtil.canImRequest(this, 1)) {
			finish();
			return;
		}
		ImApi.getImInstance().imBarcodes(this, storeId, deskId, new Acknowledge() {
			@Override
			public void acknowledge(final JSONArray arguments) {
				// Switches to the UI thread before starting activities or showing toasts.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject ack = arguments.optJSONObject(0);
						// Only status 1 counts as success; a missing first element falls through
						// to the generic failure toast.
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
						// Finishes in both branches, so the scanner does not stay behind the order
						// screen.
						finish();
					}
				});
			}
		});
	}
}
