/*
 * Builds a NavigationActivity intent from a fragment class and an argument bundle. When
 * routeParam_1 parses as a long, the arguments come from StepTogetherFragment.newInstanceById. A
 * null or unparsable value gives StepTogetherInvitesFragment with an empty bundle.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyteto.main.applinks.AppLink;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.ui.multiplayer_challenge.invites.StepTogetherInvitesFragment;
import com.cyteto.main.ui.multiplayer_challenge.step_together.main.StepTogetherFragment;

/**
 * Step Together, second version: /steptogether-v2/{gameId} opens that game, /steptogether-v2 the
 * invitations. Opened in its own activity over the multiplayer tab.
 */
public class StepTogetherV2AppLink extends AppLink {

    /**
     * The routeParam_1 value; it selects a game only when Long.parseLong accepts it.
     */
    @SerializedName("routeParam_1")
    private String firstParam;

    public static Class<? extends AppLink> matchStepTogetherV2Path(String path) {
        if (path.startsWith("/steptogether-v2"))
            return StepTogetherV2AppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        if (firstParam != null) {
            try {
                // Example: "42" parses to 42 and opens that game, while "abc", or
                // "99999999999999999999" (past the long range), throws and falls through to the
                // invitations.
                final Fragment fragment = StepTogetherFragment.Companion.newInstanceById(Long.parseLong(firstParam));
                // Only the fragment's class and argument bundle go into the intent; the instance
                // built above is not passed on.
                return NavigationActivity.createIntentWithArgs(context, fragment.getClass(), fragment.getArguments());
            } catch (NumberFormatException e) {
                // not a game id: the invitations are shown
            }
        }
        // An empty Bundle, not null, is passed for the invitations screen.
        return NavigationActivity.createIntentWithArgs(context, StepTogetherInvitesFragment.class, new Bundle());
    }
}
