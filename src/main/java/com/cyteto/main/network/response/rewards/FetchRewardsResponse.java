/*
 * Holds offers, rewards, two links, banner and verification flags and a popup, plus an optional
 * rewardsV2 block that nests a full categories response. The flat lists and the nested object are
 * parsed independently, so either may be null. The getters return parsed values without changing
 * them.
 */
package com.cyteto.main.network.response.rewards;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.reward.RewardModel;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

public class FetchRewardsResponse extends BaseResponse {
    @SerializedName("offers")
    private List<RewardModel> offers;

    @SerializedName("rewards")
    private List<RewardModel> rewards;

    @SerializedName("showLimitBanner")
    private boolean showLimitBanner;

    @SerializedName("inviteStub")
    private boolean inviteStub;

    @SerializedName("requirePhoneVerification")
    private boolean requirePhoneVerification;

    @SerializedName("learnMoreUrl")
    private String learnMoreUrl;

    @SerializedName("aboutUrl")
    private String aboutUrl;

    @SerializedName("popup")
    private PopupCard popup;

    /**
     * The rewardsV2 key is parsed as a complete categories response, with its own flags and popup
     * separate from the ones at this level.
     */
    @SerializedName("rewardsV2")
    private FetchRewardCategoriesResponse rewardsV2;

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getLearnMoreUrl() {
        return learnMoreUrl;
    }

    public List<RewardModel> getOffers() {
        return offers;
    }

    public PopupCard getPopup() {
        return popup;
    }

    public List<RewardModel> getRewards() {
        return rewards;
    }

    public FetchRewardCategoriesResponse getRewardsV2() {
        return rewardsV2;
    }

    public boolean isInviteStub() {
        return inviteStub;
    }

    public boolean isPhoneVerificationRequired() {
        return requirePhoneVerification;
    }

    public boolean shouldShowLimitBanner() {
        return showLimitBanner;
    }
}
