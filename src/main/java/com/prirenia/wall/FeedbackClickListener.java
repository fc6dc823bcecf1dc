/*
 * On a click, opens FeedbackActivity with the recommended creatives as the "list" extra and a
 * fixed "type" value.
 */
package com.prirenia.wall;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.prirenia.wall.point.FeedbackActivity;

import java.io.Serializable;

class FeedbackClickListener implements OnClickListener {

    private final MainActivity activity;

    FeedbackClickListener(MainActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, FeedbackActivity.class);
        // Needs recommendInfo to be loaded, since it is dereferenced here, and the runtime list to
        // be Serializable for the extra.
        intent.putExtra("list",
                (Serializable) this.activity.recommendInfo.getCreatives());
        intent.putExtra("type", "RecommonWall");
        this.activity.startActivity(intent);
    }
}
