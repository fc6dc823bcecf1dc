package com.prirenia.wall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class RecommendItemClickListener implements OnItemClickListener {

    private final MainActivity activity;

    RecommendItemClickListener(MainActivity wall) {
        this.activity = wall;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(this.activity, DetailActivity.class);
        // 把返回数据存入Intent
        intent.putExtra("Did", this.activity.recommendInfo.getDId());
        intent.putExtra("PhoneInfo", this.activity.phoneInfo);
        // Passes the group id, device info and the tapped creative to DetailActivity. position
        // indexes getCreatives directly, and the element goes in as a Serializable extra.
        intent.putExtra("RecommInfo", this.activity.recommendInfo
                .getCreatives().get(position));
        // 设置intent要启动的Activity
        this.activity.startActivity(intent);
    }
}
