/*
 * Shows the user's enabled categories (activity packs, or mini courses when pathways is set) below
 * two scrollable headers: an add row and a header with the count against a limit. loadPage fetches
 * the user's categories. onCategoriesFetched keeps the enabled ones in selectedCategories, keyed
 * by ID, and both headers read that map and the limit setting whenever refreshAdapterItems rebinds
 * them. Tapping a row or the add row starts ActivityPackSettingActivity with request code 214.
 * onActivityResult merges the returned CategoryData into the map through updateSelection and sets
 * the host activity's result to OK.
 */
package com.cyteto.main.ui.goalmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.common.flexibleitems.item.LayoutItem;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.model.Feature;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.categories.FetchCategoriesResponse;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackFragment;
import com.cyteto.main.ui.goalmanager.goalsetting.ActivityPackSettingActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MySubscriptionsFragment extends OptimityRecyclerFragment<CategoryItem> implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener {
    /**
     * The header instances are fields so that refreshAdapterItems can rebind the same objects that
     * restoreItems added to the adapter.
     */
    GoalLimitHeader limitHeader = new GoalLimitHeader();
    AddNewGoal addNewGoalItem = new AddNewGoal();

    /**
     * Insertion-ordered, so rows follow the response order and newly selected categories come
     * last. The map is null until the first successful fetch. Until then updateSelection and
     * submitSelectedCategories do nothing and both headers hide their content.
     */
    private LinkedHashMap<Long, CategoryData> selectedCategories;
    private boolean pathways;

    //==============================================================================================
    // Creation
    //==============================================================================================

    public static MySubscriptionsFragment newInstance(boolean pathways) {
        // The "isPathways" key is read again in onCreate and getScreen, so the spellings must
        // match.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPathways", pathways);
        MySubscriptionsFragment fragment = new MySubscriptionsFragment();
        fragment.setArguments(bundle);
        return fragment;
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
        return getArguments().getBoolean("isPathways") ? Analytics.SCREEN.MY_MINICOURSE : Analytics.SCREEN.MY_ACTIVITY_PACKS;
    }

    @Override
    public void noMoreLoad(int size) {
        // NO OP
    }

    @Override
    protected c createConfig() {
        b builder = (b) super.createConfig();
        builder.q();
        return builder;
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathways = getArguments().getBoolean("isPathways");
        // loadPage ignores page and limit and fetches the whole list in one call.
        setPaginated(false);
    }

    @Override
    public void restoreItems(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.AbstractFlexibleItem> adapter, Bundle savedInstanceState) {
        super.restoreItems(adapter, savedInstanceState);

        // The call order sets the header order: the add row first, then the limit header.
        adapter.addScrollableHeader(addNewGoalItem);
        adapter.addScrollableHeader(limitHeader);
    }

    @Override
    public void loadPage(int page, int limit) {
        ApiClient.Companion.getInstance().fetchUserCategories(pathways, (response, error) -> {
            onCategoriesFetched(response, error);
        });
    }

    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {
        CustomFlexibleItemDecoration decoration = super.createItemDecoration(context);
        // Dividers are tied to the category row layout, cell_standard_chevron. The add-goal layout
        // is registered separately with 0.
        decoration.withDivider(R.drawable.cell_divider, R.layout.cell_standard_chevron);
        decoration.addItemViewType(R.layout.cell_selected_goals_add_goal, 0);
        return decoration;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 213 result carries one CategoryData, read by ActivityPackFragment's helper. Only the
        // map and the headers change; the category rows are rebuilt only in the 214 branch.
        if(requestCode == 213 && resultCode == Activity.RESULT_OK && data != null) {
            CategoryData categoryData = ActivityPackFragment.getCategoryDataFromIntent(data);
            if(categoryData != null)
                updateSelection(categoryData);

            getMainActivity().setResult(Activity.RESULT_OK);
        } else if(requestCode == 214 && resultCode == Activity.RESULT_OK && data != null) {
            // A 214 result carries a serializable list under "newResults". Each entry is merged,
            // then the rows are rebuilt from the map. A missing list leaves the map and rows as
            // they were, but the result is still set to OK.
            ArrayList<CategoryData> securityQuestionIDs = (ArrayList<CategoryData>) data.getSerializableExtra("newResults");
            if(securityQuestionIDs != null) {
                for(CategoryData categoryData : securityQuestionIDs)
                    updateSelection(categoryData);

                submitSelectedCategories();
            }

            getMainActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public boolean handleItemClick(View view, int adapterPosition) {
        eu.davidea.flexibleadapter.items.IFlexible item = getAdapter().getItem(adapterPosition);

        // Only category rows react here. The add row has its own click listener, and the limit
        // header returns false.
        if(item instanceof CategoryItem) {
            CategoryItem standardListItem = (CategoryItem) item;
            Intent intent = ActivityPackSettingActivity.createIntent(getActivity(), pathways,standardListItem.getCategoryData());
            // Code 214 sends the result back to the list branch of onActivityResult.
            startActivityForResult(intent, 214);

            return true;
        }

        return false;
    }

    //==============================================================================================
    // Actions
    //==============================================================================================

    private void onCategoriesFetched(FetchCategoriesResponse response, ErrorResponse error) {
        if(response != null) {
            // Each fetch builds a new map, so the server's state replaces earlier local changes.
            // Only categories with a non-null, enabled user category count as selected. For
            // example, A enabled, B without a user category and C disabled give the map {A}.
            selectedCategories = new LinkedHashMap<>();
            for(CategoryData category : response.getCategories())
                if(category.getUserCategory() != null && category.getUserCategory().isEnabled())
                    selectedCategories.put(category.getCategoryID(), category);

            List<CategoryItem> items = new ArrayList<>();
            for(CategoryData sub : selectedCategories.values())
                items.add(new CategoryItem(sub));

            // The headers are rebound with the new map size before the rows are shown.
            refreshAdapterItems();
            showItems(items);
        } else showError(null, error.getLocalizedMessage(), 0);
    }

    private void refreshAdapterItems() {
        getAdapter().updateItem(addNewGoalItem);
        getAdapter().updateItem(limitHeader);
    }

    /**
     * How updateSelection applies one category: a present ID that is no longer selected is
     * removed; a present ID that is selected gets its value replaced and keeps its place, because
     * a LinkedHashMap keeps the original order when a key is put again; an absent ID that is
     * selected is added at the end; an absent ID that is not selected changes nothing. Only the
     * headers are rebound.
     */
    public void updateSelection(CategoryData category) {
        if(selectedCategories == null)
            return;

        Long id = category.getCategoryID();

        if(selectedCategories.keySet().contains(id))
            if(!category.isSelected())
                selectedCategories.remove(id);
            else selectedCategories.put(id, category); // Also updating the value if any
        else if(category.isSelected())
            selectedCategories.put(id, category);

        refreshAdapterItems();
    }

    public void submitSelectedCategories() {
        if(selectedCategories == null)
            return;

        // The rows are rebuilt from the whole map instead of being patched one by one, so their
        // order matches the map.
        List<CategoryItem> items = new ArrayList<>();
        for(CategoryData sub : selectedCategories.values())
            items.add(new CategoryItem(sub));

        getAdapter().clearAllBut(0 + 1);
        getAdapter().updateDataSet(items);
        refreshAdapterItems();
    }

    //==============================================================================================
    // GoalLimitHeader
    //==============================================================================================

    class GoalLimitHeader extends LayoutItem<GoalLimitHeader.ViewHolder> {

        public GoalLimitHeader() {
            super(R.layout.cell_selected_goals_header);
        }

        @Override
        public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
            UserStore.getInstance();
            // Reads the "categories" feature setting, PATHWAYLIMIT for pathways and USERLIMIT
            // otherwise. A missing setting becomes -1, which hides the header.
            Integer limitSetting = UserStore.getInstance().getFeatureSettingValue("categories", pathways ? Feature.Settings.PATHWAYLIMIT : Feature.Settings.USERLIMIT);
            int limit = limitSetting == null ? -1 : limitSetting;

            if(selectedCategories == null || limit == -1) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                // The colour depends on the count. Below the limit it is dusk; at or above it is
                // warning red. For example, 3 of 5 gives dusk and 5 of 5 gives red. The text
                // formats the count and the limit.
                holder.titleView.setTextColor(ContextCompat.getColor(selectedCategories.size() < limit ? holder.itemView.getContext() : holder.itemView.getContext(),
                        selectedCategories.size() < limit ? R.color.color_dusk : R.color.mo_warning_red));
                holder.titleView.setText(holder.itemView.getResources().getString(R.string.goals_customize_selected_header, selectedCategories.size(), limit));
            }
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.cell_common_title) TextView titleView;

            public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
                super(view, adapter);
            }
        }
    }

    //==============================================================================================
    // AddNewGoal
    //==============================================================================================

    class AddNewGoal extends LayoutItem<AddNewGoal.ViewHolder> {

        public AddNewGoal() {
            super(R.layout.cell_selected_goals_add_goal);
        }

        @Override
        public ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter) {
            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
            Integer limitSetting = UserStore.getInstance().getFeatureSettingValue("categories", pathways ? Feature.Settings.PATHWAYLIMIT : Feature.Settings.USERLIMIT);
            int limit = limitSetting == null ? -1 : limitSetting;

            // The add row is hidden before the first fetch and once the count reaches a set limit.
            // With limit -1 it always shows after a fetch. For example, with limit 5, five
            // selected hides the row and four shows it.
            if(selectedCategories == null)
                holder.contentView.setVisibility(View.GONE);
            else
                if(selectedCategories.size() >= limit && limit != -1)
                    holder.contentView.setVisibility(View.GONE);
                else
                    holder.contentView.setVisibility(View.VISIBLE);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.cell_content_view) View contentView;
            @BindView(R.id.cell_common_title) TextView textView;

            public ViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
                super(view, adapter);
                // The text is set once, when the holder is built, from the pathways flag that
                // onCreate set.
                textView.setText(pathways ? R.string.goals_action_add_new_minicourse : R.string.goals_action_add_new_pack);

                // The whole row opens the setting activity with no CategoryData, under the same
                // code 214 that handleItemClick uses.
                itemView.setOnClickListener(v -> startAddActivity(v));
            }

            private void startAddActivity(View view) {
                Intent intent = ActivityPackSettingActivity.createIntent(getActivity(), pathways, null);

                startActivityForResult(intent, 214);
            }
        }
    }
}
