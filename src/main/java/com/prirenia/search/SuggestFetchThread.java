package com.prirenia.search;

import java.net.URLEncoder;

/**
 * Fetches suggestions for currentKeyword. The field is read when run starts, not when the thread is
 * created.
 */
class SuggestFetchThread extends Thread {
    final SearchResult activity;

    SuggestFetchThread(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void run() {
        try {
            this.activity.parseRecommendJson(this.activity.httpGet("http://m.baidu.com/su?from=1011201d&wd=" + URLEncoder.encode(this.activity.currentKeyword, "utf8") + "&action=opensearch"));
        } catch (Exception e) {
            this.activity.parseRecommendJson(this.activity.httpGet("http://m.baidu.com/su?from=1011201d&wd=" + this.activity.currentKeyword + "&action=opensearch"));
        }
    }
}
