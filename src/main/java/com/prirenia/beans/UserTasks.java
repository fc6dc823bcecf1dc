/*
 * A Gson-mapped pair of lists: campaign tasks under the key Tasks and the user's per-task records
 * under Finishing. Either list stays null when its key is missing from the JSON.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户任务集合
 */
public class UserTasks implements Serializable {

    @SerializedName("Tasks")
    private List<CampaignAdTask> tasks;

    @SerializedName("Finishing")
    private List<WallAppUserTask> finishing;

    public List<CampaignAdTask> getTasks() {
        return tasks;
    }

    public List<WallAppUserTask> getFinishing() {
        return finishing;
    }

    @Override
    public String toString() {
        return "UserTasks{" +
                "tasks=" + tasks +
                ", finishing=" + finishing +
                '}';
    }
}
