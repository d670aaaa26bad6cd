/*
 * Fills a chat list with ten placeholder rows and binds each one to fixed sample text. The where
 * field picks between a friend-message layout and a my-message layout, both when inflating and
 * when binding. Nothing in this class changes it from 0, so every row uses the friend layout and
 * shows the current time.
 */
package com.hl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatsAdapter extends BaseAdapter {
	private ArrayList<Object> list=new ArrayList<Object>();
	private LayoutInflater inflater;
	/**
	 * The inflate branch and the bind branch must agree on this value. The holder only has the
	 * views of the layout that was inflated, and the other fields stay null.
	 */
	private int where=0;
	
	public ChatsAdapter(Context context){
		for(int i=0;i<10;i++){
			list.add("sss");
		}
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			if(where==0){
				convertView = inflater.inflate(R.layout.message_item_friend, null);
				holder.imgFriendHead = (ImageView) convertView.findViewById(R.id.imgfriendhead);
				holder.txtFriendContent = (TextView) convertView.findViewById(R.id.txtfriendcontent);
				holder.txtfriendTime = (TextView) convertView.findViewById(R.id.txtfriendtime);
				convertView.setTag(holder);
			}else if (where == 1) {
				convertView = inflater.inflate(R.layout.message_item_myself, null);
				holder.imgMyHead = (ImageView) convertView.findViewById(R.id.imgmyhead);
				holder.txtMyContent = (TextView) convertView.findViewById(R.id.txtmycontent); 
				holder.txtMyTime = (TextView) convertView.findViewById(R.id.txtmytime);
				convertView.setTag(holder);
			}
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(where==0){
			holder.imgFriendHead.setBackgroundResource(R.drawable.ic_launcher);
			holder.txtFriendContent.setText("亲爱的，你好吗？");
			// getTime runs on every bind, so a row shows the clock time at which it was last
			// bound, not when it was created.
			holder.txtfriendTime.setText(getTime());
		}else{
			holder.imgMyHead.setBackgroundResource(R.drawable.ic_launcher);
			holder.txtMyContent.setText("我很好，你呢？");
		}
		
		return convertView;
	}

	class ViewHolder{
		public TextView txtFriendContent;
		public TextView txtMyContent;
		public TextView txtfriendTime;
		public TextView txtMyTime;
		public ImageView imgFriendHead;
		public ImageView imgMyHead;
	}
	
	
	
	@SuppressLint("SimpleDateFormat") 
	public String getTime()
	{
		// Formats as 24-hour hours and minutes, for example 14:05, in the device's default time
		// zone.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("HH:mm"); 
		Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间 

		return formatter.format(curDate);
	}
}
