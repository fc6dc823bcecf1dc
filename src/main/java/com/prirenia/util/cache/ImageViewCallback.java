package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirenia.util.Logger;

class ImageViewCallback implements BitmapCallback {

	final ImageView imageView;
	final Drawable placeholder;
	final ImageLoader loader;

	ImageViewCallback(ImageLoader imageLoader, ImageView imageView,
			Drawable placeHolderDrawable) {
		this.loader = imageLoader;
		this.imageView = imageView;
		this.placeholder = placeHolderDrawable;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		// If the tag has since changed, the view now shows another URL: its cached bitmap stays,
		// or else the placeholder, never the stale bitmap.
		if (url.equals(imageView.getTag().toString())) {
			Logger.log(imageView.getTag().toString() + ",图片");
			imageView.setImageBitmap(bitmap);
		} else if (loader.memoryCache.get(imageView.getTag().toString()) == null) {
			imageView.setImageDrawable(placeholder);
		}
	}

}
