/*
 * Shows dish-series names in a grid and colours the text of any PopBean marked selected. getView
 * does not recycle convertView. The first time a position is drawn, its view is inflated and kept
 * in map, and every later call for that position reuses and returns that same view. Colour and
 * text are reapplied on every call, so changing a bean's selected flag and redrawing updates its
 * cell. getItem returns the position rather than the bean.
 */
package com.hl.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.PopBean;

import java.util.HashMap;
import java.util.List;

/**    
 * 
 * 描述: 中间GridView数据适配器 
 */
public class PopCenterGridViewAdapter extends BaseAdapter {
	private List<PopBean> gridList;
	private Activity activity;

	public PopCenterGridViewAdapter(List<PopBean> gridList, Activity activity) {
		this.gridList = gridList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return gridList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keyed by position and never cleared, so it holds one view for each position ever drawn;
	 * after the list changes, a position keeps its old view and only its colour and text are
	 * refilled.
	 */
	private HashMap<Integer, View> map = new HashMap<Integer, View>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (map.get(position) == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_pop_gridview, null);
			holder = new ViewHolder();
			holder.dishSytleTv = (TextView) convertView
					.findViewById(R.id.view_near_grid_tv);
			convertView.setTag(holder);
			map.put(position, convertView);
		} else {
			// Reuses the holder of the view cached for this position; the convertView argument is
			// ignored.
			holder = (ViewHolder) map.get(position).getTag();
		}
		PopBean pb = gridList.get(position);
		/**中间GridView的TextView的点击效果*/
		if (pb.isSelected() == true) {
			int targetColor = Color.parseColor("#23cdb7");
			holder.dishSytleTv.setTextColor(targetColor);
		} else {
			int targetColor = Color.parseColor("#777777");
			holder.dishSytleTv.setTextColor(targetColor);
		}
		holder.dishSytleTv.setText(pb.getDishesSeriesName());
		// Returns the cached view for this position, the same one whose holder was just filled.
		return map.get(position);
	}

	class ViewHolder {
		TextView dishSytleTv;
	}

}
