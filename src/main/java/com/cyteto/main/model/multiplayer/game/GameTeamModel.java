package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A team of a game (entries of "gameTeams"); the game compares their count with the team scores.
 */
public class GameTeamModel implements Serializable {

   @Expose
   @SerializedName("id")
   long id;
}
