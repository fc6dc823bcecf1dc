/*
 * A string API request whose completion becomes a message to the SearchResult handler.
 * onPostExecute passes every result to onResult, which picks 1007 or 1008.
 */
package com.prirenia.search;

import android.os.Message;

import com.prirenia.api.StringApiRequestTask;
import com.prirenia.beans.ApiResult;

class KeywordReportTask extends StringApiRequestTask {
    final SearchResult activity;

    KeywordReportTask(SearchResult searchResult, String str) {
        super(str);
        this.activity = searchResult;
    }

    /**
     * A null message posts 1007, anything else 1008. The handler then records currentKeyword with flag
     * 1 or 0.
     */
    protected void onResult(ApiResult apiResult) {
        // This calls the parent's onPostExecute, not this class's override, so it does not loop
        // back.
        super.onPostExecute(apiResult);
        Message obtainMessage = this.activity.handler.obtainMessage();
        if (apiResult.getMessage() == null) {
            obtainMessage.what = 1007;
        } else {
            obtainMessage.what = 1008;
        }
        obtainMessage.sendToTarget();
    }

    @Override
	protected void onPostExecute(ApiResult<String> obj) {
    	onResult(obj);
    }
}
