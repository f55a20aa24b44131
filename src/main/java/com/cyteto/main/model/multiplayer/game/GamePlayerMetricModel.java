/*
 * Gson-mapped link between a game and one metric, carrying both metricId and the nested Metric
 * object. Its fields are public and have no getters, so callers read and write them directly.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.metrics.Metric;

import java.io.Serializable;

public class GamePlayerMetricModel implements Serializable {

    private static final long serialVersionUID = 2703030071208957296L;

   @Expose
   @SerializedName("gameId")
   public long gameId;
   @Expose
   @SerializedName("id")
   public long id;
   @Expose
   @SerializedName("metric")
   public Metric metric;
   @Expose
   @SerializedName("metricId")
   public long metricId;


   public GamePlayerMetricModel (){
   }
}
