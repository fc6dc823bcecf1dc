/*
 * Holds one dId string; since it has no SerializedName, Gson matches the key dId.
 */
package com.prirenia.beans;

/**
 * 广告封装ID
 */
public class AdCreativeDId {
    private String dId;

    @Override
    public String toString() {
        return "AdCreativeDId{" +
                "DId='" + dId + '\'' +
                '}';
    }
}
