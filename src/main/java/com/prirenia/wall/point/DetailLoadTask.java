/*
 * Runs an API request for the detail record and hands the result to DetailActivity's handler as
 * message 1004, with arg1 telling success from failure.
 */
package com.prirenia.wall.point;

import android.os.Message;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.ApiResult;

class DetailLoadTask extends ApiRequestTask<AdCreativeDId> {

    final DetailActivity detailActivity;

    DetailLoadTask(DetailActivity detailActivity, Class clazz, String apiUrl) {
        super(clazz, apiUrl);
        this.detailActivity = detailActivity;
    }

    @Override
    protected void onPostExecute(ApiResult<AdCreativeDId> result) {
        super.onPostExecute(result);
        Message message = detailActivity.handler.obtainMessage();
        message.what = 1004;
        message.obj = result.getData();
        // A null error message counts as success (arg1 1006); any message, even when data is
        // present, marks failure (arg1 1005).
        if(result.getMessage() == null) {
            message.arg1 = 1006;
        } else {
            // 加载失败
            message.arg1 = 1005;
        }
        message.sendToTarget();
    }
}
