package com.prirenia.util.network;

import com.prirenia.api.ApiRequestTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A blocking API POST, framed as ApiRequestTask frames it.
 */
public class HttpClient2 {

	/**
	 * The response body, or "" on an error status or exception.
	 */
	public static String post(String json, String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(ApiRequestTask.createPost(json, url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return ApiRequestTask.readStream(response.getEntity().getContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
