/*
 * An API request for an AdCreativeDId bean. onPostExecute hands the result to handleResult. That
 * calls the parent's onPostExecute, then sends the DetailActivity handler a message with the
 * result's data as obj.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.ApiResult;

class DetailClickSendTask extends ApiRequestTask<AdCreativeDId> {

    private final DetailActivity activity;

    DetailClickSendTask(DetailActivity wall,
            Class beanClazz,
            String method) {
        super(beanClazz, method);
        this.activity = wall;
    }

    /**
     * what is 1009 when the result carries no message, 1010 otherwise.
     */
    protected void handleResult(ApiResult<AdCreativeDId> result) {
        // Invokes the parent's onPostExecute, not this override, so there is no recursion.
        super.onPostExecute(result);
        Message msg = this.activity.handler.obtainMessage();
        // The data is attached whatever what becomes, so the handler gets it in both cases.
        msg.obj = result.getData();
        if (result.getMessage() == null) {
            msg.what = 1009;
        } else {
            msg.what = 1010;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(ApiResult<AdCreativeDId> result) {
        handleResult(result);
    }
}
