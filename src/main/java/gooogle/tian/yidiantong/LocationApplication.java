/*
 * Application subclass that, once created, starts the Baidu location client, initialises JPush
 * with a fixed alias and stores a version string. Each location fix that reaches the inner
 * listener is written into lat and longt, and getLat and getLongt return those fields. Both read 0
 * until the first fix arrives.
 */
package gooogle.tian.yidiantong;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public class LocationApplication extends Application {

  public LocationClient mLocationClient;
  public MyLocationListener mMyLocationListener;
  /**版本号*/
  public static String versionCode;
  private double lat = 0;
  private double longt = 0;

  @Override
  public void onCreate() {
    super.onCreate();
    /***
     * 初始化定位sdk
     */
    mLocationClient = new LocationClient(getApplicationContext());
    mMyLocationListener = new MyLocationListener();
    mLocationClient.registerLocationListener(mMyLocationListener);
    mLocationClient.start();

    JPushInterface.init(this);
    JPushInterface.setAliasAndTags(getApplicationContext(), "test", null);

    // For example, a package versionCode of 40 gives "a_40"; if the lookup fails, getVersion's
    // fallback gives "a_34".
    versionCode="a_"+getVersion();
  }

  public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      setLat(location.getLatitude());
      setLongt(location.getLongitude());
    }
  }

  /**
   * 设置经度
   *
   * @param longt
   */
  public void setLongt(double longt) {
    this.longt = longt;
  }

  /**
   * 设置纬度
   *
   * @param lat
   */
  public void setLat(double lat) {
    this.lat = lat;
  }

  /**
   * 获取经度
   *
   * @return
   */
  public double getLongt() {
    return this.longt;
  }

  /**
   * 获取纬度
   *
   * @return
   */
  public double getLat() {
    return this.lat;
  }

  /**
   * 获取软件的版本号
   *
   * @return
   */
  public int getVersion() {
    // 34 is returned only when getPackageInfo throws, because the catch block just prints the
    // stack trace and falls through.
    int versionCode = 34;
    try {
      PackageManager manager = getPackageManager();
      PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
      versionCode = info.versionCode;

    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionCode;
  }
}
