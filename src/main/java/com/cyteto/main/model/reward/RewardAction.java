/*
 * Models one rewardable action read by Gson, with timing, gem cost, progress values and the
 * RewardOption choices it offers. Its type arrives as a JSON number that the RewardType constants
 * map through their SerializedName values, and getType() turns a missing or unmatched value into
 * UNKNOWN. The static canRedeem reads the signed-in profile from the UserStore singleton and
 * checks verification, expiry, progress and gem balance in that order.
 */
package com.cyteto.main.model.reward;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.user.UserProfile;
import com.cyteto.main.store.UserStore;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class RewardAction implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("asset")
    private AssetModel asset;

    @SerializedName("bannerAsset")
    private AssetModel bannerAsset;

    @SerializedName("availableAt")
    private ZonedDateTime availableAt;

    @SerializedName("companyId")
    private long companyId;

    @SerializedName("endsAt")
    private ZonedDateTime endsAt;

    @SerializedName("hasProgressBar")
    private boolean hasProgressBar;

    @SerializedName("tag")
    private String tag;

    @SerializedName("title")
    private String title;

    @SerializedName("priority")
    private int priority;

    @SerializedName("progressBarValues")
    private ProgressBarValues progressBarValues;

    @SerializedName("resources")
    private int resources;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("rewardOptions")
    private List<RewardOption> rewardOptions;

    @SerializedName("rewardCategoryId")
    private long rewardCategoryId;

    @SerializedName("type")
    private RewardType type;

    /**
     * UNKNOWN carries no numeric SerializedName, so a JSON code such as 0 does not map to it; it
     * serves as getType()'s fallback.
     */
    public enum RewardType {
        @SerializedName("1")
        RAFFLE("Raffle", 1),
        @SerializedName("2")
        LOYALTY("Loyalty", 2),
        @SerializedName("3")
        VRS("VRS", 3),
        @SerializedName("4")
        DIRECT_REDEMPTION("Direct_Redemption", 4),
        @SerializedName("5")
        CHARITY("Charity", 5),
        UNKNOWN("Unknown", 0);

        /**
         * Display label and numeric code; the code mirrors the SerializedName value for constants
         * 1 to 5 and is 0 for UNKNOWN.
         */
        String name;
        int type;

        RewardType(String s, int i) {
            name = s;
            type = i;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public AssetModel getAsset() {
        return asset;
    }

    public ZonedDateTime getAvailableAt() {
        return availableAt;
    }

    public AssetModel getBannerAsset() {
        return bannerAsset;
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

    public int getPriority() {
        return priority;
    }

    public ProgressBarValues getProgressBarValues() {
        return progressBarValues;
    }

    public int getResources() {
        return resources;
    }

    public long getRewardCategoryId() {
        return rewardCategoryId;
    }

    public List<RewardOption> getRewardOptions() {
        return rewardOptions;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public RewardType getType() {
        return type != null ? type : RewardType.UNKNOWN;
    }

    public boolean hasProgressBar() {
        return hasProgressBar;
    }

    /**
     * These setters overwrite values that came from the JSON, namely the start time and the
     * priority.
     */
    public void setAvailableAt(ZonedDateTime availableAt) {
        this.availableAt = availableAt;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns true only when a profile is loaded, its email is verified, its phone is verified if
     * the store requires it, the action has not ended, any progress bar is not full, and the user
     * holds at least getResources() gems; the first failed check returns false.
     */
    public static boolean canRedeem(RewardAction rewardAction) {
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

        // A null endsAt means no end; an end earlier than now blocks redemption. availableAt is
        // not checked here.
        if (rewardAction.endsAt != null && rewardAction.endsAt.isBefore(ZonedDateTime.now())) {
            return false;
        }

        // Skipped when hasProgressBar is false or the values are missing. Example: value 10 with
        // max 10 returns false; value 9 with max 10 goes on to the gem check.
        if (rewardAction.hasProgressBar() && rewardAction.getProgressBarValues() != null) {
            ProgressBarValues pb = rewardAction.getProgressBarValues();
            if (pb.getValue() >= pb.getMax()) {
                return false;
            }
        }
        // Equal counts pass: 50 gems against a cost of 50 returns true.
        return userProfile.getProfileGems() >= rewardAction.getResources();
    }
}
