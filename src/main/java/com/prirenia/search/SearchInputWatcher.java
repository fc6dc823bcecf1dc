/*
 * Reacts to every edit of the search box by switching the screen between an idle and a typing
 * state. Input that is empty after removing spaces brings back the grey style and hides the
 * suggestions, clear icon and keyboard. Any other input applies the blue style, stores the text,
 * shows the list and keyboard, and restarts the suggestion fetch. The hasSearched value set here
 * decides whether SearchButtonClickListener searches or closes.
 */
package com.prirenia.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchInputWatcher implements TextWatcher {
    final SearchResult activity;

    SearchInputWatcher(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void afterTextChanged(Editable editable) {
        // Only spaces are removed, so a box holding just spaces is treated as empty.
        if (this.activity.searchEdit.getText().toString().replaceAll(" ", "").equals("")) {
            this.activity.searchButton.setText("\u53d6\u6d88");
            this.activity.searchButton.setBackgroundColor(Color.parseColor("#f7f7f7"));
            this.activity.searchLayout.setBackgroundColor(Color.parseColor("#c1c1c1"));
            this.activity.searchButton.setTextColor(Color.BLACK);
            // The suggestion list is hidden but keeps its adapter; ClearClickListener is the one
            // that detaches it.
            this.activity.autoListView.setVisibility(View.GONE);
            this.activity.clearImage.setVisibility(View.GONE);
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchButton.getWindowToken(), 0);
            // The early return means an emptied box starts no suggestion request.
            this.activity.hasSearched = false;
            return;
        }

        this.activity.searchButton.setText("搜索");
        this.activity.searchButton.setTextColor(Color.WHITE);
        this.activity.searchButton.setBackgroundColor(Color.parseColor("#4482ff"));
        this.activity.searchLayout.setBackgroundColor(Color.parseColor("#4482ff"));
        this.activity.clearImage.setVisibility(View.VISIBLE);
        // The cursor is moved to the end of the text; changing the selection leaves the text
        // unchanged and so does not re-enter this watcher.
        this.activity.searchEdit.setSelection(this.activity.searchEdit.getText().toString().length());
        this.activity.hasSearched = true;
        // currentKeyword must be set before the fetch thread starts, because the thread reads it
        // when it runs.
        this.activity.currentKeyword = this.activity.searchEdit.getText().toString();
        this.activity.autoListView.setVisibility(View.VISIBLE);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.searchEdit, InputMethodManager.SHOW_FORCED);
        // Any previous fetch is interrupted and dropped, so suggestThread follows the newest text;
        // interrupt alone does not stop a thread that ignores it.
        if (this.activity.suggestThread != null) {
            this.activity.suggestThread.interrupt();
            this.activity.suggestThread = null;
        }
        // A new thread is started per edit, so fast typing creates one fetch per keystroke.
        this.activity.suggestThread = new SuggestFetchThread(this.activity);
        this.activity.suggestThread.start();
    }
}
