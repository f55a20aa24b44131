/*
 * Matches /games/{id} and launches GameActivity with the id from the route together with any
 * GameModel held by DataModelAppLink.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.multiplayer.game.GameModel;
import com.cyteto.main.ui.multiplayer.game.GameActivity;

import java.util.regex.Pattern;

/**
 * Opens a streak game, /games/{id}.
 */
public class GameAppLink extends DataModelAppLink<GameModel> {

    public static Class<? extends AppLink> matchGamePath(String path) {
        // Exactly one id segment after /games/; a trailing slash or a further segment gives null.
        if (Pattern.matches("^/games/[a-zA-Z0-9_-]+$", path))
            return GameAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // Both the first route parameter and getData() are passed, so the activity has the id even
        // when no model is attached.
        return GameActivity.createIntent(context, getFirstParam(), getData());
    }
}
