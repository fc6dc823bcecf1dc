/*
 * Background request that posts this device's info, tagged with a device id and action id, to the
 * ad display endpoint and reads back a DId. On the main thread, the outcome goes to the given
 * Handler as one Message. params[0] must be a JSON string with a field "r", which is passed on to
 * DeviceInfo.getInfo.
 */
package com.prirenia.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.util.Logger;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.HttpClient2;

import org.json.JSONObject;

public class DetailQueryTask extends AsyncTask<String, Void, Boolean> {
	String detailDId;
	Context context;
	Handler handler;
	String deviceId;
	int actionId;

	public DetailQueryTask(Context context, Handler handler, String deviceId,
			int actionId) {
		this.context = context;
		this.handler = handler;
		this.deviceId = deviceId;
		this.actionId = actionId;
	}

	/**
	 * Runs on the worker thread. Any exception (bad JSON, a missing "r" or "DId", a network
	 * failure) ends in false, and detailDId is assigned only once a response has been parsed.
	 */
	protected Boolean requestDetail(String... params) {
		String r;
		try {
			JSONObject jsonObject = new JSONObject(params[0]);
			r = jsonObject.getString("r");

			// substring(1) drops the opening brace of the JSON object text so that two fields can
			// be spliced in front. For example, {"x":1} with DId "d7" and ACId 3 becomes
			// {"DId":"d7","ACId":3,"x":1}.
			String info = DeviceInfo.getInfo(context, r,
					8, 1)
					.substring(1);
			info = "{" + "\"DId\":\"" + deviceId + "\"" + "," + "\"ACId\":"
					+ actionId + "," + info;
			// The timestamp query gives every call a distinct URL.
			String url = new ApiEndpoints(
					false).getAdDisplayPath()
					+ "?ts=" + System.currentTimeMillis();
			String response = HttpClient2.post(info, url);
			// An empty response counts as failure and is not parsed.
			if (response.length() != 0) {
				jsonObject = new JSONObject(response);
				detailDId = jsonObject.getString("DId");
				Logger.info("detailDId:" + detailDId);
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("异常");
			return false;
		}
	}

	/**
	 * Sends what 1004 with detailDId as obj, plus arg1 1006 on success or 1005 on failure.
	 */
	protected void sendResultMessage(Boolean result) {
		super.onPostExecute(result);
		Message msg = handler.obtainMessage();
		msg.what = 1004;
		msg.obj = detailDId;
		if (result) {
			msg.arg1 = 1006;
		} else {
			msg.arg1 = 1005;
		}
		msg.sendToTarget();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		sendResultMessage(result);

	}

	@Override
	protected Boolean doInBackground(String... params) {
		return requestDetail(params);
	}

}
