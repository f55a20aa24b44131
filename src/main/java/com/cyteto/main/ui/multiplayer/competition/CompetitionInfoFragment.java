/*
 * Shows a competition season's detail screen: header image, description, team marker, countdown,
 * milestone and leaderboard reward tables, and a join button. loadData fetches the season by the
 * stored id, and onSeasonFetched hands a non-null result to setDataModel. bindData fills the views
 * from the current SeasonModel by calling bindDetails, populateMilestones,
 * populateLeaderboardRewards and updateConfirmButton in that order. A join tap logs the event and
 * sends a join request. On a response the fragment removes itself from the activity; otherwise it
 * shows the error text. newInstance puts the season and its id or tag into the arguments under
 * "dataModel" and "DataModelIdKey".
 */
package com.cyteto.main.ui.multiplayer.competition;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.multiplayer.LeaderboardRewardModel;
import com.cyteto.main.model.multiplayer.SeasonMilestoneModel;
import com.cyteto.main.model.multiplayer.SeasonModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.UpdateUserRecordResponse;
import com.cyteto.main.network.response.multiplayer.FetchSeasonResponse;

import java.util.Arrays;

public class CompetitionInfoFragment extends DataModelFragment<SeasonModel> {
    /**
     * The view fields below are assigned by the matching binding class and set back to null when
     * it unbinds, so they can only be used between those two points.
     */
    @BindView(R.id.common_image)
    MODraweeView headerImageView;
    @BindView(R.id.competition_milestone_prizes)
    LinearLayout milestoneArea;
    @BindView(R.id.competition_leaderboard_prizes)
    LinearLayout leaderboardArea;
    @BindView(R.id.competition_milestone_table)
    TableLayout milestoneTable;
    @BindView(R.id.competition_leaderboard_table)
    TableLayout leaderboardTable;
    @BindView(R.id.competition_description)
    TextView descriptionView;
    @BindView(R.id.cell_home_team_identifier)
    TextView teamIdentifier;
    @BindView(R.id.common_countdown_timer)
    CountDownTimerTextView countDownTimer;
    @BindView(R.id.confirm_button)
    Button confirmButton;

    /**
     * The area is hidden first, so a null or empty milestone list leaves it hidden even after an
     * earlier bind showed it. Each milestone then becomes one inflated row, and columns 1 to 3 are
     * collapsed when no milestone offers that kind of reward. For example, milestones with points
     * 10 and 0, null resources and no actions keep column 1 and collapse columns 2 and 3.
     */
    private void populateMilestones() {
        milestoneArea.setVisibility(View.GONE);
        if (null == getDataModel().getMilestones()) {
            return;
        }

        if (getDataModel().getMilestones().size() == 0) {
            return;
        }

        milestoneArea.setVisibility(View.VISIBLE);
        Typeface custom_font = IconFontUtil.getTypeface();
        // Clears the rows from any earlier bind so that a rebind does not duplicate them.
        milestoneTable.removeAllViews();
        boolean hasRewardPoints = false;
        boolean hasRewardResources = false;
        boolean hasRewardCustom = false;
        for (SeasonMilestoneModel reward : getDataModel().getMilestones()) {
            // The row is inflated against the table without attaching, and is added explicitly
            // once its cells are filled.
            TableRow row = (TableRow)getLayoutInflater().inflate(R.layout.view_tablerow_bonuses, milestoneTable, false);
            TextView awardTitle = row.findViewById(R.id.bonus_metric);
            TextView starAmount = row.findViewById(R.id.bonus_points);
            TextView goldAmount = row.findViewById(R.id.bonus_gems);
            TextView customAmount = row.findViewById(R.id.bonus_reward);
            // The flags only ever turn on, so one qualifying milestone keeps its column visible. A
            // null count counts as no reward.
            hasRewardPoints = hasRewardPoints || (reward.getRewardPoints() != null && reward.getRewardPoints() > 0);
            hasRewardResources = hasRewardResources || (reward.getRewardResources() != null && reward.getRewardResources() > 0);
            hasRewardCustom = hasRewardCustom || reward.getRewardAction() != null;
            awardTitle.setText(reward.getMetric());
            SpanTextHelper.setIconAndValueText(starAmount, getContext().getString(R.string.icon_star), String.format("%d", reward.getRewardPoints()),
                    Arrays.asList(new CharacterStyle[] {new CustomTypefaceSpan(custom_font)}), null);
            SpanTextHelper.setIconAndValueText(goldAmount, getContext().getString(R.string.icon_optimollar), String.format("%d", reward.getRewardResources()),
                    Arrays.asList(new CharacterStyle[] {new CustomTypefaceSpan(custom_font)}), null);
            if (reward.getRewardAction() != null) {
                customAmount.setText(reward.getRewardAction().getTitle());
            } else {
                // Hides only this row's cell; the column itself is collapsed after the loop if no
                // milestone has an action.
                customAmount.setVisibility(View.GONE);
            }

            // Move the gem placeholder to the front and render it as the currency icon
            if (reward.getMetric().contains("{gem}")) {
                // Every placeholder is removed and a single one is put at the front. For example,
                // "Earn {gem} bonus" becomes "{gem} Earn  bonus", and that front placeholder is
                // then replaced by the currency icon in the primary colour.
                String text = "{gem} " + reward.getMetric().replace("{gem}", "");
                SpannableStringBuilder spanString = new SpannableStringBuilder(text);
                SpanTextHelper.replaceWithSpans("{gem}", getContext().getString(R.string.icon_optimollar),
                        Arrays.asList(new CharacterStyle[] {new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_primary)),
                                new CustomTypefaceSpan(custom_font)}), spanString);
                // Overrides the plain metric text set earlier for this row.
                awardTitle.setText(spanString);
            }

