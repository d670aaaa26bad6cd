/*
 * Lists the main tab menu entries from Constant, one row per title, each with a matching icon and
 * a background chosen by position.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.R;
import com.hl.config.Constant;

public class MainTabMenuAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	public MainTabMenuAdapter(Context context){
		mLayoutInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		// The row count comes from menutitles, so menuicons needs at least as many entries for
		// getView's indexing.
		return Constant.menutitles.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainTabMenuHolder holder;
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.maintab_menu_listitem, null);
			holder=new MainTabMenuHolder();
			holder.mainTabMenuLayout=(RelativeLayout) convertView.findViewById(R.id.menu_item_layout);
			holder.mainTabMenuIcon=(ImageView) convertView.findViewById(R.id.menu_item_icon);
			holder.mainTabMenuTitle=(TextView) convertView.findViewById(R.id.menu_item_title);

			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder=(MainTabMenuHolder) convertView.getTag();
		}
		holder.mainTabMenuIcon.setBackgroundResource(Constant.menuicons[position]);
		holder.mainTabMenuTitle.setText(Constant.menutitles[position]);
		// Rows 0 to 3 get backgrounds 30, 20, 10 and 5 in turn. Any later row matches no case, so
		// a recycled view keeps whatever background its previous row set.
		switch (position) {
		case 0:
			holder.mainTabMenuLayout.setBackgroundResource(R.drawable.black_bg_30);
			break;
		case 1:
			holder.mainTabMenuLayout.setBackgroundResource(R.drawable.black_bg_20);
			break;
		case 2:
			holder.mainTabMenuLayout.setBackgroundResource(R.drawable.black_bg_10);
			break;
		case 3:
			holder.mainTabMenuLayout.setBackgroundResource(R.drawable.black_bg_5);
			break;
		}
		return convertView;
	}
	
	class MainTabMenuHolder{
		RelativeLayout mainTabMenuLayout;
		ImageView mainTabMenuIcon;
		TextView mainTabMenuTitle;
	}
}
