/*
 * Matches paths starting with /multiplayer-v2 and opens MultiplayerFragment, reporting its own tab
 * menu as its priority.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.multiplayer.MultiplayerFragment;

/**
 * Opens the multiplayer hub, second version.
 */
public class MultiplayerV2AppLink extends AppLink {

    public static Class<? extends AppLink> matchMultiplayerV2Path(String path) {
        // Prefix match: /multiplayer-v2/anything matches, while /multiplayer alone does not.
        if (path.startsWith("/multiplayer-v2"))
            return MultiplayerV2AppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return MultiplayerFragment.create();
    }

    @Override
    public int getPriority() {
        // A different menu resource from the one MultiplayerAppLink returns.
        return R.menu.tab_multiplayer_v2;
    }
}
