/*
 * Lists objectives as StandardListItem rows plus a final view-all row, and opens
 * CategoryListFragment for the row that is tapped. onCreate reads the pathway flag from the
 * arguments. That flag goes both to fetchObjectives and to every CategoryListFragment opened from
 * here, so the category list stays in the same mode. Paging is turned off in restoreItems, and
 * loadPage ignores page and limit.
 */
package com.cyteto.main.ui.goalmanager;

import android.os.Bundle;
import android.view.View;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItemBuilder;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.microactivity.Objective;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.FetchObjectivesResponse;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveListFragment extends OptimityRecyclerFragment<StandardListItem> implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {
    private boolean pathway;

    //==============================================================================================
    // Creation
    //==============================================================================================

    public static ObjectiveListFragment newInstance(boolean pathway) {
        Bundle b = new Bundle();
        // The key must match the one read in onCreate. CategoryListFragment reads the same key
        // from its own separate bundle.
        b.putBoolean("isPathway", pathway);
        ObjectiveListFragment frag = new ObjectiveListFragment();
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
        return Analytics.SCREEN.LIST_OBJECTIVES;
    }

    @Override
    protected c createConfig() {
        return super.createConfig().p(R.string.goals_category_header_no_objective);
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathway = getArguments().getBoolean("isPathway");
    }

    @Override
    public void restoreItems(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        super.restoreItems(adapter, savedInstanceState);
        setPaginated(false);
    }

    @Override
    public void loadPage(int page, int limit) {
        // The fetched objectives reach onObjectivesFetched, which builds every row.
        ApiClient.Companion.getInstance().fetchObjectives(pathway, (response, error) -> onObjectivesFetched(response, error));
    }

    @Override
    public boolean handleItemClick(View view, int adapterPosition) {
        eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(adapterPosition);

        // A row tagged with an Objective opens that objective's categories. Any other
        // StandardListItem, including the untagged view-all row, opens CategoryListFragment with
        // null, which means all categories. Both branches return false.
        if(item instanceof StandardListItem) {
            StandardListItem standardListItem = (StandardListItem) item;
            CategoryListFragment newFragment;

            if(standardListItem.getTag() instanceof Objective)
                newFragment = CategoryListFragment.newInstance((Objective) standardListItem.getTag(), pathway);
            else newFragment = CategoryListFragment.newInstance(null, pathway);

            getMainActivity().replaceFragment(newFragment);
            return false;
        }

        return false;
    }

    //==============================================================================================
    // Actions
    //==============================================================================================

    private void onObjectivesFetched(FetchObjectivesResponse response, ErrorResponse error) {
        // The callback can arrive after the fragment has lost its context. The result is then
        // dropped, because getString below needs a context.
        if(getContext() == null) return;
        if(response != null) {
            List<StandardListItem> items = new ArrayList<>();
            // Each objective row carries its Objective as the tag, which handleItemClick reads
            // back. The row ID comes from getID, with the image and the chevron turned on.
            for(Objective objective : response.getObjectives()) {
                StandardListItemBuilder builder = new StandardListItemBuilder();
                builder.withId(objective.getID());
                builder.withTitle(objective.getTitle());
                builder.withTag(objective);
                builder.withImage(objective.getImage());
                builder.withShowImage(true);
                builder.withChevron(true);
                items.add(builder.build());
            }

            // Additional option to get a full category list
            StandardListItemBuilder builder = new StandardListItemBuilder();
            // The view-all row gets ID -1L and no tag, so tapping it takes the else branch in
            // handleItemClick. It is added last, and it appears even when the response has no
            // objectives.
            builder.withId(-1L);
            builder.withTitle(getContext().getString(R.string.goals_category_view_all));
            builder.withChevron(true);
            items.add(builder.build());

            // When the response is null, error is dereferenced, so the callback must supply one of
            // the two.
            showItems(items);
        } else showError(null, error.getLocalizedMessage(), 0);
    }
}
