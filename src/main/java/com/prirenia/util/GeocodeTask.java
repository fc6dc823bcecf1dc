/*
 * Runs a reverse geocode off the main thread and hands the address to the resolver's handler.
 * doInBackground passes latitude (name) and longitude (value) to LocationResolver.reverseGeocode.
 * onPostExecute then sends a message with what 1001 and the address, which is empty when the
 * lookup failed.
 */
package com.prirenia.util;

import android.os.AsyncTask;
import android.os.Message;

import com.prirenia.beans.NameValuePair;

class GeocodeTask extends AsyncTask<NameValuePair, Void, String> {
    final LocationResolver owner;

    GeocodeTask(LocationResolver resolver) {
        super();
        owner = resolver;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String geocode(NameValuePair... location) {
        // Only the first pair is used; any further arguments are ignored.
        return owner.reverseGeocode(location[0].getName(), location[0].getValue());
    }

    protected void deliverResult(String address) {
        super.onPostExecute(address);
        Message message = owner.handler.obtainMessage();
        message.what = 1001;
        message.obj = address;
        message.sendToTarget();
    }

    @Override
    protected void onPostExecute(String address) {
        deliverResult(address);
    }

    @Override
    protected String doInBackground(NameValuePair... location) {
        return geocode(location);
    }
}
