package com.cyteto.main.model.multiplayer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The kind of a leaderboard; its name is what the records request sends as "type".
 */
public class LeaderboardType implements Serializable {

    @SerializedName("name")
    protected String name;

    public String getName() {
        return name;
    }
}
