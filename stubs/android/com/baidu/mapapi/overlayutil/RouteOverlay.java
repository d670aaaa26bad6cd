// Part of the stand-in for the Baidu map SDK's route overlays: the start and end markers of one
// route line, with icons the subclasses may replace (null: the map's plain marker).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	RouteLine<?> line;

	RouteOverlay(BaiduMap map) {
		super(map);
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	List<MarkerOptions> getOverlayOptions() {
		List<MarkerOptions> list = new ArrayList<MarkerOptions>();
		if (line != null) {
			list.add(new MarkerOptions().position(line.getStarting()).icon(getStartMarker()).zIndex(10));
			list.add(new MarkerOptions().position(line.getTerminal()).icon(getTerminalMarker()).zIndex(10));
		}
		return list;
	}
}
