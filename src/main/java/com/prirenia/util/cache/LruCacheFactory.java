/*
 * Builds an LruBitmapCache, passing maxBytes straight to its constructor.
 */
package com.prirenia.util.cache;

class LruCacheFactory {

	static LruBitmapCache create(int maxBytes) {
		return new LruBitmapCache(maxBytes);
	}
}
