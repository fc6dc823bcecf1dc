/*
 * Decodes images from URLs, either straight from the stream or, in downloadAndCache, through a
 * file that ImageLoader later looks up by the same name. Every failure comes back as null.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.prirenia.util.Logger;

/**
 * Fetches bitmaps over HTTP. When external storage is mounted, the raw bytes are saved under
 * /prirenia first.
 */
public class BitmapDownloader {

	/**
	 * Decodes the response stream directly. Returns null on IOException, and decodeStream itself
	 * yields null for bytes it cannot decode.
	 */
	public static Bitmap downloadBitmap(String urlString) {

		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();

			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Bitmap downloadAndCache(String urlString) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;

		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			String fileName = fileNameFromUrl(urlString);
			// With mounted storage, the bytes are written to disk first and then decoded from the
			// file, so the file is already in place for ImageLoader's disk lookup.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdRootDir = Environment.getExternalStorageDirectory();
				File outputDir = new File(sdRootDir.getCanonicalPath()
						+ "/prirenia");
				if (!outputDir.exists()) {
					outputDir.mkdirs();
				}
				// Named by the last URL path segment; an existing file with that name is
				// overwritten.
				File outputFile = new File(outputDir, fileName);
				BufferedOutputStream output = null;

				output = new BufferedOutputStream(new FileOutputStream(
						outputFile));
				byte[] buffer = new byte[1024];
				int read = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
				output.close();
			
			
				bitmap = BitmapFactory.decodeFile(outputFile.getCanonicalPath());
			}else{
				// Without mounted storage, downloadBitmap opens a second connection of its own for
				// the decode.
				bitmap = downloadBitmap(urlString);
			}
			input.close();

		} catch (IOException e) {
			// Any IOException, including a failed file write, gives null.
			bitmap = null;
		}
		return bitmap;
	}

	public static String fileNameFromUrl(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * True only for MEDIA_MOUNTED; every other state is logged and returns false.
	 */
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			Logger.log("没有SD卡");
		}

		return false;
	}

	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
