// Stand-in for JPush's JPushInterface (the push service, which needs the vendor's servers):
// it logs the start of the push service and when each screen comes to the foreground and leaves
// it, as the vendor counts them.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static void init(Context context) {
		Log.i("JPushInterface", "init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.i("JPushInterface", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("JPushInterface", "onPause " + context.getClass().getSimpleName());
	}
}
