/*
 * Holds one day's activity totals for a user, read by Gson from actionsCompleted, points and
 * utcDate. The date-only constructor makes a zero-valued day, which UserActivityHistories adds for
 * each missing day in a history.
 */
package com.cyteto.main.model.microactivity.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.threeten.bp.LocalDate;

public class UserActivityHistoricalEntry implements Serializable {
    @SerializedName("actionsCompleted")
    private double actions;
    @SerializedName("points")
    private double points;
    @SerializedName("utcDate")
    private LocalDate localDate;

    public UserActivityHistoricalEntry(LocalDate date) {
        localDate = date;
        actions = 0;
        points = 0;
    }

    public double getActions() {
        return actions;
    }

    public LocalDate getDate() {
        return localDate;
    }

    public void setActions(double actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        // Only the action count is printed, rounded to two decimals; points are left out.
        return String.format("<Date: %s Value: %.2f>", localDate, actions);
    }
}
