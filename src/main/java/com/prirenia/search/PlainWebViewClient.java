/*
 * WebViewClient whose shouldOverrideUrlLoading returns false, so the WebView loads every clicked
 * link itself.
 */
package com.prirenia.search;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlainWebViewClient extends WebViewClient {
    final SearchResult activity;

    PlainWebViewClient(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return false;
    }
}
