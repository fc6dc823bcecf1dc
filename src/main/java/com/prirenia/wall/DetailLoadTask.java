/*
 * Fetches an AdCreativeDId through ApiRequestTask and, once it finishes, posts message 1004 to
 * DetailActivity's handler with the data in obj, where DetailMessageCallback reads it.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.ApiResult;

/**
 * @Description: 加载详细信息
 */
class DetailLoadTask extends ApiRequestTask<AdCreativeDId> {

    private final DetailActivity activity;

    DetailLoadTask(DetailActivity wall, Class beanClazz,
            String method) {
        super(beanClazz, method);
        this.activity = wall;
    }

    protected void handleResult(ApiResult<AdCreativeDId> result) {
        // super is named so the call skips this class's override, which would re-enter
        // handleResult.
        super.onPostExecute(result);
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 1004;
        msg.obj = result.getData();
        // arg1 is 1006 only for a null message; any non-null message, even an empty one, gives
        // 1005.
        if (result.getMessage() == null) {
            msg.arg1 = 1006;
        } else {
            msg.arg1 = 1005;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(ApiResult<AdCreativeDId> result) {
        handleResult(result);
    }
}
