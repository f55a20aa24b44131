/*
 * Models one season milestone: a target on a single metric, plus the reward for reaching it. After
 * deserialization, postProcess must run to pick the tracked metric, the first Property in
 * declaration order whose target is positive. determineProgress and getMetric rely on that choice,
 * and isCompleted returns false without it. Progress compares the same-named value in a
 * UserRecordModel against the target. Display strings come from plural resources fetched through
 * the application context, and durations are divided by the caller-set timeDivisor before display.
 */
package com.cyteto.main.model.multiplayer;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.reward.RewardAction;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SeasonMilestoneModel extends TagIdModel implements Serializable, PostProcessable {

    /**
     * Shared formatters. decimalFormat prints at most one decimal and drops a trailing zero, so
     * 12.34 shows as 12.3 and 12.0 as 12.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private static NumberFormat integerFormat = NumberFormat.getInstance();

    /**
     * Each Double is the target for one metric; null or non-positive means it is not this
     * milestone's metric.
     */
    protected Double actions;
    protected Double activities;
    protected Double duration;
    protected Double floors;
    protected Double glasses;
    protected Double photos;
    protected Double points;
    /**
     * Set by postProcess. It stays null if no target is positive.
     */
    Property property;
    int propertyString;
    protected Double resources;
    @SerializedName("rewardAction")
    protected RewardAction rewardAction;
    protected Integer rewardPoints;
    protected Integer rewardResources;
    protected Double steps;
    protected Double values;
    /**
     * Seconds per displayed duration unit. The default of 1 shows durations in seconds until
     * setTimeDivisor is called.
     */
    private int timeDivisor = 1;

    /**
     * Maps the divisor to a plural resource: 60 to minutes, 3600 to hours, 86400 to days, and any
     * other value to seconds.
     */
    private int durationStringRes() {
        switch (timeDivisor) {
            case 1:
                return R.plurals.common_unit_seconds;
            case 60:
                return R.plurals.common_unit_minutes;
            case 3600:
                return R.plurals.common_unit_hours;
            case 86400:
                return R.plurals.common_unit_days;
        }
        return R.plurals.common_unit_seconds;
    }

    /**
     * Requires postProcess to have chosen a property. The chosen target is then positive, so the
     * division below cannot be by zero.
     */
    public MilestoneProgress determineProgress(UserRecordModel userRecord) {
        Resources resources = Application.getInstance().getApplicationContext().getResources();
        double milestonePropertyValue = property.milestoneValue.get(this);
        // A missing record or a null user value counts as 0.
        double userPropertyValue = userRecord != null && property.userValue.get(userRecord) != null ? property.userValue.get(userRecord) : 0;

        // Capped at 1: 30 of 40 steps gives 0.75, and 50 of 40 gives 1.0.
        double progress = (float) Math.min(1.0, userPropertyValue / milestonePropertyValue);
        // ACTIONS shows progress only as a percentage, so 0.75 becomes 75%, and the amount-left
        // text reuses that same percentage.
        if (property == Property.ACTIONS) {
            String percentageLabel = NumberFormat.getPercentInstance().format(progress);
            String amountLeftMessage = resources.getString(R.string.competitions_unit_left, percentageLabel);
            return new MilestoneProgress(progress, percentageLabel, amountLeftMessage, (float) milestonePropertyValue);
        } else {
            int stringRes = property.stringRes;
            String message;

            // Both values are converted to the display unit first: 5400 of 7200 seconds with
            // divisor 60 becomes 90 of 120 minutes.
            if (property == Property.DURATION) {
                milestonePropertyValue /= timeDivisor;
                userPropertyValue /= timeDivisor;
                stringRes = durationStringRes();
            } else if (property == Property.RESOURCES) {
                stringRes = R.plurals.common_unit_points_icon;
            }

            // Shows the user value with at most one decimal over the target, which is truncated to
            // int for both plural choice and display.
            message = String.format("%s / %s", decimalFormat.format(userPropertyValue), resources.getQuantityString(stringRes, (int) milestonePropertyValue, (int) milestonePropertyValue));
            // The remainder is truncated and floored at 0: 30 of 40 gives 10, and 45 of 40 gives
            // 0.
            int amountLeft = (int) Math.max(0, (int) (milestonePropertyValue - userPropertyValue));

            String amountLeftMessage = resources.getString(R.string.competitions_unit_left, resources.getQuantityString(stringRes, (int) amountLeft, (int) amountLeft));
            // total is the target in display units, so for durations it has already been divided.
            return new MilestoneProgress(progress, message, amountLeftMessage, (float) milestonePropertyValue);
        }
    }

    /**
     * Returns only the target as pluralized unit text: 7200 seconds with divisor 3600 gives the
     * hours plural for 2. Like determineProgress, it needs property to be set.
     */
    public String getMetric() {

        Resources resources = Application.getInstance().getApplicationContext().getResources();
        double milestonePropertyValue = property.milestoneValue.get(this);

        int stringRes = property == Property.DURATION ? durationStringRes() : property.stringRes;
        if (property == Property.DURATION) {
            milestonePropertyValue /= timeDivisor;
        }

        return resources.getQuantityString(stringRes, (int) milestonePropertyValue, (int) milestonePropertyValue);

    }

    public RewardAction getRewardAction() {
        return rewardAction;
    }

    public Integer getRewardPoints() {
        return rewardPoints;
    }

    public Integer getRewardResources() {
        return rewardResources;
    }

    /**
     * Returns false for a missing record or an unset property. Otherwise it compares raw values,
     * so timeDivisor has no effect: the milestone is met when the user value is at least the
     * target.
     */
    public boolean isCompleted(UserRecordModel userRecord) {
        boolean ret = false;
        if (userRecord != null && property != null) {
            double milestonePropertyValue = property.milestoneValue.get(this);
            double userPropertyValue = property.userValue.get(userRecord) != null ? property.userValue.get(userRecord) : 0;
            ret = userPropertyValue >= milestonePropertyValue;
        }
        return ret;
    }

    @Override
    public void postProcess() {

        for (Property p : Property.values()) {
            Double value = p.milestoneValue.get(this);
            if (value != null && value > 0) {
                property = p;
                break;
            }
        }
    }

    public void setTimeDivisor(int timeDivisor) {
        this.timeDivisor = timeDivisor;
    }

    /**
     * Reads one nullable Double from a model, so each Property can fetch its value from both a
     * milestone and a user record.
     */
    private interface DoublePropertyGetter<T> {
        Double get(T value);
    }

    /**
     * Each constant pairs the milestone getter with the matching UserRecordModel getter and the
     * plural resource for its unit.
     */
    enum Property {
        ACTIONS(
                model -> model.actions,
                model -> model.actions,
                R.plurals.common_unit_activities,
                false
        ),
        ACTIVITIES(
                model -> model.activities,
                model -> model.activities,
                R.plurals.common_unit_activities,
                true
        ),
        STEPS(
                model -> model.steps,
                model -> model.steps,
                R.plurals.common_unit_steps,
                true
        ),
        GLASSES(
                model -> model.glasses,
                model -> model.glasses,
                R.plurals.common_unit_glasses,
                true
        ),
        DURATION(
                model -> model.duration,
                model -> model.duration,
                R.plurals.common_unit_minutes,
                false
        ),
        FLOORS(
                model -> model.floors,
                model -> model.floors,
                R.plurals.common_unit_floors,
                true
        ),
        RESOURCES(
                model -> model.resources,
                model -> model.resources,
                R.plurals.common_unit_points_icon,
                true
        ),
        POINTS(
                model -> model.points,
                model -> model.points,
                R.plurals.common_unit_stars,
                true
        ),
        PHOTOS(
                model -> model.photos,
                model -> model.photos,
                R.plurals.common_unit_photos,
                true
        );

        boolean handleProgress;
        DoublePropertyGetter<SeasonMilestoneModel> milestoneValue;
        int stringRes;
        DoublePropertyGetter<UserRecordModel> userValue;

        Property(DoublePropertyGetter<SeasonMilestoneModel> milestoneValue, DoublePropertyGetter<UserRecordModel> userValue, int stringRes, boolean handleProgress) {
            this.milestoneValue = milestoneValue;
            this.userValue = userValue;
            this.stringRes = stringRes;
            this.handleProgress = handleProgress;
        }
    }

    /**
     * The display-ready result of determineProgress: percentage is the capped 0 to 1 fraction, and
     * total is the target in display units.
     */
    public static class MilestoneProgress {
        public final String amountLeftMessage;
        public String message;
        public double percentage;
        public double total;

        boolean handleProgress = false;

        public MilestoneProgress(double progress, String message, String amountLeftMessage, double total) {
            this.percentage = progress;
            this.message = message;
            this.amountLeftMessage = amountLeftMessage;
            this.total = total;
        }
    }
}
