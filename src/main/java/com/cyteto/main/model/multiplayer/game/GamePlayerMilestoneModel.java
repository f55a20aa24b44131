package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The goal each player has to reach per interval of a game.
 */
public class GamePlayerMilestoneModel implements Serializable {

   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("milestoneValue")
   double milestoneValue;

   public double getMilestoneValue() {
      return milestoneValue;
   }
}
