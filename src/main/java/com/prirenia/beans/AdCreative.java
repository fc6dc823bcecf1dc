/*
 * A Gson-mapped description of one advertised app, read from server JSON whose keys are the
 * capitalized names in each SerializedName. Gson fills the fields by reflection and they are only
 * read back through getters, so there are no setters. The class links to the task model through
 * firstTask, and a CampaignAdTask can in turn hold an AdCreative, so one reply can nest the two.
 */
package com.prirenia.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 应用/游戏本身
 */
public class AdCreative implements Serializable{

    @SerializedName("AppUrl")
    private String appUrl;

    @SerializedName("TargetType")
    private int targetType;

    /**
     * Each image carries its own Url and Width. ImageInfo is Serializable like this class, so the
     * whole object graph can go through Java serialization.
     */
    @SerializedName("ImageList")
    private List<ImageInfo> imageList;
    @SerializedName("Title")
    private String title;
    @SerializedName("Points")
    private int points;
    @SerializedName("SubTitle")
    private String subTitle;
    @SerializedName("Introduce")
    private String introduce;
    @SerializedName("Id")
    private int id;

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("MainActivity")
    private String mainActivity;

    /**
     * Declared as a float, so JSON numbers with fractions fit.
     */
    @SerializedName("FileSize")
    private float fileSize;

    @SerializedName("FirstTask")
    private CampaignAdTask firstTask;

    public int getTargetType() {
        return targetType;
    }

    public CampaignAdTask getFirstTask(){
        return firstTask;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public float getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        // Prints firstTask through that object's own toString, which prints its AdCreative in
        // turn, so the output grows with each level of nesting.
        return "AdCreative{" +
                "appUrl='" + appUrl + '\'' +
                ", TargetType=" + targetType +
                ", ImageList=" + imageList +
                ", title='" + title + '\'' +
                ", points=" + points +
                ", SubTitle='" + subTitle + '\'' +
                ", Introduce='" + introduce + '\'' +
                ", Id=" + id +
                ", packageName='" + packageName + '\'' +
                ", mainActivity='" + mainActivity + '\'' +
                ", fileSize=" + fileSize +
                ", firstTask=" + firstTask +
                '}';
    }
}
