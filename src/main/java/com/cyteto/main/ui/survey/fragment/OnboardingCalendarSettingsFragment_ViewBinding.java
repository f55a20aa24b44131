/*
 * Binds both Switch fields of OnboardingCalendarSettingsFragment and wires the shared medium
 * button to onContinueButtonClicked through a debouncing listener, after the base survey bindings.
 * unbind clears these before the base class clears its own.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class OnboardingCalendarSettingsFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private OnboardingCalendarSettingsFragment target;

  private View continueButton;

  public OnboardingCalendarSettingsFragment_ViewBinding(
      final OnboardingCalendarSettingsFragment target, View view) {
    super(target, view);
    this.target = target;

    View view1;
    // The required lookups throw at bind time if the layout lacks a view or the view has another
    // type, instead of failing at first use.
    target.allowWriteSwitch = Utils.findRequiredViewAsType(view, R.id.fragment_survey_callender_allow_write_switch, "field 'allowWriteSwitch'", Switch.class);
    target.allowReadSwitch = Utils.findRequiredViewAsType(view, R.id.fragment_survey_callender_allow_read_switch, "field 'allowReadSwitch'", Switch.class);
    view1 = Utils.findRequiredView(view, R.id.common_medium_button, "method 'onContinueButtonClicked'");
    continueButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be nulled after this.target is cleared
    // to mark the binding as released.
    OnboardingCalendarSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allowWriteSwitch = null;
    target.allowReadSwitch = null;

    this.continueButton.setOnClickListener(null);
    this.continueButton = null;

    super.unbind();
  }
}
