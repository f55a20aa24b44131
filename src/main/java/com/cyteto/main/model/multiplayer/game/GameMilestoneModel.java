/*
 * Gson-mapped milestone of a game metric, linked by gameMetricId. It holds the value to reach and
 * the reward for reaching it, as a reward id plus point and resource counts. Fields are
 * package-private and read only through getters; there are no setters.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameMilestoneModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = -4091266196594065480L;

   @Expose
   @SerializedName("gameMetricId")
   long gameMetricId;
   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("milestoneValue")
   double milestoneValue;
   @Expose
   @SerializedName("rewardId")
   long rewardId;
   @Expose
   @SerializedName("rewardPoints")
   int rewardPoints;
   @Expose
   @SerializedName("rewardResources")
   int rewardResources;

   public long getGameMetricId() {
      return gameMetricId;
   }

   public long getId() {
      return id;
   }

   public double getMilestoneValue() {
      return milestoneValue;
   }

   public long getRewardId() {
      return rewardId;
   }

   public int getRewardPoints() {
      return rewardPoints;
   }

   public int getRewardResources() {
      return rewardResources;
   }
}
