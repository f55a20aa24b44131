/*
 * Lists the sections and items of one category's pathway and opens the selected micro activity.
 * The CategoryData arrives through newInstance's arguments and is saved and restored under the
 * same key. loadPage fetches the pathway for its id, and showPathwayResponse flattens each section
 * into a header item followed by its items. The category is also the progress source:
 * user-category data from the fetch, or from a returned micro activity, is merged into it and the
 * toolbar progress views are refreshed.
 */
package com.cyteto.main.ui.activities.pathway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.view.AnimatedProgressBar;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserCategory;
import com.cyteto.main.model.misc.PathwaySectionModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.pathway.FetchPathwayResponse;
import com.cyteto.main.ui.activities.MicroActivityActivity;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.MicroActivityStateBuilder;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

public class PathwayFragment  extends OptimityRecyclerFragment<AbstractFlexibleItem> implements FlexibleAdapter.OnItemClickListener {

    @BindView(R.id.common_toolbar_progress_bar) AnimatedProgressBar mProgressView;
    @BindView(R.id.common_toolbar_progress_label) TextView mProgressTitle;


    /**
     * Set in onCreate from saved state or arguments and mutated in place by applyUserCategory. It
     * must be non-null before loadPage or openActivityPacks run, since both read its id.
     */
    private CategoryData category;

    private void showPathwayResponse(FetchPathwayResponse resp, ErrorResponse error) {
        // Returns early only when the fragment is neither added nor visible; a response arriving
        // in any other state is applied.
        if (!isAdded() && !isVisible()) { return; }

        if (resp != null) {
            if (resp.getUserCategory() != null) {
                applyUserCategory(resp.getUserCategory());
            }

            // The list is flat: each section's header comes first, then its challenges in the
            // order getChallenges returns them.
            List<AbstractFlexibleItem> items = new ArrayList<>();
            for (PathwaySectionModel section : resp.getSections()) {
                items.add(new GoalPathwaySectionItem(section));

                // A collapsing section, or one with no challenge list, contributes only its
                // header.
                if (!section.shouldCollapse() && section.getChallenges() != null) {
                    for (MicroActivityModel microActivityModel:section.getChallenges()) {
                        GoalPathwayItem goalPathwayItem = new GoalPathwayItem(microActivityModel);
                        items.add(goalPathwayItem);
                    }
                }
            }

            showItems(items);
        }
        else {
            // With no response, the error's localized message is shown, so error must then be
            // non-null.
            showError(null, error.getLocalizedMessage(), 0);
        }
    }

    /**
     * The category travels as a Serializable under "CategoryData", the key that onCreate and
     * onSaveInstanceState also use.
     */
    public static PathwayFragment newInstance(CategoryData category) {
        Bundle args = new Bundle();
        args.putSerializable("CategoryData", category);

        PathwayFragment fragment = new PathwayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openActivityPacks() {
        addFragment(ActivityPackFragment.newInstance(String.valueOf(category.getId()), null, false));
    }

    private void updateProgress() {
        mProgressTitle.setVisibility(category != null && category.hasProgression() ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(category != null && category.hasProgression() ? View.VISIBLE : View.GONE);
        if (category != null && category.hasProgression()) {
            mProgressView.setPrimaryProgress(category.progress());
            mProgressTitle.setText(category.progressMessage(getContext()));
        }
    }

    private void applyUserCategory(UserCategory userCategory) {
        // Merges into the existing category object rather than replacing it, then redraws the
        // progress views from it.
        this.category.updateUserCategory(userCategory);
        updateProgress();
    }

    @Override
    protected c createConfig() {
        // The parent's configuration is cast to b and given the toolbar_progress layout, the
        // menu_pathway menu and an action object holding a lambda for item_setting that calls
        // openActivityPacks. onOptionsItemSelected routes the same id to the same method.
        b builder = (b) super.createConfig();
        builder.t(R.layout.toolbar_progress);
        com.github.programmerr47.navigation.i.b.a actions = new com.github.programmerr47.navigation.i.b.a();
        actions.a(R.id.item_setting, () -> { openActivityPacks(); });
        return builder.m(R.menu.menu_pathway, actions);
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.MINI_COURSE;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.LIST_ACTIVITIES;
    }

    @Override
    public void loadPage(int page, int limit) {
        // Page and limit are ignored and the whole pathway is fetched at once, matching
        // setPaginated(false) in onCreate.
        ApiClient.Companion.getPathwayService().fetchPathway(
                String.valueOf(category.getId()), (resp, error) -> showPathwayResponse(resp, error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code used by handleItemClick when opening a micro activity.
        if (requestCode == 203) {
            // A plain OK and the activity's updated result both merge the returned user category
            // into the progress before the list refreshes; the extra must hold a
            // MicroActivityState.
            if (resultCode == Activity.RESULT_OK || resultCode == MicroActivityActivity.resultUpdatedCode) {
                MicroActivityState uri = (MicroActivityState) data.getSerializableExtra("com.optimity.dooo.challengeInfoWrapper");
                applyUserCategory(uri.getUserCategory());

                onRefresh();
            }
        }
        else if (requestCode == 213) {
            // For request 213, only a successful result that carries an Intent refreshes the list.
            if (resultCode == Activity.RESULT_OK && data != null) {
                onRefresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so progress merged by applyUserCategory survives
        // recreation.
        if (savedInstanceState != null) {
            category = (CategoryData) savedInstanceState.getSerializable("CategoryData");
        }
        else {
            category = (CategoryData) this.getArguments().getSerializable("CategoryData");
        }

        if (category != null)
            setTitle2(category.getCategoryName());

        setPaginated(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastActionTime < 1000) { return true; }
        // The timestamp moves only when a tap is accepted, and ignored taps still return true.
        // Example: for taps at 0 ms, 600 ms and 1200 ms, the first and third pass.
        lastActionTime = SystemClock.elapsedRealtime();

        if (item.getItemId() == R.id.item_setting) {
            openActivityPacks();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("CategoryData", category);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateProgress();
    }

    @Override
    public boolean handleItemClick(View view, int position) {
        IFlexible item = getAdapter().getItem(position);
        if (item instanceof GoalPathwayItem) {
            MicroActivityModel model = ((GoalPathwayItem) item).getModel();
            // Locked items do nothing here, matching the non-clickable row that GoalPathwayItem
            // sets.
            if (model != null && !model.isPathwayLocked()) {
                MicroActivityStateBuilder builder = new MicroActivityStateBuilder(model);
                builder.withCategory(category);
                builder.withUserChallenge(model.getUserChallenge());
                MicroActivityState state = builder.build();

                Intent intent = MicroActivityActivity.createModelIntent(
                        getActivity(), model.getIdOrTag(), state);

                Analytics.attachCategory(intent, Analytics.FEATURE.MINI_COURSE);
                // Request code 203 is the one onActivityResult checks before merging the returned
                // state and refreshing.
                startActivityForResult(intent, 203);
            }
        }
        return false;
    }
}
