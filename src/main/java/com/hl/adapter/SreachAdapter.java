/*
 * Binds search-result dishes to order rows and lets the user change each dish's ordered count with
 * plus and minus icons. Each tap updates the FoodBean count, redraws the list, and pushes a
 * running total to the hosting DishSearchActivity through setSreachPrice. It also adjusts the
 * DishType counters: the matching type's selectNum and, for recommended dishes, the second entry's
 * isplaySelectNum. Both lists are the caller's own objects, so these changes are visible to
 * whoever passed them in.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.activity.DishSearchActivity;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SreachAdapter extends XmBaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Both click handlers cast this to DishSearchActivity, so the adapter must be built with that
	 * activity as its context.
	 */
	private Context mContext;
	private List<FoodBean> listfood = new ArrayList<FoodBean>();
	private List<DishType> list = new ArrayList<DishType>();
	/**
	 * Running total of taps made through this adapter, starting at 0 whatever counts listfood
	 * already holds; e.g. two plus taps on a 12.5 dish give 25.0, and one minus tap brings it back
	 * to 12.5.
	 */
	private double price = 0;

	public SreachAdapter(Context context, List<FoodBean> listfood,
			List<DishType> list) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.listfood = listfood;
		this.list = list;
	}

	/**
	 * Hides the inherited options, using the small placeholder image and turning memory caching
	 * on.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.xm_img_default_small)
			.showImageForEmptyUri(R.drawable.xm_img_default_small)
			.showImageOnFail(R.drawable.xm_img_default_small).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0)).build();

	class ViewHolder {
		ImageView imgheadContent; // 点餐-订单-缩略图
		TextView txtName; // 点餐-订单-缩略图下面的文字
		TextView txtprice;// 价格
		TextView oldprice;
		TextView discount;
		TextView txtNum; // 中间的数字
		ImageView imglot; // 减号
		ImageView imgadd; // 加号

	}

	@Override
	public int getCount() {
		return listfood.size();
	}

	@Override
	public Object getItem(int position) {
		return listfood.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_content_item, null);
			viewHolder.imgheadContent = (ImageView) convertView
					.findViewById(R.id.imgordercontent);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.ordercontentname);
			viewHolder.txtNum = (TextView) convertView
					.findViewById(R.id.order_number);

			viewHolder.imglot = (ImageView) convertView
					.findViewById(R.id.imagelot);
			viewHolder.imgadd = (ImageView) convertView
					.findViewById(R.id.imageadd);
			viewHolder.oldprice = (TextView) convertView
					.findViewById(R.id.old_txtprice);
			viewHolder.discount = (TextView) convertView
					.findViewById(R.id.txt_Discount_price);
			viewHolder.txtprice = (TextView) convertView
					.findViewById(R.id.order_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image path from the bean is appended to a fixed server prefix.
		imageLoader.displayImage(
				"http://images.example:9999/"
						+ listfood.get(position).getImgUrl(),
				viewHolder.imgheadContent, options);
		viewHolder.txtName.setText(listfood.get(position).getDishesName());

		// 配置价格数据
		viewHolder.txtprice.setText(listfood.get(position).getCurrentPrice()
				+ "");
		viewHolder.oldprice.setText(listfood.get(position).getPrice() + "");
		viewHolder.discount.setText(listfood.get(position).getDiscount() + "折");
		int num = listfood.get(position).getCount();
		// At count 0 the minus icon and the number are made INVISIBLE (they keep their space), so
		// the minus icon can only be tapped while the count is positive.
		if (num == 0) {
			viewHolder.imglot.setVisibility(View.INVISIBLE);
			viewHolder.txtNum.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.imglot.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setText(listfood.get(position).getCount() + "");
		}
		viewHolder.imglot.setBackgroundResource(R.drawable.icon_lessen_pressed);
		viewHolder.imgadd.setBackgroundResource(R.drawable.icon_add_deafult);

		// 加号监听
		viewHolder.imgadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Caps the count at 99; a tap at 99 changes nothing, including the price and type
				// counters.
				if (listfood.get(position).getCount() != 99) {
					listfood.get(position).setCount(
							listfood.get(position).getCount() + 1);
					notifyDataSetChanged();
					if (listfood.get(position).isIsRecommend()) {
						// Recommended dishes also count toward the second DishType entry, so list
						// must hold at least two entries whenever such a dish is tapped.
						int i = list.get(1).getIsplaySelectNum();
						list.get(1).setIsplaySelectNum(i + 1);
					}
					double sreachPrice = listfood.get(position)
							.getCurrentPrice();

					price = price + sreachPrice;
					((DishSearchActivity) mContext).setSreachPrice(price);

					String typeName = listfood.get(position).getTypeName();
					// Every DishType whose name equals the dish's type name is incremented, so
					// duplicate names are all counted; entries with a null name are skipped.
					for (int i = 0; i < list.size(); i++) {
						String type = list.get(i).getTypeName();
						if (type != null && type.equals(typeName)) {
							list.get(i).setSelectNum(
									list.get(i).getSelectNum() + 1);
						}

					}

				}
			}
		});

		// 减号监听
		viewHolder.imglot.setOnClickListener(new View.OnClickListener() {
			// Reverses each step of the plus handler, subtracting one from the counts and the
			// dish's current price from the total, with no cap check.
			@Override
			public void onClick(View v) {
				listfood.get(position).setCount(
						listfood.get(position).getCount() - 1);
				notifyDataSetChanged();
				if (listfood.get(position).isIsRecommend()) {
					int i = list.get(1).getIsplaySelectNum();
					list.get(1).setIsplaySelectNum(i - 1);
				}
				double sreachprice = listfood.get(position).getCurrentPrice();

				price = price - sreachprice;
				((DishSearchActivity) mContext).setSreachPrice(price);

				String typeName = listfood.get(position).getTypeName();
				for (int i = 0; i < list.size(); i++) {
					String type = list.get(i).getTypeName();
					if (type != null && type.equals(typeName)) {

						list.get(i).setSelectNum(list.get(i).getSelectNum() - 1);
					}

				}
			}
		});

		return convertView;
	}

}
