// Stand-in for Baidu Mobile Stats' StatService (analytics, which reports to the vendor's server):
// it logs the channel and the report setting the app gives.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
		Log.i("StatService", "channel " + appChannel + (saveChannel ? " (saved)" : ""));
	}

	public static void setOn(Context context, int flag) {
		Log.i("StatService", "on " + flag);
	}
}
