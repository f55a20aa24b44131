/*
 * Matches /rewards/{idOrTag} and launches with a RewardClaimFragment for that id or tag.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.google.gson.annotations.SerializedName;
import com.cyteto.main.ui.reward.RewardClaimFragment;

import java.util.regex.Pattern;

/**
 * Opens one reward, /rewards/{idOrTag}.
 */
public class RewardIdAppLink extends AppLink {

    @SerializedName("routeParam_1")
    private String firstParam;

    public static Class<? extends AppLink> matchRewardIdPath(String path) {
        // Exactly one segment of letters, digits, underscores or hyphens: /rewards/42 matches,
        // while /rewards and /rewards/ do not and fall to RewardsAppLink's exact match.
        if (Pattern.matches("^/rewards/[a-zA-Z0-9_-]+$", path))
            return RewardIdAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // firstParam comes from the routeParam_1 key.
        return RewardClaimFragment.newInstanceForId(firstParam);
    }
}
