/*
 * Main-thread completion of PointManager.requestWallAppUser. It sends one Message to the stored
 * handler with the result's data as obj, even on failure. The what is REQUEST_INTEGRAL_SUCCESS
 * when the result has no message and REQUEST_INTEGRAL_FAILED otherwise.
 */
package com.prirenia.view;

import android.os.Handler;
import android.os.Message;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.importance.WallUser;

class WallUserTask extends ApiRequestTask <WallUser>{
		 final Handler handler;
		 final PointManager owner;
		WallUserTask(PointManager owner,Class<WallUser> valueType, String method,Handler handler) {
			super(valueType, method);
			this.handler=handler;
			this.owner=owner;
		}
		
		protected void deliverResult(ApiResult<WallUser> result) {
			super.onPostExecute(result);
			// 处理剩余步骤
			Message msg = handler.obtainMessage();
			msg.obj = result.getData();
			if (result.getMessage() == null) {
				msg.what = PointManager.REQUEST_INTEGRAL_SUCCESS;
			} else {
				msg.what = PointManager.REQUEST_INTEGRAL_FAILED;
			}
			msg.sendToTarget();

		}

		@Override
		protected void onPostExecute(ApiResult<WallUser> result) {
			deliverResult(result);
		}
		
	}
