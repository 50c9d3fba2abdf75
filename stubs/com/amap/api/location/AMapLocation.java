// Stand-in for AMap's location fix, written from this app's calls: an android.location.Location with the street
// and address found for it, the address also in the extras under "desc".
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	private final String street;
	private final String address;

	public AMapLocation(Location location, String street, String address) {
		super(location);
		this.street = street;
		this.address = address;
		Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
		extras.putString("desc", address);
		setExtras(extras);
	}

	// Every AMapLocation handed on is a fix.
	public AMapException getAMapException() {
		return new AMapException(0);
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}
}
