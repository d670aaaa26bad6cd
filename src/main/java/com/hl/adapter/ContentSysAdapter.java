/*
 * Shows ten system-message rows, each bound to the same hard-coded date label and paragraph of
 * text regardless of position. The strings in the list only set the row count.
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
import java.util.List;

public class ContentSysAdapter extends BaseAdapter{

	private List<String> cslist=new ArrayList<String>();
	private Context mContext;
	private LayoutInflater inflater;
	public ContentSysAdapter(Context context){
		mContext=context;
		inflater=LayoutInflater.from(mContext);
		// Ten entries make getCount return 10; getView never reads their values.
		for(int j = 0; j < 10; j++){
			cslist.add("");
		}
	}
	@Override
	public int getCount() {
		return cslist.size();
	}

	@Override
	public Object getItem(int position) {
		return cslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row: inflate it and cache its two TextViews in a holder
		// stored as the view's tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.system_message_content_item, null);
			viewHolder.txtYear=(TextView) convertView.findViewById(R.id.txtyear);
			viewHolder.txtsysCon=(TextView) convertView.findViewById(R.id.txt_sys_content);
			convertView.setTag(viewHolder);
		} else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so recycled rows need no reset.
		viewHolder.txtYear.setText("14/10");
		viewHolder.txtsysCon.setText("今日，为期四天的中共十八届四中全会将闭幕。舆论认为，作为改革开放以来中共首次以“依法治国”为主题的中央全会，此次会议将通过依法治国“升级版”方案。全面深化改革时代，执政党将如何绘就“法治中国”的路线图，各界抱以期待。");
		return convertView;
	}
	
	class ViewHolder{
		TextView txtYear;
		TextView txtsysCon;
	}

}
