// Plain stand-in for the Baidu map SDK's OverlayOptions (the map renderer can't be had here): markers are the only overlay.
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
