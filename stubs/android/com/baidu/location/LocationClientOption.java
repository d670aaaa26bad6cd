// Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, needAddress;
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
