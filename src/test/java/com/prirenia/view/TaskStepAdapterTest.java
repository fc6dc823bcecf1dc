package com.prirenia.view;

import static org.junit.Assert.assertEquals;


import com.google.gson.GsonBuilder;
import com.prirenia.beans.UserTasks;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskStepAdapterTest {

    private static String status(String finishing, int position) {
        String json = "{'Tasks':[{'Id':1,'TaskName':'装','TaskType':1},{'Id':2,'TaskName':'次日','TaskType':2,"
                + "'afterFinishFirst':1},{'Id':3,'TaskName':'开','TaskType':2}],'Finishing':[" + finishing + "]}";
        UserTasks tasks = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(json, UserTasks.class);
        TaskStepAdapter adapter = new TaskStepAdapter(RuntimeEnvironment.getApplication(), tasks);
        return ((TaskStepHolder) adapter.getView(position, null, null).getTag()).statusView.getText().toString();
    }

    // A finished step is done; an open one is 已过期 once its day (first finish + afterFinishFirst days) has
    // passed, else pending; with nothing finished every step is simply not done.
    @Test
    public void stepStatusFollowsFinishingRecords() {
        String today = "{'AdTaskId':1,'UpdateOn':'" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'}";
        String twoDaysAgo = "{'AdTaskId':1,'UpdateOn':'"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L)) + "'}";
        assertEquals("任务完成", status(today, 1));
        assertEquals("任务未完成(请勿卸载)", status(today, 2));
        assertEquals("任务已过期", status(twoDaysAgo, 2));
        assertEquals("任务未完成(请勿卸载)", status(today, 3));
        assertEquals("任务未完成", status("", 3));
    }
}
