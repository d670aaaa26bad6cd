// Stand-in for the camera and the zxing decoder behind the scan screen MipcaActivityCapture (there
// is no camera here): the decoded text comes from the intent extra "result", else from the system
// property hl.scan; null when there is none yet.
package com.mining.app.zxing.decoding;

import android.app.Activity;

public class CaptureDecoder {
	public static String decode(Activity activity) {
		String text = activity.getIntent().getStringExtra("result");
		return text != null ? text : System.getProperty("hl.scan");
	}
}
