/*
 * Shows the detail screen for one announcement, taken from the fragment arguments or fetched by id
 * through loadData, and filled in by bindData. Push announcements show a button that follows their
 * navigation link. Challenge announcements show their completion or expiry state and rewards, and
 * their button submits the challenge through completeActivity. The resulting
 * CompleteChallengeResponse event shows a snackbar with the awarded points and gems, marks the
 * model completed and binds again. Every bind marks the message as seen and refreshes the user.
 */
package com.cyteto.main.ui.social;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLinkFactory;
import com.cyteto.main.common.fragments.DataModelFragment;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.common.util.SnackbarHelper;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.model.misc.AnnouncementModel;
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse;
import com.cyteto.main.network.response.news.FetchAnnouncementResponse;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.MicroActivityStateBuilder;

public class AnnouncementDetailFragment extends DataModelFragment<AnnouncementModel> {
    @BindView(R.id.announcement_detail_banner) MODraweeView bannerView;
    @BindView(R.id.announcement_detail_title) TextView titleLabel;
    @BindView(R.id.announcement_detail_description) TextView descriptionLabel;
    @BindView(R.id.announcement_detail_sent_label) TextView sentAtLabel;
    @BindView(R.id.common_medium_button) Button button;
    @BindView(R.id.announcement_detail_activity_time_label) TextView challengeTimeLabel;
    @BindView(R.id.announcement_detail_cash_label) GemTextView gemTextView;
    @BindView(R.id.announcement_detail_points_label) StarTextView pointsLabel;
    @BindView(R.id.announcement_detail_reward_container) View rewardContainer;

    /**
     * Progress is dismissed and the button re-enabled on both success and failure, undoing the
     * disabling done in onCompleteButtonClicked.
     */
    private void handleCompleteChallengeResponse(CompleteChallengeResponse response) {
        dismissProgressDelayed();
        button.setEnabled(true);

        if (response.isSuccess()) {
            // The snackbar is picked from the two totals: points 10 and cash 5 gives the combined
            // message, 10 and 0 the points-only message, 0 and 5 the gems-only message, and 0 and
            // 0 no snackbar, though the challenge is still marked complete.
            int getPoints = (response.getAward().getTotalPointsAwarded());
            int getResources = (response.getAward().getTotalCashAwarded());
            if (getPoints > 0) {
                if (getResources > 0) {
                    SnackbarHelper.showSnackbarText(getView(),
                            getString(R.string.timeline_snack_getting_points_and_gems_message, getPoints, getResources),
                            -1);
                } else {
                    SnackbarHelper.showSnackbarText(getView(),
                            getString(R.string.timeline_snack_getting_points_message, getPoints),
                            -1);
                }
            } else if (getResources > 0) {
                SnackbarHelper.showSnackbarText(getView(),
                        getString(R.string.timeline_snack_getting_gems_message, getResources),
                        -1);
            }

            // The challenge is marked completed locally and then rebound, so the button shows its
            // completed state without fetching the announcement again.
            getDataModel().completeChallenge();
            bindData();
        } else {
            button.setEnabled(true);
            SnackbarHelper.showSnackbarResId(getView(), R.string.news_feed_toast_message_challenge_failed, 0);
        }
    }

    private void handleFetchResponse(FetchAnnouncementResponse response) {
        // A failed fetch is ignored, and whatever model is already set stays on screen.
        if (response.isSuccess()) {
            setDataModel(response.getItem());
        }
    }

