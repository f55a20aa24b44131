package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The goal of the team of a game and the resources (gems) it earns.
 */
public class GameTeamMilestoneModel implements Serializable {

   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("milestoneValue")
   double milestoneValue;
   @Expose
   @SerializedName("rewardResources")
   int rewardResources;

   public int getRewardResources() {
      return rewardResources;
   }
}
