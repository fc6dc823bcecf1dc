/*
 * Background POST behind PointManager.addPoint. When it finishes, onPostExecute runs on the main
 * thread and sets the owner's isOK: true when the result carries no message, false otherwise.
 */
package com.prirenia.view;

import com.prirenia.api.StringApiRequestTask;
import com.prirenia.beans.ApiResult;

class AddPointTask extends StringApiRequestTask{
		
		final PointManager owner;
		
		AddPointTask(PointManager owner,String method) {
			super(method);
			this.owner=owner;
			
		}
		protected void deliverResult(ApiResult result) {
			super.onPostExecute(result);
			if (result.getMessage() == null) {
				owner.isOK = true;
			} else {
				owner.isOK = false;
			}

		}

		@Override
		protected void onPostExecute(ApiResult result) {
			deliverResult(result);
		}
		
		
	}
