/*
 * Attaches only this page's sync button to onSyncButtonClicked; the superclass binding handles the
 * image and text views. The button view is kept so unbind can remove its listener.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class OnboardingPedometerFragment_ViewBinding extends SurveyImageTextFragment_ViewBinding {
  private OnboardingPedometerFragment target;

  private View syncButtonView;

  public OnboardingPedometerFragment_ViewBinding(final OnboardingPedometerFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_medium_button, "method 'onSyncButtonClicked'");
    syncButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws before the already-cleared button is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    syncButtonView.setOnClickListener(null);
    syncButtonView = null;

    super.unbind();
  }
}
