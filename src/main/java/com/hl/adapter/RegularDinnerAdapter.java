/*
 * Shows each set meal in a list row with its image, name, discount label, current and old price
 * and ordered count, and lets the user raise or lower that count. Each change updates the MealBean
 * count and adds or removes one from the selectNum of every DishType whose type name equals the
 * meal's type. It then refreshes this adapter and the shared LeftAdapter, and reports the meal's
 * current price to the hosting OrderActivity through setNum or setlotNum. The info button opens a
 * RegulardinnerDialog for the tapped meal. The lists are kept by reference, so the counts changed
 * here live in the caller's own objects.
 */
package com.hl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.activity.LeftAdapter;
import com.hl.activity.OrderActivity;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.hl.bean.MealBean;
import com.hl.util.MathUtil;
import com.hl.util.ToastUtil;
import com.hl.widget.RegulardinnerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RegularDinnerAdapter extends XmBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * These empty lists are only placeholders; the constructor replaces all three with the
	 * caller's lists.
	 */
	private List<FoodBean> listfoodInfo = new ArrayList<FoodBean>();
	private List<MealBean> meallist = new ArrayList<MealBean>();
	private List<DishType> list = new ArrayList<DishType>();
	private String tag = RegularDinnerAdapter.class.getSimpleName();
	/**
	 * The default drawable is shown while loading, for an empty URI and on failure. Images are
	 * cached in memory and on disk and drawn with corners rounded by 10.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.xm_img_default)
			.showImageForEmptyUri(R.drawable.xm_img_default)
			.showImageOnFail(R.drawable.xm_img_default).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();

	/**
	 * Type list adapter, refreshed after every count change so its per-type selection numbers
	 * redraw.
	 */
	LeftAdapter adapter;

	/**
	 * The context must be an OrderActivity, because both count handlers cast it to call setNum and
	 * setlotNum.
	 */
	public RegularDinnerAdapter(Context context, List<MealBean> meallist,
			List<FoodBean> listfoodInfo, List<DishType> list,
			LeftAdapter adapter) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.meallist = meallist;
		this.listfoodInfo = listfoodInfo;
		this.list = list;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return meallist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.meallist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its child views are cached in a ViewHolder stored as the view
		// tag. Recycled rows reuse the holder, and every field is rebound below, so no value from
		// an earlier position stays visible.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.regular_dinner, null);
			holder.imghead = (ImageView) convertView
					.findViewById(R.id.t_imgordercontent);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.t_ordercontentname);
			holder.txtdiscount = (TextView) convertView
					.findViewById(R.id.t_discount);
			holder.txtprice = (TextView) convertView
					.findViewById(R.id.t_dinner_numberNum);
			holder.btnInfo = (Button) convertView
					.findViewById(R.id.mealmore_imageview);
			holder.imgadd = (ImageView) convertView.findViewById(R.id.imageadd);
			holder.imglot = (ImageView) convertView.findViewById(R.id.imagelot);
			holder.txtnum = (TextView) convertView
					.findViewById(R.id.dinner_number);
			holder.txtOldPrice = (TextView) convertView
					.findViewById(R.id.t_old_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the fixed host prefix joined to the meal's relative image path.
		this.imageLoader
				.displayImage(
						"http://img.dinner.example:9999/"
								+ this.meallist.get(position).getImgUrl(),
						holder.imghead, options);

		holder.txtName.setText(this.meallist.get(position).getMealName());

		// A discount of exactly 1.0 shows a fixed label. Any other discount is multiplied by ten,
		// passed to MathUtil.decimalMethod with 1 and given a suffix, so 0.85 is passed as 8.5.
		holder.txtdiscount.setText(this.meallist.get(position).getDiscount() == 1.0 ? "原价"
				: MathUtil.decimalMethod(
						(this.meallist.get(position).getDiscount() * 10), 1)
						+ "折");
		// A zero count hides both the number and the minus icon. INVISIBLE keeps their layout
		// space, so the row does not shift when the count changes.
		if (meallist.get(position).getCount() == 0) {
			holder.txtnum.setVisibility(View.INVISIBLE);
			holder.imglot.setVisibility(View.INVISIBLE);
		} else {
			holder.txtnum.setText(this.meallist.get(position).getCount() + "");
			holder.txtnum.setVisibility(View.VISIBLE);
			holder.imglot.setVisibility(View.VISIBLE);
		}

		// The listener is set again on every bind and captures the final position, so a recycled
		// row always acts on the meal it currently shows.
		holder.btnInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(tag, "foodsize:" + listfoodInfo.size());
				Log.i(tag, "mealsize:" + meallist.size());
				Log.i(tag, "position:" + position);

				if (meallist != null) {

					for (MealBean bean : meallist) {

						Log.i(tag, "beansize:" + bean.getFoodBeans().size());
					}

					// The dialog receives the whole food list, the tapped meal, the type list and
					// the LeftAdapter, so it works on the same shared objects as this adapter.
					RegulardinnerDialog dialog = new RegulardinnerDialog(
							context, listfoodInfo, meallist.get(position),
							list, adapter);
					dialog.show();
				} else {
					ToastUtil.show(context, R.string.nodata);
				}

			}
		});

		// Prices are turned into text by string concatenation, with no number formatting.
		holder.txtprice.setText(this.meallist.get(position).getCurrentPrice() + "");
		holder.txtOldPrice.setText(this.meallist.get(position).getPrice()
				+ "");
		holder.imgadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below the cap the count goes up by one (3 becomes 4) and this adapter redraws at
				// once.
				int mealNum = meallist.get(position).getCount();
				// 99 is the highest count a meal can reach
				if (mealNum == 99) {
				} else {
					mealNum++;
					meallist.get(position).setCount(mealNum);
					notifyDataSetChanged();

					// Every DishType whose name equals the meal type gains one selection; a null
					// meal type matches none of them.
					String type = meallist.get(position).getType();
					for (int i = 0; i < list.size(); i++) {
						String typeName = list.get(i).getTypeName();
						if (type != null) {
							if (type.equals(typeName)) {
								list.get(i).setSelectNum(
										list.get(i).getSelectNum() + 1);
							}
						}

					}
					// The type list redraws after its numbers change, and then OrderActivity
					// receives the meal's current price.
					adapter.notifyDataSetChanged();

					((OrderActivity) context).setNum(meallist.get(position)
							.getCurrentPrice());

				}
			}
		});

		holder.imglot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The minus path mirrors the add path: count minus one, matching types minus one,
				// LeftAdapter refresh, then setlotNum with the current price.
				int mealNum = meallist.get(position).getCount();

				mealNum--;

				meallist.get(position).setCount(mealNum);

				notifyDataSetChanged();

				String type = meallist.get(position).getType();
				for (int i = 0; i < list.size(); i++) {
					String typeName = list.get(i).getTypeName();
					if (type != null) {
						if (type.equals(typeName)) {
							list.get(i).setSelectNum(
									list.get(i).getSelectNum() - 1);
						}
					}
				}
				adapter.notifyDataSetChanged();

				((OrderActivity) context).setlotNum(meallist.get(position)
						.getCurrentPrice());

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so getView avoids a findViewById lookup on recycled rows.
	 */
	class ViewHolder {
		ImageView imghead, imgadd, imglot;
		TextView txtName, txtprice, txtnum, txtdiscount, txtOldPrice;
		Button btnInfo;

	}
}
