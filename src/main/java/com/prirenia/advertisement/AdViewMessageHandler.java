/*
 * Dispatches the AdView handler's messages by what. 1001 reloads the ad for the region in obj if a
 * location was awaited, 1002 applies a fetch result, and 0 is a timer tick that starts a location
 * lookup and a reload. Branches 1001 and 0 also register the download receiver.
 */
package com.prirenia.advertisement;

import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.AdInfo;
import com.prirenia.util.LocationResolver;

class AdViewMessageHandler implements Handler.Callback {

	final AdView adView;

	AdViewMessageHandler(AdView v) {
		adView = v;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1001) {
			if (!adView.awaitingLocation) {
				return false;
			}
			adView.awaitingLocation = false;
			adView.loadAd((String) msg.obj);
			DownloadReceiverRegistry
					.registerReceiver(adView.context);
		} else if (msg.what == 1002) {// 广告请求完毕的消息
			int code = msg.arg1;
			AdInfo ad = (AdInfo) msg.obj;
			if (code == 60) {// 返回内容
				// an interval of 0 keeps the current one: a Timer can't repeat every 0 ms
				if (ad.getResultCode() > 0 && adView.refreshInterval != ad.getResultCode() * 1000) {
					adView.refreshInterval = ad.getResultCode() * 1000;
					adView.stopTimer();
					adView.startTimer();
				}
				adView.renderHtml(adView.context, ad.getContent(), ad.getDId());
				adView.countdown = ad.getResultCode() * 1000;
				if (adView.countdown > 0)
					adView.adListener.onAdLoaded(adView);
				adView.countdown++;
			} else {
				adView.adListener.onAdClosed(adView);
			}
		} else if (msg.what == 0) {// sent by RefreshTimerTask
			new LocationResolver(adView.context, adView.handler)
					.requestLocation();
			adView.loadAd("");
			DownloadReceiverRegistry
					.registerReceiver(adView.context);
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
