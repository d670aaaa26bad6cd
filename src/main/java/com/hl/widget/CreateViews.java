/*
 * Builds the welcome-pager pages. A static helper makes a small full-width text view, and
 * onCreateViews inflates one page, picks its background and lit indicator dot by page number, and
 * wires the exit button on the last page.
 */
package com.hl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.R;
import com.hl.activity.StartActivity;

public class CreateViews {
	/**
	 * Set on every onCreateViews call and read later by the last page's click listener, so that
	 * listener uses whichever context was passed most recently.
	 */
	private Context mContext;
	public static TextView oncreateTextView(Context context , String s){
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(12);
		tv.setText(s);
		return tv;
	}
	public View onCreateViews(Context context,int i,final boolean isHelp){
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_wellcome_viewpage, null);
		final ImageView img_current1 = (ImageView)view.findViewById(R.id.wellcome_viewpage_current1);
		final ImageView img_current2 = (ImageView)view.findViewById(R.id.wellcome_viewpage_current2);
		final ImageView img_current3 = (ImageView)view.findViewById(R.id.wellcome_viewpage_current3);
		final ImageView img_current4 = (ImageView)view.findViewById(R.id.wellcome_viewpage_current4);
		ImageView btn_welcome = (ImageView)view.findViewById(R.id.wellcome_viewpage_button);
		final RelativeLayout relative = (RelativeLayout)view.findViewById(R.id.wellcome_layout);
		// Pages are numbered 1 to 4; any other value returns the inflated layout with no
		// background, indicator or button visibility change.
		if(i == 1){
			relative.setBackgroundResource(R.drawable.wellcome_image_page1);
			btn_welcome.setVisibility(View.INVISIBLE);	
			img_current1.setBackgroundResource(R.drawable.wellcome_image_check);		
		}else if(i == 2){
			relative.setBackgroundResource(R.drawable.wellcome_image_page2);
			btn_welcome.setVisibility(View.INVISIBLE);	
			img_current2.setBackgroundResource(R.drawable.wellcome_image_check);
		}else if(i == 3){
			relative.setBackgroundResource(R.drawable.wellcome_image_page3);
			btn_welcome.setVisibility(View.INVISIBLE);	
			img_current3.setBackgroundResource(R.drawable.wellcome_image_check);
		}else if(i == 4){
			relative.setBackgroundResource(R.drawable.wellcome_image_page4);
			// Only the fourth page shows the button; the first three hide it but keep its layout
			// space.
			btn_welcome.setVisibility(View.VISIBLE);	
			img_current4.setBackgroundResource(R.drawable.wellcome_image_check);
			btn_welcome.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In help mode the context must be an Activity; it is finished and the page
					// background is cleared. Otherwise the start screen is launched and the
					// process ends.
					if(isHelp){
						((Activity) mContext).finish();
						relative.setBackgroundResource(0);
						System.gc();
					}else{
						Intent intent = new Intent(mContext, StartActivity.class);
						mContext.startActivity(intent);
						System.exit(0);
					}
				}
			});
		}
		return view;
	}
	
}
