/*
 * One numbered time window of a game, from startsAt to endsAt, as parsed by Gson. For that window
 * it holds player-level and team-level data side by side: a metric, a milestone and a score list
 * for each. Every nested object sits next to its own id field. It is reached through
 * GameModel.getGameTimeRecord and is read-only.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class GameTimeRecordModel implements Serializable {

    private static final long serialVersionUID = -4745064472513670060L;

   @Expose
   @SerializedName("endsAt")
   ZonedDateTime endsAt;
   @Expose
   @SerializedName("gameId")
   long gameId;
   /**
    * The nested object and its id are parsed independently. If the JSON omits the object, it stays
    * null while the id keeps whatever value arrived; nothing here checks that the two agree.
    */
   @Expose
   @SerializedName("gamePlayerMetric")
   GamePlayerMetricModel gamePlayerMetric;
   @Expose
   @SerializedName("gamePlayerMetricId")
   long gamePlayerMetricId;
   @Expose
   @SerializedName("gamePlayerMilestone")
   GamePlayerMilestoneModel gamePlayerMilestone;
   @Expose
   @SerializedName("gamePlayerMilestoneId")
   long gamePlayerMilestoneId;
   @Expose
   @SerializedName("gamePlayerScores")
   List<GamePlayerScoreModel> gamePlayerScores;
   @Expose
   @SerializedName("gameTeamMetric")
   GameTeamMetricModel gameTeamMetric;
   @Expose
   @SerializedName("gameTeamMetricId")
   long gameTeamMetricId;
   @Expose
   @SerializedName("gameTeamMilestone")
   GameTeamMilestoneModel gameTeamMilestone;
   @Expose
   @SerializedName("gameTeamMilestoneId")
   long gameTeamMilestoneId;
   /**
    * Team scores use the same GamePlayerScoreModel type as player scores.
    */
   @Expose
   @SerializedName("gameTeamScores")
   List<GamePlayerScoreModel> gameTeamScores;
   @Expose
   @SerializedName("id")
   long id;
   /**
    * Position of this window within the game. Gson leaves it at 0 when the key is missing.
    */
   @Expose
   @SerializedName("number")
   long number;
   @Expose
   @SerializedName("startsAt")
   ZonedDateTime startsAt;

   public ZonedDateTime getEndsAt() {
      return endsAt;
   }

   public long getGameId() {
      return gameId;
   }

   public GamePlayerMetricModel getGamePlayerMetric() {
      return gamePlayerMetric;
   }

   public long getGamePlayerMetricId() {
      return gamePlayerMetricId;
   }

   public GamePlayerMilestoneModel getGamePlayerMilestone() {
      return gamePlayerMilestone;
   }

   public long getGamePlayerMilestoneId() {
      return gamePlayerMilestoneId;
   }

   public List<GamePlayerScoreModel> getGamePlayerScores() {
      return gamePlayerScores;
   }

   public GameTeamMetricModel getGameTeamMetric() {
      return gameTeamMetric;
   }

   public long getGameTeamMetricId() {
      return gameTeamMetricId;
   }

   public GameTeamMilestoneModel getGameTeamMilestone() {
      return gameTeamMilestone;
   }

   public long getGameTeamMilestoneId() {
      return gameTeamMilestoneId;
   }

   public List<GamePlayerScoreModel> getGameTeamScores() {
      return gameTeamScores;
   }

   public long getId() {
      return id;
   }

   public long getNumber() {
      return number;
   }

   public ZonedDateTime getStartsAt() {
      return startsAt;
   }
}
