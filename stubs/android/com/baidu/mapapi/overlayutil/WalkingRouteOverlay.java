// Stand-in for the Baidu map SDK's WalkingRouteOverlay: puts a walking route's start and end
// markers on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {
	public WalkingRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(WalkingRouteLine line) {
		this.line = line;
	}
}
