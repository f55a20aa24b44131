/*
 * Shows the detail list for one competition season. The season comes from arguments or saved
 * state, and onCreate subscribes to category, completed-challenge and statistics responses. Each
 * of those handlers rebuilds the whole adapter list through refreshItems, which always starts with
 * an image header and a team/time header and then adds milestone, field and activity rows chosen
 * by the season state. loadPage only starts the active or expired season request without a
 * callback here. The countdown header calls back into refreshData to reload.
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.adapter.BaseViewHolder;
import com.cyteto.main.auth.adapter.CustomFlexibleItemDecoration;
import com.cyteto.main.common.flexibleitems.headers.SectionItemBuilder;
import com.cyteto.main.common.flexibleitems.item.FieldViewListItem;
import com.cyteto.main.common.flexibleitems.item.LayoutItem;
import com.cyteto.main.common.flexibleitems.item.StandardListItem;
import com.cyteto.main.common.fragments.OptimityRecyclerFragment;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.generic.FieldModel;
import com.cyteto.main.model.microactivity.CategoryData;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.multiplayer.LeaderboardModel;
import com.cyteto.main.model.multiplayer.SeasonMilestoneModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.network.response.categories.FetchCategoriesResponse;
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse;
import com.cyteto.main.network.response.multiplayer.FetchSeasonStatisticsResponse;
import com.cyteto.main.ui.activities.MicroActivityActivity;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.MicroActivityStateBuilder;
import com.cyteto.main.ui.home.quests.DailyQuestListItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

public class CompetitionActivityListFragment extends OptimityRecyclerFragment<StandardListItem> implements FlexibleAdapter.OnItemClickListener {

    /**
     * Restored from saved state or arguments, updated in place by onChallengeCompleted, and
     * written back in onSaveInstanceState.
     */
    private SeasonModel season;
    /**
     * Stays null until a successful categories response; a failed response keeps the previous
     * value, and while it is null or empty no activity section is shown.
     */
    private List<CategoryData> categories;
    /**
     * A single instance created in onActivityCreated and reused by every refreshItems call.
     */
    private TeamAndTimeHeader teamAndTimeHeader;

    /**
     * Stores the season under "Season", the same key onCreate and onSaveInstanceState read and
     * write.
     */
    public static CompetitionActivityListFragment newInstance(SeasonModel season) {

        Bundle args = new Bundle();
        args.putSerializable("Season", season);
        CompetitionActivityListFragment frag = new CompetitionActivityListFragment();
        frag.setArguments(args);

        return frag;
    }

    @Override
    protected Analytics.FEATURE getFeature() {

        return Analytics.FEATURE.COMPETITION;
    }

    @Override
    protected Analytics.SCREEN getScreen() {

        return Analytics.SCREEN.DETAIL_VIEW;
    }

    /**
     * Ignores offset and limit; the fetch is chosen only by season.isExpired(), and season must be
     * non-null here.
     */
    @Override
    public void loadPage(int offset, int limit) {

        if (season.isExpired()) {
            ApiClient.INSTANCE.getSeasonService().fetchExpiredSeason(season.getIdOrTag());

        } else {

            ApiClient.INSTANCE.getSeasonService().fetchActiveSeason(season.getIdOrTag());
        }
    }

    /**
     * Registers spacing values for the countdown header layout and the field-view cell layout.
     */
    @Override
    public CustomFlexibleItemDecoration createItemDecoration(Context context) {

        CustomFlexibleItemDecoration decoration = new CustomFlexibleItemDecoration(getActivity());
        decoration.addItemViewType(R.layout.cell_competition_time, 0, 0, 0, 16);
        decoration.addItemViewType(R.layout.cell_field_view, 0, 16, 0, 16);
        decoration.withEdge(true);
        return decoration;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // refreshData is the countdown listener, so the timer's callback reloads the season
        // through loadPage(0, 0).
        teamAndTimeHeader = new TeamAndTimeHeader(this::refreshData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Subscriptions are set up before any data arrives, and they are the only path that
        // rebuilds the list.
        subscribeEvent(FetchCategoriesResponse.class, response -> onCategoriesFetched(response));
        subscribeEvent(CompleteChallengeResponse.class,
                response -> onChallengeCompleted(response));
        subscribeEvent(FetchSeasonStatisticsResponse.class,
                response -> onStatisticsFetched(response));

        // Saved state wins over arguments, so a season record updated by onChallengeCompleted
        // survives recreation.
        if (savedInstanceState != null) {
            season = (SeasonModel) savedInstanceState.getSerializable("Season");

        } else {

            season = (SeasonModel) getArguments().getSerializable("Season");
        }

        if (season != null) {
            // Only runs for a non-null season, and it relies on the season having a competition.
            setTitle2(season.getCompetition().getTitle().getString(getContext()));
        }

        // The list is a single fixed page, which matches loadPage ignoring its offset and limit.
        setRefreshEnabled(false);
        setPaginated(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putSerializable("Season", season);
    }

    @Override
    public void restoreItems(FlexibleAdapter<AbstractFlexibleItem> adapter, Bundle savedInstanceState) {

        super.restoreItems(adapter, savedInstanceState);

        // Turns pagination off again after the base class has restored the adapter items.
        setPaginated(false);
    }

    /**
     * Only DailyQuestListItem rows with a non-null state open anything, and false is returned in
     * every case.
     */
    @Override
    public boolean handleItemClick(View view, int position) {

        IFlexible item = getAdapter().getItem(position);
        if (item instanceof DailyQuestListItem) {
            MicroActivityState state = ((DailyQuestListItem) item).getWrapper();
            if (state != null) {

                openMicroActivity(state);
            }
        }

        return false;
    }

    /**
     * The list is rebuilt and shown even when the response failed, using whatever categories were
     * kept before.
     */
    private void onCategoriesFetched(FetchCategoriesResponse response) {

        if (response.isSuccess()) {
            this.categories = response.getCategories();
        }

        refreshItems();
        showItems(null);
    }

    /**
     * Responses without a user record are ignored, as are records for a different season id;
     * otherwise the record replaces the season's record and the rows are rebuilt.
     */
    private void onChallengeCompleted(CompleteChallengeResponse response) {

        if (response.getUserRecord() == null) {
            return;
        }

        if (season.getId() == response.getUserRecord().getSeasonId()) {

            season.setRecord(response.getUserRecord());
            refreshItems();
        }
    }

    /**
     * Rebuilds and shows the list whenever a statistics response arrives, whatever it contains.
     */
    private void onStatisticsFetched(FetchSeasonStatisticsResponse response) {

        if (response.getStatistics() != null) {
            response.getStatistics();
        }

        refreshItems();
        showItems(null);
    }

    /**
     * Builds the full row list and replaces the adapter's data set. For example, an IN_PROGRESS
     * season with a next milestone and a competition yields: image header, team/time header,
     * progress section header, progress row, rules field, then the activity rows. A null season,
     * or a state no case matches, leaves only the two headers.
     */
    private void refreshItems() {

        List<AbstractFlexibleItem> items = new ArrayList<>();
        items.add(new ImageHeader());
        items.add(teamAndTimeHeader);

        if (season == null) {
            getAdapter().updateDataSet(items);
            return;
        }

        // May be null; every branch that uses it checks first.
        SeasonMilestoneModel milestone = season.findNextMilestone();
        switch (season.getState()) {

            case UPCOMING:
            case READY:
                addActivityItems(items);
                break;

            // Expired seasons show the outcome but no activity list; with no milestone only the
            // headers remain, even if the competition has fields.
            case EXPIRED: {

                if (milestone != null) {
                    items.add(new CompetitionCompleteListItem(milestone,
                            milestone.determineProgress(season.getUserRecord())));

                    if (season.getCompetition() != null) {

                        // Chooses the congratulations field when the user record completes the
                        // milestone, and the failure field otherwise.
                        if (milestone.isCompleted(season.getUserRecord())) {

                            addFieldItem(items, season.getCompetition().getCongratsField());

                        } else {

                            addFieldItem(items, season.getCompetition().getFailureField());
                        }

                    }
                }
                break;
            }

            case IN_PROGRESS: {

                if (milestone != null) {
                    SectionItemBuilder builder = new SectionItemBuilder();
                    builder.setTitle(R.string.competitions_progress_header);
                    builder.setIcon(0);
                    items.add(builder.build());

                    items.add(new CompetitionProgressListItem(milestone,
                            milestone.determineProgress(season.getUserRecord())));
                }

                if (season.getCompetition() != null) {

                    addFieldItem(items, season.getCompetition().getRulesField());
                }

                addActivityItems(items);
                break;
            }

            // Unlike EXPIRED, the congratulations field here does not depend on the milestone, and
            // activities are still listed.
            case COMPLETED: {

                if (milestone != null) {
                    items.add(new CompetitionCompleteListItem(milestone,
                            milestone.determineProgress(season.getUserRecord())));
                }

                if (season.getCompetition() != null) {

                    addFieldItem(items, season.getCompetition().getCongratsField());
                }

                addActivityItems(items);
                break;
            }
        }

        // Replaces the whole data set on each call rather than patching individual rows.
        getAdapter().updateDataSet(items);

    }

    /**
     * Adds nothing, not even the section header, when categories are null or empty.
     */
    private void addActivityItems(List<AbstractFlexibleItem> items) {

        if (categories != null && !categories.isEmpty()) {
            int activities = 0;
            for (CategoryData data : categories) {
                // The count sums every micro activity in every category, including those skipped
                // below as unsupported; with 3 and 2 activities it is 5.
                activities += data.getMicroActivities().size();
            }
            // The count picks the plural form and also fills the format argument.
            String desc = getResources().getQuantityString(R.plurals.competitions_activities_desc,
                    activities, activities);

            SectionItemBuilder builder = new SectionItemBuilder();
            builder.setTitle(R.string.common_unit_activities_raw);
            builder.setSubtitle(desc);
            items.add(builder.build());

            for (CategoryData data : categories) {
                for (MicroActivityModel m : data.getMicroActivities()) {
                    MicroActivityStateBuilder b = new MicroActivityStateBuilder(m);
                    b.withUserChallenge(m.getUserChallenge());
                    b.withSeason(season);
                    b.withCategory(data);

                    // The state is built before the support check, and unsupported activities get
                    // no row.
                    MicroActivityState state = b.build();
                    if (!m.isSupported()) {
                        continue;
                    }

                    DailyQuestListItem item = new DailyQuestListItem(state);
                    items.add(item);
                }
            }
        }
    }

    /**
     * A null field adds no row.
     */
    private void addFieldItem(List<AbstractFlexibleItem> items, FieldModel field) {

        if (field != null) {
            FieldViewListItem item = new FieldViewListItem(field);
            items.add(item);
        }
    }

    /**
     * The zero arguments have no effect because loadPage ignores offset and limit.
     */
    private void refreshData() {

        loadPage(0, 0);
    }

    /**
     * Opens the activity by its id or tag with the prepared state, tags the intent with the
     * competition analytics category, and uses request code 777.
     */
    private void openMicroActivity(MicroActivityState state) {

        Intent intent =
                MicroActivityActivity.createModelIntent(getContext(),
                        state.getMicroActivity().getIdOrTag(), state);
        Analytics.attachCategory(intent, Analytics.FEATURE.COMPETITION);

        startActivityForResult(intent, 777);
    }

    /**
     * An inner class that reads the fragment's current season at bind time, so a rebind after a
     * season change shows the new image.
     */
    class ImageHeader extends LayoutItem<ImageHeader.ViewHolder> {

        public ImageHeader() {

            super(R.layout.cell_big_image);
        }

        class ViewHolder extends BaseViewHolder {

            @BindView(R.id.common_image)
            MODraweeView image;

            public ViewHolder(View view, FlexibleAdapter adapter) {

                super(view, adapter);
            }
        }

        @Override
        public ViewHolder createViewHolder(View view,
                                           FlexibleAdapter<IFlexible> adapter) {

            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                                   ViewHolder holder, int position, List<Object> payloads) {

            // With no season the holder keeps whatever image it already had; with a season, a
            // non-null competition is assumed.
            if (season == null) {
                return;
            }
            holder.image.setImage(season.getCompetition().getImage());
        }
    }

    /**
     * Holds the countdown listener supplied by the fragment and passes it to each view holder it
     * creates.
     */
    class TeamAndTimeHeader extends LayoutItem<TeamAndTimeHeader.ViewHolder> {

        CountDownTimerTextView.CountDownListener listener;

        public TeamAndTimeHeader(CountDownTimerTextView.CountDownListener listener) {
            super(R.layout.cell_competition_time);

            this.listener = listener;
        }

        class ViewHolder extends BaseViewHolder {

            @BindView(R.id.cell_home_team_identifier)
            TextView teamIdentifier;

            @BindView(R.id.common_countdown_timer)
            CountDownTimerTextView countDownTimer;

            public ViewHolder(View view, FlexibleAdapter adapter) {
                super(view, adapter);

                // countDownTimer is used right after super(...), so the view binding must already
                // have filled it by this point.
                countDownTimer.setCompletionString(view.getContext().getString(R.string.common_ended));
                countDownTimer.setListener(listener);
            }
        }

        @Override
        public ViewHolder createViewHolder(View view,
                                           FlexibleAdapter<IFlexible> adapter) {

            return new ViewHolder(view, adapter);
        }

        @Override
        public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                                   ViewHolder holder, int position, List<Object> payloads) {

            if (season == null) {
                return;
            }
            LeaderboardModel m = season.getLeaderboard();
            // The team identifier shows only when a leaderboard exists and its scope is "team" in
            // any case, such as "TEAM"; any other scope hides it.
            if (m != null && "team".equalsIgnoreCase(season.getLeaderboard().getScope())) {

                holder.teamIdentifier.setVisibility(View.VISIBLE);

            } else {

                holder.teamIdentifier.setVisibility(View.GONE);
            }

            // The timer is hidden when the season has no expiry; otherwise the remaining time is
            // cast to long and given to the timer.
            if (!season.hasExpiry()) {

                holder.countDownTimer.setVisibility(View.GONE);

            } else {

                holder.countDownTimer.setVisibility(View.VISIBLE);
                holder.countDownTimer.setTimeRemaining((long) season.timeRemaining());
            }
        }
    }
}
