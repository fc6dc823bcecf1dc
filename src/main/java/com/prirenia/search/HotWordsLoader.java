/*
 * Runnable that fetches the hot-word feed through httpPost and passes the reply straight to
 * parseHotSearchJson; NetworkCheckTask runs it on a new thread.
 */
package com.prirenia.search;

class HotWordsLoader implements Runnable {
    final SearchResult activity;

    HotWordsLoader(SearchResult searchResult) {
        this.activity = searchResult;
    }

    public void run() {
        this.activity.parseHotSearchJson(this.activity.httpPost("http://top.baidu.com/gen_json?b=1&from=1011201c"));
    }
}
