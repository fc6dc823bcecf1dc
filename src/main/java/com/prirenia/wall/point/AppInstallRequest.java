/*
 * Reports the outcome of an app-install submission to DetailActivity. When the request completes,
 * the result data is posted to the activity's handler with arg1 set to 1009 if the result carries
 * no message and 1010 otherwise.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.EmptyBean;

class AppInstallRequest extends ApiRequestTask<EmptyBean>{

	final DetailActivity activity ;

	AppInstallRequest(DetailActivity activity, Class clazz, String url) {
		super(clazz, url);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ApiResult<EmptyBean> result) {
		super.onPostExecute(result);
		
		Message msg = activity.handler.obtainMessage();
		msg.obj = result.getData();
		if (result.getMessage() == null) {
			msg.arg1 = 1009;
		} else {
			msg.arg1 = 1010;
		}
		msg.sendToTarget();
	}

}
