/*
 * Serializable team record holding a name, numeric id, points, avatar and leaderboard, exposed
 * through getters only. The fields are protected, and the class has no setters or equality
 * overrides, so two instances compare by reference.
 */
package com.cyteto.main.model.user;

import com.cyteto.main.model.generic.AssetModel;
import com.cyteto.main.model.multiplayer.LeaderboardModel;

import java.io.Serializable;

public class TeamModel implements Serializable {

    protected String name;
    protected long id;
    protected int points;
    protected AssetModel avatar;
    protected LeaderboardModel leaderboard;

    public AssetModel getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public LeaderboardModel getLeaderboard() {
        return leaderboard;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

}
