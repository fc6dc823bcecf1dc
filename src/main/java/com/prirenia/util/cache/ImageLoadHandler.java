package com.prirenia.util.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each finished LoadTask to its callback on the main thread.
 */
class ImageLoadHandler extends Handler {
	final ImageLoader loader;

	ImageLoadHandler(ImageLoader imageLoader) {
		super(Looper.getMainLooper());
		loader = imageLoader;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadTask task = (LoadTask) msg.obj;
		task.callback.onBitmapLoaded(task.url, task.bitmap);
	}
}
