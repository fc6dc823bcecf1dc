/*
 * Connectivity check that NetworkReceiver uses to show or hide its error bar.
 */
package com.prirenia.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when there is an active, connected network.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null means there is no active network, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
