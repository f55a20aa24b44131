/*
 * Matches paths starting with /settings and launches with a new SettingsFragment; the rest of the
 * path is not read.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.settings.SettingsFragment;

/**
 * Opens the settings.
 */
public class SettingsAppLink extends AppLink {

    public static Class<? extends AppLink> matchSettingsPath(String path) {
        // Prefix match: /settings/notifications also opens the main settings screen.
        if (path.startsWith("/settings"))
            return SettingsAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return SettingsFragment.newInstance();
    }
}
