package com.selrelin.jiading;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/**
 * The location manager as a phone gives it to an app targeting SDK 30 (the manifest's): the old GpsStatus listener
 * and status are accepted there (refused only from target 31 on), while Robolectric's own shadow refuses them on every
 * API level above 30, whatever the target. Registered for all tests in robolectric.properties.
 */
@Implements(LocationManager.class)
public class ShadowTarget30LocationManager extends ShadowLocationManager {

    private Set<GpsStatus.Listener> gpsListeners() {
        return ReflectionHelpers.getField(this, "gpsStatusListeners");
    }

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (gpsListeners()) {
            gpsListeners().add(listener);
        }
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (gpsListeners()) {
            gpsListeners().remove(listener);
        }
    }

    /** No satellites reported yet: the empty status the platform gives then. */
    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return status != null ? status : GpsStatus.create(new GnssStatus.Builder().build(), 0);
    }
}
