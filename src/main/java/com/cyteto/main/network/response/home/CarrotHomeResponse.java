/*
 * Holds the sections of a home screen response as Gson parses them: promotions, popups, step
 * history, bonuses, surveys, quests, ads and a menu. The request that produced the response is
 * attached afterwards through setRequest. postProcess drops promotions whose expiry time has
 * passed. Each list stays null when its key is missing from the JSON.
 */
package com.cyteto.main.network.response.home;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.api.home.CarrotHomeRequest;
import com.cyteto.main.applinks.misc.CarrotMenuAppLink;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.generic.AdCard;
import com.cyteto.main.model.home.StepHistory;
import com.cyteto.main.model.routine.RoutineCard;
import com.cyteto.main.model.timeline.CarrotHomeTimelineCard;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.model.timeline.PromotionCard;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class CarrotHomeResponse extends BaseResponse implements PostProcessable {

    /**
     * Has no SerializedName and is filled in code through setRequest.
     */
    private CarrotHomeRequest request = null;

    @SerializedName("aboutGemsUrl") String aboutGemsUrl;
    @SerializedName("steps") StepHistory steps;
    @SerializedName("menu") CarrotMenuAppLink menu;
    @SerializedName("promo") List<PromotionCard> promotions;
    @SerializedName("popups") List<PopupCard> popups;
    @SerializedName("stepsHistory") List<StepHistory> stepHistories;
    @SerializedName("bonuses") List<CarrotHomeTimelineCard> bonuses;
    @SerializedName("surveys") List<CarrotHomeTimelineCard> surveys;
    @SerializedName("quests") List<RoutineCard> quests;
    @SerializedName("userAds") List<AdCard> ads;

    public String getAboutGemsUrl() {
        return aboutGemsUrl;
    }
    public List<AdCard> getAds() {
        return ads;
    }
    public List<CarrotHomeTimelineCard> getBonuses() {
        return bonuses;
    }
    public CarrotMenuAppLink getMenu() {
        return menu;
    }
    public List<PopupCard> getPopups() {
        return popups;
    }
    public List<PromotionCard> getPromotions() {
        return promotions;
    }
    public List<RoutineCard> getQuests() {
        return quests;
    }
    public CarrotHomeRequest getRequest() {
        return request;
    }
    public List<StepHistory> getStepHistories() { return stepHistories; }
    public StepHistory getSteps() {
        return steps;
    }
    public List<CarrotHomeTimelineCard> getSurveys() {
        return surveys;
    }

    public void setRequest(CarrotHomeRequest request) { this.request = request; }

    @Override
    public void postProcess() {
        // discard any expired promotions
        if (this.promotions != null) {
            // Walks the list by index and advances only when an item is kept, because remove
            // shifts the next item into the current slot. For example, with A expired and then B,
            // A is removed, the index stays 0, and B is checked next. The list must be mutable;
            // the ArrayList Gson creates for a List field is.
            for (int i = 0; i < this.promotions.size(); ) {
                PromotionCard promo = this.promotions.get(i);
                // Promotions without an expiry are kept. now() is read again for each item, so the
                // cutoff moves forward slightly during the loop.
                if (promo.getExpiresAt() != null && promo.getExpiresAt().isBefore(ZonedDateTime.now())) {
                    this.promotions.remove(i);
                } else {
                    i += 1;
                }
            }
        }

    }
}
