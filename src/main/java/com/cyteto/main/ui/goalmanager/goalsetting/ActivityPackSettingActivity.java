/*
 * Hosts either one category's settings or a list of objectives in a single container, and collects
 * the categories changed there into its activity result. With CategoryData in the intent an
 * ActivityPackFragment opens with its switch allowed; without it an ObjectiveListFragment opens
 * with the pathway flag. Fragments call addCategoryResult after each successful change.
 */
package com.cyteto.main.ui.goalmanager.goalsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.app.NavigationActivity;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.ui.goalmanager.ObjectiveListFragment;

import java.util.ArrayList;

public class ActivityPackSettingActivity extends NavigationActivity {

    /**
     * Grows by one on each addCategoryResult call with a category, so a category changed twice
     * appears twice.
     */
    private ArrayList<CategoryData> categoryResults = new ArrayList<>();

    public static Intent createIntent(Context context, boolean isPathway, CategoryData categoryData) {
        final Intent i = new Intent(context, ActivityPackSettingActivity.class);
        // Without a category the extra is left out, which makes showInitialFragment open the
        // objective list.
        if (categoryData != null) {
            i.putExtra("CategoryData", categoryData);
        }
        i.putExtra("com.optimity.dooo.pathway", isPathway);
        return i;
    }

    @Override
    public void showInitialFragment() {
        // Skips creation when a fragment tagged "fragment" already exists, such as one restored
        // after the activity is recreated.
        if (getSupportFragmentManager().findFragmentByTag("fragment") == null) {
            final CategoryData categoryData = (CategoryData) getIntent().getSerializableExtra("CategoryData");
            Fragment goalFragment;
            if (categoryData != null) {
                goalFragment = ActivityPackFragment.newInstance(String.valueOf(categoryData.getCategoryID()), categoryData, true);
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, goalFragment, "fragment");
                transaction.commit();
            } else {
                boolean isPathway = getIntent().getBooleanExtra("com.optimity.dooo.pathway", false);
                goalFragment = ObjectiveListFragment.newInstance(isPathway);
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, goalFragment, "fragment");
                transaction.commit();
            }
            categoryResults = new ArrayList<>();
        }
    }

    public void addCategoryResult(CategoryData categoryData) {
        if (categoryData != null) {
            categoryResults.add(categoryData);
        }
        // The result is rebuilt from the whole list on every call, even when categoryData is null,
        // so the latest result holds every change so far.
        Intent i = new Intent();
        i.putExtra("newResults", categoryResults);
        setResult(Activity.RESULT_OK, i);
    }

    @Override
    public Analytics.FEATURE getAnalyticsFeature() {
        return Analytics.FEATURE.GOAL_MANAGEMENT;
    }
}
