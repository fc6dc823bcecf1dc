package com.prirenia.util.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.prirenia.util.Logger;

/**
 * Downloads the file at the URL into the app's download folder, then asks to install it.
 */
class DownloadTask extends AsyncTask<String, Void, String> {
	final DownloadUtil downloadUtil;

	DownloadTask(DownloadUtil util) {
		downloadUtil = util;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String[] parts = params[0].split("/");
			File file = new File(DownloadUtil.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), parts[parts.length - 1]);
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			InputStream input = connection.getInputStream();
			FileOutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read;
			// Copies 1 KB at a time until read returns -1 at end of stream.
			while ((read = input.read(buffer)) > 0) {
				output.write(buffer, 0, read);
			}
			output.close();
			input.close();
			return Uri.fromFile(file).toString();
		} catch (Exception e) {
			Logger.error("下载失败：" + e.getLocalizedMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String uri) {
		if (uri != null) {
			downloadUtil.installApk(uri);
		}
	}
}
