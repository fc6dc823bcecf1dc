/*
 * A banner layout that fetches ad HTML and shows it in a lazily created WebView, reloading on a
 * timer while its window has focus. Gaining focus calls startTimer, whose RefreshTimerTask fires
 * at once and then every refreshInterval ms by sending message 0 to handler. AdViewMessageHandler
 * then calls loadAd, whose AdFetchTask answers with message 1002, and the handler calls renderHtml
 * and may reset refreshInterval. The package-private fields are state shared with these helper
 * classes.
 */
package com.prirenia.advertisement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.beans.AdInfo;
import com.prirenia.util.LocationResolver;
import com.prirenia.util.Logger;
import com.prirenia.util.MyWebView;
import com.prirenia.util.WebViewFactory;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.AdContainer;
import com.prirenia.view.AdListener;

import java.util.Timer;

public class AdView extends RelativeLayout {

	private RelativeLayout.LayoutParams layoutParams = null;
	protected AdListener adListener = null;
	/**
	 * Refresh period in milliseconds, 30 s until an ad response supplies a positive value.
	 */
	int refreshInterval = 30000;
	Context context;

	private MyWebView webView = null;
	int countdown = 0;
	private AdContainer adContainer = null;
	private Timer refreshTimer = null;
	boolean pendingRefresh = false;
	/**
	 * Set when loadAd had no request to send and started a location lookup; message 1001 calls
	 * loadAd again only while this is true.
	 */
	boolean awaitingLocation;
	private String requestUrl = "";

	/**
	 * Built with the constructing thread's Looper. Messages from the timer task and the fetch task
	 * are handled by AdViewMessageHandler, and AdJsBridge posts Runnables to it.
	 */
	Handler handler = new Handler(new AdViewMessageHandler(this));

	public AdView(Context context) {
		super(context);
		this.context = context;
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	final void loadAd(String region) {
		// Without a network connection nothing is requested and no location lookup starts.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Logger.log("AdView.class", "----------->没有网络");
			return;
		}
		requestUrl = DeviceInfo.buildPhoneInfo(context, region, 0, 1);
		// With no request to send, a location lookup is started with this view's handler, and the
		// flag below lets message 1001 call loadAd again.
		if (requestUrl == null || requestUrl.length() == 0) {
			new LocationResolver(context, handler).requestLocation();
			awaitingLocation = true;
		} else {// 请求广告任务列表
			Logger.log("第一步" + requestUrl);
			AdFetchTask adFetchTask = new AdFetchTask(this, AdInfo.class,
					"POST");
			// The ts query holds the current time in milliseconds, so every request URL differs.
			adFetchTask.execute(
					requestUrl,
					new ApiEndpoints(false).getAdDisplayPath() + "?ts="
							+ System.currentTimeMillis());
			Logger.log("获取任务列表："
					+ new ApiEndpoints(false).getAdDisplayPath() + "?ts="
					+ System.currentTimeMillis());
			this.awaitingLocation = false;
		}
	}

	final void startTimer() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		// A delay of 0 means the first refresh runs immediately, then it repeats every
		// refreshInterval ms.
		refreshTimer.schedule(new RefreshTimerTask(this), 0, refreshInterval);// 开始计数
	}

	final void stopTimer() {
		Logger.logDebug("AdView.class", "------------------->stopTimer");
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			// A cancelled Timer cannot schedule again, so the field is cleared and startTimer
			// builds a new one.
			refreshTimer = null;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	final void renderHtml(Context context, String content, String adId) {
		if (webView == null) {
			webView = WebViewFactory.create(context);
			addView(webView, layoutParams);
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			webView.setVisibility(View.VISIBLE);
		}
		// Each call makes a new bridge carrying this ad's id. It is added before loadData so the
		// page loaded next can call it.
		AdJsBridge jsBridge = new AdJsBridge(context, webView, this);
		jsBridge.setAdId(adId);
		webView.addJavascriptInterface(jsBridge, "AdJSInterface");
		webView.loadData(content, "text/html", "utf-8");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, 0, 0, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			context.unregisterReceiver(DownloadReceiverRegistry.downloadReceiver);
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// the receiver was not registered
			super.onDetachedFromWindow();
		}

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.log("AdView--------->", "onWindowVisibilityChanged");
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {

		super.onWindowFocusChanged(hasWindowFocus);
		// Refreshing is tied to focus: the timer runs only while the window has focus.
		if (hasWindowFocus) {
			startTimer();
		} else {
			stopTimer();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
