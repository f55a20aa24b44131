/*
 * Holds a current value and a maximum for a progress bar; RewardAction.canRedeem refuses a reward
 * once value reaches max.
 */
package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgressBarValues implements Serializable {

    @SerializedName("max")
    private long max;

    @SerializedName("value")
    private long value;

    public long getMax() {
        return max;
    }

    public long getValue() {
        return value;
    }
}
