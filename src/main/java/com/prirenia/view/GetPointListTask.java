/*
 * Background GET behind PointManager.getPointList. On the main thread, a result with no message
 * stores its data in owner.pointList; a failed one leaves the field as it was.
 */
package com.prirenia.view;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.ListWrapper;
import com.prirenia.util.Logger;

class GetPointListTask extends ApiRequestTask<ListWrapper>{
		final PointManager owner;
		GetPointListTask(PointManager owner,Class<ListWrapper> valueType, String method) {
			super(valueType, method);
			this.owner=owner;
			
		}
		protected void deliverResult(ApiResult<ListWrapper> result) {
			super.onPostExecute(result);
			if (result.getMessage() == null) {
				owner.pointList = result.getData();
				// Success is taken to bring non-null data with a list present, since size() is
				// read straight away.
				Logger.info("获取积分消费记录成功的长度"+ owner.pointList.getList().size());
			} else {
				Logger.info("获取失败");
			}
			
			
		}

		@Override
		protected void onPostExecute(ApiResult<ListWrapper> result) {
			deliverResult(result);
		}
		
		
	}
