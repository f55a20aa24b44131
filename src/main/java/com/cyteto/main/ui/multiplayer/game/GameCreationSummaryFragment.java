/*
 * Shows the summary of a game invitation and sends it. newInstance packs the chosen friends, game
 * type, metric and milestone into the arguments, and onCreate reads them back. onViewCreated fills
 * the avatar, title, daily goal and gem reward from the first friend and the chosen milestone, and
 * shows the rules button only when the type has a rules URL. Tapping send posts all friend ids
 * with the type, metric and milestone ids to the game repository. onInviteSent then finishes the
 * activity with RESULT_OK or shows a failure message.
 */
package com.cyteto.main.ui.multiplayer.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.util.SpanTextHelper;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.model.multiplayer.UserRecordProfileModel;
import com.cyteto.main.model.multiplayer.game.GameTypeMetricModel;
import com.cyteto.main.model.multiplayer.game.GameTypeMilestoneModel;
import com.cyteto.main.model.multiplayer.game.GameTypeModel;
import com.cyteto.main.model.multiplayer.metrics.GemsMetric;
import com.cyteto.main.model.multiplayer.metrics.Metric;
import com.cyteto.main.model.social.FriendModel;
import com.cyteto.main.network.response.BaseResponse;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameCreationSummaryFragment extends BaseFragment {

    // ------------------------------------------------------------------------
    // UI Binding
    // ------------------------------------------------------------------------

    @BindView(R.id.game_summary_avatar)
    MODraweeView avatarView;
    @BindView(R.id.fragment_game_summary_title)
    TextView titleView;
    @BindView(R.id.fragment_game_summary_metric)
    TextView goalView;
    @BindView(R.id.fragment_game_summary_reward)
    TextView rewardView;
    @BindView(R.id.fragment_game_summary_rules)
    Button rulesButton;

    // ------------------------------------------------------------------------
    // Member Variables
    // ------------------------------------------------------------------------

    List<FriendModel> friends;
    GameTypeModel selectedType;
    GameTypeMetricModel selectedMetric;
    GameTypeMilestoneModel selectedMilestone;

    // ------------------------------------------------------------------------
    // Public Static Methods
    // ------------------------------------------------------------------------

    public static GameCreationSummaryFragment newInstance(ArrayList<FriendModel> friends, GameTypeModel selectedType,
                                                          GameTypeMetricModel selectedMetric, GameTypeMilestoneModel selectedMilestone) {
        final Bundle args = new Bundle();
        // putSerializable takes only Serializable values, so all four model types must stay
        // Serializable.
        args.putSerializable("friends", friends);
        args.putSerializable("selectedType", selectedType);
        args.putSerializable("selectedMetric", selectedMetric);
        args.putSerializable("selectedMilestone", selectedMilestone);

        final GameCreationSummaryFragment fragment = new GameCreationSummaryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // ------------------------------------------------------------------------
    // Overridden Methods
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast, relying on the bundle holding the ArrayList stored by newInstance.
        this.friends = (List<FriendModel>) this.getArguments().getSerializable("friends");
        this.selectedType = (GameTypeModel) this.getArguments().getSerializable("selectedType");
        this.selectedMetric = (GameTypeMetricModel) this.getArguments().getSerializable("selectedMetric");
        this.selectedMilestone = (GameTypeMilestoneModel) this.getArguments().getSerializable("selectedMilestone");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires at least one friend, since an empty or null list throws here.
        final UserRecordProfileModel record = this.friends.get(0).getToProfile();

        // A remote avatar is used when present. Without one, the local image from getNoodle is
        // shown.
        if (record.getAvatar() != null) {
            this.avatarView.setImage(record.getAvatar());
        } else {
            this.avatarView.setLocalImage(record.getNoodle());
        }

        // The shared medium button in the layout is relabeled as the send button, and its click
        // goes to onClick.
        this.titleView.setText(this.getString(R.string.streaks_send_invitation_title, record.getDisplayName()));
        ((Button) view.findViewById(R.id.common_medium_button)).setText(R.string.streaks_send_invite);

        final Metric metric = this.selectedMetric.getMetric();
        // The selected metric's format turns the milestone value into the text inserted in the
        // daily goal string.
        final String goal = this.getString(R.string.streaks_daily_goal_title, metric.format(this.getContext(), this.selectedMilestone.getMilestoneValue(), true));
        // The first style list carries the icon font and the metric's color, the second a bold
        // style.
        SpanTextHelper.setIconAndValueText(this.goalView, metric.icon(this.getContext()), goal,
                Arrays.<CharacterStyle>asList(new CustomTypefaceSpan(IconFontUtil.getTypeface()), new ForegroundColorSpan(metric.iconColor(this.getContext()))), Collections.singletonList(new StyleSpan(Typeface.BOLD)));

        // The reward is always shown in gems, whatever metric was chosen.
        final GemsMetric gemsMetric = new GemsMetric();
        final String reward = this.getString(R.string.streaks_daily_reward_title, gemsMetric.format(this.getContext(), this.selectedMilestone.getRewardResources(), true));
        SpanTextHelper.setIconAndValueText(this.rewardView, gemsMetric.icon(this.getContext()), reward,
                Arrays.<CharacterStyle>asList(new CustomTypefaceSpan(IconFontUtil.getTypeface()), new ForegroundColorSpan(gemsMetric.iconColor(this.getContext()))), Collections.singletonList(new StyleSpan(Typeface.BOLD)));

        // Hiding the button without a rules URL also keeps onRulesClicked from parsing a null URL.
        if (this.selectedType.getRulesUrl() != null) {
            this.rulesButton.setVisibility(View.VISIBLE);
        } else {
            this.rulesButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.STREAKS;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.CREATE_SUMMARY;
    }

    @Override
    protected c<?> createConfig() {
        return b.o.a(R.layout.fragment_game_summary)
                .s()
                .t(R.layout.toolbar_overlay);
    }

    @Override
    public boolean hasChildFragments() {
        // Each call clears the draft's friend choice when the host is GameCreationActivity, and
        // only then returns the base result.
        if (this.getActivity() instanceof GameCreationActivity){
            ((GameCreationActivity)this.getActivity()).clearFriends();
        }

        return super.hasChildFragments();
    }

    // ------------------------------------------------------------------------
    // Private Methods
    // ------------------------------------------------------------------------

    private void onInviteSent(BaseResponse response, ErrorResponse error) {
        // Dismissed before the attachment check, so the indicator is cleared even when the rest of
        // the result is ignored.
        this.dismissProgressDelayed();

        // If the fragment is gone or hidden, the result is dropped and onUserRequestFinished is
        // not called.
        if (this.isAdded() && this.isVisible() && this.getActivity() != null) {
            UserStore.getInstance().onUserRequestFinished();

            // Success is judged only by a non-null response, and the error object is not read.
            if (response != null) {
                this.getActivity().setResult(Activity.RESULT_OK);
                this.getActivity().finish();
            } else {
                this.showMessageResource(R.string.streaks_invite_failed);
            }
        }
    }

    // ------------------------------------------------------------------------
    // Click Handlers
    // ------------------------------------------------------------------------

    @OnClick(R.id.common_medium_button)
    public void onClick() {
        // Collects the id of every friend in the list, though a draft built by selectFriend holds
        // just one.
        final ArrayList<Integer> friendIds = new ArrayList<>();
        for (FriendModel friend : this.friends) {
            friendIds.add(friend.getId());
        }

        // Shown before the request and dismissed in onInviteSent.
        this.showLoading2();

        // The analytics event is logged when the request starts, before its outcome is known.
        Analytics.getInstance().logGameInviteSent(this.selectedType);

        ApiClient.INSTANCE.getGameRepository().inviteFriends(friendIds, this.selectedType.getId(), this.selectedMetric.getId(), this.selectedMilestone.getId(), this::onInviteSent);
    }

    @OnClick(R.id.fragment_game_summary_rules)
    public void onRulesClicked() {
        // Reached only while the button is visible, which needs a non-null URL.
        final String url = this.selectedType.getRulesUrl();

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .build();

        ChromeTabLauncher
                .openCustomTab(this.getActivity(), customTabsIntent, Uri.parse(url), new ChromeTabCallback());
    }
}