            milestoneTable.addView(row);
        }

        // Column 0 is never collapsed here; only the reward columns depend on the flags gathered
        // in the loop.
        milestoneTable.setColumnCollapsed(1, !hasRewardPoints);
        milestoneTable.setColumnCollapsed(2, !hasRewardResources);
        milestoneTable.setColumnCollapsed(3, !hasRewardCustom);
    }

    /**
     * The area stays hidden when the leaderboard or its reward list is null or empty. It also
     * stays hidden when no reward has positive points or resources, which the first loop checks
     * before any rows are built.
     */
    private void populateLeaderboardRewards() {
        leaderboardArea.setVisibility(View.GONE);
        if (null == getDataModel().getLeaderboard()) {
            return;
        }

        if (null == getDataModel().getLeaderboard().getLeaderboardRewards()) {
            return;
        }

        if (getDataModel().getLeaderboard().getLeaderboardRewards().size() == 0) {
            return;
        }

        boolean hasContent = false;
        for (LeaderboardRewardModel reward : getDataModel().getLeaderboard().getLeaderboardRewards()) {
            if (reward.getRewardPoints() > 0 || reward.getRewardResources() > 0) {
                hasContent = true;
            }
        }

        if (!hasContent) {
            return;
        }

        leaderboardArea.setVisibility(View.VISIBLE);
        Typeface custom_font = IconFontUtil.getTypeface();
        leaderboardTable.removeAllViews();
        boolean hasRewardPoints = false;
        boolean hasRewardResources = false;
        // Builds one row per reward with the same layout as the milestone table, but without a
        // custom-reward column.
        for (LeaderboardRewardModel reward : getDataModel().getLeaderboard().getLeaderboardRewards()) {
            TableRow row = (TableRow)getLayoutInflater().inflate(R.layout.view_tablerow_bonuses, milestoneTable, false);
            TextView awardTitle = row.findViewById(R.id.bonus_metric);
            TextView starAmount = row.findViewById(R.id.bonus_points);
            TextView goldAmount = row.findViewById(R.id.bonus_gems);
            hasRewardPoints = hasRewardPoints || reward.getRewardPoints() > 0;
            hasRewardResources = hasRewardResources || reward.getRewardResources() > 0;
            // A rank of 0 is shown as "#X"; any other rank is shown as is, so rank 3 reads "#3".
            awardTitle.setText("#" + (reward.getRank() == 0 ? "X" : reward.getRank()));
            SpanTextHelper.setIconAndValueText(starAmount, getContext().getString(R.string.icon_star), String.format("%d", reward.getRewardPoints()),
                    Arrays.asList(new CharacterStyle[] {new CustomTypefaceSpan(custom_font)}), null);
            SpanTextHelper.setIconAndValueText(goldAmount, getContext().getString(R.string.icon_optimollar), String.format("%d", reward.getRewardResources()),
                    Arrays.asList(new CharacterStyle[] {new CustomTypefaceSpan(custom_font)}), null);
            leaderboardTable.addView(row);
        }

        // Collapses the points or gems column when no reward has a positive value in it.
        leaderboardTable.setColumnCollapsed(1, !hasRewardPoints);
        leaderboardTable.setColumnCollapsed(2, !hasRewardResources);
    }

    /**
     * The description is only set when present, so a missing one leaves the view's earlier text in
     * place.
     */
    private void bindDetails() {
        if (getDataModel().getCompetition().getDescription() != null) {
            descriptionView.setText(getDataModel().getCompetition().getDescription().createSpan(getContext()));
        }

        // The team marker is shown only when a leaderboard exists and its scope equals "team"
        // ignoring case, so "TEAM" matches too.
        teamIdentifier.setVisibility(getDataModel().getLeaderboard() == null ||
                !"team".equalsIgnoreCase(getDataModel().getLeaderboard().getScope()) ?
                View.GONE : View.VISIBLE);
        countDownTimer.setVisibility(getDataModel().hasExpiry() ? View.VISIBLE : View.GONE);
        // The completion text is set even without an expiry, so it is already in place before any
        // countdown starts.
        countDownTimer.setCompletionString(getString(R.string.common_ended));
        if (getDataModel().hasExpiry()) {
            // Starts the timer from timeRemaining(), narrowed to a long.
            countDownTimer.startCountdown((long)getDataModel().timeRemaining());
        }
    }

    @Override
    protected c createConfig() {
        b builder = b.o.a(R.layout.fragment_competition_details);
        builder.s();
        b config = (b)builder.o(getTitle2());
        config.t(R.layout.toolbar_standard);
        return config;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.COMPETITION;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.TUTORIAL;
    }

    private void onSeasonFetched(FetchSeasonResponse response, ErrorResponse error) {
        if (null != response) {
            setDataModel(response.getSeason());
        }
    }

    private void onJoinResponse(UpdateUserRecordResponse response, ErrorResponse error) {
        // A reply that arrives after the fragment is detached or hidden is dropped, so no
        // transaction or message touches a screen that is gone.
        if (isAdded() && isVisible()) {
            if (null != response) {
                // Removing this fragment shows whatever it was covering again.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                ft.commit();
            } else {
                showMessage(error.getLocalizedMessage());
            }
        }
    }

    @OnClick(R.id.confirm_button)
    public void onButtonClicked() {
        // The join is logged before the request is sent, so it is recorded even if the request
        // fails.
        Analytics.getInstance().logJoinCompetition(this.getDataModel());
        ApiClient.Companion.getInstance().joinSeason(getDataModel(), (response, error) -> onJoinResponse(response, error));
    }

    /**
     * The season is stored in full and by id or tag; getIdOrTag is called directly, so season must
     * not be null.
     */
    public static CompetitionInfoFragment newInstance(SeasonModel season) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataModel", season);
        bundle.putString("DataModelIdKey", season.getIdOrTag());
        CompetitionInfoFragment fragment = new CompetitionInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void loadData() {
        // Fetches the season named by the stored id; a reply without a response leaves the current
        // model unchanged.
        ApiClient.Companion.getInstance().fetchSeason(getDataModelId(), (response, error) -> onSeasonFetched(response, error));
    }

    /**
     * Hides the join button when the season has expired or the user already has an active record.
     * The label is then set from the competition in every case.
     */
    private void updateConfirmButton() {
        if (getDataModel().getState() == SeasonModel.SeasonState.EXPIRED ||
                (null != getDataModel().getUserRecord() && getDataModel().getUserRecord().isActive())) {
            confirmButton.setVisibility(View.GONE);
        }

        confirmButton.setText(getDataModel().getCompetition().getButtonLabel().createSpan(getContext()));
    }

    @Override
    public void bindData() {
        // Without a competition nothing is bound, because every step below reads from it.
        if (getDataModel().getCompetition() == null) {
            return;
        }

        // The title is set before createConfig reads it through getTitle2.
        this.setTitle2(getDataModel().getCompetition().getTitle().getString(getContext()));
        headerImageView.setImage(getDataModel().getCompetition().getImage());
        bindDetails();
        populateMilestones();
        populateLeaderboardRewards();
        updateConfirmButton();
    }
}
