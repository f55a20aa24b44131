/*
 * Matches numeric "/pathways/<n>" paths. When a CategoryData is attached, it launches the pathway
 * screen inside NavigationActivity, tagged with the MINI_COURSE analytics feature.
 */
package com.cyteto.main.applinks.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.ui.activities.pathway.PathwayFragment;

import java.util.regex.Pattern;

public class PathwayAppLink extends DataModelAppLink<CategoryData> {
    public static Class<? extends AppLink> matchPath(String arg) {
        if (Pattern.matches("^/pathways/[0-9]+$", arg))
            return PathwayAppLink.class;
        else return null;
    }

    public PathwayAppLink(CategoryData categoryData){
        super(categoryData);
    }

    /** The category id: the path segment after "/pathways/". */
    public String getCategoryId() {
        return getFirstParam();
    }

    @Override
    public Object launch(Activity context) {
        // Without attached data nothing is launched and null is returned, even though the path
        // carries an id; PathwayFragment is only built from the data object.
        if (getData() != null) {
            final Fragment fragment = PathwayFragment.newInstance(getData());
            // Only the fragment's class and arguments travel in the Intent; this fragment instance
            // is discarded.
            Intent intent = NavigationActivity.createIntentWithArgs(context, fragment.getClass(), fragment.getArguments());
            Analytics.attachCategory(intent, Analytics.FEATURE.MINI_COURSE);
            return intent;
        } else return null;
    }
}
