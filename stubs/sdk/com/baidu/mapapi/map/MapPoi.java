// Plain stand-in for the Baidu map SDK's MapPoi (the map renderer can't be had here): this map has no POIs, so it is never made.
package com.baidu.mapapi.map;

public class MapPoi {
}
