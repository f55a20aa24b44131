/*
 * Takes every path starting with /leaderboards. With no routeParam_1 value, launch returns a
 * LeaderboardListFragment. With a value, launch returns null and getLeaderboardId exposes the id
 * to the caller.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.leaderboard.LeaderboardListFragment;

/**
 * /leaderboards opens the list; /leaderboards/{id} is looked up first (launch gives null).
 */
public class LeaderboardsAppLink extends AppLink {

    @SerializedName("routeParam_1")
    private String leaderboardId;

    public static Class<? extends AppLink> matchLeaderboardsPath(String path) {
        // Prefix match: /leaderboards, /leaderboards/7 and /leaderboards-old all select this
        // class.
        if (path.startsWith("/leaderboards"))
            return LeaderboardsAppLink.class;
        else return null;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    @Override
    public Object launch(Activity context) {
        // A known id yields no screen from launch.
        if (leaderboardId != null) return null;
        return LeaderboardListFragment.newInstance();
    }

    @Override
    public int getPriority() {
        // Reports the leaderboards tab's menu resource as the priority.
        return R.menu.tab_leaderboards;
    }
}
