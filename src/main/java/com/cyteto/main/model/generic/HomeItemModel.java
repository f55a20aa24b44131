/*
 * Holds one item inside a home card, as read by Gson. Each payload kind has its own field:
 * activity, ad, promotion, bonus challenge, routine, pinned item, pathway, steps, step history or
 * survey. The type value says which kind the item is, and so which getter a caller should read.
 * After parsing, postProcess clears a promotion whose expiry time has already passed.
 */
package com.cyteto.main.model.generic;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.home.StepHistory;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.routine.RoutineCard;
import com.cyteto.main.model.survey.SurveyModel;
import com.cyteto.main.model.timeline.PromotionCard;
import com.cyteto.main.model.timeline.TimelinePinnedItem;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class HomeItemModel implements PostProcessable, Serializable {

    public enum Type {
        @SerializedName("steps")
        STEPS("Steps"),
        @SerializedName("steps_history")
        STEPS_HISTORY("Steps History"),
        @SerializedName("pinned")
        PINNED("Pinned"),
        @SerializedName("promo")
        PROMO("Promotion"),
        @SerializedName("assessment")
        ASSESSMENT("Assessment"),
        @SerializedName("survey_ad")
        AD("Ad"),
        @SerializedName("instant_bonus")
        BONUS("Bonus"),
        /**
         * The JSON string "routine" maps to DAILY_ACTIVITY. Its payload comes from the "routine"
         * key into dailyActivity.
         */
        @SerializedName("routine")
        DAILY_ACTIVITY("Daily Activity"),
        @SerializedName("survey")
        SURVEY("Survey"),
        @SerializedName("activity")
        ACTIVITY("Activity"),
        @SerializedName("pathway")
        MINI_COURSE("Mini course"),
        UNKNOWN("Unknown");

        private String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @SerializedName("activity")
    MicroActivityModel activity;

    @SerializedName("ad")
    AdCard ad;

    @SerializedName("promo")
    PromotionCard promotion;

    /**
     * Read from the "challenge" key into the same model type as activity, and returned by
     * getBonusCard.
     */
    @SerializedName("challenge")
    MicroActivityModel bonus;

    @SerializedName("routine")
    RoutineCard dailyActivity;

    @SerializedName("pinned")
    TimelinePinnedItem pinned;

    @SerializedName("pathway")
    CategoryData minicourse;

    @SerializedName("steps")
    StepHistory steps;

    /**
     * The key here is "stepsHistory", which differs from the enum string "steps_history".
     */
    @SerializedName("stepsHistory")
    List<StepHistory> stepHistories;

    @SerializedName("survey")
    SurveyModel survey;

    @SerializedName("type")
    Type type;

    public MicroActivityModel getActivity() {
        return activity;
    }

    public AdCard getAd() {
        return ad;
    }

    public MicroActivityModel getBonusCard() {
        return bonus;
    }

    public RoutineCard getDailyActivity() {
        return dailyActivity;
    }

    public CategoryData getMinicourse() {
        return minicourse;
    }

    public TimelinePinnedItem getPinned() {
        return pinned;
    }

    public PromotionCard getPromotion() {
        return promotion;
    }

    public List<StepHistory> getStepHistories() {
        return stepHistories;
    }

    public StepHistory getSteps() {
        return steps;
    }

    public SurveyModel getSurvey() {
        return survey;
    }

    public Type getType() {
        return type;
    }

    /**
     * Compares the expiry with the current time at the moment of the call. For example, an expiry
     * of 10:00 checked at 10:05 clears the promotion, while an expiry equal to the current instant
     * is kept because isBefore is strict. The item keeps its PROMO type, so getPromotion can then
     * return null.
     */
    @Override
    public void postProcess() {
        // drop a promotion that has already expired
        if(promotion != null && promotion.getExpiresAt() != null && promotion.getExpiresAt().isBefore(ZonedDateTime.now())){
            promotion = null;
        }
    }
}
