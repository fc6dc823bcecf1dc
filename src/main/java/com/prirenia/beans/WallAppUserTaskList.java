/*
 * A Gson-mapped reply holding CampaignAdTask entries under the key TaskList; the list stays null
 * if that key is missing.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 列表
 */
public class WallAppUserTaskList {

    @SerializedName("TaskList")
    private List<CampaignAdTask> taskList;

    public List<CampaignAdTask> getTaskList() {
        return taskList;
    }

    @Override
    public String toString() {
        return "WallAppUserTaskList{" +
                "taskList=" + taskList +
                '}';
    }
}
