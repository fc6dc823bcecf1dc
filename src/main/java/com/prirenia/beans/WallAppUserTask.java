/*
 * A Gson-mapped record of one user's progress on a campaign task. It holds ids for the task,
 * creative, device and app, a status code and two timestamps. Only adTaskId and updateOn have
 * getters; the rest appear only in toString.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户任务信息
 */
public class WallAppUserTask implements Serializable {

    @SerializedName("Id")
    private long id;
    @SerializedName("AdTaskId")
    private long adTaskId;
    @SerializedName("AdCreativeId")
    private long adCreativeId;
    @SerializedName("AdTaskStatus")
    private int adTaskStatus;
    @SerializedName("DeviceId")
    private long deviceId;
    @SerializedName("AppId")
    private long appId;
    /**
     * Parsed with Gson's default Date handling, like the dates in CampaignAdTask.
     */
    @SerializedName("UpdateOn")
    private Date updateOn;
    @SerializedName("CreateOn")
    private Date createOn;

    public long getAdTaskId() {
        return adTaskId;
    }

    public Date getUpdateOn() {
        return updateOn;
    }

    @Override
    public String toString() {
        return "WallAppUserTask{" +
                "id=" + id +
                ", adTaskId=" + adTaskId +
                ", adCreativeId=" + adCreativeId +
                ", adTaskStatus=" + adTaskStatus +
                ", deviceId=" + deviceId +
                ", appId=" + appId +
                ", updateOn=" + updateOn +
                ", createOn=" + createOn +
                '}';
    }
}
