/*
 * Runs an API request typed to EmptyBean, so nothing is read from the result. Its only effect on
 * completion is to have the owning AdListAdapter register its receivers, whether or not the
 * request succeeded.
 */
package com.prirenia.view;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.ApiResult;
import com.prirenia.beans.EmptyBean;

class AppListLoadTask extends ApiRequestTask<EmptyBean>{

		final AdListAdapter owner;
		AppListLoadTask(AdListAdapter owner,Class<EmptyBean> valueType, String method) {
			super(valueType, method);
			this.owner=owner;
		
		}
		protected void deliverResult(ApiResult<EmptyBean> result) {
			super.onPostExecute(result);
			owner.registerReceivers();
		}

		@Override
		protected void onPostExecute(ApiResult<EmptyBean> result) {
			deliverResult(result);
		}
		
	}
