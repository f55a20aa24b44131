/*
 * Describes the user's current subscription as Gson reads it: status, billing interval, currency
 * and amount, plus three org.threeten.bp ZonedDateTime values for the cancel moment and the
 * current period's start and end. The Gson instance that parses it needs a ZonedDateTime adapter,
 * since Gson has none built in for that type.
 */
package com.cyteto.main.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class UserSubscriptionModel implements Serializable {

    @SerializedName("status")
    private String status;

    /**
     * Null when the JSON has no cancelAt value.
     */
    @SerializedName("cancelAt")
    private ZonedDateTime cancelAt;

    @SerializedName("currentPeriodStartAt")
    private ZonedDateTime currentPeriodStartAt;

    @SerializedName("currentPeriodEndAt")
    private ZonedDateTime currentPeriodEndAt;

    @SerializedName("interval")
    private String interval;

    @SerializedName("currency")
    private String currency;

    @SerializedName("amount")
    private long amount;


    public long getAmount() {
        return amount;
    }

    public ZonedDateTime getCancelAt() {
        return cancelAt;
    }

    public String getCurrency() {
        return currency;
    }

    public ZonedDateTime getCurrentPeriodEndAt() {
        return currentPeriodEndAt;
    }

    public ZonedDateTime getCurrentPeriodStartAt() {
        return currentPeriodStartAt;
    }

    public String getInterval() {
        return interval;
    }

    public String getStatus() {
        return status;
    }
}
