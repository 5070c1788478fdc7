/*
 * Keeps one shared location source that turns LocationManager and LocationClient fixes into
 * GpsData, adds sensor heading and satellite counts, and hands the result to an OnSuccessListener.
 * The constructor picks a provider, builds the listeners and starts a cycle on a main-looper
 * Handler. In each round, requestOnceGpsLocation asks for one fix. A fix reschedules the next
 * round after userLocationInterval, while a 5-second timeout drops the request, may ask the
 * network provider once, and reschedules. Until the first fix in updateLocation sets
 * SystemConfig.supportGpsLocation, continuous network updates run alongside. getOnceLocation
 * serves one-off requests through onOnceSuccess, and release tears the instance down so
 * getInstance builds a new one.
 */
package com.selrelin.jiading.utils.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;

import java.util.Iterator;

/**
 * 获取GPS位置信息。
 * <p>
 * 请确保在【设置】-> 【应用程序】-> 【权限管理】中允许GPS位置信息的访问权限。
 */

public class LocationUtils {

    private final static String TAG = "LocationUtils";

    /**
     * onOnceSuccess gets the results of getOnceLocation, including its network fallback. onSuccess
     * gets those of the periodic cycle and of the continuous network updates.
     */
    public interface OnSuccessListener {
        void onOnceSuccess(GpsData gpsData);//单次请求成功
        void onSuccess(GpsData gpsData);//定期自动请求GPS成功
    }

    /**
     * Singleton slot, volatile so the double-checked locking in getInstance publishes a fully
     * built object; release sets it back to null.
     */
    private static volatile LocationUtils locationUtils = null;
    private Context context = null;
    LocationManager locationManager = null;
    private GpsStatus.Listener statusListener = null;
    /**
     * Records whether statusListener is registered, so initLocation removes it before adding it
     * again instead of registering it twice.
     */
    private boolean isAddStatusListener = false;
    /**
     * Set by statusListener on satellite status events and by the direct poll in updateLocation;
     * stays 0 until one of them finds satellites used in a fix.
     */
    private int curSatelliteNum = 0;//当前卫星数
    /**
     * Latest heading from the SensorCenter change callback, copied into each GpsData built from a
     * LocationManager fix.
     */
    private double curDirection = 0;
    private SensorCenter sensorCenter;

    /**
     * Listener for the periodic single requests; once release nulls it, requestOnceGpsLocation
     * returns before scheduling anything.
     */
    LocationListener locationListener = null;
    /**
     * Receives continuous network updates only while SystemConfig.supportGpsLocation is false.
     */
    private LocationListener networkLocationListener = null;
    /**
     * Provider used for every single-fix request; starts as GPS and may be replaced in the
     * constructor.
     */
    private String providerBest = LocationManager.GPS_PROVIDER;//最佳的provider

    /**
     * Wall-clock construction time; runTime in each GpsData is the whole seconds since then.
     */
    private long timeStart = 0;

    private OnSuccessListener onSuccessListener = null;//位置定位到

    /**
     * Runs the cycle's timeout and reschedule tasks and getOnceLocation's timeouts on the main
     * thread; release clears and nulls it, and the null checks elsewhere then skip posting.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    // Tags the tasks of the periodic request cycle on handler.
    private final Object cycleToken = new Object();

    /**
     * Period of the fix cycle in milliseconds, changed only through setGpsInterval; with 5000 or
     * less, a cycle without fixes repeats every 5 seconds because of the timeout.
     */
    long userLocationInterval = AppConfig.defaultLocationInterval;

