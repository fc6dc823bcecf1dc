/*
 * Turns the device position into a readable address and reports it to a caller-supplied Handler as
 * a message with what 1001 and a String obj. requestLocation checks the network, an enabled
 * provider and the permission, and sends an empty string when any check fails. Otherwise it
 * geocodes the network provider's cached fix through GeocodeTask, or registers
 * LocationUpdateListener to wait for a new fix. reverseGeocode does the HTTP lookup and
 * parseAddress builds the text; both yield an empty string on failure. GeocodeTask and
 * LocationUpdateListener read context and handler directly as package fields.
 */
package com.prirenia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirenia.beans.NameValuePair;
import com.prirenia.util.network.NetworkUtil;

public class LocationResolver {
    Context context;
    private LocationListener locationListener;
    Handler handler;

    public LocationResolver(Context context, Handler handler) {
        locationListener = new LocationUpdateListener(this);
        this.context = context;
        this.handler = handler;
    }

    public void requestLocation() {
        // Offline, no lookup could succeed, so the caller gets the empty result at once instead of
        // waiting.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            sendEmptyResult();
            return;
        }
        LocationManager locationmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Coarse accuracy and low power let network-based providers qualify. The second argument,
        // true, makes getBestProvider consider only enabled providers and return null when none
        // fits.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String provider = locationmanager.getBestProvider(criteria, true);
        if (provider == null) {
            sendEmptyResult();
            return;
        }

        // Without the permission, reading or requesting locations would throw a SecurityException,
        // so the empty result is sent instead.
        if (!hasLocationPermission()) {
            sendEmptyResult();
            return;
        }
        // Reads the network provider's cached fix, whichever provider was chosen above. If a
        // cached fix exists, no update request is made.
        Location location = locationmanager.getLastKnownLocation("network");
        if (location != null) {
            NameValuePair namevaluepair = new NameValuePair();
            // Latitude goes in name and longitude in value. reverseGeocode receives them in that
            // order, so the request's location parameter reads latitude,longitude.
            namevaluepair.setName(location.getLatitude() + "");
            namevaluepair.setValue(location.getLongitude() + "");
            new GeocodeTask(this).execute(new NameValuePair[]{
                    namevaluepair
            });
        } else {
            // minTime 0 and minDistance 0 ask for the next update at once. The first fix that
            // LocationUpdateListener takes ends the updates and starts one GeocodeTask.
            locationmanager.requestLocationUpdates(provider, 0L, 0.0F, locationListener);
        }
    }

    /**
     * Uses the same what code (1001) as a finished lookup, so the handler gets one message type
     * for success and failure, with an empty obj marking failure.
     */
    private void sendEmptyResult() {
        Message message = handler.obtainMessage();
        message.what = 1001;
        message.obj = "";
        message.sendToTarget();
    }

    /**
     * Blocks on network I/O and is called from GeocodeTask's background thread. Any exception,
     * from connecting through JSON parsing, is logged and leaves the result as the empty string.
     */
    public String reverseGeocode(String latitude, String longitude) {
        String address = "";
        HttpURLConnection httpurlconnection = null;
        BufferedReader bufferedreader = null;
        try {
            // The coordinates go in as latitude,longitude text, for example 39.9,116.4, and the
            // response is requested as JSON.
            URL url = new URL("https://api.map.baidu.com/geocoder?output=json&location=" + latitude + "," + longitude + "&key=YOUR_BAIDU_MAP_KEY");
            httpurlconnection = (HttpURLConnection) url.openConnection();
            // Only the connect step is bounded, at 3000 ms; this code sets no limit on reading the
            // body.
            httpurlconnection.setConnectTimeout(3000);
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setDoInput(true);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setInstanceFollowRedirects(true);
            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpurlconnection.connect();
            bufferedreader = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream()));
            StringBuilder stringbuilder = new StringBuilder();
            // Reads one char at a time until end of stream (-1), so the whole body is collected
            // before parsing.
            int i = bufferedreader.read();
            for (; i != -1; i = bufferedreader.read()) {
                stringbuilder.append((char) i);
            }

            address = parseAddress(stringbuilder);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
            if (bufferedreader != null) {
                try {
                    bufferedreader.close();
                } catch (IOException ioexception2) {
                    ioexception2.printStackTrace();
                }
            }
        }

        return address;
    }

    /**
     * Returns an address only when status is OK and province is non-empty. For example, province
     * P, city C and district D give the fixed prefix followed by P-C-D. A missing key makes
     * getString throw JSONException, which reverseGeocode catches.
     */
    private String parseAddress(StringBuilder stringbuilder) throws JSONException {
        String address = "";
        JSONObject jsonobject = new JSONObject(stringbuilder.toString());
        if (jsonobject.getString("status").equals("OK")) {
            JSONObject result = jsonobject.getJSONObject("result");
            JSONObject addressComponent = result.getJSONObject("addressComponent");
            StringBuilder stringbuilder1 = new StringBuilder();
            String province = addressComponent.getString("province");
            String city = addressComponent.getString("city");
            String district = addressComponent.getString("district");
            // An empty province makes the whole result empty, even when city or district are set.
            if (province.length() == 0) {
                return "";
            }
            stringbuilder1.append("\u4E2D\u56FD-");
            stringbuilder1.append(province + "-");
            stringbuilder1.append(city + "-");
            stringbuilder1.append(district);
            address = stringbuilder1.toString();
        }
        return address;
    }

    /**
     * Passes only when the fine-location permission is granted to this process or its caller;
     * coarse-location alone is not enough.
     */
    private boolean hasLocationPermission() {
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }
}
