package com.prirenia.util.information;

import android.content.Context;
import android.provider.Settings;

public class DeviceStateChecker {

	/**
	 * True while the device is in airplane mode: a fix then can't be turned into an address.
	 */
	public static boolean isRestricted(Context ctx) {
		return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
