/*
 * An in-app browser screen for the URL passed in the "URL" extra, as AdJsBridge.onCallBrowser
 * does. buildLayout assembles a vertical stack in code: a title bar with a closing back icon, a
 * frame where the WebView sits over a loading view, a divider line and a bar of four equal
 * buttons. Separate listener and client classes read the package-private views directly, and
 * PageStateWebViewClient swaps the loading view and the button icons as pages load.
 */
package com.prirenia.advertisement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.view.LayoutFactory;

public class AdWebViewActivity extends Activity {

	private LinearLayout root;
	WebView webView;
	TextView titleView;
	ImageButton backButton;
	ImageButton forwardButton;
	ImageButton reloadButton;
	ImageButton shareButton;
	String targetUrl = null;
	LinearLayout loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is null when the extra is absent, and buildLayout then loads a fixed page instead.
		this.targetUrl = this.getIntent().getStringExtra("URL");
		buildLayout();
		this.setContentView(root);
	}

	private void buildLayout() {

		root = LayoutFactory.createVerticalLayout(getApplicationContext());

		RelativeLayout titleBar = LayoutFactory
				.createTitleBar(getApplicationContext());
		ImageView backIcon = LayoutFactory.createBackIcon(getApplicationContext());
		// Ids 1 and 2 match the numbers passed to createDividerParams and createTextParams below.
		backIcon.setId(1);
		// Tapping the title bar's back icon closes the screen rather than going back in history.
		backIcon.setOnClickListener(new CloseClickListener(this));
		RelativeLayout.LayoutParams alp = LayoutFactory
				.createTitleIconParams(getApplicationContext());
		titleBar.addView(backIcon, alp);
		View line = LayoutFactory.createTitleLine(getApplicationContext());
		line.setId(2);
		ViewGroup.LayoutParams llp = LayoutFactory.createDividerParams(
				getApplicationContext(), 1);
		titleBar.addView(line, llp);
		titleView = LayoutFactory.createTitleText(getApplicationContext());
		alp = LayoutFactory.createTextParams(2);
		titleBar.addView(titleView, alp);
		root.addView(titleBar);
		FrameLayout flLayout = new FrameLayout(getApplicationContext());
		// Weight 1 in the vertical root lets this frame take all the height left over by the title
		// bar, divider and button bar.
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		flLayout.setLayoutParams(llp);
		// It is added to the frame first, so it lies under the WebView and shows while that view
		// is hidden.
		loadingView = new LinearLayout(getApplicationContext());
		loadingView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView.setOrientation(LinearLayout.HORIZONTAL);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.addView(new ProgressBar(getApplicationContext()));
		loadingView
				.addView(LayoutFactory.createTextView(getApplicationContext(), "加载中"));
		flLayout.addView(loadingView);
		// webView
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// Wide viewport with overview mode and an initial scale of 1 set how the page first fits
		// the screen; built-in zoom controls let the user change it.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(1);
		webView.getSettings().setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (targetUrl != null) {
			webView.loadUrl(targetUrl);
		} else {
			webView.loadUrl("http://www.baidu.com");
		}

		webView.setWebViewClient(new LinkWebViewClient(this));
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Hidden at first so the loading view behind it shows until PageStateWebViewClient reveals
		// the page.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new PageStateWebViewClient(this));
		flLayout.addView(webView);
		root.addView(flLayout);
		ImageView splitLine = new ImageView(getApplicationContext());
		splitLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				1));
		splitLine.setBackgroundColor(Color.parseColor("#c1c1c1"));
		root.addView(splitLine);
		LinearLayout operationBar = new LinearLayout(getApplicationContext());
		llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		operationBar.setLayoutParams(llp);
		operationBar.setOrientation(LinearLayout.HORIZONTAL);
		operationBar.setBackgroundColor(Color.parseColor("#efefef"));

		// 按钮
		shareButton = new ImageButton(getApplicationContext());
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		shareButton.setLayoutParams(llp);
		shareButton.setPadding(
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F));
		shareButton.setImageDrawable(DrawableLoader.loadDrawable(
				getApplicationContext(), "btn_Share1.png"));
		shareButton.setBackgroundColor(Color.TRANSPARENT);
		operationBar.addView(shareButton);
		backButton = new ImageButton(getApplicationContext());
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		backButton.setLayoutParams(llp);
		backButton.setPadding(
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F));
		// The back and forward buttons start with their "2" icons. PageStateWebViewClient keeps
		// those while no history step is possible and swaps in the "1" icons otherwise.
		backButton.setImageDrawable(DrawableLoader.loadDrawable(
				getApplicationContext(), "btn_GoBack2.png"));
		backButton.setBackgroundColor(Color.TRANSPARENT);
		operationBar.addView(backButton);
		reloadButton = new ImageButton(getApplicationContext());
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		reloadButton.setLayoutParams(llp);
		reloadButton.setPadding(
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F));
		reloadButton.setImageDrawable(DrawableLoader.loadDrawable(
				getApplicationContext(), "btn_Reload1.png"));
		reloadButton.setBackgroundColor(Color.TRANSPARENT);
		operationBar.addView(reloadButton);

		forwardButton = new ImageButton(getApplicationContext());
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		forwardButton.setLayoutParams(llp);
		forwardButton.setPadding(
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F),
				DensityUtil.dip2px(getBaseContext(),
						10.0F));
		forwardButton.setImageDrawable(DrawableLoader.loadDrawable(
				getApplicationContext(), "btn_Forward2.png"));
		forwardButton.setBackgroundColor(Color.TRANSPARENT);
		operationBar.addView(forwardButton);
		// Back, forward and reload act on the WebView's history and page; the share button
		// finishes the activity through FinishClickListener.
		backButton.setOnClickListener(new BackClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		shareButton.setOnClickListener(new FinishClickListener(this));
		root.addView(operationBar);

	}

}
