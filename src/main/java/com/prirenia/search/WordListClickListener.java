/*
 * Runs a search for a tapped autocomplete suggestion. The word at that position of
 * autoCompleteList goes into the box and currentKeyword. The grid, suggestions and keyboard are
 * hidden and the web view is shown. resultUrl is then built, loaded and the keyword saved.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.prirenia.util.information.AppInfo;

import java.net.URLEncoder;

class WordListClickListener implements OnItemClickListener {
    final SearchResult activity;

    WordListClickListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes autoCompleteList, which SearchResultHandler replaces under 520, so
        // the list must match the rows on screen.
        this.activity.searchEdit.setText(this.activity.autoCompleteList.get(i).getWord());
        this.activity.currentKeyword = this.activity.autoCompleteList.get(i).getWord();
        this.activity.gridLayout.setVisibility(View.GONE);
        this.activity.webViewLayout.setVisibility(View.VISIBLE);
        this.activity.autoListView.setVisibility(View.GONE);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchButton.getWindowToken(), 0);
        try {
            // UTF-8 URL encoding turns "a b" into "a+b"; the uid is passed through
            // SearchResult.md5 first.
            this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + URLEncoder.encode(this.activity.currentKeyword, "utf8") + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());
        } catch (Exception e) {
            // If encoding throws, the keyword is appended without encoding.
            this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + this.activity.currentKeyword + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());
        }
        // No network check precedes this load.
        this.activity.webView.loadUrl(this.activity.resultUrl);
        // The keyword is saved after every tap, once the load has been requested.
        this.activity.saveSearchKeyword(this.activity.currentKeyword);
    }
}
