/*
 * Holds one competition season read from JSON through Gson field names and works out the player's
 * status in it. After deserialization, postProcess drops milestones that have no property or no
 * reward and gives the remaining ones a single shared time divisor. setRecord attaches the
 * player's record, which compareMilestones reads to order the milestones. getState combines the
 * start and end times with findNextMilestone, so its answer depends on the current clock and on
 * whether a record has been set.
 */
package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.TagIdModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.Duration;
import org.threeten.bp.chrono.ChronoZonedDateTime;
import org.threeten.bp.ZonedDateTime;

/**
 * The seasons active for a competition, in which players can progress to earn rewards.
 */
public class SeasonModel extends TagIdModel implements Serializable, PostProcessable {
    public static final String ARGUMENT = "Season";

    @SerializedName("endsAt")
    protected ZonedDateTime endsAt;
    @SerializedName("startsAt")
    protected ZonedDateTime startsAt;
    @SerializedName("title")
    protected String title;
    @SerializedName("userRecord")
    protected UserRecordModel userRecord;
    @SerializedName("competition")
    protected CompetitionModel competition;
    @SerializedName("leaderboard")
    protected LeaderboardModel leaderboard;

    @SerializedName("publicFeedId")
    protected String publicFeedId;

    @SerializedName("seasonMilestone")
    protected SeasonMilestoneModel seasonMilestone;
    @SerializedName("seasonMilestones")
    protected List<SeasonMilestoneModel> seasonMilestones;

    /**
     * Orders milestones so that unfinished ones (percentage below 1) come before finished ones.
     * Unfinished milestones are ordered by highest percentage first, and ties go to the smaller
     * total. Finished milestones are ordered by largest total first. For example, with left at 0.5
     * and right at 0.8, the result is Double.compare(0.5, 0.2) = 1, so right sorts first.
     */
    private int compareMilestones(SeasonMilestoneModel left, SeasonMilestoneModel right) {
        SeasonMilestoneModel.MilestoneProgress leftProgress = left.determineProgress(userRecord);
        SeasonMilestoneModel.MilestoneProgress rightProgress = right.determineProgress(userRecord);

        if (leftProgress.percentage == 1 && rightProgress.percentage != 1) {
            return 1;
        } else if (leftProgress.percentage != 1 && rightProgress.percentage == 1) {
            return -1;
        } else if (leftProgress.percentage == 1 && rightProgress.percentage == 1) {
            return -1 * Double.compare(leftProgress.total, rightProgress.total);
        }

        final int comparePercentage = Double.compare(1d - leftProgress.percentage, 1d - rightProgress.percentage);
        if (comparePercentage == 0) {
            return Double.compare(leftProgress.total, rightProgress.total);
        } else {
            return comparePercentage;
        }
    }

    /**
     * Picks the largest of day, hour or minute that divides the duration in seconds evenly, and
     * falls back to 1. For example, 172800 gives 86400, 7200 gives 3600, 120 gives 60 and 90 gives
     * 1. A duration of 0 gives 86400, because 0 is divisible by everything.
     */
    private int findBestTimeDivisor(SeasonMilestoneModel milestone) {
        if (milestone.duration == null) {
            return 1;
        }

        final int durationSeconds = milestone.duration.intValue();
        if (durationSeconds % 86400 == 0) {
            return 86400;
        } else if (durationSeconds % 3600 == 0) {
            return 3600;
        } else if (durationSeconds % 60 == 0) {
            return 60;
        }
        return 1;
    }

    private boolean isStarted() {
        ChronoZonedDateTime start = startsAt;
        // A missing start time counts as already started.
        return start == null || start.isBefore(ZonedDateTime.now());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SeasonModel that = (SeasonModel) o;

        // Equality also compares getState(), so two objects with the same id stop being equal if
        // the clock or the record moves one of them into a different state; hashCode uses only the
        // id.
        return id == that.id && getState() == that.getState();
    }

    public SeasonMilestoneModel findNextMilestone() {
        // With no usable list, this falls back to the single seasonMilestone, which may be null
        // after postProcess has cleared it.
        if (seasonMilestones == null || seasonMilestones.size() == 0) {
            return seasonMilestone;
        }

        // Sorts the list in place, so the order returned by getMilestones changes too. The order
        // depends on userRecord at the time of the call.
        Collections.sort(seasonMilestones, (a, b) -> {
            return compareMilestones(a, b);
        });
        return seasonMilestones.get(0);
    }

