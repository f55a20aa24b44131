/*
 * Shows a day's step-challenge progress: an animated ring and counter, the all-time step total,
 * earned points with a star glyph, and a Google Fit sync icon. refreshChart fills the text views,
 * posts progressUpdater to animate the ring and counter 300 ms later, and updates the sync icon. A
 * tap on the sync icon spins it and posts a RequestStepSyncEvent. The StepSyncStatusChangedEvent
 * subscribed in onCreate stops the spinner and, on success, resets the ring to zero before
 * refreshing. On each resume a warning area appears when the micro activity needs a plugin type
 * the user lacks.
 */
package com.cyteto.main.ui.activities.daily;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.google.GoogleFitHelper;
import com.cyteto.main.common.google.GoogleFitPluginHelper;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.common.view.AnimatedNumberTextView;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.store.UserStore;
import com.cyteto.main.model.event.RequestStepSyncEvent;
import com.cyteto.main.model.event.StepSyncStatusChangedEvent;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserCategory;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.ui.integrations.IntegrationsActivity;

import java.text.NumberFormat;

public class StepsTrackingFragment extends ChallengeTrackingFragment {
    /**
     * Shows the all-time total for the category; refreshChart hides it with INVISIBLE, which keeps
     * its space, when there is no user category.
     */
    @BindView(R.id.steps_cumulative_step_textview) TextView mCumulativeStepsText;

    /**
     * The ring and counter change only through progressUpdater's animation; sync success and
     * onViewCreated reset them to zero first.
     */
    @BindView(R.id.steps_progress_ring) AnimatedProgressView mStepProgressRing;
    @BindView(R.id.steps_progress_step_textview) AnimatedNumberTextView mStepTextView;

    @BindView(R.id.steps_earned_points_textview) TextView mEarnedPointsTextView;

    /**
     * Runs 300 ms after each refreshChart; the null checks cover a view that was unbound before it
     * fired. Progress is completed over max actions, e.g. 6000 of 10000 gives 0.6; without a micro
     * activity the divisor is 1, and without a challenge the count is 0. The ring animates for
     * 1200 ms and the counter for 1000 ms, starting from whatever number it shows now, so after a
     * sync reset it counts up from 0.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mStepProgressRing == null) return;
            if (mStepTextView == null) return;

            MicroActivityModel ma = dataSource.getMicroActivity();
            UserChallenge challenge = dataSource.getUserChallenge();

            int actionCount = 0;
            if (challenge != null) {
                actionCount = challenge.getUserChallengeActionsCompleted();
            }

            float maxActionsCount = ma != null ? ma.getActionsMax() : 1f;
            float progress = actionCount / maxActionsCount;

            AnimatorSet s = new AnimatorSet();
            s.playTogether(mStepProgressRing.createProgressAnimator(progress, 1200),
                    mStepTextView.createAnimator(mStepTextView.getNumber(),
                            actionCount, 1000));
            s.start();
        }
    };
    /**
     * True while the sync icon spins; only showSyncProgress sets it, and onGoogleFitSyncClicked
     * reads it to drop repeat taps.
     */
    private boolean syncing = false;

    /**
     * Handles the sync result posted on the EventBus. On success the ring and counter are zeroed
     * so that refreshChart's animation starts from empty. ERROR_CODE_MULTIPLE_CALLS shows nothing,
     * any other failure shows a message, and the spinner stops in every case.
     */
    private void onSyncStatusChanged(StepSyncStatusChangedEvent event) {
        if (!isAdded() && !this.isVisible()) return;
        if (event.getStatusCode() == StepSyncStatusChangedEvent.SYNC_SUCCESSFUL) {
            mStepProgressRing.setProgress(0);
            mStepTextView.setNumber(0);
            this.refreshChart();
        } else if (event.getStatusCode() != StepSyncStatusChangedEvent.ERROR_CODE_MULTIPLE_CALLS) {
            showMessageResource(R.string.common_steps_sync_failure_message);
        }
        showSyncProgress(false);
    }

