/*
 * Handles the feedback screen's handler messages: 1008 shows a request-failed toast, 1013 a
 * pending-tasks-loaded toast, and 1007 reads the payload as an AppListBean.
 */
package com.prirenia.wall.point;

import android.os.Handler.Callback;
import android.os.Message;
import android.widget.Toast;
import com.prirenia.beans.AppListBean;

class FeedbackMessageHandler implements Callback {

    final FeedbackActivity feedbackActivity;

    FeedbackMessageHandler(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1007:
                AppListBean data = (AppListBean) message.obj;
                break;
            case 1008:
                Toast.makeText(feedbackActivity.getApplication(), "请求数据失败", Toast.LENGTH_SHORT).show();
                break;
            case 1013:
                Toast.makeText(feedbackActivity.getApplication(), "请求待完成任务成功", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback; codes not
        // listed fall through to it untouched.
        return false;
    }
}
