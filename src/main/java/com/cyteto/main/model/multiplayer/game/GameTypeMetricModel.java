/*
 * Gson-mapped metric definition of a game type: the metric a type tracks, as an id and a nested
 * Metric, plus the milestones defined on it. GameTypeModel holds a list of these, giving the chain
 * from type to metric to milestone.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.multiplayer.metrics.Metric;

import java.io.Serializable;
import java.util.List;

public class GameTypeMetricModel implements Serializable {

    private static final long serialVersionUID = -5342309157887868080L;

    @Expose
    @SerializedName("gameTypeId")
    long gameTypeId;
    @Expose
    @SerializedName("id")
    long id;
    @Expose
    @SerializedName("metric")
    Metric metric;
    @Expose
    @SerializedName("metricId")
    long metricId;
    /**
     * The explicit null matches the default. When the JSON lacks the key Gson leaves it null, so
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("gameTypeMilestones")
    List<GameTypeMilestoneModel> gameTypeMilestones = null;

    public long getGameTypeId() {
        return gameTypeId;
    }

    public List<GameTypeMilestoneModel> getGameTypeMilestones() {
        return gameTypeMilestones;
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
