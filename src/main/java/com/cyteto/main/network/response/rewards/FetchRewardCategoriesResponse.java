/*
 * Holds reward categories plus flags and an optional popup for the rewards screen. Some getter
 * names differ from the JSON keys. A missing boolean key leaves its field false, the Java default
 * for primitives.
 */
package com.cyteto.main.network.response.rewards;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.reward.RewardCategory;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

public class FetchRewardCategoriesResponse extends BaseResponse {
    @SerializedName("rewardCategories")
    private List<RewardCategory> rewardCategories;
    @SerializedName("inviteStub")
    private boolean inviteStub;
    @SerializedName("showLimitBanner")
    private boolean showLimitBanner;
    @SerializedName("requirePhoneVerification")
    private boolean requirePhoneVerification;
    @SerializedName("popup")
    private PopupCard popup;

    public PopupCard getPopup() {
        return popup;
    }

    public List<RewardCategory> getRewardCategories() {
        return rewardCategories;
    }

    /**
     * Exposes the inviteStub key under a banner-oriented name.
     */
    public boolean isInviteBannerEnabled() {
        return inviteStub;
    }

    public boolean isPhoneVerificationRequired() {
        return requirePhoneVerification;
    }

    public boolean shouldShowLimitBanner() {
        return showLimitBanner;
    }
}
