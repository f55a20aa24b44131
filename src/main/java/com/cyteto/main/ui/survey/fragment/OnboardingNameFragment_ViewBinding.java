/*
 * Connects the name page's two text fields to the fragment and its continue button to
 * onContinueButtonClicked, and releases them on unbind. The button view is kept so unbind can
 * detach its debounced listener, and unbind may run only once.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class OnboardingNameFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  /**
   * The bound fragment. Clearing it on unbind marks the bindings as released.
   */
  private OnboardingNameFragment target;

  private View continueButtonView;

  public OnboardingNameFragment_ViewBinding(final OnboardingNameFragment target, View source) {
    super(target, source);

    this.target = target;

    // The required-view lookup throws when the id is missing from the layout.
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastnameEditText = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'lastnameEditText'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.common_medium_button, "method 'onContinueButtonClicked'");
    continueButtonView = view;
    // The debouncing listener drops rapid repeated taps, so one save starts per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingNameFragment target = this.target;
    // A second unbind throws here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameEditText = null;
    target.lastnameEditText = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    super.unbind();
  }
}
