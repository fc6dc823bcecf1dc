package com.prirenia.wall.point;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by DetailActivity.launchApp with the app's task steps; the steps themselves are reported
 * by DetailActivity, so the service has nothing left to run and stops.
 */
public class DetailService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
