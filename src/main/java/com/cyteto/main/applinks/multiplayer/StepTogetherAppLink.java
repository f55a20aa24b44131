/*
 * Matches paths starting with /step-together and opens a new StepTogetherFragment under the
 * multiplayer tab priority.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.steptogether.StepTogetherFragment;

/**
 * Opens Step Together with friends (the same tab as /multiplayer).
 */
public class StepTogetherAppLink extends AppLink {

    public static Class<? extends AppLink> matchStepTogetherPath(String path) {
        // /steptogether-v2 has no hyphen after step, so it does not match here.
        if (path.startsWith("/step-together"))
            return StepTogetherAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return new StepTogetherFragment();
    }

    @Override
    public int getPriority() {
        // The same menu resource as MultiplayerAppLink.
        return R.menu.tab_multiplayer;
    }
}
