// Stand-in for the Baidu map SDK's TransitRouteOverlay: puts a transit route's start and end
// markers on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {
	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(TransitRouteLine line) {
		this.line = line;
	}
}
