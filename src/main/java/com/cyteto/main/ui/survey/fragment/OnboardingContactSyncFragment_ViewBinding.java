/*
 * Adds to the SurveyImageTextFragment_ViewBinding bindings by wiring the shared medium button to
 * OnboardingContactSyncFragment.onSyncButtonClicked through a debouncing listener, and removes
 * that listener again in unbind.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class OnboardingContactSyncFragment_ViewBinding extends SurveyImageTextFragment_ViewBinding {
  private OnboardingContactSyncFragment target;

  private View syncButton;

  public OnboardingContactSyncFragment_ViewBinding(final OnboardingContactSyncFragment target,
      View view) {
    super(target, view);
    this.target = target;

    View view1 = Utils.findRequiredView(view, R.id.common_medium_button, "method 'onSyncButtonClicked'");
    syncButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because the first call nulls target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.syncButton.setOnClickListener(null);
    this.syncButton = null;

    super.unbind();
  }
}
