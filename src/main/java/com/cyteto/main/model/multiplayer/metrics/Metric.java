/*
 * Defines what each measurable quantity supplies: progress from a value and a target, text with or
 * without a plural unit, and an icon and color. StepsMetric and GemsMetric fill these in, while
 * id, name, tag and displayName come from JSON.
 */
package com.cyteto.main.model.multiplayer.metrics;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class Metric implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = 8882485197793927141L;

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("tag")
    public String tag;
    @Expose
    @SerializedName("displayName")
    public String displayName;

    public abstract ProgressValues determineProgress(double value, double target);
    public abstract String format(Context ctx, double value);
    public abstract String format(Context ctx, double value, boolean displayUnit);
    public abstract int getPluralRes();
    public abstract String icon(Context ctx);
    public abstract int iconColor(Context ctx);

    /**
     * Reaching the target exactly counts as done. Unlike determineProgress, this uses the target
     * as given, so a target of 0 is complete at any nonnegative value.
     */
    public boolean isCompleted(double value, double target) {
        return value >= target;
    }

    /**
     * Result holder where percentage is the capped fraction and total is the adjusted target it
     * was computed against.
     */
    public static class ProgressValues {
        public double percentage;
        public double total;

        public ProgressValues(double percentage, double total) {
            this.percentage = percentage;
            this.total = total;
        }
    }
}
