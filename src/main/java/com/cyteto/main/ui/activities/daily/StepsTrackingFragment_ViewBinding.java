/*
 * Connects StepsTrackingFragment to its inflated layout. The constructor assigns the four view
 * fields and attaches debounced click listeners that call onSetupClicked and
 * onGoogleFitSyncClicked, and unbind reverses both steps. unbind may run only once: a second call
 * throws because target is already null.
 */
package com.cyteto.main.ui.activities.daily;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedNumberTextView;
import com.cyteto.main.common.view.AnimatedProgressView;

public class StepsTrackingFragment_ViewBinding implements Unbinder {
    private StepsTrackingFragment target;

    /**
     * Held only so that unbind can detach their click listeners.
     */
    private View setupIntegrationView;
    private View googleFitSyncView;

    public StepsTrackingFragment_ViewBinding(final StepsTrackingFragment target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field if the layout lacks the id, so
        // a layout mismatch shows up at bind time.
        target.mStepProgressRing = Utils.findRequiredViewAsType(source, R.id.steps_progress_ring, "field 'mStepProgressRing'",
                AnimatedProgressView.class);
        target.mStepTextView = Utils.findRequiredViewAsType(source, R.id.steps_progress_step_textview, "field 'mStepTextView'",
                AnimatedNumberTextView.class);
        target.mEarnedPointsTextView = Utils.findRequiredViewAsType(source, R.id.steps_earned_points_textview, "field 'mEarnedPointsTextView'",
                TextView.class);
        target.mCumulativeStepsText = Utils.findRequiredViewAsType(source, R.id.steps_cumulative_step_textview, "field 'mCumulativeStepsText'",
                TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.steps_tracking_setup_integration, "method 'onSetupClicked'");
        setupIntegrationView = view;
        // The debouncing listener drops a click that follows another too closely, so a fast double
        // tap is handled as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSetupClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.google_fit_sync_icon, "method 'onGoogleFitSyncClicked'");
        googleFitSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onGoogleFitSyncClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StepsTrackingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields null, a progressUpdater still pending returns early when it fires
        // after unbinding.
        target.mStepProgressRing = null;
        target.mStepTextView = null;
        target.mEarnedPointsTextView = null;
        target.mCumulativeStepsText = null;

        // Listeners are removed through the saved views, because target's fields have already been
        // cleared.
        setupIntegrationView.setOnClickListener(null);
        setupIntegrationView = null;
        googleFitSyncView.setOnClickListener(null);
        googleFitSyncView = null;
    }
}
