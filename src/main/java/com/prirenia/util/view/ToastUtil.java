/*
 * Shows a short toast placed by gravity, with zero x and y offsets.
 */
package com.prirenia.util.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context ctx, String text, int gravity) {
		Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
