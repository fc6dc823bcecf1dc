/*
 * Makes a GradientDrawable filled with one color, with every corner rounded by the radius in
 * pixels.
 */
package com.prirenia.util.view;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

	public static GradientDrawable createRoundRect(int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}
