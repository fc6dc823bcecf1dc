package com.prirenia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was installed or removed: the rows rebind, so each shows 下载 or 试玩 again.
 */
class PackageChangeReceiver extends BroadcastReceiver {
	final AdListAdapter owner;

	PackageChangeReceiver(AdListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.notifyDataSetChanged();
	}
}
