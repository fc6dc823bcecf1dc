/*
 * Click listener fixed to one list position that asks the owning adapter to launch that creative's
 * app by its package name and main activity.
 */
package com.prirenia.view;

import android.view.View;
import android.view.View.OnClickListener;

class ItemClickListener implements OnClickListener{
	final AdListAdapter owner;
	final int position;
	ItemClickListener(AdListAdapter owner,int position){
		this.owner=owner;
		this.position=position;
	}
	public void onClick(View v) {
		owner.launchApp(owner.adList.getCreatives().get(position).getPackageName(),
				owner.adList.getCreatives().get(position).getMainActivity());
	}
	
}
