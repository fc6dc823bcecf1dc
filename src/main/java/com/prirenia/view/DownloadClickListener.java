/*
 * Click handler for one creative's download button, driven by a per-title state kept in the
 * "config" preferences. No entry means a first download, "doing" means one is under way, and any
 * other value is the downloaded file that DownloadMessageHandler saved on completion, which is
 * handed to installApk. A first click marks the title "doing". It then either queues the file with
 * the download manager, recording the id-to-title pair in extraMap for the completion handler, or
 * below Gingerbread opens the URL in a browser. Finally it calls owner.startDownload.
 */
package com.prirenia.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.network.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadClickListener implements OnClickListener {
		final AdListAdapter owner;
		final int position;
		DownloadClickListener(AdListAdapter owner,int position){
			this.owner=owner;
			this.position=position;
		}
		public void onClick(View v) {
			// Reloads the preferences into the shared owner.prefs on every click;
			// DownloadMessageHandler later writes through the same field.
			owner.prefs = owner.context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			// The creative's title is the key, so two creatives with the same title share one
			// state.
			String state = owner.prefs.getString(owner.adList.getCreatives().get(position)
					.getTitle(), "First");

			if (state.equals("First")) {// 状态为开始，表示首次下载
				if (BitmapDownloader.isGingerbreadOrLater()) {
					Toast.makeText(owner.context, "开始为您下载应用"
							+ owner.adList.getCreatives().get(position).getTitle(),
							Toast.LENGTH_SHORT).show();
				}
				// apply updates the in-memory preferences at once, so a second tap before the
				// download starts already sees "doing" and only gets a toast.
				owner.prefs.edit().putString(
						owner.adList.getCreatives().get(position).getTitle(), "doing")
						.apply();

				DownloadUtil dm = DownloadUtil
						.getInstance(owner.context);
				// Target type 2 builds its URL from the base URL, "dist/", the creative id and the
				// "k" field of owner.jsonConfig; id 42 with k "abc" gives base + "dist/42/abc".
				// Other types use getAppUrl as given.
				if (owner.adList.getCreatives().get(position).getTargetType() == 2) {
					try {

						Logger.info("TargetType"
								+ owner.adList.getCreatives()
										.get(position).getTargetType());
						JSONObject jsonObject = new JSONObject(
								owner.jsonConfig);

						if (BitmapDownloader.isGingerbreadOrLater()) {
							// lastDownloadId holds the id returned by enqueueDownload.
							// DownloadCompleteReceiver sets it to the id of whichever queued
							// download finishes, and DownloadMessageHandler reads it.
							owner.lastDownloadId = dm.enqueueDownload(
									new ApiEndpoints(false)
											.getBaseUrl()
											+ "dist/"
											+ owner.adList.getCreatives()
													.get(position).getId()
											+ "/"
											+ jsonObject.getString("k"),
									owner.adList.getCreatives().get(position)
											.getTitle());
							// The id is stored as a decimal string, the same key form
							// DownloadMessageHandler uses to look up the title when the download
							// finishes.
							owner.extraMap.put(
									Long.toString(owner.lastDownloadId),
									owner.adList.getCreatives().get(position)
											.getTitle());
							Logger.info("下载名称:"
									+ Long.toString(owner.lastDownloadId)
									+ ","
									+ owner.adList.getCreatives().get(position)
											.getTitle()
									+ ","
									+ owner.extraMap.get(Long
											.toString(owner.lastDownloadId)));
							Logger.info("下载服务器地址1："
									+ new ApiEndpoints(false)
											.getBaseUrl()
									+ "dist/"
									+ owner.adList.getCreatives()
											.get(position).getId()
									+ "/"
									+ jsonObject.getString("k"));

						} else {
							// No download id comes from this path, so extraMap and lastDownloadId
							// are left as they were.
							dm.openInBrowser(new ApiEndpoints(
									false)
									.getBaseUrl()
									+ "dist/"
									+ owner.adList.getCreatives()
											.get(position).getId()
									+ "/"
									+ jsonObject.getString("k"));
							Logger.info("下载服务器地址1："
									+ new ApiEndpoints(false)
											.getBaseUrl()
									+ "dist/"
									+ owner.adList.getCreatives()
											.get(position).getId()
									+ "/"
									+ jsonObject.getString("k"));

						}

					} catch (JSONException e) {
						// A bad jsonConfig or a missing "k" is only printed; the title stays
						// "doing" and startDownload below still runs.
						e.printStackTrace();
					}

				} else {

					if (BitmapDownloader.isGingerbreadOrLater()) {

						owner.lastDownloadId = dm
								.enqueueDownload(owner.adList
										.getCreatives().get(position).getAppUrl(),
										owner.adList.getCreatives()
												.get(position).getTitle());
						owner.extraMap.put(
								Long.toString(owner.lastDownloadId),
								owner.adList.getCreatives().get(position)
										.getTitle());

					} else {
						dm.openInBrowser(owner.adList.getCreatives()
								.get(position).getAppUrl());
					}

				}

				owner.startDownload(position);

			} else if (state.equals("doing")) {
				Toast.makeText(owner.context, "正在为您下载应用"
						+ owner.adList.getCreatives().get(position).getTitle(),
						Toast.LENGTH_SHORT).show();

			} else {
				// Any state other than "First" or "doing" is the local URI saved when the download
				// completed.
				DownloadUtil dm = DownloadUtil
						.getInstance(owner.context);
				dm.installApk(state);
			}

		}

	}
