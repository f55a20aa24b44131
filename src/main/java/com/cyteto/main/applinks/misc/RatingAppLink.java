/*
 * Matches paths starting with /rating and, when launched from a FragmentActivity, shows a
 * RatingDialogFragment built from the link's type value.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.home.RatingDialogFragment;

/**
 * Shows the rate-the-app dialog over the current screen; nothing is pushed.
 */
public class RatingAppLink extends AppLink {

    /**
     * Gson fills this from the JSON key type and it reaches the dialog unchanged; it stays null
     * when the key is absent.
     */
    @SerializedName("type")
    private String actionRatingType;

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/rating"))
            return RatingAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // Showing the dialog needs a support fragment manager, so from any other Activity nothing
        // is shown.
        if (context instanceof FragmentActivity) {
            RatingDialogFragment.Companion.newInstance(actionRatingType)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), null);
        }
        // Null in both branches: any dialog has already been shown here.
        return null;
    }
}
