/*
 * Grid adapter for two fixed entries. Each entry is a centred TextView with its label and an icon
 * drawn above the text, and names and icons are parallel arrays matched by position. The static
 * textView helper recycles views and is also used by HorizontalListViewAdapter.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.R;

/**
 * 聊天页底部更多功能：0 位置（地图），1 图片
 */
public class BottomGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] names = { "位置", "图片" };
	/**
	 * Must be as long as names: getCount counts names, and getView indexes both arrays with the
	 * same position.
	 */
	private int[] icons = { R.drawable.icon_gcoding, R.drawable.empty_photo };

	public BottomGridViewAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = textView(convertView, mContext);
		tv.setText(names[position]);
		// A top-only compound drawable puts the icon above the label. Setting it on every call
		// replaces whatever a recycled view showed before.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		return tv;
	}

	/**
	 * 复用 convertView，没有时新建一个文字居中的 TextView
	 */
	static TextView textView(View convertView, Context context) {
		// The cast assumes every recycled view passed in is a TextView, which holds when all views
		// come from this helper.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
		}
		return tv;
	}
}
