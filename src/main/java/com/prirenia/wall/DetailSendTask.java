/*
 * Reports a download to the server through an ApiRequestTask with an EmptyBean result, then posts
 * the outcome to DetailActivity's handler as message 1009 or 1010, which DetailMessageCallback
 * only logs.
 */
package com.prirenia.wall;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.EmptyBean;

/**
 * @Description: 下载时发送服务器信息
 */
class DetailSendTask extends ApiRequestTask<EmptyBean> {

    private final DetailActivity activity;

    DetailSendTask(DetailActivity wall,
            Class beanClazz,
            String method) {
        super(beanClazz, method);
        this.activity = wall;
    }

    /**
     * what is 1009 when the result carries no message and 1010 otherwise.
     */
    protected void handleResult(ApiResult<EmptyBean> result) {
        // As in the other tasks, super is named because the overridden onPostExecute would call
        // back into this method.
        super.onPostExecute(result);
        Message msg = this.activity.handler.obtainMessage();
        msg.obj = result.getData();
        if (result.getMessage() == null) {
            msg.what = 1009;
        } else {
            msg.what = 1010;
        }
        msg.sendToTarget();
    }

    @Override
    protected void onPostExecute(ApiResult<EmptyBean> result) {
        handleResult(result);
    }
}
