/*
 * Sets up a chat screen whose message list is driven by ChatsAdapter and whose bottom bar swaps
 * between a text field and a voice button, with a grid of extra actions that can be shown or
 * hidden. Grid position 0 opens MyMapActivity and position 1 shows a SelectDialog for picking a
 * picture; the dialog reports its pick through onResult and is handed every onActivityResult.
 * clickTime and audioIsvisible hold the two toggle states between clicks, and the text field's
 * focus listener resets the grid toggle so the flag and the grid's visibility stay in step.
 */
package com.hl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hl.R;
import com.hl.adapter.BottomGridViewAdapter;
import com.hl.adapter.ChatsAdapter;
import com.hl.widget.SelectDialog;

public class ChatsActivity extends BaseActivity implements View.OnClickListener,
		SelectDialog.OnPhotoSelectedCallBack {
	private ImageView imgback, imgaudio, imgother;
	private ListView listView;
	private EditText editText;
	private Button btnaudio;
	private GridView othergv;
	private BottomGridViewAdapter bottomGridViewAdapter;
	private ChatsAdapter adapter;
	//处理图片选择。
	private SelectDialog selectDialog;
	
	//判断是点击几次。
	private int clickTime  = 0;
	
	/**
	 * True while the voice button is shown in place of the text field; only the imgaudio click
	 * flips it.
	 */
	private boolean audioIsvisible = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		imgback = (ImageView) findViewById(R.id.imgback);
		imgaudio = (ImageView) findViewById(R.id.imgaudio);
		imgother = (ImageView) findViewById(R.id.imgother);
		btnaudio = (Button) findViewById(R.id.btnaudio);
		listView = (ListView) findViewById(R.id.listView1);
		othergv = (GridView) findViewById(R.id.othergv);
		editText = (EditText) findViewById(R.id.editText);
		

		adapter = new ChatsAdapter(this);
		listView.setAdapter(adapter);
		// A transparent selector means tapping a chat row shows no highlight.
		listView.setSelector(android.R.color.transparent); 
		bottomGridViewAdapter = new BottomGridViewAdapter(this);
		othergv.setAdapter(bottomGridViewAdapter);
		imgback.setOnClickListener(this);
		imgother.setOnClickListener(this);
		btnaudio.setOnClickListener(this);
		imgaudio.setOnClickListener(this);
		
		// The dialog is created once and reused for every pick; setOnCallback(this) routes its
		// result into onResult.
		selectDialog = new SelectDialog(this, R.style.SelectDialog);
		selectDialog.setOnCallback(this);
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the text field hides the grid and sets clickTime back to 0, so the next
				// imgother click opens the grid instead of closing one that is already hidden.
				if(hasFocus){
					othergv.setVisibility(View.GONE);
					clickTime = 0;
			}
		}});

		othergv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions other than 0 and 1 do nothing.
				switch (position) {
				// 跳转到地图。
				case 0:
					Intent intent = new Intent(ChatsActivity.this,
							MyMapActivity.class);
					startActivity(intent);
					break;
				case 1:// 跳转到本地或者相机拍摄。

					selectDialog.show();
				    break;
				
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回。
		case R.id.imgback:
			finish();
			break;
		case R.id.imgother:
			// clickTime is a two-state toggle: 0 means the grid is hidden, so this click shows it
			// and hides the keyboard so the two don't overlap; 1 means it is shown, so this click
			// hides it.
			if(clickTime==0){
			othergv.setVisibility(View.VISIBLE);
			closeinput();
			clickTime = 1;}
			else{
				othergv.setVisibility(View.GONE);
			clickTime = 0;	
			}
			break;
		// 切换语音与文字输入。
		case R.id.imgaudio:
			 // The keyboard is hidden in both branches before the text field and voice button
			 // trade places.
			 if(!audioIsvisible){
			 closeinput();
			 editText.setVisibility(View.GONE);
			 btnaudio.setVisibility(View.VISIBLE);
			 audioIsvisible = true;
		   }else{
			   closeinput();
			   editText.setVisibility(View.VISIBLE);
			   btnaudio.setVisibility(View.GONE);
			   audioIsvisible = false;
			 }
		   }
	}
	private void closeinput(){
		// peekDecorView gives the window's decor view, whose token is what the input manager needs
		// to close the soft keyboard; flag 0 means no special hide options.
		View view = getWindow().peekDecorView();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onResult(final String path) {
		// Cancelling the dialog touches views, so the work is posted to the UI thread; this keeps
		// it correct whichever thread the dialog calls back on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				selectDialog.cancel();
				Log.d("图片地址", path + "");
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Every result is passed to the dialog, which handles the camera or gallery result that it
		// started.
		selectDialog.onActivityResult(requestCode, resultCode, data);
	}
}
