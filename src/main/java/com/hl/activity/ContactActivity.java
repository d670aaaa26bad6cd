/*
 * Shows a contact list screen with a title bar, a back button and an add-friend button that opens
 * AddFriendActivity. The list holds ten identical placeholder rows, each with the empty photo and
 * the same username string, bound through a SimpleAdapter.
 */
package com.hl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人主界面
 */
public class ContactActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView title_name; // 标题
	private TextView back_button; // 返回
	private Button addFriend; // 添加好友
	private ListView contact_list; // 好友列表
	private List<HashMap<String, Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		// The title bar's user_submit button is reused as the add-friend button, so its text and
		// visibility are set here.
		addFriend = (Button) findViewById(R.id.user_submit);
		addFriend.setText(R.string.addfriend_button);
		addFriend.setVisibility(View.VISIBLE);
		addFriend.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.user_title_name);
		title_name.setText(R.string.contact_title);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		contact_list = (ListView) findViewById(R.id.contact_list);

		// 适配器
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 10; i++) {
			// Each map's keys must match the from-array given to SimpleAdapter: "contact_image"
			// fills the row's image view and "contact_name" its username text.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("contact_image", R.drawable.empty_photo);
			map.put("contact_name", getString(R.string.contact_item_username));
			data.add(map);
		}
		SimpleAdapter list_adapter = new SimpleAdapter(this, data,
				R.layout.contact_item, new String[] { "contact_image",
						"contact_name" }, new int[] {
						R.id.contact_listitem_image,
						R.id.contact_listitem_username });
		contact_list.setAdapter(list_adapter);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by comparing view references with the stored fields rather than by
		// id.
		if (v == back_button) {
			finish();
		} else if (v == addFriend) {
			startActivity(new Intent(this, AddFriendActivity.class));
		}
	}
}
