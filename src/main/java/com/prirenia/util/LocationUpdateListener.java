package com.prirenia.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.prirenia.beans.NameValuePair;
import com.prirenia.util.information.DeviceStateChecker;

/**
 * Sends the first fix to a GeocodeTask and ends the updates. While the device is restricted, fixes
 * are dropped and nothing reaches the handler.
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
            ((LocationManager) owner.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            NameValuePair namevaluepair = new NameValuePair();
            // Uses the same latitude-in-name, longitude-in-value order as LocationResolver.
            namevaluepair.setName(location.getLatitude() + "");
            namevaluepair.setValue(location.getLongitude() + "");
            new GeocodeTask(owner).execute(new NameValuePair[]{namevaluepair});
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
