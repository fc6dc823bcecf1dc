/*
 * Bounded bitmap cache keyed by URL string. Once the summed byte size of its bitmaps exceeds
 * maxSize, it evicts the least recently accessed entries. The map and counters are only touched
 * under the instance's lock.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import com.prirenia.util.Logger;

public class LruBitmapCache {
	final LinkedHashMap<String, Bitmap> map;
	private final int maxSize;

	private int size;
	private int putCount;
	private int evictionCount;
	private int hitCount;
	private int missCount;

	public LruBitmapCache(int maxSize) {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("Max size must be positive.");
		}
		this.maxSize = maxSize;

		// Access order (true) moves each key read by get to the end, so the iterator's first entry
		// is the least recently used.
		this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
	}

	public Bitmap get(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		synchronized (this) {
			Bitmap bitmap = map.get(key);

			if (bitmap != null) {
				hitCount++;
				return bitmap;
			}
			Logger.log("prirenia", "根据key拿不到值");
			missCount++;
		}
		return null;
	}

	/**
	 * For example, a 100x100 ARGB_8888 bitmap has 400 row bytes, so the older branch gives 400*100
	 * = 40000 bytes.
	 */
	static int sizeOf(Bitmap bitmap) {
		int result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			result = BitmapSizer.byteCount(bitmap);
		} else {
			result = bitmap.getRowBytes() * bitmap.getHeight();
		}
		if (result < 0) {
			throw new IllegalStateException("Negative size: " + bitmap);
		}
		return result;
	}

	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			throw new NullPointerException("key == null || bitmap == null");
		}
		Logger.log("存入的图片地址" + key);
		synchronized (this) {
			putCount++;

			// A key already present keeps its old bitmap; the new one is neither stored nor
			// counted toward size.
			if (map.get(key) == null) {
				size += sizeOf(bitmap);
				Bitmap previous = map.put(key, bitmap);
				if (previous != null) {
					size -= sizeOf(previous);
				}
				Logger.log("prirenia", "已放入图片");
			} else {
				Logger.log("prirenia", "重复放入图片");
			}
		}

		// Runs after the lock is released; trimToSize takes the lock again on each pass.
		trimToSize(maxSize);

	}

	private void trimToSize(int maxSize) {
		while (true) {
			synchronized (this) {
				if (size < 0 || (map.isEmpty() && size != 0)) {
					throw new IllegalStateException(getClass().getName()
							+ ".sizeOf() is reporting inconsistent results!");
				}

				// With ImageLoader's 5242880-byte limit, an insert that brings the total to
				// 5300000 evicts the oldest entries until the total is at most 5242880.
				if (size <= maxSize || map.isEmpty()) {
					break;
				}

				Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator().next();
				
				String key = toEvict.getKey();
				Bitmap value = toEvict.getValue();
				map.remove(key);
				size -= sizeOf(value);
				evictionCount++;
			}
		}

		synchronized (this) {
			if (map.isEmpty()) {
				Logger.log("prirenia", "map是空的");
			}
		}
	}
}
