/*
 * Holds per-user display settings that Gson stores inside UserStore's JSON, so they reach disk
 * only when UserStore flushes. The streak-tour and reward-tutorial setters flush at once. The unit
 * setters do not, so their changes stay in memory until saveChanges or another flush runs. The
 * length accessors and the show-streak-tour pair forward to the height and needs-streaks-tour
 * members.
 */
package com.cyteto.main.store;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class UserPreferences {
    @SerializedName("heightUnit")
    private int heightUnit;

    @SerializedName("needStreaksTour")
    private boolean needStreaksTour;

    @SerializedName("weightUnit")
    private int weightUnit;

    @SerializedName("showRewardTutorial")
    private boolean showRewardTutorial = true;

    public UserPreferences() {
        this.weightUnit = 1;
        this.heightUnit = 1;
        // Gson calls this no-arg constructor when deserializing, so fields absent from stored JSON
        // keep these locale-based defaults.
        this.weightUnit = this.defaultUnitForLocale();
        this.heightUnit = this.defaultUnitForLocale();
        this.needStreaksTour = true;
    }

    private int defaultUnitForLocale() {
        // An empty or unrecognised country code falls through to 1; only the four codes below map
        // to 0.
        final String upperCase = Locale.getDefault().getCountry().toUpperCase();
        if ("US".equals(upperCase)) {
            return 0;
        }
        if ("GB".equals(upperCase)) {
            return 0;
        }
        if ("LR".equals(upperCase)) {
            return 0;
        }
        if ("MM".equals(upperCase)) {
            return 0;
        }
        return 1;
    }

    public int getHeightUnit() {
        return this.heightUnit;
    }

    public int getWeightUnit() {
        return this.weightUnit;
    }

    public void saveChanges(final boolean value) {
        UserStore.getInstance().flush();
    }

    public void setHeightUnit(final int heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setNeedStreaksTour(final boolean needStreaksTour) {
        this.needStreaksTour = needStreaksTour;
        UserStore.getInstance().flush();
    }

    public void setWeightUnit(final int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public boolean needsStreaksTour() {
        return this.needStreaksTour;
    }

    /** Height and length measurements share one unit setting. */
    public int getLengthUnit() {
        return getHeightUnit();
    }

    public void setLengthUnit(final int lengthUnit) {
        setHeightUnit(lengthUnit);
    }

    public boolean shouldShowStreakTour() {
        return needsStreaksTour();
    }

    public void setShowStreakTour(final boolean showStreakTour) {
        setNeedStreaksTour(showStreakTour);
    }

    public void setShowRewardTutorial(final boolean showRewardTutorial) {
        this.showRewardTutorial = showRewardTutorial;
        UserStore.getInstance().flush();
    }
}
