/*
 * Adapter over a Desk list supplied by the caller. Each desk is drawn as a padded TextView with
 * its name and capacity on two lines, and the desk's selected flag decides the colours. The list
 * reference is kept, not copied, so later changes to it or to a Desk show once the view is
 * refreshed.
 */
package com.hl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.bean.Desk;
import com.hl.util.MathUtil;

import java.util.ArrayList;

/**
 * 订座页某一桌型的餐桌列表，选中的餐桌高亮
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Desk> desks;

	public HorizontalListViewAdapter(Context context, ArrayList<Desk> desks) {
		this.mContext = context;
		this.desks = desks;
	}

	@Override
	public int getCount() {
		return desks.size();
	}

	@Override
	public Object getItem(int position) {
		return desks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = BottomGridViewAdapter.textView(convertView, mContext);
		// 10 dp is converted to pixels on each call and applied to all four sides.
		int pad = MathUtil.dp2px(10, mContext);
		tv.setPadding(pad, pad, pad, pad);
		Desk desk = desks.get(position);
		// For example, a desk named A1 that seats 4 shows "A1" on one line and "4人" below it.
		tv.setText(desk.getDeskName() + "\n" + desk.getCapacity() + "人");
		// Both branches set the background and the text colour, so a recycled view never keeps
		// another row's highlight.
		if (desk.isSelect()) {
			tv.setBackgroundColor(Color.parseColor("#23cdb7"));
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(Color.parseColor("#777777"));
		}
		return tv;
	}
}
