package com.prirenia.advertisement;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class ClickReportTask extends AsyncTask<String, Void, Void> {
	
	private int retryCount = 0;
	final AdJsBridge jsBridge;

	ClickReportTask(AdJsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

	protected Void sendClick(String... url) {
		
		if (this.retryCount >= 3)
			return null;
		HttpURLConnection model = null;
		DataOutputStream stream = null;
		try {
			this.retryCount++;
			String url2 = "http://api.adserver.example/api/v2/adclick" + "?ts="
					+ System.currentTimeMillis();
			model = (HttpURLConnection) new URL(url2).openConnection();
			model.setConnectTimeout(5 * 1000);
			model.setDoOutput(true);
			model.setRequestMethod("POST");
			model.setRequestProperty("Content-Type", "application/json");
			model.connect();
			JSONObject ob = new JSONObject();
			ob.put("DId", url[0]);
			stream = new DataOutputStream(model.getOutputStream());
			stream.write(ob.toString().getBytes("utf-8"));
			int returnBody = model.getResponseCode();
			if (returnBody != HttpURLConnection.HTTP_OK) {
				throw new IOException("click report answered " + returnBody);
			}

		} catch (Exception e) /* if the ops fail, retry again */{
			e.printStackTrace();
			sendClick(url);
		} finally {
			if (model != null)
				model.disconnect();
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... urls) {
		return this.sendClick(urls);
	}
}
