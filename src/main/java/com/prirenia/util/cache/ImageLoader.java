/*
 * Looks for each image first in a 5 MB memory cache, then in the file BitmapDownloader saved, and
 * only then queues a download for one background thread. get enqueues a LoadTask and notifies
 * LoaderRunnable, which downloads each task, caches the result and posts the task to the handler.
 * display tags each view with its URL, so a late result can be matched against the URL the view
 * now shows.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prirenia.util.Logger;
import com.prirenia.util.information.AppFlags;

public class ImageLoader {

	Handler handler;
	/**
	 * Synchronized because get adds tasks on the caller's thread while LoaderRunnable removes them
	 * on its own thread.
	 */
	List<LoadTask> pendingTasks;
	LruBitmapCache memoryCache;
	boolean running = false;

	private Runnable loaderRunnable = new LoaderRunnable(this);

	public ImageLoader() {

		handler = new ImageLoadHandler(this);
		pendingTasks = Collections.synchronizedList(new ArrayList<LoadTask>());

		memoryCache = LruCacheFactory.create(1024 * 1024 * 5);
		// Set before the thread starts, because LoaderRunnable loops only while this flag is true.
		running = true;
		new Thread(loaderRunnable).start();
	}

	public void display(ImageView imageView, String imageUrl,
			Drawable placeHolder) {
		// Set before get, because the callback compares each result's URL against this tag.
		imageView.setTag(imageUrl);
		Bitmap bitmap = get(imageUrl, createCallback(imageView, placeHolder));
		if (bitmap == null) {
			imageView.setImageDrawable(placeHolder);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private Bitmap loadFromDisk(String imageUrl) {
		Bitmap bitmap = null;

		if (AppFlags.sdCardMounted) {
			try {
				File sdRootDir = Environment.getExternalStorageDirectory();

				// Same path BitmapDownloader writes: storage root + /prirenia/ + last URL segment.
				File file = new File(sdRootDir.getCanonicalPath()
						+ "/prirenia/"
						+ BitmapDownloader.fileNameFromUrl(imageUrl));
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	public Bitmap get(String imageUrl, BitmapCallback callback) {
		Bitmap bitmap = memoryCache.get(imageUrl);

		Logger.log(imageUrl + ",图片地址");
		if (bitmap != null) {
			Logger.log("prirenia", "缓存图片");
			return bitmap;
		}

		bitmap = loadFromDisk(imageUrl);
		if (bitmap != null) {
			// A disk hit is copied into memory, so the next get for this URL skips the file read.
			memoryCache.put(imageUrl, bitmap);
			return bitmap;
		}

		LoadTask loadTask = new LoadTask(this);
		loadTask.url = imageUrl;
		loadTask.callback = callback;
		Logger.log("prirenia", "new Task ," + imageUrl);

		// contains relies on LoadTask.equals to decide whether this URL is already queued.
		if (!pendingTasks.contains(loadTask)) {
			pendingTasks.add(loadTask);
			// notify needs the monitor of the object LoaderRunnable waits on, hence the lock on
			// loaderRunnable.
			synchronized (loaderRunnable) {
				loaderRunnable.notify();
			}
		}
		// Null means the bitmap will arrive later through the handler; display shows the
		// placeholder until then.
		return null;
	}

	private BitmapCallback createCallback(ImageView imageView,
			Drawable placeHolder) {

		return new ImageViewCallback(this, imageView, placeHolder);
	}

}
