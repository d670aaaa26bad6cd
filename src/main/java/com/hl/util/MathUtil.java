/*
 * Stateless static helpers: distance strings in metres or kilometres, half-up rounding, a
 * current-time string, order-keeping de-duplication and dp-to-pixel conversion; no state is shared
 * between them.
 */
package com.hl.util;

import android.content.Context;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MathUtil {

	/**
	 * 格式化距离
	 * 
	 * @param dis
	 * @return
	 */
	public static String formatDistance(double dis) {
		String distance;
		if (dis < 1000) {
			// Below 1000 the raw double is printed, so 500 gives "500.0m".
			distance = String.valueOf(dis) + "m";
		} else {
			// From 1000 up the value is shown in km with one decimal, so 1234 becomes "1.2km".
			double f_dis = dis / 1000;
			DecimalFormat fnum = new DecimalFormat("0.0");
			distance = fnum.format(f_dis);
			distance = distance + "km";
		}
		return distance;
	}

	/**
	 * * 该方法的主要作用是四舍五入。 *
	 * 
	 * @param input
	 *            原始double数 *
	 * @param num
	 *            保留最大的位数小数 *
	 * @return
	 */
	public static double decimalMethod(double input, int num) {
		BigDecimal b = new BigDecimal(input);
		return b.setScale(num, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String ComputDistance(double distance) {
		// Metres are truncated to an int, so 999.9 gives "999m"; kilometres go through
		// decimalMethod, so 1250 gives 1.25 rounded half-up to "1.3km".
		return distance < 1000 ? (int) distance + "m" : decimalMethod(
				(distance / 1000), 1) + "km";
	}

	public static String getTime() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR); // 获取年
		int month = cal.get(Calendar.MONTH) + 1; // 获取月，要+1哟
		int day_of_month = cal.get(Calendar.DAY_OF_MONTH); // 获取当月第几天
		int hour = cal.get(Calendar.HOUR_OF_DAY); // 获取时
		int minute = cal.get(Calendar.MINUTE); // 获取分钟数
		return year + "年" + month + "月" + day_of_month + "日" + hour + ":" + minute;
	}

	/**
	 * 去除一个list的重复数据
	 * @param list
	 * @return
	 */
	public static List removeDuplicateWithOrder(List list) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			// Set.add returns false for an element already seen, so only first occurrences are
			// kept, in their original order; equals and hashCode decide what counts as a repeat.
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	public static int dp2px(int dp, Context context) {
		// The float result is truncated by the cast, not rounded.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
						.getDisplayMetrics());
	}
}
