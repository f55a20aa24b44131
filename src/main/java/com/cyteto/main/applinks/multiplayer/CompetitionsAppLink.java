/*
 * Matches /seasons/{id} and launches CompetitionActivity for that season id.
 */
package com.cyteto.main.applinks.multiplayer;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.ui.multiplayer.competition.CompetitionActivity;

import java.util.regex.Pattern;

/**
 * Opens a competition (season), /seasons/{id}.
 */
public class CompetitionsAppLink extends DataModelAppLink<SeasonModel> {

    /**
     * Hands only the season id to DataModelAppLink, and no SeasonModel is attached here.
     */
    public CompetitionsAppLink(String seasonId) {
        super(seasonId);
    }

    public static Class<? extends AppLink> matchSeasonPath(String path) {
        // The whole path must match: /seasons/s1 matches, while /seasons/ and /seasons/s1/x do
        // not.
        if (Pattern.matches("^/seasons/[a-zA-Z0-9_-]+$", path))
            return CompetitionsAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // Only the first route parameter reaches the activity; no SeasonModel data is passed.
        return CompetitionActivity.newIntent(context, getFirstParam());
    }
}
