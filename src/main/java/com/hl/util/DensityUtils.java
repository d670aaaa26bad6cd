/*
 * dip2px forwards to MathUtil.dp2px, swapping the argument order to (dp, context).
 */
package com.hl.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

	public static int dip2px(Context context, int dp) {
		return MathUtil.dp2px(dp, context);
	}
}
