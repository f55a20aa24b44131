/*
 * Matches "/ads/<id>" paths for a wrapped UserAdModel. Launching opens no screen and only reports
 * the AD analytics feature, while getAnalytics supplies the fixed tag "ad".
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.generic.UserAdModel;

import java.util.HashMap;
import java.util.regex.Pattern;

public class AdAppLink extends DataModelAppLink<UserAdModel> {

    public AdAppLink(UserAdModel userAdModel) {
        super(userAdModel);
    }

    /** The ad's id: the path segment after "/ads/". */
    public String getAdId() {
        return getFirstParam();
    }

    public static Class<? extends AppLink> matchPath(String arg) {
        // Ids may contain letters, digits, "_" and "-": "/ads/promo_1" matches, "/ads/a.b" does
        // not.
        if (Pattern.matches("^/ads/[a-zA-Z0-9_-]+$", arg))
            return AdAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        // The Intent argument is null because this link produces none, and launch always returns
        // null.
        Analytics.attachCategory(null, Analytics.FEATURE.AD);

        return null;
    }

    @Override
    public HashMap<String, Object> getAnalytics() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("tag", "ad");
        return parameters;
    }
}
