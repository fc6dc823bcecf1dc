/*
 * Posts the AdCreativeGroup result to MainActivity's handler with what 1003, and arg1 separates
 * success (1006, no message in the result) from failure (1005). The data is logged and sent in
 * both cases, so on failure obj holds whatever getData returns.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.beans.ApiResult;
import com.prirenia.util.Logger;

class MainInfoRequest extends ApiRequestTask<AdCreativeGroup>{

	final MainActivity activity ;

	MainInfoRequest(MainActivity activity, Class clazz, String url) {
		super(clazz, url);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ApiResult<AdCreativeGroup> result) {
		super.onPostExecute(result);
		
		Message msg = activity.handler.obtainMessage();
		msg.what = 1003;
		msg.obj = result.getData();
		
		Logger.log("返回信息" + result.getData());
		
		if (result.getMessage() == null) {
			msg.arg1 = 1006;
		} else {
			msg.arg1 = 1005;
		}
		
		msg.sendToTarget();
	}

}
