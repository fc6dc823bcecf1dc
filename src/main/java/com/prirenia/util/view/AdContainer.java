package com.prirenia.util.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The layout an AdView holds its ad in.
 */
public class AdContainer extends RelativeLayout {

	public AdContainer(Context context) {
		super(context);
	}
}
