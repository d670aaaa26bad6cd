/*
 * Lists system messages, with each row showing the image, store name, text and date of a
 * MessageDataBaseBean, and unread titles in bold. setData or setMessages replaces or extends the
 * message list, and getView reads from whichever list is current. Neither setter calls
 * notifyDataSetChanged, so the caller has to refresh the list after changing data.
 */
package com.hl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.MessageDataBaseBean;

import java.util.LinkedList;

/**
 * 系统消息
 */
public class SystemMessageAdapter extends XmBaseAdapter{

	private LinkedList<MessageDataBaseBean> messages = new LinkedList<MessageDataBaseBean>();
	private LayoutInflater mInflater;

	public SystemMessageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public LinkedList<MessageDataBaseBean> getMessages() {
		return messages;
	}

	public void setMessages(LinkedList<MessageDataBaseBean> messages) {
		this.messages = messages;
	}

	/**
	 * Modes 0 and 1 take the given list itself as the new data, mode 2 appends its items to the
	 * current list, and any other mode leaves the data unchanged.
	 */
	public void setData(LinkedList<MessageDataBaseBean> data,
			int loadMode) {
		switch (loadMode) {
		case 0:
		case 1:
			messages = data;
			break;
		case 2:
			messages.addAll(data);
			break;
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		// A null list, possible after setMessages(null) or setData(null, 0), shows as empty.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_item_content,
					null);
			viewHolder.imgHead = (ImageView) convertView
					.findViewById(R.id.img_message_head);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txt_message_title);
			viewHolder.txtContent = (TextView) convertView
					.findViewById(R.id.message_content);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_message_date);
			viewHolder.imgend = (ImageView) convertView
					.findViewById(R.id.imgend);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Uses the inherited options, with the large placeholder and no memory caching.
		imageLoader.displayImage("http://images.example:9999/" + messages.get(position).getImgUrl(),
				viewHolder.imgHead, options);
		viewHolder.txtName.setText(messages.get(position).getStoreName());
		// Read messages get the normal style and unread ones bold; the style is set on every bind
		// because a recycled row may still carry the previous one.
		viewHolder.txtName.setTypeface(messages.get(position).isIsRead()?Typeface
				.defaultFromStyle(Typeface.NORMAL):Typeface
				.defaultFromStyle(Typeface.BOLD));
		viewHolder.txtContent.setText(messages.get(position).getMessage());
		viewHolder.txtTime.setText(messages.get(position).getMsgDate());
		return convertView;
	}

	class ViewHolder {
		public ImageView imgHead;
		public TextView txtName;
		public TextView txtContent;
		public TextView txtTime;
		public TextView textView;
		public ImageView imgend;

	}
}
