/*
 * Keeps one shared instance whose public locationInfo field getLocationInfo returns as is, and
 * reads the GPS provider's last known fix for the coordinates. Each coordinate call reads the fix
 * again, so latitude and longitude may come from different fixes. With no fix, or without location
 * permission, both coordinates come back as 0.
 */
package app.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.base.application.BaseApp;

import location.LocationInfo;

/**
 * The device's last known position, and the address the location SDK resolved for it.
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();
    public LocationInfo locationInfo;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    private static Location lastLocation() {
        LocationManager manager = (LocationManager) BaseApp.instance().getSystemService(Context.LOCATION_SERVICE);
        try {
            // A missing permission throws SecurityException, which is turned into null just like a
            // missing fix.
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static double getLatitude() {
        Location location = lastLocation();
        // 0 also means no fix, so a real position at 0 cannot be told apart from one.
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude() {
        Location location = lastLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
