/*
 * Gson model of ad settings: an id, a force flag, an interval with its unit name, a resource
 * amount with a multiplier, and a numeric type turned into AdType on each read.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdModel implements Serializable {

    @SerializedName("force")
    boolean force;
    @SerializedName("id")
    int  id;
    @SerializedName("interval")
    int interval;
    @SerializedName("intervalUnitName")
    String intervalUnitName;
    @SerializedName("resources")
    int resources;
    @SerializedName("resourcesMultiplier")
    int resourcesMultiplier;
    @SerializedName("type")
    int type;

    public int getId() {
        return id;
    }

    public int getInterval() {
        return interval;
    }

    public String getIntervalUnitName() {
        return intervalUnitName;
    }

    public int getResources() {
        return resources;
    }

    public int getResourcesMultiplier() {
        return resourcesMultiplier;
    }


    public enum AdType{
         UNKNOWN, HOME_AD, SURVEY_AD, HOME_BONUS_AD;
    }
    public AdType getType() {
        // Maps the raw code: 1 gives HOME_AD, 2 SURVEY_AD and 3 HOME_BONUS_AD; any other value,
        // including 0 when the key is missing, gives UNKNOWN.
        switch (type){
            case 1: return AdType.HOME_AD;
            case 2: return AdType.SURVEY_AD;
            case 3: return AdType.HOME_BONUS_AD;
        }
        return AdType.UNKNOWN;
    }


    public boolean isForce(){
        return force;
    }
}
