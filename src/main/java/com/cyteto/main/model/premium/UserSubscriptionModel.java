package com.cyteto.main.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.threeten.bp.q;

/**
 * Gson-mapped subscription. amount is a long here, unlike the int amount of ProductPlanModel, so
 * values copied between them should only widen.
 */
public class UserSubscriptionModel implements Serializable {

    @SerializedName("status")
    private String status;

    /**
     * Null when the payload carries no cancelAt, so callers must check before use.
     */
    @SerializedName("cancelAt")
    private q cancelAt;

    @SerializedName("currentPeriodStartAt")
    private q currentPeriodStartAt;

    @SerializedName("currentPeriodEndAt")
    private q currentPeriodEndAt;

    @SerializedName("interval")
    private String interval;

    @SerializedName("currency")
    private String currency;

    @SerializedName("amount")
    private long amount;


    public long getAmount() {
        return amount;
    }

    public q getCancelAt() {
        return cancelAt;
    }

    public String getCurrency() {
        return currency;
    }

    public q getCurrentPeriodEndAt() {
        return currentPeriodEndAt;
    }

    public q getCurrentPeriodStartAt() {
        return currentPeriodStartAt;
    }

    public String getInterval() {
        return interval;
    }

    public String getStatus() {
        return status;
    }
}
