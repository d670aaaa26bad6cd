/*
 * Shows one route described by the launching Intent. The "flag" extra picks the mode icon, "title"
 * and "distance" fill the header, and "list" supplies the step strings, shown one per row in a
 * plain list. The back button finishes the activity.
 */
package com.hl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.R;
import com.hl.util.MathUtil;

import java.util.ArrayList;

/**
 * 路线详情：显示所选路线的标题、距离和每一步
 */
public class ActivityRouteDetail extends BaseActivity implements View.OnClickListener {

	/** flag：0 公交，1 驾车，2 步行 */
	private int[] icons = { R.drawable.route_bus1, R.drawable.route_car1, R.drawable.route_walk1 };

	private TextView back_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail);
		back_button = (TextView) findViewById(R.id.back_button);
		// onClick matches the clicked view against this stored reference by identity.
		back_button.setOnClickListener(this);

		// The adapter keeps this list as given, one row per string and in the same order.
		ArrayList<String> steps = getIntent().getStringArrayListExtra("list");
		// flag indexes icons directly, so it must be 0, 1 or 2; a missing extra falls back to 0,
		// the bus icon.
		int flag = getIntent().getIntExtra("flag", 0);
		((ImageView) findViewById(R.id.route_detail_icon)).setImageResource(icons[flag]);
		((TextView) findViewById(R.id.route_detail_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.route_detail_distance)).setText(MathUtil
				.ComputDistance(getIntent().getIntExtra("distance", 0)));
		((ListView) findViewById(R.id.route_detail_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, steps));
	}

	@Override
	public void onClick(View v) {
		if (v == back_button) {
			finish();
		}
	}
}
