/*
 * A Gson-mapped campaign task: its ids, name, point value, order, type, timestamps, validity flag,
 * icon and owning AdCreative. Only some fields have getters; the rest are read back only through
 * toString.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 广告任务
 */
public class CampaignAdTask implements Serializable {
    @SerializedName("Id")
    private long id;
    @SerializedName("WhenFinishId")
    private long whenFinishId;
    @SerializedName("AdCreativeId")
    private long adCreativeId;
    @SerializedName("TaskName")
    private String taskName;
    @SerializedName("TaskPoint")
    private int taskPoint;
    @SerializedName("TaskOrder")
    private int taskOrder;
    @SerializedName("TaskType")
    private int taskType;
    /**
     * Gson parses both dates with its own Date handling, and the request tasks use a plain new
     * Gson(). The server's date text must suit that default, or parsing throws and the request
     * ends as an error result.
     */
    @SerializedName("UpdateOn")
    private Date updateOn;
    @SerializedName("CreateOn")
    private Date createOn;
    @SerializedName("CreateBy")
    private long createBy;
    @SerializedName("IsValid")
    private boolean valid;
    /**
     * Unlike the other keys this one starts in lowercase, so the JSON must use exactly
     * afterFinishFirst.
     */
    @SerializedName("afterFinishFirst")
    private long afterFinishFirst;

    @SerializedName("IconUrl")
    private String iconUrl;

    /**
     * Can hold an AdCreative, which can itself hold a firstTask, so toString output grows with the
     * depth of nesting.
     */
    @SerializedName("AdCreative")
    private AdCreative adCreative;

    public AdCreative getAdCreative(){
        return adCreative;
    }

    public long getAfterFinishFirst() {
        return afterFinishFirst;
    }

    public long getId() {
        return id;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskPoint() {
        return taskPoint;
    }

    @Override
    public String toString() {
        return "CampaignAdTask{" +
                "id=" + id +
                ", whenFinishId=" + whenFinishId +
                ", adCreativeId=" + adCreativeId +
                ", taskName='" + taskName + '\'' +
                ", taskPoint=" + taskPoint +
                ", taskOrder=" + taskOrder +
                ", taskType=" + taskType +
                ", updateOn=" + updateOn +
                ", createOn=" + createOn +
                ", createBy=" + createBy +
                ", isValid=" + valid +
                ", afterFinishFirst=" + afterFinishFirst +
                ", IconUrl='" + iconUrl + '\'' +
                ", AdCreative=" + adCreative +
                '}';
    }
}
