/*
 * Opens DetailActivity for the tapped task, passing the config's did, the shared phone info and
 * the task's ad creative as extras.
 */
package com.prirenia.wall.point;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;
import com.prirenia.util.AppState;

class MainListItemClickListener implements OnItemClickListener {

    final MainActivity mainActivity;

    MainListItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are offset by one from task indexes: with 3 tasks, positions 1–3 open
        // tasks 0–2 and position 4 falls to the toast.
        if(i <= mainActivity.wallTasks.getTaskList().size()) {
            Intent intent = new Intent(mainActivity, DetailActivity.class);
            intent.putExtra("Did", AppState.config.getDId());
            intent.putExtra("PhoneInfo", MainActivity.phoneInfo);
            intent.putExtra("RecommInfo", mainActivity.wallTasks.getTaskList().get(i-1).getAdCreative());
            mainActivity.startActivity(intent);
        } else {
            Toast.makeText(mainActivity.getApplicationContext(), "TaskCacheUtil.listRecom数据为null", Toast.LENGTH_SHORT).show();
        }
    }
}
