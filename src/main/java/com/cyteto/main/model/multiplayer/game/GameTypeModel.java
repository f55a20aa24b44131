/*
 * Game type definition parsed by Gson: name, tag, rules link, interval length, maxIntervals and
 * the list of metrics the type tracks. GameModel refers to it both as a nested object and by
 * gameTypeId.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameTypeModel implements Serializable {

    private static final long serialVersionUID = -8535891576216071510L;

   @Expose
   @SerializedName("gameTypeMetrics")
   List<GameTypeMetricModel> gameTypeMetrics;
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("interval")
   long interval;
   @Expose
   @SerializedName("maxIntervals")
   long maxIntervals;
   @Expose
   @SerializedName("name")
   String name;
   @Expose
   @SerializedName("rulesUrl")
   String rulesUrl;
   @SerializedName("tag")
   String tag;

   /**
    * Returned as stored, and null when the JSON omits the key.
    */
   public List<GameTypeMetricModel> getGameTypeMetrics() {
      return gameTypeMetrics;
   }

   public long getId() {
      return id;
   }

   public long getInterval() {
      return interval;
   }

   public long getMaxIntervals() {
      return maxIntervals;
   }

   public String getName() {
      return name;
   }

   public String getRulesUrl() {
      return rulesUrl;
   }

   public String getTag() {
      return tag;
   }
}
