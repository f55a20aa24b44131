/*
 * Holds one leaderboard row for a player or a team, with per-metric totals read from JSON by Gson.
 * Where a team is present, identity, name and avatar come from the team first and from the user
 * profile second. getColumnPoints and getDisplay select a metric by a case-insensitive property
 * name and fall back to points. postProcess copies the profile id into the nested profile and sets
 * mRank from rank.
 */
package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.PostProcessable;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.user.TeamModel;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The scores of a player, potentially in a team.
 */
public class UserRecordModel implements Serializable, PostProcessable {
    /**
     * Both formatters are static, so every record shares them; floors use at most one decimal
     * digit.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private static NumberFormat integerFormat = NumberFormat.getInstance();

    protected Double actions;
    @SerializedName("active")
    protected boolean active;
    protected Double activities;
    protected Double duration;
    protected Double floors;
    protected Double glasses;
    protected long id;
    protected Double photos;
    protected Double points;
    protected int rank;
    public int mRank;
    protected Double resources;
    protected int seasonId;
    protected Double steps;
    protected TeamModel team;
    protected int userProfileId;
    protected UserRecordProfileModel userProfile;
    protected Double value;

    /**
     * Returns null unless there is a team with a leaderboard. It also sets the leaderboard's team
     * back to this team the first time it is missing, so callers can reach the team from the
     * leaderboard.
     */
    public LeaderboardModel getAttachedLeaderboard() {
        if (team == null || team.getLeaderboard() == null) {
            return null;
        }

        if (team.getLeaderboard().getTeam() == null) {
            team.getLeaderboard().setTeam(team);
        }

        return team.getLeaderboard();
    }

    public AssetModel getAvatarImage() {
        if (team != null) {
            return team.getAvatar();
        } else if (userProfile != null) {
            return userProfile.getAvatar();
        }
        return null;
    }

    /**
     * Truncates the matching metric toward zero, for example 12.9 steps gives 12. An unknown or
     * null property falls back to points. The chosen field must have been sent, since unboxing a
     * null Double throws.
     */
    public Integer getColumnPoints(String property) {
        if ("actions".equalsIgnoreCase(property)) {
            return actions.intValue();
        } else if ("activities".equalsIgnoreCase(property)) {
            return activities.intValue();
        } else if ("steps".equalsIgnoreCase(property)) {
            return steps.intValue();
        } else if ("glasses".equalsIgnoreCase(property)) {
            return glasses.intValue();
        } else if ("duration".equalsIgnoreCase(property)) {
            return duration.intValue();
        } else if ("floors".equalsIgnoreCase(property)) {
            return floors.intValue();
        } else if ("points".equalsIgnoreCase(property)) {
            return points.intValue();
        } else if ("resources".equalsIgnoreCase(property)) {
            return resources.intValue();
        } else if ("photos".equalsIgnoreCase(property)) {
            return photos.intValue();
        } else if ("value".equalsIgnoreCase(property)) {
            return value.intValue();
        }

        return points.intValue();
    }

    public String getDisplay(String property) {
        if ("actions".equalsIgnoreCase(property)) {
            return integerFormat.format(actions);
        } else if ("activities".equalsIgnoreCase(property)) {
            return integerFormat.format(activities);
        } else if ("steps".equalsIgnoreCase(property)) {
            return integerFormat.format(steps);
        } else if ("glasses".equalsIgnoreCase(property)) {
            return integerFormat.format(glasses);
        } else if ("duration".equalsIgnoreCase(property)) {
            // Splits the value into two zero-padded parts by 60, for example 125 gives "02:05".
            return String.format(Locale.getDefault(), "%02d:%02d", (int) Math.floor(duration / 60d), (int) (duration % 60d));
        } else if ("floors".equalsIgnoreCase(property)) {
            // For example, 3.46 floors gives "3.5" and 3.0 gives "3".
            return decimalFormat.format(floors);
        } else if ("points".equalsIgnoreCase(property)) {
            return integerFormat.format(points);
        } else if ("resources".equalsIgnoreCase(property)) {
            return integerFormat.format(resources);
        } else if ("photos".equalsIgnoreCase(property)) {
            return integerFormat.format(photos);
        } else if ("value".equalsIgnoreCase(property)) {
            return integerFormat.format(value);
        }

        return integerFormat.format(points);
    }

    /**
     * Gets a unique ID for this record, can be used when you want to isolate a single record for display (eg: user's
     * record compared to a friend's record).
     *
     * @return a unique identifier for this record
     */
    public long getId() {
        // A team id takes priority. A record with a profile returns the userProfileId field rather
        // than the profile's own id. A record with neither returns -1.
        if (team != null) {
            return team.getId();
        } else if (userProfile != null) {
            return userProfileId;
        }
        return -1;
    }

    public String getName() {
        if (team != null) {
            return team.getName();
        } else if (userProfile != null) {
            return userProfile.getDisplayName();
        }
        // An empty string is returned rather than null when there is no team and no profile.
        return "";
    }

    public int getNoodle() {
        // Returns 0 when there is no profile.
        if (userProfile == null) {
            return 0;
        }
        return userProfile.getNoodle();
    }

    public int getSeasonId() {
        return seasonId;
    }

    public TeamModel getTeam() {
        return team;
    }

    public int getUserProfileId() {
        return userProfileId;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void postProcess() {
        // A zero userProfileId leaves the profile's own id untouched. Otherwise the profile takes
        // this id, which its getNoodle then uses.
        if (userProfile != null && userProfileId != 0) {
            userProfile.setId(userProfileId);
        }
        // The list rows show mRank; the server sends it as "rank".
        mRank = rank;
    }
}
