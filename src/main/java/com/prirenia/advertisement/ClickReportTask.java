/*
 * Posts the clicked ad's id as JSON {"DId": id} to the click endpoint on a background thread. On
 * any failure it calls itself again, until three attempts have been made.
 */
package com.prirenia.advertisement;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class ClickReportTask extends AsyncTask<String, Void, Void> {
	
	/**
	 * Counts attempts across the recursive calls and is incremented before each request.
	 */
	private int retryCount = 0;
	final AdJsBridge jsBridge;

	ClickReportTask(AdJsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

	protected Void sendClick(String... adIds) {
		
		// Example: a failure at count 1 retries at 2, then at 3; a fourth call returns at once, so
		// at most three requests go out.
		if (this.retryCount >= 3)
			return null;
		HttpURLConnection connection = null;
		DataOutputStream stream = null;
		try {
			this.retryCount++;
			String url = "http://api.adserver.example/api/v2/adclick" + "?ts="
					+ System.currentTimeMillis();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.connect();
			JSONObject body = new JSONObject();
			body.put("DId", adIds[0]);
			stream = new DataOutputStream(connection.getOutputStream());
			stream.write(body.toString().getBytes("utf-8"));
			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				// Non-200 answers are thrown so they take the same retry path as connection
				// errors.
				throw new IOException("click report answered " + responseCode);
			}

		} catch (Exception e) /* if the ops fail, retry again */{
			e.printStackTrace();
			sendClick(adIds);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... adIds) {
		return this.sendClick(adIds);
	}
}
