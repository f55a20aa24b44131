/*
 * Matches paths starting "/objectives" and returns the activity-pack setting Intent, passing the
 * Gson-filled isPathway flag.
 */
package com.cyteto.main.applinks.activities;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackSettingActivity;

public class ObjectivesAppLink extends AppLink {
    /**
     * Read from the JSON key "isPathway"; it stays false when the key is absent.
     */
    @SerializedName("isPathway")
    boolean pathway;

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/objectives"))
            return ObjectivesAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return ActivityPackSettingActivity.createIntent(context, pathway, null);
    }
}
