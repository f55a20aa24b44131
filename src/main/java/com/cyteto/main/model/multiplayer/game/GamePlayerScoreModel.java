/*
 * Gson-mapped score of one game player, referenced by gamePlayerId. It holds a double score, a
 * flag for whether a milestone was reached and an optional linked UserChallenge. All fields are
 * read-only through getters. GameTimeRecordModel keeps lists of this type for both its player and
 * team scores.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.microactivity.UserChallenge;

import java.io.Serializable;

public class GamePlayerScoreModel implements Serializable {

    private static final long serialVersionUID = -6050017302259743339L;

   @Expose
   @SerializedName("gamePlayerId")
   long gamePlayerId;
   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("milestoneReached")
   boolean milestoneReached;
   @Expose
   @SerializedName("score")
   double score;
   @Expose
   @SerializedName("userChallenge")
   UserChallenge userChallenge;

   public long getGamePlayerId() {
      return gamePlayerId;
   }

   public long getId() {
      return id;
   }

   public double getScore() {
      return score;
   }

   public UserChallenge getUserChallenge() {
      return userChallenge;
   }

   public boolean isMilestoneReached() {
      return milestoneReached;
   }

}
