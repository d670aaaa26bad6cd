// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, a drawable resource that is
// loaded when the map first draws it (the app makes these before it has a Context).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
	private final int resId;
	private Drawable drawable;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	Drawable getDrawable(Context context) {
		if (drawable == null)
			drawable = context.getResources().getDrawable(resId, null);
		return drawable;
	}
}
