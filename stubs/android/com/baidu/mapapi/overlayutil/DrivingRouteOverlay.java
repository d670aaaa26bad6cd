// Stand-in for the Baidu map SDK's DrivingRouteOverlay: puts a driving route's start and end
// markers on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {
	public DrivingRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(DrivingRouteLine line) {
		this.line = line;
	}
}
