/*
 * Starts a search when the keyboard's search action fires on the box. Blank input is not searched.
 * Otherwise the text becomes currentKeyword, the suggestions and grid are hidden, the web view and
 * result are shown, and the keyword is saved.
 */
package com.prirenia.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.prirenia.util.information.AppInfo;

import java.net.URLEncoder;

class SearchEditorActionListener implements OnEditorActionListener {
    final SearchResult activity;

    SearchEditorActionListener(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is handled. Any other returns false, so the default editor
        // handling still runs.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            // Only spaces are stripped before the test, as in the button handler.
            if (this.activity.searchEdit.getText().toString().replaceAll(" ", "").equals("")) {
                // Returning false on blank input leaves the action to the editor's default
                // handling and searches nothing.
                return false;
            }
            // currentKeyword is set before resultUrl is built, since the URL is made from it.
            this.activity.currentKeyword = this.activity.searchEdit.getText().toString();
            this.activity.autoListView.setVisibility(View.GONE);
            this.activity.gridLayout.setVisibility(View.GONE);
            this.activity.webViewLayout.setVisibility(View.VISIBLE);
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchButton.getWindowToken(), 0);
            try {

                // The keyword is URL-encoded as UTF-8, so "a b" becomes "a+b"; the uid passes
                // through SearchResult.md5.
                this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + URLEncoder.encode(this.activity.currentKeyword, "utf8") + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());

            } catch (Exception e) {

                // A failed encoding falls back to appending the keyword unchanged.
                this.activity.resultUrl = "http://m.baidu.com/s?from=1011201d&word=" + this.activity.currentKeyword + "&uid=" + SearchResult.md5(AppInfo.getInstance(this.activity.getApplicationContext()).getUid());
            }

            // No network check precedes this load.
            this.activity.webView.loadUrl(this.activity.resultUrl);
            this.activity.saveSearchKeyword(this.activity.currentKeyword);
            // true consumes the action, so the editor does no further handling.
            return true;
        }
        return false;
    }
}
