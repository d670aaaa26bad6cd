// Stand-in for the Baidu map SDK's InfoWindow: a View shown on the map with its bottom centre at a
// point; tapping it calls the listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final LatLng position;

	public InfoWindow(View view, LatLng position, final OnInfoWindowClickListener listener) {
		this.view = view;
		this.position = position;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onInfoWindowClick();
			}
		});
	}
}
