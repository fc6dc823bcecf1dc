/*
 * The Gson-mapped result of an ad request: target ids, a result code, content text and a creative
 * height. requestSuccessful has no SerializedName, so Gson fills it only from a key with exactly
 * that name. cId, requestSuccessful and creativeHeight have no getters and appear only in
 * toString.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 封装广告数据
 */
public class AdInfo implements Serializable {
    /**
     * 广告目标 DID
     */
    @SerializedName("DId")
    private String dId;
    /**
     * 广告目标 CID
     */
    @SerializedName("CId")
    private int cId;

    /**
     * 返回结果
     */
    @SerializedName("Re")
    private int resultCode;

    @SerializedName("Content")
    private String content;

    /**
     * 是否成功得到了广告
     */
    private boolean requestSuccessful;

    @SerializedName("CHeight")
    private int creativeHeight;

    public String getDId() {
        return dId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "DId='" + dId + '\'' +
                ", CId=" + cId +
                ", Re=" + resultCode +
                ", Content='" + content + '\'' +
                ", requestSuccessfull=" + requestSuccessful +
                ", CHeight=" + creativeHeight +
                '}';
    }
}
