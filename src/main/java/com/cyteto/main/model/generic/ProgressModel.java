package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.UserProfileHealthObject;

import java.io.Serializable;

/**
 * What a completion did to the user's progress, shown on the congratulation screen: the award,
 * the goal's level and activity counts, and for a health survey the new scores. screen is "survey",
 * "goal", "level" or null; type is "single", "double" or anything else for the activity count.
 */
public class ProgressModel implements Serializable {

    @SerializedName("award")
    private AwardModel award;

    @SerializedName("screen")
    private String screen;

    @SerializedName("type")
    private String type;

    @SerializedName("label")
    private String label;

    @SerializedName("image")
    private AssetModel image;

    @SerializedName("level")
    private int level;

    @SerializedName("levelsCompleted")
    private int levelsCompleted;

    @SerializedName("levelsRequired")
    private int levelsRequired;

    @SerializedName("activitiesCompleted")
    private int activitiesCompleted;

    @SerializedName("activitiesRequired")
    private int activitiesRequired;

    @SerializedName("health")
    private UserProfileHealthObject health;

    public ProgressModel() {
    }

    public AwardModel getAward() {
        return award;
    }

    public String getScreen() {
        return screen;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public AssetModel getImage() {
        return image;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelsCompleted() {
        return levelsCompleted;
    }

    public int getLevelsRequired() {
        return levelsRequired;
    }

    public int getActivitiesCompleted() {
        return activitiesCompleted;
    }

    public int getActivitiesRequired() {
        return activitiesRequired;
    }

    public UserProfileHealthObject getHealth() {
        return health;
    }
}
