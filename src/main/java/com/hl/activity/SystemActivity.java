/*
 * Shows the system message list through ContentSysAdapter, with a back control that closes the
 * screen and a delete icon that opens a DeleteDialog. Both controls share this activity as their
 * click listener, and onClick tells them apart by reference comparison.
 */
package com.hl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hl.R;
import com.hl.adapter.ContentSysAdapter;
import com.hl.widget.DeleteDialog;

/**
 * 系统消息页面
 * acitivity
 */
public class SystemActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ibtnback;
	private ImageView imgdelate;
	private ListView systemlistView;
	private ContentSysAdapter csadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message_activtity);
		ibtnback = (LinearLayout) findViewById(R.id.back_layout);
		imgdelate = (ImageView) findViewById(R.id.delete_img);
		systemlistView = (ListView) findViewById(R.id.syslistView);
		csadapter = new ContentSysAdapter(this);
		imgdelate.setOnClickListener(this);
		ibtnback.setOnClickListener(this);
		systemlistView.setAdapter(csadapter);
	}

	@Override
	public void onClick(View v) {
		if (v == ibtnback) {
			finish();

			
		}else if(v==imgdelate){
			// The dialog is built with the delete_select layout. This method does not read any
			// result from it and only shows it.
			DeleteDialog deleteDialog = new DeleteDialog(this,R.layout.delete_select);
			
			deleteDialog.show();
			
		}

	}

}
