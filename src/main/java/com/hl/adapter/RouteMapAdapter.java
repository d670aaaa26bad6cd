/*
 * Lists route options from Baidu map search results, one row per RouteLine showing its title,
 * travel time and distance as text. getView passes the raw duration and distance to formatDuring
 * and formatDistance, which build the row strings.
 */
package com.hl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.hl.R;

import java.text.DecimalFormat;
import java.util.List;

public class RouteMapAdapter extends BaseAdapter {
	private Context mContext;
	private List<RouteLine> mlist;

	public RouteMapAdapter(Context mContext, List<RouteLine> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 获取当前position位置的对象，此对象指mlist中指定位置的数据
		RouteLine route = this.mlist.get(position);
		// 判断是否有缓存 ，有就直接拿来用 ，减少资源消耗
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_route, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.item_tv_route);
			holder.txtDuration = (TextView) convertView.findViewById(R.id.item_tv1);// 耗时
			holder.txtDistance = (TextView) convertView.findViewById(R.id.item_tv2);// 距离
			holder.img = (ImageView) convertView.findViewById(R.id.item_img3);
			// 设置缓存
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.v("ww", " time : " + route.getDuration());
		Log.v("ww", " ditance : " + route.getDistance());
		// Title, duration and distance are rebound on each call, so a recycled row never keeps
		// another route's text.
		holder.txtTitle.setText(route.getTitle());
		holder.txtDuration.setText(formatDuring(route.getDuration()) + "");
		holder.txtDistance.setText(formatDistance(route.getDistance()) + "");

		return convertView;
	}

	/**
	 * Gives whole hours and leftover minutes and drops the remaining seconds, each followed by a
	 * unit label: 3725 gives 1 and 2, and 59 gives 0 and 0.
	 */
	public String formatDuring(int seconds) {
		int hours = seconds / (3600);
		int minute = (seconds / 60) % 60;
		return hours + " 小时 " + minute + " 分钟 ";
	}

	/**
	 * Below 1000 it shows whole meters, so 850 gives 850m. From 1000 up it divides by 1000.0 and
	 * formats one decimal place, so 1234 gives 1.2km.
	 */
	public String formatDistance(int dis) {
		String s = "";
		if (dis < 1000) {
			s = dis + "m";
		} else {
			double distance = dis / 1000.0;
			DecimalFormat df = new DecimalFormat("0.0");
			s = df.format(distance) + "km";
		}
		return s;
	}

	class ViewHolder {
		TextView txtTitle;
		TextView txtDuration;
		TextView txtDistance;
		ImageView img;
	}
}
