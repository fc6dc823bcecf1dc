/*
 * Builds the ad wall's views in code, with fixed colors and with drawables loaded by file name
 * through DrawableLoader. Some builders set their own layout parameters. The title line and title
 * text set none; createDividerParams and createTextParams supply them, placed right of a view
 * whose id the caller passes. Every params object made here is a RelativeLayout.LayoutParams,
 * because the imported LayoutParams is that class.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;

/**
 * Static builders for views and layout parameters. Sizes mostly go through dip2px.
 */
public class LayoutFactory {
	/**
	 * Starts hidden (GONE), so a caller must show it once there is content. The divider height of
	 * 2 is raw pixels, not dip.
	 */
	public static ListView createListView(Context context) {
		ListView listView = new ListView(context);
		listView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
		listView.setDividerHeight(2);
		listView.setVisibility(View.GONE);
		listView.setVerticalScrollBarEnabled(false);
		return listView;
	}

	/**
	 * White, full-size vertical container whose params come from createLayoutParams, so they are
	 * RelativeLayout params.
	 */
	public static LinearLayout createVerticalLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		return linearLayout;
	}

	/**
	 * Takes pixel sizes or MATCH_PARENT/WRAP_CONTENT as given; dip values must go through
	 * DensityUtil.dip2px first, as the builders below do.
	 */
	public static LayoutParams createLayoutParams(int width, int height) {
		return new LayoutParams(width, height);
	}

	public static RelativeLayout createRelativeLayout(Context context) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		relativeLayout.setLayoutParams(LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		return relativeLayout;
	}

	/**
	 * Dark bar across the full width, 50 dip high, with 5 dip padding on every side.
	 */
	public static RelativeLayout createTitleBar(Context context) {
		RelativeLayout titleBarLayout = new RelativeLayout(context);
		titleBarLayout.setBackgroundColor(Color.parseColor("#191919"));
		titleBarLayout.setLayoutParams(createLayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 50.0F)));
		titleBarLayout.setPadding(
				DensityUtil.dip2px(context, 5.0F),
				DensityUtil.dip2px(context, 5.0F),
				DensityUtil.dip2px(context, 5.0F),
				DensityUtil.dip2px(context, 5.0F));

		return titleBarLayout;
	}

	/**
	 * Fills its parent. The padding of 20 is raw pixels and shrinks the area the arrow image is
	 * drawn in.
	 */
	public static ImageView createBackIcon(Context context) {
		ImageView returnImage = new ImageView(context);
		returnImage.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		returnImage
				.setImageDrawable(DrawableLoader.loadDrawable(context, "arrow_back.png"));
		returnImage.setPadding(20, 20, 20, 20);
		return returnImage;
	}

	/**
	 * 60 by 50 dip on a white background; the 40 dip left and 5 dip top padding push the image
	 * toward the lower right of that box.
	 */
	public static ImageView createGoldIcon1(Context context) {
		ImageView titleIcon1 = new ImageView(context);
		titleIcon1.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil
				.dip2px(context, 60.0F), DensityUtil
				.dip2px(context, 50.0F)));
		titleIcon1
				.setImageDrawable(DrawableLoader.loadDrawable(context, "gold_1.png"));
		titleIcon1.setBackgroundColor(Color.parseColor("#ffffff"));
		titleIcon1.setPadding(
				DensityUtil.dip2px(context, 40.0F), DensityUtil.dip2px(context,
						5.0F), 0, 0);
		return titleIcon1;
	}

	/**
	 * Same size and padding as createGoldIcon1, with a different image and no background color.
	 */
	public static ImageView createGoldIcon2(Context context) {
		ImageView titleIcon2 = new ImageView(context);
		titleIcon2.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil
				.dip2px(context, 60.0F), DensityUtil
				.dip2px(context, 50.0F)));
		titleIcon2
				.setImageDrawable(DrawableLoader.loadDrawable(context, "gold_2.png"));

		titleIcon2.setPadding(
				DensityUtil.dip2px(context, 40.0F),
				DensityUtil.dip2px(context, 5.0F), 0, 0);

		return titleIcon2;
	}

	/**
	 * 50 dip square pinned to the parent's left edge and centered vertically; passing
	 * RelativeLayout.TRUE is equivalent to the one-argument addRule.
	 */
	public static RelativeLayout.LayoutParams createTitleIconParams(
			Context context) {
		RelativeLayout.LayoutParams returnImageParams = LayoutFactory
				.createLayoutParams(DensityUtil.dip2px(context,
						50.0F), DensityUtil.dip2px(context,
						50.0F));
		returnImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		returnImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		return returnImageParams;
	}

	/**
	 * Background-only view that sets no layout parameters of its own.
	 */
	public static View createTitleLine(Context context) {
		View titleLine = new View(context);
		titleLine.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "line_title.png"));
		titleLine.setPadding(DensityUtil.dip2px(context, 10.0F), 0, 0, 0);
		return titleLine;
	}

	/**
	 * 1 dip wide and 50 dip tall, placed right of the view with the given id.
	 */
	public static RelativeLayout.LayoutParams createDividerParams(Context context,
			int idOfOtherView) {
		RelativeLayout.LayoutParams lineParams = createLayoutParams(DensityUtil.dip2px(context,
				1.0F), DensityUtil.dip2px(context,
				50.0F));
		lineParams.addRule(RelativeLayout.RIGHT_OF, idOfOtherView);
		return lineParams;
	}

	/**
	 * Large white text, centered vertically, with no layout parameters set; createTextParams can
	 * place it.
	 */
	public static TextView createTitleText(Context context) {
		TextView textView = new TextView(context);
		textView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return textView;

	}

	/**
	 * Takes the full width with wrap-content height, sits right of the given view and is centered
	 * vertically.
	 */
	public static RelativeLayout.LayoutParams createTextParams(int idOfOtherView) {
		RelativeLayout.LayoutParams textParams = LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		textParams.addRule(
				RelativeLayout.RIGHT_OF, idOfOtherView);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		return textParams;
	}

	/**
	 * Fills its parent and centers a spinner followed by a text label on one row.
	 */
	public static LinearLayout createLoadingLayout(Context context) {
		LinearLayout loadingLayout = new LinearLayout(context);
		loadingLayout.setLayoutParams(LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setGravity(Gravity.CENTER);

		// add progress bar in loadingLayout.
		loadingLayout.addView(new ProgressBar(context));

		// add TextView in loadingLayout
		loadingLayout.addView(createTextView(context, "加载中"));
		return loadingLayout;
	}

	public static TextView createTextView(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		return textView;
	}

	public static Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}

	/**
	 * Empty row with the same size and centering as the loading layout, but hidden until a caller
	 * fills and shows it.
	 */
	public static LinearLayout createHiddenLayout(Context context) {
		LinearLayout hiddenLayout = new LinearLayout(context);
		hiddenLayout.setVisibility(View.GONE);
		hiddenLayout.setLayoutParams(LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		hiddenLayout.setOrientation(LinearLayout.HORIZONTAL);
		hiddenLayout.setGravity(Gravity.CENTER);
		return hiddenLayout;
	}
}
