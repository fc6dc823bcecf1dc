/*
 * A Gson-mapped reply that pairs a DId string with the AdCreative list found under the JSON key
 * Data.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdCreativeGroup implements Serializable {

    @SerializedName("DId")
    private String dId;

    @SerializedName("Data")
    private List<AdCreative> creatives;

    public String getDId() {
        return dId;
    }

    public List<AdCreative> getCreatives() {
        return creatives;
    }

}
