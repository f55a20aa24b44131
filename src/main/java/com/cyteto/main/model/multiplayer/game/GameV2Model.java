/*
 * Holds one multiplayer step game as Gson reads it from JSON, and derives display data from it.
 * The players are in stepTogetherPlayers and the viewing player is in requestingPlayer. The raw
 * int state becomes a GameState by its position in the enum, and hasFailed and hasFinished both
 * build on that mapping. Player lookups, the avatar list, the invitee string and the step total
 * all walk the same player list and treat a null list as no players, though each returns its own
 * empty form.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AssetWrapper;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.store.UserStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class GameV2Model implements Serializable {
    
    /**
     * Order matters because getState picks a constant by its index, so 0 is PENDING, 2 is ACTIVE
     * and 6 is CANCELLED; inserting or reordering constants changes how every stored state number
     * is read.
     */
    public enum GameState {
        
        PENDING,
        STARTS_TOMORROW,
        ACTIVE,
        COMPLETED,
        ENDED,
        FAILED,
        CANCELLED,
        UNKNOWN; // placeholder for failing silently
        
    }
    
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("uid")
    private String uid;
    @SerializedName("stepTogetherType")
    GameTypeV2Model gameType;
    @Expose
    @SerializedName("userProfileId")
    private long userProfileId;
    @Expose
    @SerializedName("companyId")
    private int companyId;
    @Expose
    @SerializedName("startDate")
    private ZonedDateTime startDate;
    @Expose
    @SerializedName("endDate")
    private ZonedDateTime endDate;
    @Expose
    @SerializedName("state")
    private int state;
    @Expose
    @SerializedName("stateName")
    private String stateName;
    @Expose
    @SerializedName("milestone")
    private int milestone;
    @Expose
    @SerializedName("milestoneResources")
    private int milestoneResources;
    @Expose
    @SerializedName("milestoneReachedAt")
    private Object milestoneReachedAt;
    @Expose
    @SerializedName("currentInterval")
    private int currentInterval;
    @Expose
    @SerializedName("maxIntervals")
    private int maxIntervals;
    @Expose
    @SerializedName("score")
    private int score;
    @Expose
    @SerializedName("startedAt")
    private String startedAt;
    @Expose
    @SerializedName("endedAt")
    private Object endedAt;
    @Expose
    @SerializedName("cancelledAt")
    private Object cancelledAt;
    @Expose
    @SerializedName("deletedAt")
    private Object deletedAt;
    @Expose
    @SerializedName("requestingPlayer")
    private GamePlayerV2Model requestingPlayer;
    @Expose
    @SerializedName("stepTogetherTypeId")
    private int stepTogetherTypeId;
    @Expose
    @SerializedName("stepTogetherPlayers")
    private ArrayList<GamePlayerV2Model> stepTogetherPlayers;
    @Expose
    @SerializedName("enabled")
    private boolean enabled;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * Lists avatar assets with the requesting player's first and then each other player in list
     * order, so players A, B, C with B requesting gives B, A, C. Only the first entry matching the
     * requesting id goes in front, but every non-matching entry follows. Without a profile in
     * UserStore the list is empty, and with no player list it holds only that profile's asset.
     */
    public List<AssetWrapper> getAvatars() {
        List<AssetWrapper> assetWrappers = new ArrayList<>();
        
        if (UserStore.getInstance().getUserProfile2() != null) {
            
            if (getGamePlayers() != null) {
                for (GamePlayerV2Model player : getGamePlayers()) {
                    if (player.getUserProfileId() == requestingPlayer.getUserProfileId()) {
                        assetWrappers.add(player.getAssetWrapper());
                        break;
                    }
                }
                for (GamePlayerV2Model player : getGamePlayers()) {
                    if (player.getUserProfileId() != requestingPlayer.getUserProfileId()) {
                        assetWrappers.add(player.getAssetWrapper());
                    }
                }
                
            } else {
                assetWrappers.add(UserStore.getInstance().getUserProfile2().getAssetWrapper());
            }
        }
        
        return assetWrappers;
    }
    
    public Object getCancelledAt() {
        return cancelledAt;
    }
    
    public int getCompanyId() {
        return companyId;
    }
    
    public String getCreatedAt() {
        return createdAt;
    }
    
    public int getCurrentInterval() {
        return currentInterval;
    }
    
    public Object getDeletedAt() {
        return deletedAt;
    }
    
    public ZonedDateTime getEndDate() {
        return endDate;
    }
    
    public Object getEndedAt() {
        return endedAt;
    }
    
    /**
     * Falls back to a localized generic phrase when no player has this id or the player list is
     * null.
     */
    public String getFriendName(long userProfileId) {
        GamePlayerV2Model friendPlayer = getPlayerMatchingUID(userProfileId);
        
        if (friendPlayer != null) {
            return friendPlayer.getDisplayName();
        } else {
            return ViewUtilKt.getAppString(R.string.step_together_daily_activity_your_friend);
        }
    }
    
    public ArrayList<GamePlayerV2Model> getGamePlayers() {
        return stepTogetherPlayers;
    }
    
    public GameTypeV2Model getGameType() {
        return gameType;
    }
    
    /**
     * Score as a fraction of milestone, not capped at 1, so score 1500 against milestone 1000
     * gives 1.5; float division makes a zero milestone yield Infinity, or NaN when the score is
     * also zero.
     */
    public float getGoalProgress() {
        return (float) getScore() / getMilestone();
    }
    
    /**
     * Returns the first player flagged as host, or null when none is or the list is null.
     */
    public GamePlayerV2Model getHostPlayer() {
        if (stepTogetherPlayers == null) {
            return null;
        }
        
        for (GamePlayerV2Model player : stepTogetherPlayers) {
            if (player.isHost()) {
                return player;
            }
        }
        
        return null;
    }
    
    public long getId() {
        return id;
    }
    
    /**
     * Joins, in ascending order with commas, every player id except this game's own userProfileId
     * (requestingPlayer is not used here); ids 42, 15, 7 with userProfileId 42 give "7,15". A null
     * list or no other players gives "".
     */
    public String getInviteeIdString() {
        if (getGamePlayers() == null) {
            return "";
        } else {
            List<Long> inviteeIds = new ArrayList<>();
            for (GamePlayerV2Model player : getGamePlayers()) {
                if (player.getUserProfileId() != getUserProfileId()) {
                    inviteeIds.add(player.getUserProfileId());
                }
            }
            // Sorting makes the text independent of player order, so the same set of invitees
            // always yields the same string.
            Collections.sort(inviteeIds);
            
            StringBuilder inviteeIDString = new StringBuilder("");
            for (long id : inviteeIds) {
                inviteeIDString.append(id).append(",");
            }
            String finalString = inviteeIDString.toString();
            // Drops the trailing comma left by the loop; the length check skips this when no id
            // was appended.
            if (finalString.length() > 0) {
                finalString = finalString.substring(0, finalString.length() - 1);
            }
            
            return finalString;
        }
    }
    
    public int getMaxIntervals() {
        return maxIntervals;
    }
    
    public int getMilestone() {
        return milestone;
    }
    
    public Object getMilestoneReachedAt() {
        return milestoneReachedAt;
    }
    
    public int getMilestoneResources() {
        return milestoneResources;
    }
    
    /**
     * Returns null, not an empty list, when there is no player list; otherwise it returns each
     * player whose id differs from the requesting player's, in list order.
     */
    public List<GamePlayerV2Model> getOtherPlayers() {
        if (stepTogetherPlayers == null) {
            return null;
        }
        
        List<GamePlayerV2Model> players = new ArrayList<>();
        
        for (GamePlayerV2Model player : stepTogetherPlayers) {
            if (player.getUserProfileId() != requestingPlayer.getUserProfileId()) {
                players.add(player);
            }
        }
        
        return players;
    }
    
    /**
     * Matches on userProfileId and returns the first player with that id, or null.
     */
    public GamePlayerV2Model getPlayerMatchingUID(long userProfileId) {
        if (stepTogetherPlayers == null) {
            return null;
        }
        
        for (GamePlayerV2Model player : stepTogetherPlayers) {
            if (player.getUserProfileId() == userProfileId) {
                return player;
            }
        }
        return null;
    }
    
    public GamePlayerV2Model getRequestingPlayer() {
        return requestingPlayer;
    }
    
    public int getScore() {
        return score;
    }
    
    public ZonedDateTime getStartDate() {
        return startDate;
    }
    
    public String getStartedAt() {
        return startedAt;
    }
    
    /**
     * An index outside the enum, such as -1 or 8, throws inside values()[...] and is caught, so
     * unexpected values become UNKNOWN instead of propagating.
     */
    public GameState getState() {
        try {
            return GameState.values()[state];
        } catch (Exception e) {
            return GameState.UNKNOWN;
        }
    }
    
    public String getStateName() {
        return stateName;
    }
    
    public int getStepTogetherTypeId() {
        return stepTogetherTypeId;
    }
    
    /**
     * Adds every score entry of every player, giving a group total rather than one player's steps;
     * players with a null or empty score list add nothing, and with no players the result is 0.
     */
    public int getStepsTaken() {
        int steps = 0;
        
        if (stepTogetherPlayers != null && !stepTogetherPlayers.isEmpty()) {
            for (GamePlayerV2Model player : stepTogetherPlayers) {
                if (player.getScores() != null && !player.getScores().isEmpty()) {
                    for (GamePlayerV2Score score : player.getScores()) {
                        steps += score.getScore();
                    }
                }
            }
        }
        
        return steps;
    }
    
    public String getUid() {
        return uid;
    }
    
    public String getUpdatedAt() {
        return updatedAt;
    }
    
    public long getUserProfileId() {
        return userProfileId;
    }

    public boolean hasFailed() {
        return getState() == GameState.FAILED;
    }

    /**
     * Any of the four end states counts as finished; PENDING, STARTS_TOMORROW, ACTIVE and UNKNOWN
     * do not.
     */
    public boolean hasFinished() {
        return getState() == GameState.FAILED || getState() == GameState.COMPLETED ||
            getState() == GameState.ENDED || getState() == GameState.CANCELLED;
    }

    public boolean isEnabled() {
        return enabled;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }
}
