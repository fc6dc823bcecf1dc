package com.prirenia.view;

import android.widget.TextView;

/**
 * Views of one ad row, kept in the row's tag (AdListAdapter and AdListAdapter2).
 */
class AdViewHolder {
	RecyclingImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView actionButton;
	TextView descView;
	TextView pointView;
	TextView footnoteView;
	TextView sizeView;
	TextView taskNameView;
}
