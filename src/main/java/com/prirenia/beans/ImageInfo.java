/*
 * A Gson-mapped image entry of an AdCreative. Width arrives as a String, so callers must parse it
 * before doing any arithmetic.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageInfo  implements Serializable {

    @SerializedName("Width")
    private String width;

    @SerializedName("Url")
    private String url;

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }
}
