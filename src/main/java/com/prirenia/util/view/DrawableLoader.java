package com.prirenia.util.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images the SDK ships in its assets, by file name.
 */
public class DrawableLoader {

	public static Drawable loadDrawable(Context ctx, String file) {
		try {
			InputStream in = ctx.getAssets().open(file);
			Drawable drawable = Drawable.createFromStream(in, file);
			in.close();
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
