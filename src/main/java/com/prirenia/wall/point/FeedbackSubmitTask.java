/*
 * Runs an API request expecting an AppListBean and posts the outcome to FeedbackActivity's handler
 * as code 1007 on success or 1008 on failure.
 */
package com.prirenia.wall.point;

import android.os.Message;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.AppListBean;

class FeedbackSubmitTask extends ApiRequestTask<AppListBean> {

    final FeedbackActivity feedbackActivity;

    FeedbackSubmitTask(FeedbackActivity feedbackActivity, Class clazz, String apiUrl) {
        super(clazz, apiUrl);
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    protected void onPostExecute(ApiResult<AppListBean> result) {
        super.onPostExecute(result);
        Message message = feedbackActivity.handler.obtainMessage();
        message.obj = result.getData();
        // Success means no error message; the data is attached either way, so a failure message
        // may still carry whatever data came back.
        if(result.getMessage() == null) {
            message.what = 1007;
        } else {
            message.what = 1008;
        }
        message.sendToTarget();
    }
}
