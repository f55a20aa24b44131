/*
 * Lists categories as CategoryItem rows, for one Objective or for all of them, and opens an
 * ActivityPackFragment when a row is tapped. newInstance stores the objective and the pathway flag
 * in the arguments, and onCreate reads them back. loadPage then picks the objective-specific
 * request or the all-categories request. onCategoriesFetched turns the response into rows and
 * keeps the raw list in categories, and updateCategory later edits that list in place. Paging is
 * turned off in restoreItems, and loadPage ignores page and limit.
 */
package com.cyteto.main.ui.goalmanager;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.Objective;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.FetchCategoriesResponse;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends OptimityRecyclerFragment<CategoryItem> implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {
    /**
     * Null means all categories. It also picks the analytics screen in getScreen.
     */
    private Objective objective;
    private boolean pathway;
    /**
     * Null until the first successful fetch, which makes updateCategory throw if it is called
     * earlier.
     */
    private List<CategoryData> categories;

    //==============================================================================================
    // Creation
    //==============================================================================================

    public static CategoryListFragment newInstance(Objective objective, boolean pathway) {
        Bundle b = new Bundle();
        // The objective is stored only when it is non-null, so getSerializable in onCreate returns
        // null for the all-categories list. The keys must match the ones read in onCreate.
        if(objective != null)
            b.putSerializable("com.optimity.dooo.item", objective);
        b.putBoolean("isPathway", pathway);
        CategoryListFragment frag = new CategoryListFragment();
        frag.setArguments(b);
        return frag;
    }

    //==============================================================================================
    // Navigation
    //==============================================================================================

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.GOAL_MANAGEMENT;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return objective == null ? Analytics.SCREEN.LIST_ALL_GOALS : Analytics.SCREEN.LIST_GOALS_BY_OBJECTIVE;
    }

    @Override
    protected c createConfig() {
        return super.createConfig().p(pathway ? R.string.goals_action_add_new_minicourse : R.string.goals_action_add_new_pack);
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathway = getArguments().getBoolean("isPathway");
        objective = (Objective) getArguments().getSerializable("com.optimity.dooo.item");
    }

    @Override
    public void restoreItems(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        super.restoreItems(adapter, savedInstanceState);
        setPaginated(false);
    }

    @Override
    public void loadPage(int page, int limit) {
        // Both requests send their result to onCategoriesFetched; page and limit are not passed
        // on.
        if(objective != null)
            ApiClient.Companion.getInstance().fetchCategoriesForObjective(objective, pathway, (response, error) -> onCategoriesFetched(response, error));
        else ApiClient.Companion.getInstance().fetchAllCategories(pathway, (response, error) -> onCategoriesFetched(response, error));
    }

    @Override
    public boolean handleItemClick(View view, int adapterPosition) {
        // The cast assumes every adapter item here is a CategoryItem.
        CategoryItem item = (CategoryItem) getAdapter().getItem(adapterPosition);

        // Only rows with data navigate. The pack fragment gets the category ID as a string plus
        // the CategoryData itself, and it is registered with this fragment as target under request
        // code 213 before it replaces the current screen. Both branches return false.
        if(item.getCategoryData() != null) {
            Fragment fragment = ActivityPackFragment.newInstance(String.valueOf(item.getCategoryData().getCategoryID()), item.getCategoryData(), true);
            fragment.setTargetFragment(this, 213);

            getMainActivity().replaceFragment(fragment);
        }

        return false;
    }

    //==============================================================================================
    // Actions
    //==============================================================================================

    private void onCategoriesFetched(FetchCategoriesResponse response, ErrorResponse error) {
        // A null response counts as failure, and error is then dereferenced, so the callback must
        // supply one of the two.
        if(response != null) {
            // The rows wrap the same CategoryData objects that this list holds, so changes made by
            // updateCategory reach the rows' data. The list is not redrawn here.
            categories = response.getCategories();
            List<CategoryItem> items = new ArrayList<>();
            for(CategoryData category : categories)
                items.add(new CategoryItem(category));

            showItems(items);
        } else showError(null, error.getLocalizedMessage(), 0);
    }

    /**
     * Matches by category ID and copies the user category and the activities into every entry that
     * matches. For example, an update with ID 7 changes only the entries whose ID is 7.
     */
    public void updateCategory(CategoryData category) {
        for(CategoryData cat : categories)
            if(cat.getCategoryID() == category.getCategoryID()) {
                cat.updateUserCategory(category.getUserCategory());
                cat.updateActivities(category.getMicroActivities());
            }
    }
}
