package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A score kept for a whole game (entries of "gameScores").
 */
public class GameScoreModel implements Serializable {

   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("score")
   double score;

   public double getScore() {
      return score;
   }
}
