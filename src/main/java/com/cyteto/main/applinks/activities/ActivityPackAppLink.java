/*
 * Matches paths like "/categories/abc-1". When launched, it returns an activity-pack fragment
 * built from getFirstParam() and the attached CategoryData, not an Intent.
 */
package com.cyteto.main.applinks.activities;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment;

import java.util.regex.Pattern;

public class ActivityPackAppLink extends DataModelAppLink<CategoryData> {
    /**
     * Pattern.matches tests the whole string, so "/categories/" and "/categories/a/b" both return
     * null.
     */
    public static Class<? extends AppLink> matchPath(String arg) {
        if (Pattern.matches("^/categories/[a-zA-Z0-9_-]+$", arg))
            return ActivityPackAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return ActivityPackFragment.newInstance(getFirstParam(), getData(), true);
    }
}
