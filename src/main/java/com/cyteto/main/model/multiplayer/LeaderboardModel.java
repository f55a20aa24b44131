/*
 * Holds one leaderboard read by Gson: title, banner, category, scope, column and type, plus the
 * linked challenge, season and team. It also carries reward tiers, the user's own record, the full
 * record list, and counts for invitations, points, resources and rank. The nullable Integer counts
 * are exposed through int getters that return 0 when the JSON left them out. Several getters are
 * aliases over the same field. The two setters let callers attach a challenge or a team after
 * parsing.
 */
package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;
import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.user.TeamModel;

import java.io.Serializable;
import java.util.List;

public class LeaderboardModel extends TagIdModel implements Serializable {

    public static String ARGUMENT = "LeaderboardData";

    @SerializedName("banner")
    protected AssetModel banner;
    @SerializedName("category")
    protected CategoryData category;
    @SerializedName("column")
    protected String column;
    /**
     * A primitive, so a value missing from the JSON reads as false.
     */
    @SerializedName("hidden")
    protected boolean hidden;
    @SerializedName("icon")
    protected String icon;
    @SerializedName("invitations")
    protected Integer invitations;
    @SerializedName("leaderboardRewards")
    protected List<LeaderboardRewardModel> leaderboardRewards;
    @SerializedName("challenge")
    protected MicroActivityModel microActivityModel;
    @SerializedName("points")
    protected Integer points;
    @SerializedName("resources")
    protected Integer resources;
    @SerializedName("scope")
    protected String scope;
    @SerializedName("season")
    protected SeasonModel season;
    @SerializedName("seasonId")
    protected Integer seasonId;
    @SerializedName("team")
    protected TeamModel team;
    @SerializedName("title")
    protected String title;
    @SerializedName("type")
    protected LeaderboardType type;
    @SerializedName("userRecord")
    protected UserRecordModel userRecord;
    @SerializedName("userRecords")
    protected List<UserRecordModel> userRecords;
    /**
     * Starts at 0; getRank still maps a null to 0 if the JSON sets one explicitly.
     */
    @SerializedName("rank")
    protected Integer rank = 0;

    public AssetModel getBanner() {
        return banner;
    }

    public CategoryData getCategory() {
        return category;
    }

    public String getColumn() {
        return column;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the same banner as getBanner.
     */
    public AssetModel getImage() {
        return banner;
    }

    /**
     * Unboxing happens only after the null check, so a missing count reads as 0 instead of
     * throwing.
     */
    public int getInvitations() {
        return invitations != null ? invitations : 0;
    }

    public List<LeaderboardRewardModel> getLeaderboardRewards() {
        return leaderboardRewards;
    }

    public MicroActivityModel getMicroActivityModel() {
        return microActivityModel;
    }

    public int getPoints() {
        return points != null ? points : 0;
    }

    public int getRank() {
        return rank == null ? 0 : rank;
    }

    public int getResources() {
        return resources != null ? resources : 0;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Alias of getIcon; both return the icon field.
     */
    public String getScoreIcon() {
        return icon;
    }

    public SeasonModel getSeason() {
        return season;
    }

    /**
     * Returns the boxed value, which is null when it is absent, unlike the int count getters.
     */
    public Integer getSeasonId() {
        return seasonId;
    }

    public TeamModel getTeam() {
        return team;
    }

    public String getTitle() {
        return title;
    }

    public LeaderboardType getType() {
        return type;
    }

    public UserRecordModel getUserRecord() {
        return userRecord;
    }

    public List<UserRecordModel> getUserRecords() {
        return userRecords;
    }

    /**
     * Alias of getColumn.
     */
    public String getValueColumn() {
        return column;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * A null argument is ignored, so this can never clear an existing challenge; setTeam, in
     * contrast, accepts null.
     */
    public void setMicroActivityModel(MicroActivityModel microActivityModel) {
        if (microActivityModel != null) {
            this.microActivityModel = microActivityModel;
        }
    }

    public void setTeam(TeamModel team) {
        this.team = team;
    }
}
