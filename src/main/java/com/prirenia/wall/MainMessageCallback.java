/*
 * Handles MainActivity messages: 1001 carries a location string in obj that rebuilds phone info
 * and retries the request, and 1003 carries the recommend result from RecommendLoadTask. Other
 * codes are ignored, and returning false lets Handler.handleMessage run after this callback.
 */
package com.prirenia.wall;

import android.os.Handler;
import android.os.Message;

import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.util.information.DeviceInfo;

class MainMessageCallback implements Handler.Callback {

    private final MainActivity activity;

    MainMessageCallback(final MainActivity wall) {
        this.activity = wall;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Dropped unless a lookup is pending, so a reply that arrives after a successful
                // request does not trigger another.
                if (!this.activity.phoneInfoPending) {
                    return false;
                }
                this.activity.phoneInfo = DeviceInfo.getInfo(this.activity,
                        (String) msg.obj, 5, 1);
                this.activity.requestRecommend();
                break;
            case 1003:
                // obj may be null when the request returned no data; both the list build and the
                // visibility switch check for that.
                this.activity.recommendInfo = (AdCreativeGroup) msg.obj;
                if (this.activity.recommendInfo != null) {
                    this.activity.showRecommendList();
                } else {
                    this.activity.switchView(false);
                }
                // The final visible state follows arg1 (and a list to show) and overrides the
                // choice above. The case then falls through to default, which only breaks.
                if (msg.arg1 == 1006 && this.activity.recommendInfo != null) {
                    this.activity.switchView(true);
                } else {
                    this.activity.switchView(false);
                }
            default:
                break;
        }
        return false;
    }
}
