package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Points (stars) and cash (gems) awarded for a completed activity or survey, bonuses counted
 * apart. A new instance awards nothing.
 */
public class AwardModel implements Serializable {

    @SerializedName("totalPointsAwarded")
    private int totalPointsAwarded;

    @SerializedName("totalCashAwarded")
    private int totalCashAwarded;

    @SerializedName("totalBonusPointsAwarded")
    private int totalBonusPointsAwarded;

    @SerializedName("totalBonusCashAwarded")
    private int totalBonusCashAwarded;

    public AwardModel() {
    }

    public int getTotalPointsAwarded() {
        return totalPointsAwarded;
    }

    public int getTotalCashAwarded() {
        return totalCashAwarded;
    }

    public int getTotalBonusPointsAwarded() {
        return totalBonusPointsAwarded;
    }

    public int getTotalBonusCashAwarded() {
        return totalBonusCashAwarded;
    }
}
