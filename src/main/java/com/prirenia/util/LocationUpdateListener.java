package com.prirenia.util;

import android.location.Location;
import android.os.Bundle;

import com.prirenia.beans.NameValuePair;
import com.prirenia.util.information.DeviceStateChecker;

/**
 * Sends each fix to a new GeocodeTask. While the device is restricted, fixes are dropped and
 * nothing reaches the handler.
 */
class LocationUpdateListener implements android.location.LocationListener {
    final LocationResolver owner;

    LocationUpdateListener(LocationResolver resolver) {
        owner = resolver;
    }

    public void onLocationChanged(Location location) {
        if (DeviceStateChecker.isRestricted(owner.context)) {
            return;
        } else {
            NameValuePair namevaluepair = new NameValuePair();
            // Uses the same longitude-in-name, latitude-in-value order as LocationResolver.
            namevaluepair.setName((new StringBuilder()).append(location.getLongitude()).append("").toString());
            namevaluepair.setValue((new StringBuilder()).append(location.getLatitude()).append("").toString());
            (new GeocodeTask(owner)).execute(new NameValuePair[]{namevaluepair});
            return;
        }
    }

    /**
     * Provider and status changes are ignored.
     */
    public void onProviderDisabled(String s) {
    }

    public void onProviderEnabled(String s) {
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
