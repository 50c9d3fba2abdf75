// Stand-in for AMap's location error, written from this app's calls: error code 0 means a fix.
package com.amap.api.location;

public class AMapException {

	private final int errorCode;

	public AMapException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
