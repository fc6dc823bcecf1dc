package com.prirenia.util.information;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON object of this device and host app that requests carry: "k" the host app's key, "id1"
 * the device id, "r" the region. buildPhoneInfo answers an empty string instead, to ask its caller
 * for a location lookup; that happens only once, while no region is known.
 */
public class DeviceInfo {

	private static String region = null;
	private static boolean lookupAsked = false;

	public static String buildPhoneInfo(Context ctx, String r, int type, int mode) {
		if ((r == null || r.length() == 0) && region == null && !lookupAsked) {
			lookupAsked = true;
			return "";
		}
		return getInfo(ctx, r, type, mode);
	}

	public static String getInfo(Context ctx, String r, int type, int mode) {
		if (r != null && r.length() > 0) {
			region = r;
		}
		JSONObject info = new JSONObject();
		try {
			info.put("k", AppInfo.getInstance(ctx).getAppId());
			info.put("id1", getDeviceId(ctx));
			info.put("r", region == null ? "" : region);
			info.put("t", type);
			info.put("m", mode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	public static String getDeviceId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? AppInfo.getInstance(ctx).getUid() : id;
	}
}
