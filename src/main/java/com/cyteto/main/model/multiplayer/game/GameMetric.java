/*
 * Pairs a metric with its id. When MultiplayerTypeAdapters is registered with Gson, the metric
 * becomes a GemsMetric or a StepsMetric according to its tag.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.metrics.Metric;

import java.io.Serializable;

/**
 * A metric a game measures (entries of "gameMetrics").
 */
public class GameMetric implements Serializable {

   @Expose
   @SerializedName("id")
   long id;
   @Expose
   @SerializedName("metric")
   Metric metric;
}
