/*
 * Receives a loaded bitmap together with its url.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;

public interface BitmapCallback {

	void onBitmapLoaded(String url, Bitmap bitmap);
}
