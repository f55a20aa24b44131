/*
 * Reuses the NewsFeedFragment list for the user's own "me" feed, with the personal screen name and
 * its own empty-state text.
 */
package com.cyteto.main.ui.social.feeds;

import android.os.Bundle;

import com.cyteto.main.analytics.Analytics;

public class PersonalNewsFeedFragment extends NewsFeedFragment {
    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.FEED_PERSONAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it overrides any feedId from the arguments.
        feedId = "me";
    }
}
