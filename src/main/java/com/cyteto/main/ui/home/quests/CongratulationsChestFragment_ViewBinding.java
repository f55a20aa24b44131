/*
 * Binds the chest fragment's three typed views and routes clicks on the continue button to
 * onContinueClicked; unbind clears the fields, then detaches that listener, and throws if called
 * again.
 */
package com.cyteto.main.ui.home.quests;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.GemTextView;

public class CongratulationsChestFragment_ViewBinding implements Unbinder {
  private CongratulationsChestFragment target;

  private View continueButtonView;

  public CongratulationsChestFragment_ViewBinding(final CongratulationsChestFragment target,
      View source) {
    this.target = target;

    target.pointsAwardedView = Utils.findRequiredViewAsType(source, R.id.congratulation_points_coin, "field 'pointsAwardedView'", TextView.class);
    target.pointsLabel = Utils.findRequiredViewAsType(source, R.id.pointsLabel, "field 'pointsLabel'", GemTextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.congratulation_chest, "field 'animationView'", LottieAnimationView.class);
    // This view is looked up without a cast and is not stored on the fragment; only the binding
    // keeps it, so that unbind can later remove the listener.
    View continueButtonViewSource = Utils.findRequiredView(source, R.id.congratulation_light_blue_button, "method 'onContinueClicked'");
    continueButtonView = continueButtonViewSource;
    continueButtonViewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CongratulationsChestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointsAwardedView = null;
    target.pointsLabel = null;
    target.animationView = null;

    // Detaching the listener drops the anonymous listener's captured reference to target, so the
    // button no longer keeps the fragment reachable.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
