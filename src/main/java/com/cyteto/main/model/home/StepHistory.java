/*
 * Holds one date's record of completed versus maximum actions, mapped from JSON by Gson, along
 * with resources, a multiplier, a streak flag, an ad bonus and a link. It derives the progress
 * fraction, the percentage and the completion flags from the two action counts. The getters box
 * primitive fields, so they never return null.
 */
package com.cyteto.main.model.home;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;

import java.io.Serializable;
import java.util.Objects;

import org.threeten.bp.LocalDate;

public class StepHistory implements Serializable
{

    @SerializedName("utcDate")
    private LocalDate utcDate;
    @SerializedName("actionsMax")
    private float actionsMax;
    @SerializedName("actionsCompleted")
    private float actionsCompleted;
    @SerializedName("resources")
    private int resources;
    @SerializedName("navigation")
    private AppLink navigation;
    @SerializedName("resourcesMultiplier")
    private int resourcesMultiplier;
    @SerializedName("streak")
    private boolean isStreakComplete;
    @SerializedName("userAdBonus")
    private UserAdBonus userAdBonus;
    @SerializedName("stepsGoalDelta")
    private int stepsGoalDelta;

    public LocalDate getUtcDate()
    {
        return utcDate;
    }

    public void setUtcDate(LocalDate utcDate)
    {
        this.utcDate = utcDate;
    }

    public Float getActionsMax()
    {
        return this.actionsMax;
    }

    public Float getActionsCompleted()
    {
        return actionsCompleted;
    }

    public Integer getResources()
    {
        return resources;
    }

    public AppLink getNavigation()
    {
        return navigation;
    }

    /**
     * A missing or non-positive value falls back to 1. Gson leaves an absent int at 0, so it reads
     * as 1, while a stored 3 comes back as 3.
     */
    public Integer getResourcesMultiplier()
    {
        int multiplier = 1;
        if(this.resourcesMultiplier>=multiplier)
            multiplier = this.resourcesMultiplier;
        return multiplier;
    }

    /**
     * Only the date, both action counts, resources and the raw multiplier are compared, and
     * hashCode uses the same five fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StepHistory that = (StepHistory) o;
        return Float.compare(that.actionsMax, actionsMax) == 0 &&
                Float.compare(that.actionsCompleted, actionsCompleted) == 0 &&
                resources == that.resources &&
                resourcesMultiplier == that.resourcesMultiplier &&
                Objects.equals(utcDate, that.utcDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(utcDate, actionsMax, actionsCompleted, resources, resourcesMultiplier);
    }

    public Integer getOverachievedGoal()
    {
        return 10000;
    }

    /**
     * Compares against the fixed 10000 regardless of actionsMax, so 12000 of a 6000 maximum
     * counts, but 9000 of 8000 does not.
     */
    public boolean isGoalOverachieved()
    {
        return (actionsCompleted >= (float)getOverachievedGoal());
    }

    /**
     * A non-positive maximum gives 0 instead of dividing by zero, and overshoot is capped, so 7500
     * of 6000 gives 1.
     */
    public float getProgress()
    {
        float progress = 0;
        if (actionsMax > 0)
        {
            progress = actionsCompleted / actionsMax;
            if(progress >= 1) {
                progress=1;
            }
        }
        return progress;
    }

    /**
     * Truncates rather than rounds: 4490 of 6000 is 74.83, which gives 74. A result at or above
     * 100 gives 100.
     */
    public int getProgressPercent()
    {
        int progressPercent = 0;
        if (actionsMax > 0)
        {
            float progress = actionsCompleted/actionsMax * 100;
            if(progress >= 100) {
                progressPercent=100;
            }
            else
            {
                progressPercent = (int)progress;
            }
        }
        return progressPercent;
    }

    public boolean isStreakComplete()
    {
        return isStreakComplete;
    }

    /**
     * All three conditions are needed, so 6000 of 6000 without the streak flag is still false.
     */
    public boolean isComplete()
    {
        return (actionsMax > 0  && isStreakComplete == true && actionsCompleted>=actionsMax);
    }

    public UserAdBonus getUserAdBonus()
    {
        return userAdBonus;
    }

    public Integer getStepsGoalDelta()
    {
        return stepsGoalDelta;
    }
}
