/*
 * Stand-in for Baidu's location SDK (com.baidu.location.BDLocationListener): a vendor location
 * service that no package registry here serves. LocationApplication's listener implements
 * onReceiveLocation only.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
