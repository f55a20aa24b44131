/*
 * ButterKnife binding for the merged home fragment. The constructor writes each view from the
 * source hierarchy straight into the fragment's package-visible fields, casting each one to its
 * declared widget type, and attaches debouncing click listeners to the cash label and the profile
 * image. Only those two views are kept in this object, because they are the only ones whose
 * listeners must be removed later. unbind reverses the work: it nulls every field it set on the
 * fragment, detaches both listeners and clears its own reference, and it throws if called twice.
 */
package com.cyteto.main.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.AnimatedNumberTextView;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.common.view.ExpandableFabContainer;
import com.cyteto.main.common.view.GemTextView;
import com.cyteto.main.common.view.LockableNestedScrollView;
import com.cyteto.main.common.view.MODraweeView;
import com.cyteto.main.common.view.StarTextView;

public final class MergeHomeFragment_ViewBinding implements Unbinder {
    private MergeHomeFragment target;

    /**
     * Held so unbind can remove the listener set on the toolbar cash label; the fragment holds the
     * same view as gemTextView.
     */
    private View cashLabel;

    /**
     * Kept for the same reason; it is the same view the fragment holds as profileView.
     */
    private View profileImage;

    public MergeHomeFragment_ViewBinding(final MergeHomeFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw at bind time if the id is missing or the view is not of the given
        // class, so a layout change that drops or retypes one of these ids fails when binding
        // rather than on first use.
        target.gemAnimationView = Utils.findRequiredViewAsType(source, R.id.gem_animation_view,
                "field 'gemAnimationView'", LottieAnimationView.class);
        // This is the one optional lookup: if the layout has no parent_scroll_view, the field is
        // left null, so fragment code must null-check parentScrollView.
        target.parentScrollView = Utils.findOptionalViewAsType(source, R.id.parent_scroll_view,
                "field 'parentScrollView'", LockableNestedScrollView.class);
        target.pointsLabel = Utils.findRequiredViewAsType(source, R.id.toolbar_points_label,
                "field 'pointsLabel'", StarTextView.class);
        // The cash label backs both a field and a click method, so it is looked up once as a plain
        // View, and the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.toolbar_cash_label, "field 'gemTextView' and method 'onCashLabelClicked'");
        // castView checks the view already found against GemTextView instead of searching the
        // hierarchy again.
        target.gemTextView = Utils.castView(view, R.id.toolbar_cash_label, "field 'gemTextView'", GemTextView.class);
        cashLabel = view;
        // The debouncing listener filters out rapid repeated taps before doClick forwards to
        // onCashLabelClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCashLabelClicked();
            }
        });
        // The profile image uses the same two-step pattern: one lookup feeds both the profileView
        // field and the onProfileClicked listener.
        view = Utils.findRequiredView(source, R.id.toolbar_profile_image, "field 'profileView' and method 'onProfileClicked'");
        target.profileView = Utils.castView(view, R.id.toolbar_profile_image, "field 'profileView'", MODraweeView.class);
        profileImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfileClicked();
            }
        });
        target.premiumIndicator = Utils.findRequiredViewAsType(source, R.id.toolbar_premium_image,
                "field 'premiumIndicator'", MODraweeView.class);
        target.dashIcon = Utils.findRequiredViewAsType(source, R.id.dash_icon,
                "field 'dashIcon'", MODraweeView.class);
        target.goalCountLabel = Utils.findRequiredViewAsType(source, R.id.home_daily_goal_title,
                "field 'goalCountLabel'", TextView.class);
        target.stepUpDownImage = Utils.findRequiredViewAsType(source, R.id.step_up_down_image, "field 'stepUpDownImage'", ImageButton.class);
        target.gemsCountLabel = Utils.findRequiredViewAsType(source, R.id.cell_gems_count,
                "field 'gemsCountLabel'", TextView.class);
        target.streaksBonusLabel = Utils.findRequiredViewAsType(source, R.id.multiplier_title,
                "field 'streaksBonusLabel'", TextView.class);
        target.stepsCountLabel = Utils.findRequiredViewAsType(source, R.id.cell_steps_count_text_view,
                "field 'stepsCountLabel'", AnimatedNumberTextView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_button,
                "field 'shareButton'", ImageButton.class);
        target.earnedLabel = Utils.findRequiredViewAsType(source, R.id.home_earn_title,
                "field 'earnedLabel'", TextView.class);
        // surveysTopSeparator is bound as a TextView, so the view with this id must be a TextView
        // or one of its subclasses, or binding throws.
        target.surveysTopSeparator = Utils.findRequiredViewAsType(source,
                R.id.surveys_separator, "field 'surveysTopSeparator'", TextView.class);
        target.surveysTitleBar = Utils.findRequiredViewAsType(source,
                R.id.learn_earn_title_bar, "field 'surveysTitleBar'", LinearLayout.class);
        target.stepSyncProgressBar = Utils.findRequiredViewAsType(source,
                R.id.step_sync_progress_bar, "field 'stepSyncProgressBar'", ProgressBar.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.cell_home_target_progress,
                "field 'progressView'", AnimatedProgressView.class);
        target.stepsDataLayout = Utils.findRequiredViewAsType(source, R.id.steps_data_layout, "field 'stepsDataLayout'", ConstraintLayout.class);
        target.stepsTrackingLayout = Utils.findRequiredViewAsType(source, R.id.step_tracking_layout, "field 'stepsTrackingLayout'", ConstraintLayout.class);
        target.stepsParentLayout = Utils.findRequiredViewAsType(source, R.id.merge_steps_parent_layout, "field 'stepsParentLayout'", ConstraintLayout.class);
        target.stepTrackingButton = Utils.findRequiredViewAsType(source, R.id.step_tracking_button, "field 'stepTrackingButton'", Button.class);
        target.streakLayout = Utils.findRequiredViewAsType(source, R.id.streak_layout, "field 'streakLayout'", LinearLayout.class);
        target.homeScreenTourLayout = Utils.findRequiredViewAsType(source, R.id.home_screen_tour_layout, "field 'homeScreenTourLayout'", FrameLayout.class);
        target.highlightLottieView = Utils.findRequiredViewAsType(source, R.id.highlight_lottie_view, "field 'highlightLottieView'", LottieAnimationView.class);
        target.multiplierLottieView = Utils.findRequiredViewAsType(source, R.id.multiplier_lottie_view, "field 'multiplierLottieView'", LottieAnimationView.class);
        target.mFabContainer = Utils.findRequiredViewAsType(source, R.id.home_fab_button,
                "field 'mFabContainer'", ExpandableFabContainer.class);
        target.surveysTitle = Utils.findRequiredViewAsType(source, R.id.home_section_title,
                "field 'surveysTitle'", TextView.class);
        target.surveysMultiplier = Utils.findRequiredViewAsType(source, R.id.premium_multiplier,
                "field 'surveysMultiplier'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the method clear this.target before nulling the fields,
        // so the guard sees null on any repeat call.
        MergeHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here so the fragment holds no views after
        // unbinding; a field added to the constructor needs a matching line in this list.
        target.gemAnimationView = null;
        target.parentScrollView = null;
        target.pointsLabel = null;
        target.gemTextView = null;
        target.profileView = null;
        target.premiumIndicator = null;
        target.dashIcon = null;
        target.goalCountLabel = null;
        target.stepUpDownImage = null;
        target.gemsCountLabel = null;
        target.streaksBonusLabel = null;
        target.stepsCountLabel = null;
        target.shareButton = null;
        target.earnedLabel = null;
        target.surveysTopSeparator = null;
        target.surveysTitleBar = null;
        target.stepSyncProgressBar = null;
        target.progressView = null;
        target.stepsDataLayout = null;
        target.stepsTrackingLayout = null;
        target.stepsParentLayout = null;
        target.stepTrackingButton = null;
        target.streakLayout = null;
        target.homeScreenTourLayout = null;
        target.highlightLottieView = null;
        target.multiplierLottieView = null;
        target.mFabContainer = null;
        target.surveysTitle = null;
        target.surveysMultiplier = null;

        // Listeners are removed through the stored views because the fragment's fields no longer
        // point at them after the lines above.
        cashLabel.setOnClickListener(null);
        cashLabel = null;
        profileImage.setOnClickListener(null);
        profileImage = null;
    }
}
