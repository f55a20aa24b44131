/*
 * Matches numeric "/logs/<n>" paths and launches the category screen of MicroActivityActivity for
 * getFirstParam(), tagged with the LOGS analytics feature.
 */
package com.cyteto.main.applinks.activities;

import android.app.Activity;
import android.content.Intent;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.ui.activities.MicroActivityActivity;

import java.util.regex.Pattern;

public class LogAppLink extends DataModelAppLink<CategoryData> {
    public static Class<? extends AppLink> matchPath(String arg) {
        // Only digits are accepted: "/logs/42" matches, while "/logs/abc" and "/logs/" return
        // null.
        if (Pattern.matches("^/logs/[0-9]+$", arg))
            return LogAppLink.class;
        else return null;
    }

    public LogAppLink(String data) {
        super(data);
    }

    @Override
    public Object launch(Activity context) {
        // The attached CategoryData is not used; only getFirstParam() selects the category.
        Intent intent = MicroActivityActivity.createCategoryIntent(context, getFirstParam());
        Analytics.attachCategory(intent, Analytics.FEATURE.LOGS);
        return intent;
    }
}
