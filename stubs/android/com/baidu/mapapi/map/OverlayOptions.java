// Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay puts on the map (the
// stand-in map knows markers only).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Marker create(BaiduMap map);
}
