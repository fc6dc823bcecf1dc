package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Opens DetailActivity for the tapped app of the wall's apps list, as MainListItemClickListener
 * does for a doing task. Row 0 is the list's header, the row after the apps its footer.
 */
class AppListItemClickListener implements OnItemClickListener {

    final MainActivity mainActivity;

    AppListItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i >= 1 && i <= mainActivity.creatives.size()) {
            Intent intent = new Intent(mainActivity, DetailActivity.class);
            intent.putExtra("Did", mainActivity.did);
            intent.putExtra("PhoneInfo", MainActivity.phoneInfo);
            intent.putExtra("RecommInfo", mainActivity.creatives.get(i - 1));
            mainActivity.startActivity(intent);
        }
    }
}
