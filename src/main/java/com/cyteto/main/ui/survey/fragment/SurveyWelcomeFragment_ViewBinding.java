/*
 * Connects the welcome fragment's privacy button: the constructor finds the required view by id,
 * keeps it in privacyButton and attaches a debouncing click listener that calls launchPrivacyPage,
 * so rapid repeated taps are collapsed. unbind throws if bindings were already cleared.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyWelcomeFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyWelcomeFragment fragment;

  private View privacyButton;

  public SurveyWelcomeFragment_ViewBinding(SurveyWelcomeFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_survey_welcome_privacy_button, "method 'launchPrivacyPage'");
    privacyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.launchPrivacyPage();
      }
    });
  }

  @Override
  public void unbind() {
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The fragment reference is cleared first, then the listener is removed so the button stops
      // holding the fragment, then the base bindings are released.
      fragment = null;
      privacyButton.setOnClickListener(null);
      privacyButton = null;
      super.unbind();
    }
  }
}
