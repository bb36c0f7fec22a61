// Plain stand-in for the Baidu location SDK's options (a positioning device service that can't be had here):
// the stand-in client reads one last known fix, so every option is ignored.
package com.baidu.location;

public class LocationClientOption {
	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIsNeedAddress(boolean need) {
	}
}
