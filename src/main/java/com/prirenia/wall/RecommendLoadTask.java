/*
 * Loads the recommended creative group through ApiRequestTask and posts the outcome to
 * MainActivity's handler as message 1003, with the data in obj and arg1 set to 1006 when the
 * result has no message and 1005 otherwise.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.beans.ApiResult;

class RecommendLoadTask extends ApiRequestTask<AdCreativeGroup> {

    private final MainActivity activity;

    RecommendLoadTask(final MainActivity wall, final Class beanClazz,
            final String method) {
        super(beanClazz, method);
        this.activity = wall;
    }

    protected void handleResult(final ApiResult<AdCreativeGroup> result) {
        // super is named so the call skips this class's override, which would re-enter
        // handleResult.
        super.onPostExecute(result);
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 1003;
        msg.obj = result.getData();
        if (result.getMessage() == null) {
            msg.arg1 = 1006;
        } else {
            msg.arg1 = 1005;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(final ApiResult<AdCreativeGroup> result) {
        handleResult(result);
    }
}
