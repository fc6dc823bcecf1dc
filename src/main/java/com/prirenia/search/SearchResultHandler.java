/*
 * Handler callback that applies results on the handler's thread, choosing its work by
 * message.what. NetworkCheckTask posts 888 and 1314 here. The handler binds the suggestion,
 * history and recommendation lists to their views, sizes those views from the list length, and
 * passes history and recommendation bookkeeping to searchDao.
 */
package com.prirenia.search;

import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

class SearchResultHandler implements Callback {
    final SearchResult activity;

    SearchResultHandler(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public boolean handleMessage(Message message) {
       
        // Codes not listed match no case and are ignored.
        switch (message.what) {
            case 520:
                // message.obj must be a List of SuggestItem; the raw cast defers any mismatch
                // until SuggestAdapter.getView reads a word.
                this.activity.autoCompleteList = (List) message.obj;
                SuggestAdapter suggestAdapter = new SuggestAdapter(this.activity.getApplicationContext(), this.activity.autoCompleteList);
                this.activity.autoListView.setAdapter(suggestAdapter);
                // isFirstLoad is cleared once a suggestion list has been bound.
                this.activity.isFirstLoad = false;
                break;
            case 666:
                this.activity.searchDao.updateSearchHistoryState();
                break;
            case 888:
                // The fresh list replaces searchHistoryList, which HistoryListClickListener
                // indexes by tapped position.
                this.activity.searchHistoryList = this.activity.searchDao.getRecentSearches();
                suggestAdapter = new SuggestAdapter(this.activity.getApplicationContext(), this.activity.searchHistoryList);
                this.activity.historyListView.setAdapter(suggestAdapter);
                this.activity.gridLayout.setVisibility(View.VISIBLE);
                // 80 px per row plus 10 matches SuggestAdapter's 80 px rows; 5 entries give 5 × 80
                // + 10 = 410 px.
                this.activity.historyListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (this.activity.searchHistoryList.size() * 80) + 10));
                break;
            case 1005:
                Toast.makeText(this.activity.getApplicationContext(), "\u8bf7\u6c42\u7f51\u7edc\u6570\u636e\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                break;
            case 1006:
                // The received list replaces recommendList, which HotWordClickListener indexes by
                // tapped position.
                this.activity.recommendList = (List) message.obj;
                HotWordAdapter hotWordAdapter = new HotWordAdapter(this.activity.getApplicationContext(), this.activity.recommendList);
                // Two words per 70 px row, a last odd word on a row of its own: 7 words give
                // 4 × 70 + 20 = 300 px.
                this.activity.recommendGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((this.activity.recommendList.size() + 1) / 2) * 70) + 20));
                this.activity.recommendGrid.setAdapter(hotWordAdapter);
                // The stored recommendations are cleared before the new list is inserted, so the
                // cache that 1314 reads holds only the latest list.
                this.activity.searchDao.clearRecommend();
                this.activity.searchDao.insertRecommendList(this.activity.recommendList);
                break;
            case 1007:
                // Both 1007 and 1008 add currentKeyword to history; they differ only in the int
                // passed, 1 here and 0 below.
                this.activity.searchDao.addSearchRecord(this.activity.currentKeyword, 1);
                break;
            case 1008:
                this.activity.searchDao.addSearchRecord(this.activity.currentKeyword, 0);
                break;
            case 1314:
                // Reads the cached list that 1006 writes, for use when offline.
                this.activity.recommendList = this.activity.searchDao.getRecommendList();
                hotWordAdapter = new HotWordAdapter(this.activity.getApplicationContext(), this.activity.recommendList);
                // Same row count as 1006 with 10 px extra instead of 20: 7 words give 4 × 70 + 10
                // = 290 px.
                this.activity.recommendGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((this.activity.recommendList.size() + 1) / 2) * 70) + 10));
                this.activity.recommendGrid.setAdapter(hotWordAdapter);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
