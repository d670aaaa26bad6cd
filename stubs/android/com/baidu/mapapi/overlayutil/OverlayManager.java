// Stand-in for the Baidu map SDK's OverlayManager (overlayutil): a group of
// markers that it puts on a BaiduMap together and fits the map to. As the map's marker click
// listener it takes the taps on its own markers.
package com.baidu.mapapi.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();

	OverlayManager(BaiduMap map) {
		this.map = map;
	}

	abstract List<MarkerOptions> getOverlayOptions();

	public void addToMap() {
		for (MarkerOptions o : getOverlayOptions())
			markers.add(map.addOverlay(o));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}

	/** Centres the map on the markers and zooms so that they span at most half the map. */
	public void zoomToSpan() {
		if (markers.isEmpty())
			return;
		double south = 90, north = -90, west = 180, east = -180;
		for (Marker m : markers) {
			LatLng p = m.getPosition();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		BaiduMap.Projection p = map.getProjection();
		Point middle = p.toScreenLocation(map.getMapStatus().target);
		Point sw = p.toScreenLocation(new LatLng(south, west));
		Point ne = p.toScreenLocation(new LatLng(north, east));
		double scale = Math.min(middle.x / (double) Math.max(1, ne.x - sw.x),
				middle.y / (double) Math.max(1, sw.y - ne.y));
		float zoom = (float) (map.getMapStatus().zoom + Math.log(scale) / Math.log(2));
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng((south + north) / 2, (west + east) / 2), zoom));
	}
}
