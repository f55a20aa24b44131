/*
 * Holds one user's progress in a category as Gson reads it from JSON, with each field filled from
 * its @SerializedName key: scheduled time, totals, points, enabled flag, level progress, end date
 * and section start date. Identity is the numeric id alone. equals and hashCode both use only the
 * id, so two instances with the same id but different progress count as equal in sets and maps.
 * The level getters fall back to 1 when the level data is missing or zero, so neither of them
 * returns zero.
 */
package com.cyteto.main.model.microactivity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.threeten.bp.LocalDate;

public class UserCategory implements Serializable {

    @SerializedName("id") protected long mUserCategoryID;

    @SerializedName("time") protected int mUserCategoryScheduledTime;

    @SerializedName("actionsTotal") protected int mCategoryTotalCompleted;

    @SerializedName("points") protected int mUserCategoryTotalPoints;

    @SerializedName("enabled") protected boolean mIsEnabled;

    @SerializedName("level") private int mCurrentCategoryLevel;

    @SerializedName("levelActivitiesCompleted") private int mCurrentLevelActivitiesCompleted;

    /**
     * Level descriptor whose required count feeds getCurrentCategoryLevelRequired; it stays null
     * when the JSON has no "categoryLevel" key.
     */
    @SerializedName("categoryLevel") private CategoryLevel mUserCategoryLevel;

    @SerializedName("maxLevel") private int mUserCategoryMaxLevel;

    @SerializedName("endsAt") private Date mUserCategoryEndsDate;

    @SerializedName("categoryId") protected String mCategoryID;    

    @SerializedName("activitiesCompleted") private int mActivitiesCompleted;

    /**
     * Parsed from "utcSectionStartsAt" and left null when that key is absent.
     */
    @SerializedName("utcSectionStartsAt") private LocalDate utcSectionStartDate;

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain UserCategory, even with the same id.
        if (obj == null || getClass() != obj.getClass())
            return false;

        final UserCategory that = (UserCategory) obj;


        return this.mUserCategoryID == that.mUserCategoryID;

    }

    public int getActivitiesCompleted(){
        return this.mActivitiesCompleted;
    }

    /**
     * Reads the "actionsTotal" value, which is separate from "activitiesCompleted" and
     * "levelActivitiesCompleted".
     */
    public int getCategoryHistoryTotalCompleted() {
        return mCategoryTotalCompleted;
    }

    public String getCategoryID() {
        return mCategoryID;
    }

    public int getCurrentCategoryLevel() {
        return mCurrentCategoryLevel;
    }

    public int getCurrentCategoryLevelCompleted(){
        return mCurrentLevelActivitiesCompleted;
    }

    /**
     * Returns at least a non-zero count: a null level or a required count of 0 both give 1. For
     * example, numRequired 5 gives 5 and numRequired 0 gives 1.
     */
    public int getCurrentCategoryLevelRequired(){

        if (mUserCategoryLevel != null){

            if (mUserCategoryLevel.getNumRequired() == 0)
                return 1;

            return mUserCategoryLevel.getNumRequired();
        }

        return 1;
    }

    public Date getEndsDate() {
        return mUserCategoryEndsDate;
    }

    public int getMaxLevel(){

        // Gson leaves 0 when "maxLevel" is absent. The first read writes 1 back into the field, so
        // later reads see 1.
        if (mUserCategoryMaxLevel == 0){
            mUserCategoryMaxLevel = 1;
        }

        return mUserCategoryMaxLevel;
    }

    public long getUserCategoryID() {
        return mUserCategoryID;
    }

    public int getUserCategoryScheduledTime() {
        return mUserCategoryScheduledTime;
    }

    public int getUserCategoryTotalPoints() {
        return mUserCategoryTotalPoints;
    }

    @Override
    public int hashCode() {

        // Folds the 64-bit id into 32 bits by XOR of its two halves, e.g. id 0x100000002 gives 1 ^
        // 2 = 3. Only the id is used, as equals compares the id alone.
        int result = (int) (mUserCategoryID ^ (mUserCategoryID >>> 32));

        return result;

    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * The only setter that changes state after parsing; setEndsDate throws instead of storing its
     * argument.
     */
    public void setEnabled(boolean isEnabled){
        mIsEnabled = isEnabled;
    }

    public void setEndsDate(Date endsDate){
       throw new RuntimeException("You should not call this function in production");
    }

    public LocalDate getUtcSectionStartDate(){
        return this.utcSectionStartDate;
    }

}
