/*
 * Represents one choice under a reward action as Gson reads it, linking by id to its action and
 * reward and carrying its own gem cost, quantity, timing and button label. When present, the
 * nested RewardModel supplies the remaining eligibility rules through its own canRedeem.
 */
package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.store.UserStore;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class RewardOption implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("rewardActionId")
    private long rewardActionId;

    /**
     * Null when absent from the JSON; canRedeem then always returns false.
     */
    @SerializedName("reward")
    private RewardModel reward;

    @SerializedName("rewardId")
    private long rewardId;

    @SerializedName("hasStepper")
    private boolean hasStepper;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("availableAt")
    private ZonedDateTime availableAt;

    @SerializedName("companyId")
    private long companyId;

    @SerializedName("endsAt")
    private ZonedDateTime endsAt;

    @SerializedName("resources")
    private int resources;

    @SerializedName("buttonLabel")
    private String buttonLabel;

    public ZonedDateTime getAvailableAt() {
        return availableAt;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public long getCompanyId() {
        return companyId;
    }

    public ZonedDateTime getEndsAt() {
        return endsAt;
    }

    public long getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getResources() {
        return resources;
    }

    public RewardModel getReward() {
        return reward;
    }

    public long getRewardActionId() {
        return rewardActionId;
    }

    public long getRewardId() {
        return rewardId;
    }

    public boolean hasStepper() {
        return hasStepper;
    }

    /**
     * Stops at the first failure: null option, no profile, unverified email, unverified phone when
     * required, then too few gems for this option's own cost. Past these, the result is
     * RewardModel.canRedeem on the nested reward, which checks the profile again and compares gems
     * with the reward's gemValue.
     */
    public static boolean canRedeem(RewardOption rewardOption) {
        if (rewardOption == null) {
            return false;
        }

        UserProfile userProfile = UserStore.getInstance().getUserProfile2();
        if (userProfile == null) {
            return false;
        }

        if (!userProfile.isEmailVerified()) {
            return false;
        }

        if (UserStore.getInstance().isPhoneVerificationRequired()) {
            if (!userProfile.isPhoneVerified()) {
                return false;
            }
        }

        // Example: 80 gems against an option cost of 100 returns false here before the reward is
        // consulted.
        if (userProfile.getProfileGems() < rewardOption.getResources()) {
            return false;
        }

        if (rewardOption.reward != null) {
            return RewardModel.canRedeem(rewardOption.reward);
        }

        return false;
    }
}
