/*
 * Attaches the congratulation screen's views and button clicks to the fragment: the constructor
 * finds each required view, wires the two buttons to their click methods through debouncing
 * listeners, and keeps the button views so unbind can detach those listeners after nulling the
 * fields.
 */
package com.cyteto.main.ui.home.quests;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;

public class CongratulationPointsFragment_ViewBinding implements Unbinder {
  private CongratulationPointsFragment target;

  private View primaryButtonView;
  private View secondaryButtonView;

  public CongratulationPointsFragment_ViewBinding(final CongratulationPointsFragment target,
      View source) {
    this.target = target;

    // The button is first found untyped, so the same view can be cast into the field and also
    // receive the listener; castView throws if it is not a Button.
    View primaryButtonViewSource = Utils.findRequiredView(source, R.id.congratulation_light_blue_button, "field 'primaryButton' and method 'onContinueClicked'");
    target.primaryButton = Utils.castView(primaryButtonViewSource, R.id.congratulation_light_blue_button, "field 'primaryButton'", Button.class);
    primaryButtonView = primaryButtonViewSource;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap does not post the event or finish twice.
    primaryButtonViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    View secondaryButtonViewSource = Utils.findRequiredView(source, R.id.secondary_button, "field 'secondaryButton' and method 'onSecondaryButtonClicked'");
    target.secondaryButton = Utils.castView(secondaryButtonViewSource, R.id.secondary_button, "field 'secondaryButton'", Button.class);
    secondaryButtonView = secondaryButtonViewSource;
    secondaryButtonViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondaryButtonClicked();
      }
    });
    target.descriptionLabel = Utils.findRequiredViewAsType(source, R.id.congratulations_description, "field 'descriptionLabel'", TextView.class);
    target.subtitleLabel = Utils.findRequiredViewAsType(source, R.id.congratulations_completed_amount, "field 'subtitleLabel'", TextView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'titleLabel'", TextView.class);
    target.gemLabel = Utils.findRequiredViewAsType(source, R.id.gem_label, "field 'gemLabel'", TextView.class);
    target.gemContainer = Utils.findRequiredViewAsType(source, R.id.gem_container, "field 'gemContainer'", LinearLayout.class);
    target.checkmarkLottieView = Utils.findRequiredViewAsType(source, R.id.checkmark_lottie_view, "field 'checkmarkLottieView'", LottieAnimationView.class);
    target.confettiLottieView = Utils.findRequiredViewAsType(source, R.id.background_lottie_view, "field 'confettiLottieView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    CongratulationPointsFragment target = this.target;
    // Throwing on a second call keeps the listener removal below from running on views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryButton = null;
    target.secondaryButton = null;
    target.descriptionLabel = null;
    target.subtitleLabel = null;
    target.titleLabel = null;
    target.gemLabel = null;
    target.gemContainer = null;
    target.checkmarkLottieView = null;
    target.confettiLottieView = null;

    // Removing the listeners drops their anonymous inner references to target, so the buttons no
    // longer hold the fragment after unbind.
    primaryButtonView.setOnClickListener(null);
    primaryButtonView = null;
    secondaryButtonView.setOnClickListener(null);
    secondaryButtonView = null;
  }
}
