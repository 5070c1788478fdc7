// Stand-in for Baidu location SDK's LocationClient. There is no positioning service here: the fix comes
// from the system property "baidu.location" = "lat,lng[,radiusMetres]" (BD-09, as the SDK reports),
// delivered on the main thread as a GPS fix, once or every scanSpan ms. With the property unset no fix
// is delivered (as with no signal).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "baidu.location";

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private void deliver() {
        BDLocation location = readSetting();
        if (location == null) return;
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }

    static BDLocation readSetting() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) return null;
        String[] parts = value.split(",");
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setRadius(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 10f);
            location.setLocType(BDLocation.TypeGpsLocation);
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
