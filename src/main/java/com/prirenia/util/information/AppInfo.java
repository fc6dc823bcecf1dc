/*
 * A lazily created, process-wide singleton built around the application context. getAppId returns
 * "" when the meta-data key is absent or any lookup throws. getUid makes a random UUID on first
 * use and stores it under "uid" in the private "prirenia" preferences. Later calls return the
 * stored value.
 */
package com.prirenia.util.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The host app: its key from the manifest meta-data PRIRENIA_APPKEY, and an id of this install.
 */
public class AppInfo {

	private static AppInfo instance;
	private final Context context;

	private AppInfo(Context context) {
		// Keeps the application context, so the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls create only one instance. After that, the ctx
	 * argument is ignored.
	 */
	public static synchronized AppInfo getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppInfo(ctx);
		}
		return instance;
	}

	public String getAppId() {
		try {
			Object key = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get("PRIRENIA_APPKEY");
			return key == null ? "" : key.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public String getUid() {
		SharedPreferences prefs = context.getSharedPreferences("prirenia", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			prefs.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
