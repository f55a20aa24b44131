/*
 * Gson-mapped game holding its schedule (startsAt, endsAt, interval, time zone), the game type,
 * the players, teams, scores and metrics attached to it, and the current time record. Everything
 * is read through getters. The only derived value is getFriendName, which scans gamePlayers for
 * the first player who is not the creator. getId overrides the TagIdModel getter and returns the
 * inherited id field.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.TagIdModel;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class GameModel extends TagIdModel implements Serializable {

    private static final long serialVersionUID = 2855734157567466905L;

   @Expose
   @SerializedName("createdById")
   long createdById;
   @Expose
   @SerializedName("endsAt")
   ZonedDateTime endsAt;
   @Expose
   @SerializedName("gameMetrics")
   List<GameMetric> gameMetrics;
   @Expose
   @SerializedName("gamePlayers")
   List<GamePlayerModel> gamePlayers;
   @Expose
   @SerializedName("gameScores")
   List<GameScoreModel> gameScores;
   @Expose
   @SerializedName("gameTeams")
   List<GameTeamModel> gameTeams;
   @Expose
   @SerializedName("gameTimeRecord")
   GameTimeRecordModel gameTimeRecord;
   @Expose
   @SerializedName("gameType")
   GameTypeModel gameType;
   @Expose
   @SerializedName("gameTypeId")
   long gameTypeId;
   @Expose
   @SerializedName("gameTypeTag")
   String gameTypeTag;
   /**
    * The JSON key hostPlayer maps to the field host, which getHost returns.
    */
   @Expose
   @SerializedName("hostPlayer")
   GamePlayerModel host;
   @Expose
   @SerializedName("interval")
   long interval;
   @Expose
   @SerializedName("startsAt")
   ZonedDateTime startsAt;
   @Expose
   @SerializedName("timeZone")
   String timeZone;
   @Expose
   @SerializedName("timeZoneOffset")
   int timeZoneOffset;
   @Expose
   @SerializedName("title")
   String title;

    public long getCreatedById() {
        return createdById;
    }

    public ZonedDateTime getEndsAt() {
        return endsAt;
    }
    
    /**
     * Returns the display name of the first player, in list order, whose userProfileId differs
     * from createdById. For players with profile ids 5 and 9 and createdById 5, it returns player
     * 9's name. Returns null when the list is empty or every player is the creator. A null
     * gamePlayers list throws NullPointerException.
     */
    public String getFriendName() {
        for (GamePlayerModel gamePlayerModel : gamePlayers) {
            if (gamePlayerModel.userProfileId != createdById) {
                return gamePlayerModel.getDisplayName();
            }
        }
        return null;
    }

    public List<GameMetric> getGameMetrics() {
        return gameMetrics;
    }

    public List<GamePlayerModel> getGamePlayers() {
        return gamePlayers;
    }

    public GameTimeRecordModel getGameTimeRecord() {
        return gameTimeRecord;
    }

    public GameTypeModel getGameType() {
        return gameType;
    }

    public long getGameTypeId() {
        return gameTypeId;
    }

    public GamePlayerModel getHost() {
        return host;
    }

    @Override
    public long getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Exposes gameScores under the name getScore; the stored list itself is returned, not a copy.
     */
    public List<GameScoreModel> getScore() {
        return gameScores;
    }

    public ZonedDateTime getStartsAt() {
        return startsAt;
    }

   public String getTimeZone() {
      return timeZone;
   }

   public String getTitle() {
        return title;
    }
}
