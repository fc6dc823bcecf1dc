/*
 * Runs a search for a tapped recommended word. The word at the tapped position of recommendList
 * fills the box and currentKeyword. The grid, suggestions and keyboard are hidden and the web view
 * is shown. resultUrl is then built, loaded and saved.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.prirenia.util.information.AppInfo;

import java.net.URLEncoder;

class HotWordClickListener implements OnItemClickListener {
    final SearchResult activity;

    HotWordClickListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is used as an index into recommendList, which SearchResultHandler replaces
        // under 1006 and 1314; it must match what recommendGrid shows.
        this.activity.searchEdit.setText(this.activity.recommendList.get(i).getWord());
        this.activity.currentKeyword = this.activity.recommendList.get(i).getWord();
        this.activity.gridLayout.setVisibility(View.GONE);
        this.activity.webViewLayout.setVisibility(View.VISIBLE);
        this.activity.autoListView.setVisibility(View.GONE);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchButton.getWindowToken(), 0);
        try {

            // UTF-8 URL encoding turns "c++" into "c%2B%2B"; the uid goes through SearchResult.md5
            // before being appended.
            this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + URLEncoder.encode(this.activity.currentKeyword, "utf8") + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());

        } catch (Exception e) {

            // When encoding throws, the raw keyword is concatenated instead.
            this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + this.activity.currentKeyword + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());
        }

        // The web view must already be visible, as set above, for the result page to be seen.
        this.activity.webView.loadUrl(this.activity.resultUrl);
        // Saving comes after loadUrl, so the keyword is stored on every tap.
        this.activity.saveSearchKeyword(this.activity.currentKeyword);

    }
}
