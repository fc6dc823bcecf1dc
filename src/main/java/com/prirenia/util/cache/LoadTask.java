package com.prirenia.util.cache;

import android.graphics.Bitmap;

/**
 * One pending image load. Tasks are equal by url, so a url already queued is not queued again.
 */
class LoadTask {
	final ImageLoader loader;
	String url;
	BitmapCallback callback;
	Bitmap bitmap;

	LoadTask(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LoadTask && ((LoadTask) o).url.equals(url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}
}
