/*
 * Tests the status text and recycling of TaskStepAdapter rows. The rows are built from a UserTasks
 * bean that Gson parses with yyyy-MM-dd dates. The three tasks are 1 (type 1), 2 (type 2, due one
 * day after the first finish) and 3 (type 2, with no day offset). Each test splices finishing
 * records into the JSON and reads a row's TaskStepHolder from its tag.
 */
package com.prirenia.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;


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

    private static TaskStepAdapter adapter(String finishing) {
        // Task 2's afterFinishFirst of 1 sets its day at one day after the first finish. Whatever
        // is passed in becomes the contents of the Finishing array.
        String json = "{'Tasks':[{'Id':1,'TaskName':'装','TaskType':1},{'Id':2,'TaskName':'次日','TaskType':2,"
                + "'afterFinishFirst':1},{'Id':3,'TaskName':'开','TaskType':2}],'Finishing':[" + finishing + "]}";
        UserTasks tasks = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(json, UserTasks.class);
        return new TaskStepAdapter(RuntimeEnvironment.getApplication(), tasks);
    }

    private static String status(String finishing, int position) {
        // Each call inflates a fresh row, with no view to reuse, from a new adapter.
        return ((TaskStepHolder) adapter(finishing).getView(position, null, null).getTag()).statusView.getText().toString();
    }

    private static String finishedOn(long daysAgo) {
        // UpdateOn is the date daysAgo × 86,400,000 ms before now, kept to the day only.
        return "{'AdTaskId':1,'UpdateOn':'"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)) + "'}";
    }

    // A finished step is done; an open one is 已过期 once its day (first finish + afterFinishFirst days) has
    // passed, else pending; with nothing finished every step is simply not done.
    @Test
    public void stepStatusFollowsFinishingRecords() {
        String today = finishedOn(0), twoDaysAgo = finishedOn(2);
        assertEquals("任务完成", status(today, 1));
        assertEquals("任务未完成(请勿卸载)", status(today, 2));
        // Finished two days ago, so step 2's day was yesterday and has passed, which makes it
        // expired.
        assertEquals("任务已过期", status(twoDaysAgo, 2));
        // Step 3 has no afterFinishFirst and stays pending while task 1 is finished today.
        assertEquals("任务未完成(请勿卸载)", status(today, 3));
        assertEquals("任务未完成", status("", 3));
    }

    // A row reused for an open step shows it as one, whether it was the header or a finished step.
    @Test
    public void aRecycledRowShowsTheStepItNowHolds() {
        TaskStepAdapter adapter = adapter(finishedOn(0));
        // Reusing the row built for position 0 must make the name, status and action views visible
        // again.
        TaskStepHolder h = (TaskStepHolder) adapter.getView(2, adapter.getView(0, null, null), null).getTag();
        assertEquals(View.VISIBLE, h.nameView.getVisibility());
        assertEquals(View.VISIBLE, h.statusView.getVisibility());
        assertEquals(View.VISIBLE, h.actionView.getVisibility());
        // Reusing a finished step's row must clear its strike-through and reset its background to
        // white.
        View row = adapter.getView(2, adapter.getView(1, null, null), null);
        h = (TaskStepHolder) row.getTag();
        assertEquals(0, h.nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals("任务未完成(请勿卸载)", h.statusView.getText().toString());
    }
}
