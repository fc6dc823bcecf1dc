/*
 * Main-thread handler for the ad list. Most codes only show a toast, while code 10 finishes a
 * download by saving the file's local URI under the creative's title in owner.prefs. That saved
 * value is what DownloadClickListener later passes to installApk.
 */
package com.prirenia.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prirenia.util.Logger;
import com.prirenia.util.network.DownloadUtil;

class DownloadMessageHandler extends Handler {
		final AdListAdapter owner;
		
		DownloadMessageHandler(AdListAdapter owner) {
			this.owner = owner;
		}
		
		public void handleMessage(Message msg) {

			switch (msg.what) {

			
			case 1009:
				Toast.makeText(owner.context, "提交应用安装状态成功", Toast.LENGTH_SHORT)
						.show();
				
				break;

			case 1010:
				Toast.makeText(owner.context, "应用安装信息上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 1008: // 请求数据失败
				Toast.makeText(owner.context, "网络异常，请求数据失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1012:
				Toast.makeText(owner.context, "该应用未安装", Toast.LENGTH_SHORT).show();
				break;
			// Download finished: DownloadCompleteReceiver has set lastDownloadId to its id.
			case 10: // 完成下载
				DownloadUtil dm = DownloadUtil
						.getInstance(owner.context);
				// Uses lastDownloadId as it stands when this message is handled, both for the URI
				// lookup and for the extraMap key below.
				String filename = dm.getDownloadLocalUri(owner.lastDownloadId);

				Logger.info("下载名称:"
						+ Long.toString(owner.lastDownloadId)
						+ owner.extraMap.get(Long
								.toString(owner.lastDownloadId)));
				// The title found through extraMap is the preference key, so its "doing" state is
				// replaced by the file URI.
				owner.prefs
						.edit()
						.putString(
								owner.extraMap.get(Long
										.toString(owner.lastDownloadId)),
								filename).apply();

				Toast.makeText(
						owner.context,
						owner.extraMap.get(Long
								.toString(owner.lastDownloadId))
								+ "下载完成", Toast.LENGTH_SHORT).show();
				break;
			// Any other code is ignored.
			default:
				break;
			}
		}
	}
