/*
 * Read-only record of one day's score and that day's milestone. It is filled from JSON and has no
 * setters.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A Step Together player's steps on one day of the game, against that day's goal.
 */
public class GamePlayerV2Score implements Serializable {

   @Expose
   @SerializedName("day")
   private int day;
   @Expose
   @SerializedName("score")
   private int score;
   @Expose
   @SerializedName("milestone")
   private int milestone;
   /**
    * Taken from the server as sent. Nothing here compares score with milestone.
    */
   @Expose
   @SerializedName("milestoneReached")
   private boolean milestoneReached;

   public int getDay() {
      return day;
   }

   public int getScore() {
      return score;
   }

   public int getMilestone() {
      return milestone;
   }

   public boolean isMilestoneReached() {
      return milestoneReached;
   }
}
