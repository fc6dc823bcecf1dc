/*
 * Methods that the ad's HTML calls from JavaScript, since AdView.renderHtml registers an instance
 * as "AdJSInterface". Each one starts a download, opens a popup or the in-app browser, loads a
 * link, or hands a number to the dialer or messaging app, then calls reportClick. These calls
 * arrive on a separate bridge thread, so work that touches views is posted to the main thread.
 * reportClick needs adId set beforehand through setAdId, and it needs the container to be an
 * AdView because it casts it to reach the handler and listener.
 */
package com.prirenia.advertisement;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.prirenia.util.network.DownloadUtil;

public final class AdJsBridge {
	private Context context;
	private WebView webView;
	private ViewGroup container;
	private String adId;
    /**
     * Percent passed to WebView.setInitialScale for popups: it stays 1 unless the constructor
     * finds a landscape (39) or portrait (57) orientation.
     */
    private int initialScale = 1;
	public void setAdId(String adId) {
		this.adId = adId;
	}

	public AdJsBridge(Context context, WebView webView, ViewGroup container) {

		this.context = context;
		this.webView = webView;
		this.container = container;
        if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            initialScale = 39;
        }else if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            initialScale = 57;
        }
        
	}

	@JavascriptInterface
	public void onDownloadApp(final String url, final String fileName) {
		// on the main thread, where DownloadUtil may show a toast
		container.post(new Runnable() {
			@Override
			public void run() {
				DownloadUtil.getInstance(context).downloadFile(url, fileName);
			}
		});
		reportClick();
	}

	@JavascriptInterface
	public void onCreateNewWindow(final String url) {
		// With no container there is nothing to anchor the popup to, so the call returns without
		// reporting a click.
		if (container == null) {
			return;
		}
		final PopupWindow popupWindow = new PopupWindow(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// the bridge runs on its own thread: the popup's views are made on the main thread
		container.post(new Runnable() {
			@Override
			public void run() {
				openPopup(popupWindow, url);
			}
		});
		reportClick();
	}

	/**
	 * Runs on the main thread. It builds a JavaScript-enabled WebView fitted to the page width
	 * through wide viewport and overview mode, wires the popup clients and Back key handling,
	 * loads url and shows the popup full size at the container window's origin.
	 */
	private void openPopup(final PopupWindow popupWindow, String url) {
		WebView wv = new WebView(context);
		final WebSettings settings = wv.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);

		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setInitialScale(initialScale);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		popupWindow.setContentView(wv);
        
		wv.setWebViewClient(new PopupWebViewClient(this));
		wv.setWebChromeClient(new PopupChromeClient(this));
		wv.setFocusable(true);
		wv.setFocusableInTouchMode(true);
		wv.setOnKeyListener(new PopupKeyListener(this, wv, popupWindow));
		wv.loadUrl(url);
		if (popupWindow != null) {
			popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	// 加载链接
	@JavascriptInterface
	public void onLoadLink(final String url) {
		// WebView methods must run on the thread that owns the view, so the load is posted to it.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
		reportClick();
	}

	// 启动内置浏览器
	@JavascriptInterface
	public void onCallBrowser(String url) {
		Intent intent = new Intent(context, AdWebViewActivity.class);
		intent.putExtra("URL", url);
		context.startActivity(intent);
		reportClick();
	}

	// 打电话
	@JavascriptInterface
	public void onCallPhone(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
		reportClick();
	}

	// 发短信
	@JavascriptInterface
	public void onSendMsm(String phoneNumber, String msmContent) {
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", msmContent);
		context.startActivity(intent);
		reportClick();

	}

	// 统计点击信息
	private void reportClick() {
		// The click is reported over the network in the background, while onAdClicked is posted to
		// the AdView's handler so the listener runs on that handler's thread.
		ClickReportTask reportClickTask = new ClickReportTask(this);
		reportClickTask.execute(this.adId);
		final AdView adView = (AdView) container;
		adView.handler.post(new Runnable() {
			@Override
			public void run() {
				adView.adListener.onAdClicked(adView);
			}
		});
	}
}
