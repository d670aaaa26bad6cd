/*
 * Builds a two-button confirmation dialog from a custom layout. It fills in the message and button
 * labels and attaches the caller's click listeners.
 */
package com.hl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hl.R;

public class AlertDialogUtil {
	/**
	 * 创建通知对话框,需要两个按钮
	 * 
	 * @param context
	 * @param message
	 * @param left
	 * @param right
	 * @param cancelListener
	 * @param okListener
	 * @return
	 */
	public static AlertDialog createAlertDialog(final Context context,
			String message, String left, String right,
			View.OnClickListener cancelListener,
			View.OnClickListener okListener) {
		// Inflated with no parent, because the AlertDialog takes ownership through setView.
		View mView = LayoutInflater.from(context).inflate(
				R.layout.order_detail_dialog, null);
		Button button_cancel = (Button) mView.findViewById(R.id.bt_no);
		button_cancel.setText(left);
		Button button_ok = (Button) mView.findViewById(R.id.bt_yes);
		button_ok.setText(right);
		TextView alert_message = (TextView) mView
				.findViewById(R.id.order_detail_cancelorder_message);
		alert_message.setText(message);
		AlertDialog dialog = new AlertDialog.Builder(context).setView(mView)
				.create();
		// Touching outside does not close the dialog. The listeners go on plain layout Buttons
		// rather than dialog buttons, so a click does not dismiss it: the listeners must call
		// dismiss. The dialog is returned unshown.
		dialog.setCanceledOnTouchOutside(false);
		button_cancel.setOnClickListener(cancelListener);
		button_ok.setOnClickListener(okListener);
		return dialog;
	}
}
