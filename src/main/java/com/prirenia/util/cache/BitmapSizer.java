/*
 * Reports a bitmap's size as Bitmap.getByteCount returns it.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;

class BitmapSizer {

	static int byteCount(Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
