// Stand-in for the Baidu map SDK's Marker: a point on the map, drawn with its icon (bottom centre
// on the point); getPosition returns exactly the LatLng given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private LatLng position;
	final BitmapDescriptor icon;
	final int zIndex;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
		this.map = map;
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.view.invalidate();
	}
}
