/*
 * Shows a read-only list of dishes: each row has the dish image, name, a count prefixed with X and
 * the current price, and there are no click handlers. The food list is kept by reference, so
 * getCount follows changes made to it elsewhere once the view is refreshed.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.FoodBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RegulerDinnerInfoAdapter extends XmBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FoodBean> listfoodInfo = new ArrayList<FoodBean>();
	/**
	 * Uses the small default drawable for loading, empty and failed images, with the same caching
	 * and corner rounding as the other dish adapters.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.xm_img_default_small)
			.showImageForEmptyUri(R.drawable.xm_img_default_small)
			.showImageOnFail(R.drawable.xm_img_default_small)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	public RegulerDinnerInfoAdapter(Context context, List<FoodBean> listfood) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listfoodInfo = listfood;
	}

	@Override
	public int getCount() {
		return listfoodInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listfoodInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and reused through the tag on recycled
		// rows.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.regular_dinner_info, null);
			viewHolder.imghead = (ImageView) convertView
					.findViewById(R.id.info_imgordercontent);
			viewHolder.txtNickName = (TextView) convertView
					.findViewById(R.id.info_name);
			viewHolder.txtprice = (TextView) convertView
					.findViewById(R.id.info_price);
			viewHolder.txtNumber = (TextView) convertView
					.findViewById(R.id.info_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the fixed host prefix joined to the dish's relative image path.
		this.imageLoader
				.displayImage(
						"http://img.dinner.example:9999/"
								+ this.listfoodInfo.get(position).getImgUrl(),
						viewHolder.imghead, options);

		viewHolder.txtNickName.setText(this.listfoodInfo.get(position)
				.getDishesName());

		// The count shows as X followed by the number, for example X2 for two portions.
		viewHolder.txtNumber.setText("X"
				+ this.listfoodInfo.get(position).getCount());

		// The current price is turned into text by appending it to an empty string.
		viewHolder.txtprice.setText(this.listfoodInfo.get(position)
				.getCurrentPrice() + "");

		return convertView;
	}

	class ViewHolder {
		ImageView imghead;
		TextView txtNickName, txtprice, txtNumber;

	}
}
