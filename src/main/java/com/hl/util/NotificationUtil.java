package com.hl.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.hl.R;
import com.hl.activity.MyOrderActivity;

public class NotificationUtil {

	/***
	 * @param context
	 *            上下文参数
	 * @param msgType
	 *            消息类型，0、1 跳转到订单页
	 * @param msg
	 *            信息内容
	 */
	public static void MessageNotification(Context context, int msgType,
			String msg) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// DEFAULT_ALL: sound, vibration and lights.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.appicon)
				.setContentTitle(context.getString(R.string.newMessage))
				.setContentText(msg).setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
		Intent mIntent = null;
		switch (msgType) {
		case 0:
		case 1:
			mIntent = new Intent(context, MyOrderActivity.class);
			break;
		default:
			break;
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
		// each time. Other types open nothing when tapped.
		if (mIntent != null) {
			PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(mPendingIntent);
		}
		// Fixed id 1, so each new message replaces the previous notification.
		mNotificationManager.notify(1,builder.build());
	}
	
	public static void NotificationAllClear(Context context){
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted.
		mNotificationManager.cancelAll();
	}
}
