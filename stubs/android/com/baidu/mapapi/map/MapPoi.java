// Stand-in for the Baidu map SDK's MapPoi: a labelled place of the base map. The stand-in map
// draws no base map, so it has no such places and never reports a tap on one.
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
