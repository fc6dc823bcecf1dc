package com.prirenia.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of list rows and the detail screens.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}
}
