/*
 * Handles the search button, which also acts as a close button. When hasSearched is false it
 * finishes the activity. On blank input it shows a toast. Otherwise it hides the suggestions, grid
 * and keyboard, takes the box text as currentKeyword, builds resultUrl, and then either loads it
 * or shows the retry layout, depending on the network.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prirenia.util.information.AppInfo;
import com.prirenia.util.network.NetworkUtil;

import java.net.URLEncoder;

class SearchButtonClickListener implements OnClickListener {
    final SearchResult activity;

    SearchButtonClickListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onClick(View view) {
        // SearchInputWatcher sets hasSearched from whether the box holds non-space text, so an
        // emptied box turns this into a close.
        if (!this.activity.hasSearched) {
            this.activity.finish();
        } else if (this.activity.searchEdit.getText().toString().replaceAll(" ", "").equals("")) {
            Toast.makeText(this.activity.getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.autoListView.setVisibility(View.GONE);
            // Detaching the adapter drops the old suggestions until SearchResultHandler binds a
            // new list under 520.
            this.activity.autoListView.setAdapter(null);
            this.activity.gridLayout.setVisibility(View.GONE);
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchButton.getWindowToken(), 0);
            // The keyword keeps its spaces as typed; they are ignored only by the blank test.
            this.activity.currentKeyword = this.activity.searchEdit.getText().toString();
            try {
                // URL-encoding with UTF-8 makes "a b" into "a+b"; the uid is hashed by
                // SearchResult.md5.
                this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + URLEncoder.encode(this.activity.currentKeyword, "utf8") + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());
            } catch (Exception e) {
                // If encoding throws, the unencoded keyword is used.
                this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + this.activity.currentKeyword + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());
            }
            // When offline, the retry layout is shown instead; its retry loads this query.
            if (NetworkUtil.isNetworkAvailable(this.activity)) {
                this.activity.webViewLayout.setVisibility(View.VISIBLE);
                this.activity.webView.loadUrl(this.activity.resultUrl);
                // History is saved only on the online path; offline, RetryClickListener saves the
                // keyword once a retry succeeds.
                this.activity.saveSearchKeyword(this.activity.currentKeyword);
                return;
            }
            this.activity.refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
