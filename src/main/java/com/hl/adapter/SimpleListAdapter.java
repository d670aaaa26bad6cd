/*
 * Shows a list of strings as rows inflated from item_dialog_city, one row per string. When isAera
 * is true, the row whose position matches the value given to setSelectItem gets the white
 * background and every other row gray; when false, every row is white.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.R;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> list = null;
	boolean isAera;
	/**
	 * -1 matches no position, so until setSelectItem is called every row in isAera mode is gray.
	 */
	private int selectItem = -1;

	public SimpleListAdapter(Context context, ArrayList<String> list,
			boolean isAera) {
		super();
		this.context = context;
		this.list = list;
		this.isAera = isAera;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, boxed, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_dialog_city, null);
		TextView tv_item_name = (TextView) view
				.findViewById(R.id.tv_item_name);
		tv_item_name.setText(list.get(position));
		if (isAera) {
			view.setBackgroundResource(R.drawable.item_gray);
			if (position == selectItem) {
				view.setBackgroundResource(R.drawable.item_white);
			} else {
				view.setBackgroundResource(R.drawable.item_gray);
			}
		} else {
			view.setBackgroundResource(R.drawable.item_white);
		}
		return view;
	}

	public void setSelectItem(int itemNum) {
		selectItem = itemNum;
	}

}
