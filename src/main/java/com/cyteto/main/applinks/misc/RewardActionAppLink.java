/*
 * Matches /reward_action/{idOrTag} and launches with an intent for RewardActionActivity that
 * carries the route parameter.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.ui.reward.action.RewardActionActivity;

import java.util.regex.Pattern;

/**
 * Opens a reward action, /reward_action/{idOrTag}, in its own activity.
 */
public class RewardActionAppLink extends AppLink {

    /**
     * Gson fills this from the routeParam_1 key, and it goes to the activity as is.
     */
    @SerializedName("routeParam_1")
    private String firstParam;

    public static Class<? extends AppLink> matchRewardActionPath(String path) {
        // Pattern.matches needs the whole path to match: /reward_action/abc_1 matches, while
        // /reward_action/abc/ and /reward_action/a.b do not.
        if (Pattern.matches("^/reward_action/[a-zA-Z0-9_-]+$", path))
            return RewardActionAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return RewardActionActivity.Companion.createIntent(context, firstParam);
    }
}
