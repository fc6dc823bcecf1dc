/*
 * Static builders for two views: a hidden, full-size scroll view on the platform's light
 * background, and a 48 by 48 dip image view that shows a placeholder picture until an image is
 * set.
 */
package com.prirenia.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;

public class ViewFactory {
	public static ScrollView createScrollView(Context context) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
		scrollView.setLayoutParams(LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Starts GONE, so a caller must make it visible.
		scrollView.setVisibility(View.GONE);
		scrollView.setVerticalScrollBarEnabled(false);
		return scrollView;
	}

	public static RecyclingImageView createPhotoView(Context context) {
		RecyclingImageView pictureView = new RecyclingImageView(context);
		pictureView.setLayoutParams(LayoutFactory.createLayoutParams(
				DensityUtil.dip2px(context, 48.0F),
				DensityUtil.dip2px(context, 48.0F)));
		pictureView.setImageDrawable(DrawableLoader.loadDrawable(context,
				"ad_empty_photo.png"));
		return pictureView;
	}

}
