/*
 * Tells DetailActivity's handler when a package broadcast concerns the app shown: 30 for an added
 * action and 20 for any other action.
 */
package com.prirenia.wall.point;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The detail screen's app was installed (message 30) or removed (message 20).
 */
class PackageChangeReceiver extends BroadcastReceiver {

	final DetailActivity activity;

	PackageChangeReceiver(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name is the scheme-specific part of the data URI, for example
		// package:com.example.notes gives com.example.notes.
		if (activity.recommInfo.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
			activity.handler.sendEmptyMessage(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? 30 : 20);
		}
	}
}
