/*
 * A string API request whose completion is always sent to the SearchResult handler. onPostExecute
 * forwards to onResult.
 */
package com.prirenia.search;

import android.os.Message;

import com.prirenia.api.StringApiRequestTask;
import com.prirenia.beans.ApiResult;

class SearchLogUploadTask extends StringApiRequestTask {
    final SearchResult activity;

    SearchLogUploadTask(SearchResult searchResult, String str) {
        super(str);
        this.activity = searchResult;
    }

    /**
     * A null message posts 666. Otherwise the message is still sent, with what left at 0.
     */
    protected void onResult(ApiResult apiResult) {
        // Calls the parent's onPostExecute, which avoids recursing into this override.
        super.onPostExecute(apiResult);
        Message obtainMessage = this.activity.handler.obtainMessage();
        if (apiResult.getMessage() == null) {
            obtainMessage.what = 666;
        }
        obtainMessage.sendToTarget();
    }

    @Override
	protected void onPostExecute(ApiResult<String> obj) {
    	onResult(obj);
    }
}
