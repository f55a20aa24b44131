/*
 * Gson-mapped link between a game and one metric at team level. It is the counterpart of
 * GamePlayerMetricModel but keeps package-private fields behind getters instead of public fields.
 * It carries both metricId and the nested Metric, and GameTimeRecordModel references a single
 * instance.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.metrics.Metric;

import java.io.Serializable;

public class GameTeamMetricModel implements Serializable {

    private static final long serialVersionUID = -6229267167384932591L;

   @Expose
   @SerializedName("gameId")
   long gameId;
   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("metric")
   Metric metric;
   @Expose
   @SerializedName("metricId")
   long metricId;

   public long getGameId() {
      return gameId;
   }

   public long getId() {
      return id;
   }

   public Metric getMetric() {
      return metric;
   }

   public long getMetricId() {
      return metricId;
   }
}
