/*
 * Keeps SearchResult's browser controls in step with the WebView. When a page starts, it switches
 * the reload icon and shows the progress bar. When a page finishes, it hides the bar and chooses
 * back and forward icons from the WebView's history. On a load error, it blanks the page and
 * replaces the web layout with the retry layout.
 */
package com.prirenia.search;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.util.view.DrawableLoader;

class ResultWebViewClient extends WebViewClient {
    final SearchResult activity;

    ResultWebViewClient(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // The reload icon is swapped to btn_reload2.png for the whole load and restored in
        // onPageFinished.
        this.activity.reloadButton.setImageDrawable(DrawableLoader.loadDrawable(this.activity.getApplicationContext(), "btn_reload2.png"));
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, str, bitmap);
    }

    public void onPageFinished(WebView webView, String str) {
        // The progress bar is hidden on every finish, including loads that end in error.
        this.activity.progressBar.setVisibility(View.GONE);
        // History is checked on each finish: btn_GoBack1.png when there is a page to return to,
        // btn_GoBack2.png otherwise.
        if (this.activity.webView.canGoBack()) {
            this.activity.goBackButton.setImageDrawable(DrawableLoader.loadDrawable(this.activity.getApplicationContext(), "btn_GoBack1.png"));
        } else {
            this.activity.goBackButton.setImageDrawable(DrawableLoader.loadDrawable(this.activity.getApplicationContext(), "btn_GoBack2.png"));
        }
        // The same rule drives the forward icon, using btn_Forward1.png or btn_Forward2.png.
        if (this.activity.webView.canGoForward()) {
            this.activity.goForwardButton.setImageDrawable(DrawableLoader.loadDrawable(this.activity.getApplicationContext(), "btn_Forward1.png"));
        } else {
            this.activity.goForwardButton.setImageDrawable(DrawableLoader.loadDrawable(this.activity.getApplicationContext(), "btn_Forward2.png"));
        }
        this.activity.reloadButton.setImageDrawable(DrawableLoader.loadDrawable(this.activity.getApplicationContext(), "btn_Reload1.png"));
        super.onPageFinished(webView, str);
    }

    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        // Loading an empty HTML string clears whatever error page the WebView would show before
        // the layout is hidden.
        this.activity.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        this.activity.webViewLayout.setVisibility(View.GONE);
        // refreshLayout is the retry layout; RetryClickListener hides it and reloads resultUrl.
        this.activity.refreshLayout.setVisibility(View.VISIBLE);
    }
}
