/*
 * Turns a finished ad request into message 1002 on the owning AdView's handler. The AdInfo goes in
 * obj, and arg1 is 60 when the result carries no message or 70 otherwise.
 */
package com.prirenia.advertisement;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdInfo;
import com.prirenia.beans.ApiResult;
import com.prirenia.util.Logger;

class AdFetchTask extends ApiRequestTask<AdInfo> {
	final AdView adView;

	AdFetchTask(AdView adView, Class<AdInfo> type, String method) {
		super(type, method);
		this.adView = adView;
	}

	@Override
	protected void onPostExecute(ApiResult<AdInfo> result) {

		super.onPostExecute(result);
		// obtainMessage ties the message to adView.handler, so sendToTarget below delivers it to
		// AdViewMessageHandler.
		Message msgRequestDone = adView.handler.obtainMessage();
		msgRequestDone.what = 1002;
		msgRequestDone.obj = result.getData();
		Logger.log("返回信息" + result.getData());
		// 60: request succeeded, 70: request returned an error message
		if (result.getMessage() == null) {
			msgRequestDone.arg1 = 60;
			Logger.log("----adview------" + result.getData().toString());
		} else {
			msgRequestDone.arg1 = 70;
		}
		msgRequestDone.sendToTarget();
	}
}