    public static AnnouncementDetailFragment newInstance(String messageId, AnnouncementModel announcement) {
        Bundle args = new Bundle();
        // The id is always stored, and the model only when one is given; loadData parses this id
        // as a long, so it must be numeric.
        args.putString("DataModelIdKey", messageId);
        if (announcement != null) {
            args.putSerializable("dataModel", announcement);
        }

        AnnouncementDetailFragment fragment = new AnnouncementDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void showPushButton() {
        // Without navigation there is nothing to open, so the button and the challenge UI stay
        // hidden; otherwise the button uses the model's label or a default.
        if (getDataModel().getNavigation() == null) {
            button.setVisibility(View.GONE);
            challengeTimeLabel.setVisibility(View.GONE);
            rewardContainer.setVisibility(View.GONE);
        }
        else {
            button.setVisibility(View.VISIBLE);
            button.setText(getDataModel().getButtonLabel() != null ? getDataModel().getButtonLabel() : getString(R.string.common_get_started));
        }
    }

    @Override
    protected com.github.programmerr47.navigation.c createConfig() {
        b builder = b.o.a(R.layout.fragment_announcement_details);
        builder.s();
        builder.t(R.layout.toolbar_standard);
        return builder.o(getString(R.string.news_feed_tab_announcements));
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.ANNOUNCEMENTS;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.DETAIL_VIEW;
    }

    @OnClick(R.id.common_medium_button)
    public void onCompleteButtonClicked() {
        // A tap with no model loaded just hides the button.
        if (getDataModel() != null) {
            if (getDataModel().getType() == AnnouncementModel.Type.PUSH) {
                AppLinkFactory.track(getAnalyticsFeature(), this.getScreen(), getDataModel().getNavigation());
            } else if (getDataModel().getType() == AnnouncementModel.Type.CHALLENGE) {
                // The button stays disabled until handleCompleteChallengeResponse re-enables it,
                // so the challenge cannot be submitted twice while the request is pending.
                button.setEnabled(false);
                showLoading2();
                MicroActivityStateBuilder builder = new MicroActivityStateBuilder(getDataModel().getChallenge());
                builder.withAnnouncement(getDataModel());
                MicroActivityState state = builder.build();
                // The request has no callback; its result comes back as the
                // CompleteChallengeResponse event subscribed to in onCreate.
                ApiClient.Companion.getInstance().completeActivity(state, new CompleteActivityRequestPayload());
            }
        }
        else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscribeEvent(FetchAnnouncementResponse.class, (response) -> handleFetchResponse(response));
        subscribeEvent(CompleteChallengeResponse.class, (response) -> handleCompleteChallengeResponse(response));

        setTitle2(getString(R.string.news_feed_tab_announcements));
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The button and challenge views start hidden, and bindData shows only those that apply to
        // the announcement's type.
        button.setVisibility(View.GONE);
        challengeTimeLabel.setVisibility(View.GONE);
        rewardContainer.setVisibility(View.GONE);

    }

    @Override
    public void loadData() {
        // The stored id is parsed with Long.parseLong, which throws NumberFormatException for a
        // non-numeric id; the result arrives as a FetchAnnouncementResponse event.
        ApiClient.Companion.getInstance().fetchAnnouncement(Long.parseLong(getDataModelId()));
    }

    @Override
    public void bindData() {
        // The viewed event is logged only while isViewLogged reports false, so rebinding does not
        // log it again.
        if (!isViewLogged()) {
            Analytics.getInstance().logAnnouncementViewed(getDataModel());
        }

        titleLabel.setText(getDataModel().getTitle());
        descriptionLabel.setText(getDataModel().getDescription());

        bannerView.setImage(getDataModel().getBanner());
        // The banner view is shown only when the model has a banner image.
        bannerView.setVisibility(getDataModel().getBanner() != null ? View.VISIBLE : View.GONE);
        if (getDataModel().getSentAt() != null) {
            sentAtLabel.setText(AppDateUtils.formatDateTime(getDataModel().getSentAt()));
        }


        // Announcements that are neither push nor challenge get no button and no challenge
        // section.
        if (getDataModel().getType() == AnnouncementModel.Type.PUSH) {
            showPushButton();
        } else
        if (getDataModel().getType() == AnnouncementModel.Type.CHALLENGE) {
            bindChallengeState();
        } else {
            button.setVisibility(View.GONE);
            challengeTimeLabel.setVisibility(View.GONE);
            rewardContainer.setVisibility(View.GONE);
        }
        // This runs on every bind, including the rebind after completing a challenge, so the
        // message is marked seen and the user refreshed again each time.
        ApiClient.Companion.getInstance().markMessageSeen(getDataModelId());
        ApiClient.Companion.getUserService().refresh();
    }


    public void bindChallengeState() {
        String timeText;
        // Completed takes precedence over expired; completed and expired both disable the button
        // and give it a gray background, while an open challenge leaves it enabled.
        if (getDataModel().isCompleted()) {
            timeText = getString(R.string.news_feed_announcements_completed_date, AppDateUtils.formatDateTime(getDataModel().getCompletedDate()));
            button.setVisibility(View.VISIBLE);
            button.setEnabled(false);
            button.setText(R.string.news_feed_announcements_completed_button);
            button.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.button_dark_gray_rounded));

        } else if (getDataModel().isExpired()) {
            timeText = getString(R.string.news_feed_announcements_end_date_past, AppDateUtils.formatDateTime(getDataModel().getExpiresAt()));
            button.setVisibility(View.VISIBLE);
            button.setEnabled(false);
            button.setText(R.string.news_feed_announcements_expired_button);
            button.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.button_dark_gray_rounded));

        } else {
            timeText = getString(R.string.news_feed_announcements_end_date_future, AppDateUtils.formatDateTime(getDataModel().getExpiresAt()));
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
            button.setText(R.string.news_feed_announcements_complete_button);

        }
        challengeTimeLabel.setVisibility(View.VISIBLE);

        challengeTimeLabel.setText(timeText);

        // The reward section appears only when the model has a challenge; a zero points or
        // resources count hides that label.
        if (getDataModel().getChallenge() != null) {
            rewardContainer.setVisibility(View.VISIBLE);

            int points = getDataModel().getChallenge().getPoints();
            int resources = getDataModel().getChallenge().getResources();
            pointsLabel.setPointsNotAnimated(points);
            gemTextView.setPointsNotAnimated(resources);
            if (points == 0)
                pointsLabel.setVisibility(View.GONE);
            if (resources == 0)
                gemTextView.setVisibility(View.GONE);

        }
    }
}
