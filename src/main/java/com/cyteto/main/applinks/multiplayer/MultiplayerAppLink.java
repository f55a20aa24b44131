/*
 * Matches exactly /multiplayer or /multiplayer/, opens a new MultiplayerHubFragment, and reports
 * the multiplayer tab menu as its priority.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.multiplayer.MultiplayerHubFragment;

/**
 * Opens the multiplayer hub (the same tab as /step-together).
 */
public class MultiplayerAppLink extends AppLink {

    public static Class<? extends AppLink> matchMultiplayerPath(String path) {
        // Exact equality keeps /multiplayer-v2 out of this class; that path goes to
        // MultiplayerV2AppLink's prefix match.
        if (path.equals("/multiplayer") || path.equals("/multiplayer/"))
            return MultiplayerAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return new MultiplayerHubFragment();
    }

    @Override
    public int getPriority() {
        // Returns the same value as StepTogetherAppLink, so both links get the same priority.
        return R.menu.tab_multiplayer;
    }
}
