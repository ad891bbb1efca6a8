/*
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): a vendor location
 * service that no package registry here serves, and no location device is here. It keeps the
 * registered listeners; once started, it hands them each fix given to setLocation (a fix given
 * before start() is handed over at start()). It invents no position of its own.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private BDLocation location;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		if (location != null) {
			deliver();
		}
	}

	/** 定位设备的位置: 已启动时立即交给监听者 */
	public void setLocation(BDLocation location) {
		this.location = location;
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