    public CompetitionModel getCompetition() {
        return competition;
    }

    @Override
    public long getId() {
        return id;
    }

    public LeaderboardModel getLeaderboard() {
        return leaderboard;
    }

    public List<SeasonMilestoneModel> getMilestones() {
        return seasonMilestones;
    }

    public String getPublicFeedId() {
        return publicFeedId;
    }

    /**
     * The checks run in this order: expiry wins over not-started, and the record is consulted only
     * when the season is running. Without a record, a running season is READY. With a record, it
     * is COMPLETED if there is no next milestone or the best one is done. It is IN_PROGRESS if
     * that milestone has any progress or the record is active.
     */
    public SeasonState getState() {
       if (isExpired()) {
            return SeasonState.EXPIRED;
        } else if (!isStarted()) {
            return SeasonState.UPCOMING;
        } else if (userRecord != null) {
            SeasonMilestoneModel milestone = findNextMilestone();
            if (milestone == null) {
                return SeasonState.COMPLETED;
            } else if (milestone.isCompleted(userRecord)) {
                return SeasonState.COMPLETED;
            } else if (milestone.determineProgress(userRecord).percentage != 0) {
                return SeasonState.IN_PROGRESS;
            } else if (userRecord.isActive()) {
                return SeasonState.IN_PROGRESS;
            }
        }
        return SeasonState.READY;
    }

    public String getTitle() {
        return title;
    }

    public UserRecordModel getUserRecord() {
        return userRecord;
    }

    public boolean hasExpiry() {
        return endsAt != null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isExpired() {
        return hasExpiry() && endsAt.isBefore(ZonedDateTime.now());
    }

    @Override
    public void postProcess() {
        if (seasonMilestone != null) {
            // A milestone without a property is discarded, so findNextMilestone can then return
            // null.
            if (seasonMilestone.property == null) {
                seasonMilestone = null;
            } else {
                seasonMilestone.setTimeDivisor(findBestTimeDivisor(seasonMilestone));
            }
        }

        if (seasonMilestones != null) {
            // The index advances only when nothing is removed, so the element that shifts into
            // slot i after a removal is still checked.
            for (int i = 0; i < seasonMilestones.size();) {
                SeasonMilestoneModel seasonMilestoneModel = seasonMilestones.get(i);
                // A milestone is kept only if it has a property and at least one reward: nonzero
                // points, nonzero resources or a reward action.
                if (seasonMilestoneModel.property == null
                        || ((seasonMilestoneModel.rewardPoints == null || seasonMilestoneModel.rewardPoints.intValue() == 0)
                            && (seasonMilestoneModel.rewardResources == null || seasonMilestoneModel.rewardResources.intValue() == 0)
                            && seasonMilestoneModel.rewardAction == null)) {
                    seasonMilestones.remove(i);
                } else {
                    i++;
                }
            }

            // Give all remaining milestones the same time divisor, the largest one found
            int undivisor = 1;
            for (SeasonMilestoneModel milestone : seasonMilestones) {
                // For example, divisors of 60 and 86400 across the list make every milestone use
                // 86400. An empty list leaves nothing to update.
                undivisor = Math.max(undivisor, findBestTimeDivisor(milestone));
            }
            for (SeasonMilestoneModel milestone : seasonMilestones) {
                milestone.setTimeDivisor(undivisor);
            }
        }
    }

    public void setRecord(UserRecordModel record) {
        this.userRecord = record;
    }

    /**
     * Returns milliseconds as a double, clamped at zero once the end has passed; for example, 90
     * seconds left gives 90000.0. It expects endsAt to be set, which hasExpiry reports.
     */
    public double timeRemaining() {
        return (Math.max(0L, Duration.between(ZonedDateTime.now(), endsAt).getSeconds()) * 1000L);
    }

    /**
     * Each state carries a display label that getName returns.
     */
    public enum SeasonState {
        UPCOMING("Upcoming"), READY("Not Started"), IN_PROGRESS("In Progress"), COMPLETED("Completed"), EXPIRED("Expired");

        private String name;

        SeasonState(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
