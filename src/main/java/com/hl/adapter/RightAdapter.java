/*
 * Lists single dishes with price, discount and ordered count, plus and minus icons that change
 * that count. A plus tap below 99 raises the FoodBean count and, for a recommended dish, the
 * display count kept on the second DishType. It also adds one to each DishType whose name equals
 * the dish's type name, sends the current price to OrderActivity.setNum and refreshes the
 * LeftAdapter; at 99 it only shows a toast. A minus tap does the reverse and calls setlotNum.
 * FoodBean and DishType objects are shared with the caller and the LeftAdapter, so counts changed
 * here show in both lists.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.activity.LeftAdapter;
import com.hl.activity.OrderActivity;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.hl.util.MathUtil;
import com.hl.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends XmBaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<FoodBean> listfood = new ArrayList<FoodBean>();
	private List<DishType> list = new ArrayList<DishType>();
	/**
	 * The small default drawable covers loading, empty URI and failure. Images are cached in
	 * memory and on disk with corners rounded by 10.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.xm_img_default_small)
			.showImageForEmptyUri(R.drawable.xm_img_default_small)
			.showImageOnFail(R.drawable.xm_img_default_small)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();
	/**
	 * Type list adapter that redraws after each count change.
	 */
	private LeftAdapter adapter;

	/**
	 * The context must be an OrderActivity, because both click handlers cast it to report price
	 * changes.
	 */
	public RightAdapter(Context context, List<FoodBean> listfood,
			List<DishType> list, LeftAdapter adapter) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.listfood = listfood;
		this.list = list;
		this.adapter = adapter;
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
		// A row is inflated once and its views are cached in the tag; recycled rows reuse the
		// holder and every field is rebound.
		ViewHolder viewHolder;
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
		// The image URL is the fixed host prefix joined to the dish's relative image path.
		this.imageLoader.displayImage(
				"http://img.dinner.example:9999/" + listfood.get(position).getImgUrl(),
				viewHolder.imgheadContent, options);

		viewHolder.txtName.setText(listfood.get(position).getDishesName());
		viewHolder.txtprice.setText(listfood.get(position).getCurrentPrice()
				+ "");
		viewHolder.oldprice.setText(listfood.get(position).getPrice() + "");
		// A discount of exactly 1.0 shows a fixed label. Any other discount is multiplied by ten
		// and passed to MathUtil.decimalMethod with 1, so 0.85 is passed as 8.5.
		viewHolder.discount
				.setText(listfood.get(position).getDiscount() == 1.0 ? "原价"
						: MathUtil.decimalMethod(
								(listfood.get(position).getDiscount() * 10), 1)
								+ "折");
		// A zero count hides the minus icon and the number but keeps their space; any other count
		// shows both with the number.
		int num = listfood.get(position).getCount();
		if (num == 0) {
			viewHolder.imglot.setVisibility(View.INVISIBLE);
			viewHolder.txtNum.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.imglot.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setText(listfood.get(position).getCount() + "");
		}
		// Backgrounds are set on each bind, so the icons look the same whatever state the recycled
		// row had before.
		viewHolder.imglot.setBackgroundResource(R.drawable.icon_lessen_pressed);
		viewHolder.imgadd.setBackgroundResource(R.drawable.icon_add_deafult);
		// The listener captures the final position and is replaced on every bind, so it always
		// acts on the dish this row shows.
		viewHolder.imgadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listfood.get(position).getCount() == 99) {
					ToastUtil.show(mContext, R.string.dish_maxnum);
				} else {
					listfood.get(position)
							.setCount(listfood.get(position).getCount() + 1);
					notifyDataSetChanged();
					// A recommended dish also counts toward the display number on the second
					// DishType, so the type list needs at least two entries whenever such a dish
					// is tapped.
					if (listfood.get(position).isIsRecommend()) {
						int i = list.get(1).getIsplaySelectNum();
						list.get(1).setIsplaySelectNum(++i);
					}
					// The comparison is called on the DishType name, so DishTypes with a null name
					// are skipped and a null dish type matches none.
					String type = listfood.get(position).getTypeName();
					for (int i = 0; i < list.size(); i++) {
						String typeName = list.get(i).getTypeName();
						if (typeName != null) {
							if (typeName.equals(type)) {
								list.get(i).setSelectNum(
										list.get(i).getSelectNum() + 1);
							}
						}
					}
					((OrderActivity) mContext).setNum(listfood.get(position)
							.getCurrentPrice());

					// The LeftAdapter refresh on this path is skipped when no adapter was
					// supplied.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				}
			}
		});

		// The minus handler mirrors the plus handler: count minus one, the recommended display
		// count minus one, matching types minus one, then setlotNum with the current price.
		viewHolder.imglot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listfood.get(position)
						.setCount(listfood.get(position).getCount() - 1);
				notifyDataSetChanged();
				if (listfood.get(position).isIsRecommend()) {
					int i = list.get(1).getIsplaySelectNum();
					list.get(1).setIsplaySelectNum(--i);

				}
				String type = listfood.get(position).getTypeName();
				for (int i = 0; i < list.size(); i++) {
					String typeName = list.get(i).getTypeName();
					if (typeName != null) {
						if (typeName.equals(type)) {
							list.get(i).setSelectNum(
									list.get(i).getSelectNum() - 1);
						}
					}
				}
				((OrderActivity) mContext).setlotNum(listfood.get(position)
						.getCurrentPrice());
				adapter.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Caches the row's child views so a recycled row needs no new lookups.
	 */
	class ViewHolder {
		ImageView imgheadContent, imgadd, imglot;
		TextView txtName, txtNum, txtprice, oldprice, discount;
	};
}
