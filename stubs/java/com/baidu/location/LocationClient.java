/*
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): a vendor location
 * service that no package registry here serves, and no location device is here. It keeps the
 * registered listener; with no device, start() finds no fix to hand on.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private BDLocationListener listener;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
	}
}