    /**
     * Needs the fragment's view to exist, since both lookups go through getView(). Showing makes
     * the sync label visible and starts the endless rotation; hiding sets the label to GONE and
     * clears the animation.
     */
    private void showSyncProgress(boolean show) {
        syncing = show;
        TextView setupLink = (TextView) getView().findViewById(R.id.google_fit_sync_label);
        View googleFitSyncView = getView().findViewById(R.id.google_fit_sync_icon);
        if (show) {
            setupLink.setVisibility(View.VISIBLE);
            googleFitSyncView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotation)
            );
        } else {
            setupLink.setVisibility(View.GONE);
            googleFitSyncView.clearAnimation();
        }
    }

    /**
     * The sync icon appears only when Google Fit is available and an account is signed in. Its
     * spinner then mirrors the plugin helper's syncing state, so a sync started elsewhere shows as
     * in progress.
     */
    private void updateGoogleFitSync() {
        if (GoogleFitHelper.isGoogleFitAvailable() &&
                GoogleFitHelper.getSignedInAccount(getActivity()) != null)

        {
            getView().findViewById(R.id.google_fit_sync_icon).setVisibility(View.VISIBLE);
            showSyncProgress(GoogleFitPluginHelper.Companion.isSyncing());
        } else {
            getView().findViewById(R.id.google_fit_sync_icon).setVisibility(View.GONE);
        }
    }

    @Override protected c createConfig() {
        return com.github.programmerr47.navigation.b.o.a(R.layout.fragment_steps_tracking);
    }

    @Override protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.STEPS;
    }

    @Override public Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.TRACK;
    }

    /**
     * Expects a micro activity to be present, since it is read without a null check.
     */
    @Override public void refreshChart() {
        if (!this.isAdded() && !this.isVisible()) return;
        MicroActivityModel microActivity = dataSource.getMicroActivity();

        if (microActivity.getCategory() != null &&
                microActivity.getCategory().getUserCategory() != null) {
            UserCategory cat = microActivity.getCategory().getUserCategory();
            mCumulativeStepsText.setVisibility(View.VISIBLE);
            // Grouped for the default locale, e.g. 1234567 becomes "1,234,567" in a US locale.
            String thousandSeparatedSteps = NumberFormat.getIntegerInstance()
                    .format(cat.getCategoryHistoryTotalCompleted());
            mCumulativeStepsText.setText(getString(R.string.challenge_pedometer_steps_total,
                    thousandSeparatedSteps));
        } else {
            mCumulativeStepsText.setVisibility(View.INVISIBLE);
        }

        // Points also go into the content description for screen readers; with no challenge the
        // text shows 0 and the description is left as it was.
        if (dataSource.getUserChallenge() != null) {
            int earnedPoints = dataSource.getUserChallenge()
                    .getUserChallengeEarnedPoints();
            mEarnedPointsTextView.setText(buildPointsText(earnedPoints));
            String earnedPointsLabel = getContext()
                    .getString(R.string.accessibility_num_stars, earnedPoints);
            mEarnedPointsTextView.setContentDescription(earnedPointsLabel);
        } else {
            mEarnedPointsTextView.setText(buildPointsText(0));
        }
        // Animates 300 ms later on the UI thread through the ring view; each refresh posts another
        // run, and each run animates to the latest values.
        mStepProgressRing.postDelayed(progressUpdater, 300);

        updateGoogleFitSync();
    }

    /**
     * Builds the icon glyph, a space and the number, e.g. 15 gives the glyph followed by " 15".
     * Only the range from 0 to 1 gets the icon typeface, so the icon string is expected to be one
     * character, and the digits keep the normal font.
     */
    protected SpannableStringBuilder buildPointsText(int points) {
        SpannableStringBuilder star = new SpannableStringBuilder(
                getResources().getString(R.string.icon_star) + " " + String.valueOf(points)
        );
        star.setSpan(new CustomTypefaceSpan(IconFontUtil.getTypeface()), 0/*start*/, 1/*end*/,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return star;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 204 is the request code that onSetupClicked uses, so returning from the integrations
        // screen rechecks whether the sync icon should show.
        if (requestCode == 204) {
            updateGoogleFitSync();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes every StepSyncStatusChangedEvent to onSyncStatusChanged for this fragment.
        subscribeEvent(StepSyncStatusChangedEvent.class, this::onSyncStatusChanged);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the refresh item, which onOptionsItemSelected maps to onRefreshClicked.
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    /**
     * Bound to the sync icon by the view binding. The spinner shows before the request is posted,
     * so further taps return early until onSyncStatusChanged hides it.
     */
    @OnClick public void onGoogleFitSyncClicked() {
        if (syncing) {
            return;
        }

        showSyncProgress(true);
        FirebaseCrashlytics.getInstance().log("google_fit_sync_on_step_tracking");
        EventBus.getInstance().post(new RequestStepSyncEvent(false));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.item_refresh) {
            onRefreshClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only toggles the missing-plugin area and does not reload data. The area shows when the micro
     * activity names a nonzero plugin type that UserStore lacks; otherwise it is hidden, including
     * when dataSource or the micro activity is null.
     */
    public void onRefreshClicked() {
        if (dataSource != null && dataSource.getMicroActivity() != null &&
                dataSource.getMicroActivity().getPluginTypeId() != 0) {
            int pluginTypeId = dataSource.getMicroActivity().getPluginTypeId();
            if (!UserStore.getInstance().hasPluginType(pluginTypeId)) {
                //There was a plugin for this challenge, the plugin does not exist
                getView().findViewById(R.id.steps_tracking_missing_plugin_area)
                        .setVisibility(View.VISIBLE);
                return;
            }
        }

        getView().findViewById(R.id.steps_tracking_missing_plugin_area)
                .setVisibility(View.GONE);

    }

    /**
     * Rechecks plugin presence on each resume, e.g. after the integrations screen returns.
     */
    @Override public void onResume() {
        super.onResume();
        onRefreshClicked();
    }

    /**
     * Opens integrations for this micro activity's plugin type; the result comes back to
     * onActivityResult under request code 204.
     */
    @OnClick public void onSetupClicked() {
        startActivityForResult(IntegrationsActivity.createIntent(getActivity(),
                dataSource.getMicroActivity().getPluginTypeId()),
                204);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the ring empty so the delayed animation grows from zero; refreshChart runs only
        // once dataSource is set.
        mStepProgressRing.setProgress(0);

        if (dataSource != null) {
            refreshChart();
        }
    }
}
