/*
 * Matches /game_invites/{id} and launches with a GameInviteSummary for that invitation id.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.ui.multiplayer.game.GameInviteSummary;

import java.util.regex.Pattern;

/**
 * Opens a game invitation, /game_invites/{id}.
 */
public class GameInviteAppLink extends AppLink {

    /**
     * Filled from the routeParam_1 key; here it is the invitation id.
     */
    @SerializedName("routeParam_1")
    private String firstParam;

    public static Class<? extends AppLink> matchGameInvitePath(String path) {
        // One id segment only: /game_invites alone, or a path with a further slash, gives null.
        if (Pattern.matches("^/game_invites/[a-zA-Z0-9_-]+$", path))
            return GameInviteAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // The second argument is null, so only the id is supplied.
        return GameInviteSummary.newInstance(firstParam, null);
    }
}
