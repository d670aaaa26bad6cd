/*
 * Shows shop search results; each row has an image, store name, distance, dish series, per-capita
 * price and street. The data arrives after construction through setData, and getCount reports zero
 * until then. setData only swaps the reference, so the list redraws only when notifyDataSetChanged
 * is called afterwards.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.SearchDataBean;
import com.hl.util.MathUtil;

import java.util.LinkedList;

public class SearchShopAdapter extends XmBaseAdapter {

	private Context mContext;
	/**
	 * Null until setData is called; replaced whole by each later call.
	 */
	private LinkedList<SearchDataBean> searchbeans;

	public SearchShopAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list asks for no row views before data arrives.
		return searchbeans == null ? 0 : searchbeans.size();
	}

	@Override
	public Object getItem(int position) {
		return searchbeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to it show on
	 * the next refresh.
	 */
	public void setData(LinkedList<SearchDataBean> dataBeans) {
		this.searchbeans = dataBeans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_shoplist_item, null);
			holder = new ViewHolder();

			holder.itemimage = (ImageView) convertView
					.findViewById(R.id.itemimage);
			holder.itemtitle = (TextView) convertView
					.findViewById(R.id.itemtitle);
			holder.itemDistance = (TextView) convertView
					.findViewById(R.id.itemDistance);

			holder.itemDishesSeries = (TextView) convertView
					.findViewById(R.id.itemDishesSeries);

			holder.itemprice = (TextView) convertView
					.findViewById(R.id.itemprice);
			holder.itemaddress = (TextView) convertView
					.findViewById(R.id.itemaddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the fixed host prefix joined to the shop's image path. This class
		// declares no options field, so it uses the options inherited from XmBaseAdapter.
		this.imageLoader.displayImage("http://img.dinner.example:9999/"
				+ searchbeans.get(position).getImgUrl(), holder.itemimage,
				options);
		holder.itemtitle.setText(this.searchbeans.get(position).getStoreName());

		// The raw distance value is turned into display text by MathUtil.ComputDistance.
		holder.itemDistance.setText(MathUtil.ComputDistance(this.searchbeans
				.get(position).getDistance()));

		holder.itemDishesSeries.setText(this.searchbeans.get(position)
				.getDishesSeries());

		// The per-capita price becomes text by string concatenation, with no currency or decimal
		// formatting.
		holder.itemprice.setText(this.searchbeans.get(position).getPercapita()
				+ "");

		holder.itemaddress.setText(this.searchbeans.get(position).getStreet());

		return convertView;
	}

	class ViewHolder {
		ImageView itemimage;
		TextView itemtitle, itemDistance, itemDishesSeries, itemprice,
				itemaddress;

	}
}
