/*
 * Holds the home timeline feed, which Gson fills from separate JSON arrays for pathways, quests,
 * activities, competitions, pinned items, quizzes, surveys, promotions and popups. Each getter
 * hands back its parsed list directly, so a key absent from the JSON yields null. When postProcess
 * runs, it prunes two of those lists in place. It takes the first unfinished tutorial activity out
 * of the activities list, and it drops every promotion whose expiry time has already passed.
 * Callers reading activities or promotions after postProcess therefore see the pruned lists.
 */
package com.cyteto.main.network.response.schedule;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.data.request.FetchRequest;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.routine.RoutineCard;
import com.cyteto.main.model.timeline.CarrotHomeTimelineCard;
import com.cyteto.main.model.timeline.PopupCard;
import com.cyteto.main.model.timeline.PromotionCard;
import com.cyteto.main.model.timeline.TimelineCard;
import com.cyteto.main.model.timeline.TimelinePinnedItem;
import com.cyteto.main.network.response.BaseResponse;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class FetchTimelineResponse extends BaseResponse implements PostProcessable
{
    @SerializedName("pathways")
    List<CategoryData> pathways;

    @SerializedName("quests")
    List<RoutineCard> quests;

    @SerializedName("activities")
    List<MicroActivityModel> activities;

    @SerializedName("competitions_deprecated")
    List<TimelineCard> competitions;

    @SerializedName("pinned")
    List<TimelinePinnedItem> pinned;

    @SerializedName("quizzes")
    List<CarrotHomeTimelineCard> quizzes;

    @SerializedName("surveys")
    List<TimelineCard> surveys;

    @SerializedName("promo")
    List<PromotionCard> promotions;

    @SerializedName("popups")
    List<PopupCard> popups;

    private FetchRequest request;

    /**
     * Marked transient, so Gson neither reads nor writes it; postProcess sets it to the activity
     * it removes from the activities list, and it stays null when no such activity is found.
     */
    transient MicroActivityModel tutorial;

    public List<MicroActivityModel> getActivities() {
        return activities;
    }

    /**
     * Returns the list parsed from the "surveys" key.
     */
    public List<TimelineCard> getAssessments() {
        return this.surveys;
    }

    public List<TimelineCard> getCompetitions() {
        return this.competitions;
    }

    public List<CategoryData> getPathways() {
        return this.pathways;
    }

    public List<TimelinePinnedItem> getPinned() {
        return pinned;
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

    public FetchRequest getRequest() {
        return this.request;
    }

    public void setRequest(FetchRequest request) {
    }

    /**
     * Returns the list parsed from the "quizzes" key; the "surveys" list is the one getAssessments
     * returns.
     */
    public List<CarrotHomeTimelineCard> getSurveys() {
        return this.quizzes;
    }

    @Override
    public void postProcess()
    {
        // A null list means the key was missing from the JSON, so each pruning step checks for
        // null first.
        if(activities != null) {
            for (int i = 0; i < activities.size(); ++i) {
                MicroActivityModel uc = activities.get(i);
                // Only the first match is taken; a tutorial that is already completed stays in the
                // list.
                if (uc.isTutorialChallenge() && !uc.isCompleted()) {
                    tutorial = uc;
                    activities.remove(uc);
                    // Leaving the loop right after remove avoids continuing over a list whose
                    // indices just shifted.
                    break;
                }
            }
        }

        if(promotions != null) {
            // The index advances only when nothing is removed, because remove(i) shifts the next
            // element into slot i; e.g. [expired, valid] removes index 0, then checks the valid
            // card still at index 0.
            for (int i = 0; i < promotions.size(); ) {
                PromotionCard pc = promotions.get(i);
                // Promotions without an expiry never expire here; the comparison uses the device's
                // current time.
                if (pc.getExpiresAt() != null && pc.getExpiresAt().isBefore(ZonedDateTime.now())) {
                    promotions.remove(i);
                } else {
                    ++i;
                }
            }
        }
    }
}
