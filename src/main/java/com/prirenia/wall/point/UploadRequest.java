/*
 * Posts the AdCreativeDId upload result to DetailActivity's handler, with arg1 1009 when the
 * result has no message and 1010 otherwise, the same arg1 codes AppInstallRequest uses.
 */
package com.prirenia.wall.point;

import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.ApiResult;

class UploadRequest extends ApiRequestTask<AdCreativeDId>{

	final DetailActivity activity ;

	UploadRequest(DetailActivity activity, Class clazz, String url) {
		super(clazz, url);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(ApiResult<AdCreativeDId> result) {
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
