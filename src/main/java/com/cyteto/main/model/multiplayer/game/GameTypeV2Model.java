/*
 * Game type of the V2 model set, with player limits, one milestone value and its resource reward,
 * an interval cap, a rules link and identifiers. Gson parses it through SerializedName and it is
 * read through getters. Unlike GameTypeModel it holds no metric list and no name, and its fields
 * carry no @Expose.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameTypeV2Model implements Serializable {
   @SerializedName("enabled")
   boolean enabled;
   @SerializedName("id")
   long id;
   @SerializedName("maxIntervals")
   long maxIntervals;
   /**
    * minPlayers and maxPlayers are parsed independently; nothing here enforces min <= max.
    */
   @SerializedName("maxPlayers")
   long maxPlayers;
   @SerializedName("milestone")
   long milestone;
   @SerializedName("milestoneResources")
   long milestoneResources;
   @SerializedName("minPlayers")
   long minPlayers;
   /**
    * The JSON key rulesUrl maps to a field named rulesUrlString, so the getter is
    * getRulesUrlString. The value stays a raw string and is not parsed into a URL object.
    */
   @SerializedName("rulesUrl")
   String rulesUrlString;
   @SerializedName("tag")
   String tag;
   @SerializedName("uid")
   String uid;

   public long getId() {
      return id;
   }

   public long getMaxIntervals() {
      return maxIntervals;
   }

   public long getMaxPlayers() {
      return maxPlayers;
   }

   public long getMilestone() {
      return milestone;
   }

   public long getMilestoneResources() {
      return milestoneResources;
   }

   public long getMinPlayers() {
      return minPlayers;
   }

   public String getRulesUrlString() {
      return rulesUrlString;
   }

   public String getTag() {
      return tag;
   }

   public String getUid() {
      return uid;
   }

   public boolean isEnabled() {
      return enabled;
   }
}