    /**
     * Only one listener is held; a new one replaces the previous, and release clears it.
     */
    public void setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
    }

    private BDAbstractLocationListener bdLocationListener = null;//百度地图取得位置信息监听器
    private static final boolean isEnableBdLocation = false;//暂不使用百度地图定位

    /**
     * Client of the latest type-1 one-off request; replaced on each such call and stopped by its
     * own callback.
     */
    private LocationClient locationClient;
    private LocationClientOption option;

    /**
     * The unlocked read skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static LocationUtils getInstance() {
        if (locationUtils == null) {
            synchronized (LocationUtils.class) {
                if (locationUtils == null) {
                    locationUtils = new LocationUtils();
                }
            }
        }
        return locationUtils;
    }

    /**
     * Needs SelrelinApplication to be initialized for its context; the sensor is registered even
     * when AppConfig disables location.
     */
    public LocationUtils() {
        timeStart = System.currentTimeMillis();
        context = SelrelinApplication.getInstance().getApplicationContext();
        sensorCenter = new SensorCenter(context);
        // Sets the change callback before registering the sensor, so curDirection tracks each
        // reported heading.
        sensorCenter.setOnChangeListener(direction -> curDirection = direction);
        sensorCenter.register();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (!AppConfig.locationDisabled) {//如果没有禁用GPS则初始化location设置
            // getBestProvider may return null when no enabled provider meets the Criteria, hence
            // the GPS fallback below.
            providerBest = initLocationOption();
            if (providerBest == null) {
                providerBest = LocationManager.GPS_PROVIDER;
            }

            // The config flag overrides the Criteria choice.
            if (AppConfig.forceGpsProvider) {
                providerBest = LocationManager.GPS_PROVIDER;
            }

            // initListener must run before initLocation, which registers statusListener and starts
            // the cycle; with a null locationListener the cycle would return at its null check.
            initListener();
            initLocation();
        }
    }



    /**
     * Registers the satellite status listener, adds network updates while no GPS fix has been
     * seen, and starts the fix cycle; it stops at once only when both fine and coarse permission
     * are denied.
     */
    private void initLocation() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removing first keeps a repeated call from registering statusListener twice.
        if (isAddStatusListener) {
            locationManager.removeGpsStatusListener(statusListener);
        }
        locationManager.addGpsStatusListener(statusListener);
        isAddStatusListener = true;

        ToolUtils.logInfo("add location listener first");

        // Until the first fix sets SystemConfig.supportGpsLocation, network fixes arrive every
        // AppConfig.defaultLocationInterval ms with no minimum distance and reach onSuccess
        // through networkLocationListener.
        if (!SystemConfig.supportGpsLocation && isEnableProvider(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, AppConfig.defaultLocationInterval,
                    0, networkLocationListener);
        }

        // Starts the first round; later rounds are posted by locationListener or by the timeout
        // task.
        requestOnceGpsLocation();

    }

    /**
     * One round of the cycle: a single request on providerBest plus a 5-second timeout task; a fix
     * reaches locationListener, which cancels the timeout and posts the next round after
     * userLocationInterval.
     */
    final void requestOnceGpsLocation() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationListener == null){
            return;
        }

        if (handler != null) {
            // Clears only the pending tasks of this request cycle, so a pending fallback from
            // getOnceLocation is kept.
            handler.removeCallbacksAndMessages(cycleToken);
            // Timeout task, tagged with cycleToken so a fix or a new round can cancel it.
            handler.postAtTime(() -> {

                // Withdraws the single request still pending, so it does not deliver alongside the
                // next round.
                if (locationListener != null){
                    locationManager.removeUpdates(locationListener);
                }
                // Only in GPS mode; in network mode networkLocationListener is registered for
                // network fixes when that provider is enabled.
                if (SystemConfig.supportGpsLocation) {
                    requestOnceNetworkLocation(false);
                }

                // Keeps a round without a fix at userLocationInterval in length. For example,
                // 10000 ms puts the timeout at 5000 ms and the next round 5000 ms later, while
                // 3000 ms gives 3000 - 5000 < 0, so the next round starts at once and rounds
                // repeat every 5 seconds.
                if (userLocationInterval - 5000 > 0) {
                    handler.postAtTime(() -> {
                        requestOnceGpsLocation();
                    }, cycleToken, SystemClock.uptimeMillis() + userLocationInterval - 5000);
                } else {
                    requestOnceGpsLocation();
                }

            }, cycleToken, SystemClock.uptimeMillis() + 5000);//如果5秒内未定位到GPS则再添加一个位置监听器
        }
        // A null looper delivers the callback on the calling thread's looper, so rounds started by
        // handler tasks deliver on the main thread.
        locationManager.requestSingleUpdate(providerBest, locationListener, null);
    }

    /**
     * Asks the network provider for one fix, only in GPS mode and when that provider is enabled;
     * isOnce routes the result to onOnceSuccess instead of onSuccess.
     */
    private void requestOnceNetworkLocation(boolean isOnce) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (SystemConfig.supportGpsLocation && isEnableProvider(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(final Location location) {
                    if (location != null) {
                        // isOnce is captured from the enclosing call.
                        updateNetworkLocation(location, isOnce);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            }, null);
        }
    }

    private LocationClientOption initOption(long interval) {
        ToolUtils.logInfo("set gps interval " + interval);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan((int)interval);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(false);//可选，设置返回位置信息
        option.setIsNeedLocationDescribe(false);//可选，设置是否需要位置描述
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        if (interval == 1000) {
            option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次的频率输出GPS结果
        } else {
            option.setLocationNotify(false);
        }
        option.setIgnoreKillProcess(true); //可选，定位SDK内部是一个service，并放到了独立进程,设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setWifiCacheTimeOut(300000);//可选，如果设置了该接口,首次启动定位时,会先判断当前WiFi是否超出有效期,若超出有效期,会先重新扫描WiFi,然后再定位
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setIsNeedLocationDescribe(false);//可选，是否需要位置描述信息，默认为不需要，即参数为false
        option.setIsNeedLocationPoiList(false);//可选，是否需要周边POI信息，默认为不需要，即参数为false
        option.SetIgnoreCacheException(false);//可选，定位环境中是否需要获取缓存的定位信息，如果在周边无参照物的情况下，不推荐使用获取缓存的信息，默认为不使用，即参数为false
        option.setOpenGps(true);//可选，设置是否使用gps，默认为不使用，即参数为false
        option.setIsNeedAltitude(false);//可选，设置定位信息是否包含海拔信息，默认为不包含，即参数为false
        return option;
    }

    /**
     * Options for the single LocationClient request in getOnceLocation, with a scan span of 0 and
     * no device direction.
     */
    private LocationClientOption initOnceLocationOption() {
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("gcj02");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(0);
        //可选，设置返回位置信息
        option.setIsNeedAddress(false);
        //可选，设置是否需要位置描述
        option.setIsNeedLocationDescribe(false);
        //设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);
        //可选，设置是否当GPS有效时按照1S/1次的频率输出GPS结果
        option.setLocationNotify(false);
        //可选，定位SDK内部是一个service，并放到了独立进程,设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(true);
        //可选，如果设置了该接口,首次启动定位时,会先判断当前WiFi是否超出有效期,若超出有效期,会先重新扫描WiFi,然后再定位
        option.setWifiCacheTimeOut(300000);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        option.setIsNeedLocationDescribe(false);
        //可选，是否需要周边POI信息，默认为不需要，即参数为false
        option.setIsNeedLocationPoiList(false);
        //可选，定位环境中是否需要获取缓存的定位信息，如果在周边无参照物的情况下，不推荐使用获取缓存的信息，默认为不使用，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，设置是否使用gps，默认为不使用，即参数为false
        option.setOpenGps(true);
        //可选，设置定位信息是否包含海拔信息，默认为不包含，即参数为false
        option.setIsNeedAltitude(false);
        return option;
    }

    /**
     * Checks that the provider exists before asking whether it is enabled, so a provider the
     * device lacks yields false.
     */
    private boolean isEnableProvider(String type) {
        boolean isExist = locationManager.getAllProviders().contains(type);
        return isExist && locationManager.isProviderEnabled(type);
    }

    /**
     * 设置定位时间间隔
     *
     * @param interval 定位时间间隔
     */
    @SuppressLint("MissingPermission")
    public void setGpsInterval(long interval) {
        // Without fine or coarse permission, the interval is left unchanged.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // An unchanged interval leaves the running cycle and its schedule alone.
        if (userLocationInterval == interval) {
            ToolUtils.logInfo("set gps interval same last " + interval);
            return;
        } else {
            // Stops both listeners before the interval changes; requestOnceGpsLocation below also
            // clears the old round's pending tasks, so the new interval counts from this call.
            if (!SystemConfig.supportGpsLocation) {
                locationManager.removeUpdates(networkLocationListener);
            }
            ToolUtils.logInfo("remove location listener " + userLocationInterval);
            locationManager.removeUpdates(locationListener);
            // Blocks the calling thread for one second before the new interval is applied.
            SystemClock.sleep(1000);
            userLocationInterval = interval;

            ToolUtils.logInfo("set gps interval " + interval);

            ToolUtils.logInfo("add location listener " + userLocationInterval);
            //额外用GSM定位
            if (!SystemConfig.supportGpsLocation && isEnableProvider(LocationManager.NETWORK_PROVIDER)) {
                // The re-registered network updates keep the rate
                // AppConfig.defaultLocationInterval, not the new interval.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, AppConfig.defaultLocationInterval,
                        0, networkLocationListener);
            }

            requestOnceGpsLocation();
        }
    }

    /**
     * Handles each fix from locationListener. The first one switches to GPS mode: network updates
     * stop, the flag is set and SystemConfig is saved.
     */
    final void updateLocation(Location location) {
        if (location != null) {
            if (!SystemConfig.supportGpsLocation) {
                locationManager.removeUpdates(networkLocationListener);
                SystemConfig.supportGpsLocation = true;
                SystemConfig.saveAll();
                setGpsInterval(userLocationInterval);
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            if (onSuccessListener != null) {
                GpsData gpsData = new GpsData(latitude, longitude);

                // Speed fields are set only when the fix carries a speed; otherwise they are left
                // as GpsData was constructed.
                if (location.hasSpeed()) {
                    gpsData.speed = location.getSpeed();
                    gpsData.hasSpeed = true;
                }

                // No status event has counted satellites yet, so this sleeps 200 ms on the calling
                // thread and polls the count directly; if the poll also gives 0, the next fix
                // repeats it.
                if (curSatelliteNum == 0) {
                    SystemClock.sleep(200);
                    curSatelliteNum = getNowSatelliteNum();
                }
                gpsData.satellite_num = curSatelliteNum;
                // isGps is true for any fix reaching locationListener, even when providerBest is
                // not the GPS provider.
                gpsData.isGps = true;
                gpsData.accuracy = location.getAccuracy();
                gpsData.locationTime = location.getTime();
                gpsData.direction = curDirection;
                if (location.hasAltitude()) {
                    gpsData.height = location.getAltitude();
                }
                // Long division truncates before rounding, so 12,999 ms since construction gives
                // 12.
                gpsData.runTime = Math.round((System.currentTimeMillis() - timeStart)/1000);
                onSuccessListener.onSuccess(gpsData);
            }
        }
    }

    private void updateBdLocation(BDLocation bdLocation) {
        if (bdLocation != null && onSuccessListener != null) {
            //需要进行坐标转换
            double[] coordinate = CoordinateTransform2.bd09ToWgs84Approx(bdLocation.getLatitude(), bdLocation.getLongitude());
            double latitude = coordinate[0];
            double longitude = coordinate[1];

            GpsData gpsData = new GpsData(latitude, longitude);

            // GPS定位结果
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                if (bdLocation.hasSpeed()) {
                    if (bdLocation.getSpeed() <= 0) {
                        gpsData.speed = 0;
                        gpsData.hasSpeed = true;
                    } else {
                        gpsData.speed = bdLocation.getSpeed();
                        gpsData.hasSpeed = true;
                    }
                } else {
                    gpsData.speed = 0;
                    gpsData.hasSpeed = false;
                }
                gpsData.satellite_num = bdLocation.getSatelliteNumber();
                gpsData.isGps = true;
            } else {
                gpsData.speed = 0;
                gpsData.hasSpeed = false;
                gpsData.satellite_num = 0;
                gpsData.isGps = false;
            }

            gpsData.accuracy = bdLocation.getRadius();
            gpsData.locationTime = System.currentTimeMillis();
            gpsData.direction = Math.round(bdLocation.getDirection());
            if (bdLocation.hasAltitude()) {
                gpsData.height = bdLocation.getAltitude();
            }
            gpsData.runTime = Math.round((System.currentTimeMillis() - timeStart)/1000);

            if (isRequestOnce) {
                onSuccessListener.onOnceSuccess(gpsData);
            }
            isRequestOnce = false;
            onSuccessListener.onSuccess(gpsData);
        }
    }

    /**
     * Network-sourced fixes carry no speed and no satellites, have isGps false and take their
     * heading from the sensor; isOnce picks the callback.
     */
    private void updateNetworkLocation(Location location, boolean isOnce) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (onSuccessListener != null) {
                GpsData gpsData = new GpsData(latitude, longitude);
                gpsData.speed = 0;
                gpsData.hasSpeed = false;
                gpsData.satellite_num = 0;
                gpsData.isGps = false;
                gpsData.accuracy = location.getAccuracy();
                gpsData.locationTime = location.getTime();
                gpsData.direction = curDirection;
                if (location.hasAltitude()) {
                    gpsData.height = location.getAltitude();
                }
                gpsData.runTime = Math.round((System.currentTimeMillis() - timeStart)/1000);
                if (isOnce) {
                    onSuccessListener.onOnceSuccess(gpsData);
                } else {
                    onSuccessListener.onSuccess(gpsData);
                }
            }
        }
    }

    private void updateLastLocation(Location lastLocation) {
        if (lastLocation != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();

            if (onSuccessListener != null) {
                GpsData gpsData = new GpsData(latitude, longitude);
                gpsData.speed = 0;
                gpsData.hasSpeed = false;
                gpsData.satellite_num = 0;
                gpsData.isGps = false;
                gpsData.accuracy = lastLocation.getAccuracy();
                gpsData.locationTime = lastLocation.getTime();
                gpsData.direction = curDirection;
                if (lastLocation.hasAltitude()) {
                    gpsData.height = lastLocation.getAltitude();
                }
                gpsData.runTime = Math.round((System.currentTimeMillis() - timeStart)/1000);
                onSuccessListener.onSuccess(gpsData);
            }
        }
    }

    /**
     * Polls the satellite status directly and counts satellites used in the fix with a nonzero
     * signal-to-noise ratio; the loop also stops once count passes getMaxSatellites. Returns 0
     * without location permission.
     */
    public int getNowSatelliteNum() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        int count = 0;
        // Passing null makes the call return a new status object on each poll.
        GpsStatus gpsStatus = locationManager.getGpsStatus(null);
        int maxSatellites = gpsStatus.getMaxSatellites();
        Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
        while (satellites.hasNext() && count <= maxSatellites) {
            GpsSatellite satellite = satellites.next();
            if (satellite.usedInFix() && satellite.getSnr() != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Without location permission it only stops the sensor and drops the singleton. Otherwise it stops the sensor, removes listeners
     * and pending tasks, and drops the singleton. Callbacks that fire later see a null handler or
     * listener and skip rescheduling.
     */
    public void release() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            sensorCenter.unregister();
            locationUtils = null;
            return;
        }

        sensorCenter.unregister();
        ToolUtils.logInfo("LocationUtils release");
        // networkLocationListener is registered only in network mode, so only then is it removed
        // and dropped.
        if (!SystemConfig.supportGpsLocation) {
            if (networkLocationListener != null) {
                locationManager.removeUpdates(networkLocationListener);
                networkLocationListener = null;
            }
        }
        // statusListener is removed only while locationListener is still set, which holds until
        // release nulls it.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.removeGpsStatusListener(statusListener);
        }
        if (handler != null) {
            // A null token removes every pending task, including getOnceLocation's timeouts, which
            // clearing by cycleToken keeps.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Blocks the calling thread for 200 ms before the listeners are dropped.
        SystemClock.sleep(200);
        locationListener = null;
        statusListener = null;
        onSuccessListener = null;
        // Dropping the singleton lets the next getInstance build a new instance with fresh
        // listeners and a new handler.
        locationUtils = null;
    }

    private boolean isRequestOnce = false;//是否是单次位置请求

    /**
     * Reports one location through onOnceSuccess. Type 1 uses a LocationClient, and any other type
     * uses a single request on providerBest with a 5-second network fallback.
     */
    public void getOnceLocation(int type) {
        if (type == 1) {
            // A client left running by an earlier call is stopped before it is replaced.
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
            locationClient = new LocationClient(context);

            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (onSuccessListener != null && bdLocation != null) {
                        //需要进行坐标转换
                        double[] coordinate = CoordinateTransform2.bd09ToWgs84Approx(bdLocation.getLatitude(), bdLocation.getLongitude());
                        double latitude = coordinate[0];
                        double longitude = coordinate[1];

                        GpsData gpsData = new GpsData(latitude, longitude);

                        // GPS定位结果
                        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                            if (bdLocation.hasSpeed()) {
                                if (bdLocation.getSpeed() <= 0) {
                                    gpsData.speed = 0;
                                    gpsData.hasSpeed = true;
                                } else {
                                    gpsData.speed = bdLocation.getSpeed();
                                    gpsData.hasSpeed = true;
                                }
                            } else {
                                gpsData.speed = 0;
                                gpsData.hasSpeed = false;
                            }
                            gpsData.satellite_num = bdLocation.getSatelliteNumber();
                            gpsData.isGps = true;
                        } else {
                            gpsData.speed = 0;
                            gpsData.hasSpeed = false;
                            gpsData.satellite_num = 0;
                            gpsData.isGps = false;
                        }
                        gpsData.accuracy = bdLocation.getRadius();
                        // The time is when the callback ran, not a time taken from the result.
                        gpsData.locationTime = System.currentTimeMillis();
                        // Heading comes from the result, rounded to a whole number, not from
                        // SensorCenter.
                        gpsData.direction = Math.round(bdLocation.getDirection());
                        if (bdLocation.hasAltitude()) {
                            gpsData.height = bdLocation.getAltitude();
                        }
                        gpsData.runTime = Math.round((System.currentTimeMillis() - timeStart)/1000);
                        onSuccessListener.onOnceSuccess(gpsData);
                    }
                    // Stops the client after the first callback, whether or not it carried a
                    // usable result, so the request ends there.
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.stop();
                    }
                }
            });

            ToolUtils.logInfo("add location listener first");
            option = initOnceLocationOption();
            locationClient.setLocOption(option);
            locationClient.start();
        } else {
            // Without fine or coarse permission, nothing is requested or reported.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Fallback after 5 seconds: one network fix reported through onOnceSuccess, which
            // requestOnceNetworkLocation attempts only in GPS mode with the network provider
            // enabled.
            Runnable runnableTimeout = () -> requestOnceNetworkLocation(true);

            LocationListener singleLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // A fix cancels the network fallback; the 5-second removal task stays queued.
                    if (handler != null) {
                        handler.removeCallbacks(runnableTimeout);
                    }

                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        if (onSuccessListener != null) {
                            GpsData gpsData = new GpsData(latitude, longitude);
                            // Unlike updateLocation, speed is copied even when hasSpeed is false,
                            // and the satellite count is used as is, without polling.
                            gpsData.hasSpeed = location.hasSpeed();
                            gpsData.speed = location.getSpeed();
                            gpsData.satellite_num = curSatelliteNum;
                            gpsData.isGps = true;
                            gpsData.accuracy = location.getAccuracy();
                            gpsData.locationTime = location.getTime();
                            gpsData.direction = curDirection;
                            if (location.hasAltitude()) {
                                gpsData.height = location.getAltitude();
                            }
                            gpsData.runTime = Math.round((System.currentTimeMillis() - timeStart)/1000);
                            onSuccessListener.onOnceSuccess(gpsData);
                        }
                    }

                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            if (handler != null) {
                // Both tasks are posted without cycleToken, so a later requestOnceGpsLocation
                // round does not cancel them; after 5 seconds the request is withdrawn whether or
                // not a fix came.
                handler.postDelayed(runnableTimeout, 5000);//如果5秒内未定位到GPS则改用网络定位
                handler.postDelayed(() -> locationManager.removeUpdates(singleLocationListener), 5000);
            }
            // Same provider as the cycle but its own listener, so the cycle's locationListener and
            // its rescheduling are untouched.
            locationManager.requestSingleUpdate(providerBest, singleLocationListener, null);
        }
    }

    /**
     * 获取卫星数目
     */
    private int getSatellitesNum(int event, GpsStatus gpsStatus) {
        // Counts as getNowSatelliteNum does, but from the status passed in; a null status or any
        // event other than satellite status gives 0.
        int count = 0;
        //更新卫星数目
        if (gpsStatus != null) {
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                    while (satellites.hasNext() && count <= maxSatellites) {
                        GpsSatellite satellite = satellites.next();
                        if (satellite.usedInFix() && satellite.getSnr() != 0) {
                            count++;
                        }
                    }
                    break;
            }
        }
        return count;
    }


    /**
     * 初始化位置信息的选项，返回最佳的provider
     */
    private String initLocationOption() {
        // Asks for fine accuracy, speed, low power and no cost; getBestProvider with enabledOnly
        // true weighs only enabled providers and may return null, which the constructor replaces
        // with GPS.
        Criteria criteria = new Criteria();
        // 设置精度要求
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否要求速度
        criteria.setSpeedRequired(true);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Recounts satellites on each satellite status event into curSatelliteNum; other events
        // are ignored.
        statusListener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    curSatelliteNum = getSatellitesNum(event, gpsStatus);
                }
            }
        };
        //位置监听
        locationListener = new LocationListener() {

            /**
             * 位置信息变化时触发
             */
            public void onLocationChanged(final Location location) {
                // A fix ends the round: the pending timeout is cancelled and the request removed
                // before the next round is posted a full userLocationInterval later, for example
                // 10000 ms after this fix.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(cycleToken);
                }

                ToolUtils.logInfo("remove location listener");
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);

                    if (handler != null) {
                        handler.postAtTime(() -> requestOnceGpsLocation(), cycleToken, SystemClock.uptimeMillis() + userLocationInterval);
                    }
                }
                // A null location still reschedules the next round but reports nothing.
                if (location == null) {
                    return;
                }

                updateLocation(location);
            }

            /**
             * GPS状态变化时触发
             */
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            /**
             * GPS开启时触发
             */
            public void onProviderEnabled(String provider) {
            }

            /**
             * GPS禁用时触发
             */
            public void onProviderDisabled(String provider) {
            }
        };

        // Each network update goes straight to onSuccess through updateNetworkLocation; this
        // listener is registered only while no GPS fix has been seen.
        networkLocationListener = new LocationListener() {

            /**
             * 位置信息变化时触发
             */
            public void onLocationChanged(final Location location) {
                if (location == null) {
                    return;
                }

                updateNetworkLocation(location, false);
            }

            /**
             * 定位状态变化时触发
             */
            public void onStatusChanged(String provider,
                                        int status, Bundle extras) {
            }

            /**
             * 定位开启时触发
             */
            public void onProviderEnabled(String provider) {
            }

            /**
             * 定位禁用时触发
             */
            public void onProviderDisabled(String provider) {
            }
        };
    }
}
