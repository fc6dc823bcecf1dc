/*
 * Posts the AppListBean result to MainActivity's handler with what 1007 and the data when the
 * result has no message, and 1008 otherwise, the same codes DetailTaskRequest uses.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.AppListBean;

class MainUserRequest extends ApiRequestTask<AppListBean>{

	final MainActivity activity ;

	MainUserRequest(MainActivity activity, Class clazz, String url) {
		super(clazz, url);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ApiResult<AppListBean> result) {
		super.onPostExecute(result);
		
		Message msg = activity.handler.obtainMessage();
		msg.obj = result.getData();
		if (result.getMessage() == null) {
			msg.what = 1007;
		} else {
			msg.what = 1008;
		}
		msg.sendToTarget();
	}

}
