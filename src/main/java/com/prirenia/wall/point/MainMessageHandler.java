/*
 * Drives the main screen from handler messages: 1001 builds the device info and loads the wall,
 * 1003 stores the ad creative group and sets the loading state, 1007 shows the balance, 1008
 * reports a failed request, and 1013 stores the user's task list and refreshes it. The activity's
 * fields and the shared AppState.config are updated on the handler's thread.
 */
package com.prirenia.wall.point;

import android.os.Handler.Callback;
import android.os.Message;
import android.widget.Toast;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.beans.AppListBean;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.AppState;
import com.prirenia.util.Logger;
import com.prirenia.util.information.DeviceInfo;

class MainMessageHandler implements Callback {

    final MainActivity mainActivity;

    MainMessageHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                // Messages 1001 that arrive before the activity sets ready are dropped, not
                // deferred.
                if(!mainActivity.ready) {
                    return false;
                }
                // The 8 and mode values go to DeviceInfo.getInfo as they are; the resulting static
                // phoneInfo is what list clicks later send to DetailActivity.
                MainActivity.phoneInfo = DeviceInfo.getInfo(mainActivity, (String) message.obj, 8, mainActivity.mode);
                mainActivity.loadWall();
                break;
            case 1003:
                mainActivity.adCreativeGroup = (AdCreativeGroup) message.obj;
                Logger.log("数据：" + mainActivity.adCreativeGroup);
                if (mainActivity.adCreativeGroup != null) {
                    mainActivity.did = mainActivity.adCreativeGroup.getDId();
                    mainActivity.refreshViews();
                    // 全局变量 config 存储广告 data group
                    AppState.config = mainActivity.adCreativeGroup;
                } else if(mainActivity.mode == 1) {
                    MainActivity.setLoadingState(mainActivity, false);
                }
                // Loading state follows arg1: 1006 sets it true; otherwise it is set false only in
                // mode 1, so in other modes a failed load leaves it unchanged.
                if (message.arg1 == 1006) {
                    MainActivity.setLoadingState(mainActivity, true);
                } else {
                    if(mainActivity.mode == 1) {
                        MainActivity.setLoadingState(mainActivity, false);
                    }
                }
                break;
            case 1007:
                AppListBean data = (AppListBean) message.obj;
                mainActivity.balanceText.setText(String.valueOf(data.getBalance()));
                break;
            case 1008:
                Toast.makeText(mainActivity.getApplication(), "请求数据失败", Toast.LENGTH_SHORT).show();
                break;
            case 1013:
                Toast.makeText(mainActivity.getApplication(),"请求待完成任务成功", Toast.LENGTH_SHORT).show();
                mainActivity.wallTasks = (WallAppUserTaskList) message.obj;

                // A null or empty list shows emptyTaskText; only a non-empty list reaches
                // updateTaskList.
                if(mainActivity.wallTasks == null || mainActivity.wallTasks.getTaskList().size() == 0) {
                    mainActivity.taskText.setText(mainActivity.emptyTaskText);
                    Toast.makeText(mainActivity.getApplicationContext(), "wallAppUserTaskList请求返回null", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.log("任务：" + mainActivity.wallTasks.getTaskList());
                    mainActivity.updateTaskList();
                    mainActivity.taskText.setText(mainActivity.emptyTaskText);
                }
                break;
        }
        return false;
    }
}
