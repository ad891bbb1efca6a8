/*
 * Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): a vendor location service
 * that no package registry here serves. A fix carries a latitude and a longitude.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
