/*
 * Binds the zip code fragment's text field: after the base binding runs, the constructor finds the
 * required view by id and stores it in the fragment. unbind clears the fragment reference and the
 * field, then calls the base unbind; a second call throws because the reference is already null.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyZipCodeFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyZipCodeFragment fragment;

  public SurveyZipCodeFragment_ViewBinding(SurveyZipCodeFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;
    fragment.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_input_number_textview, "field 'mNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyZipCodeFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.fragment = null;
      fragment.mNumberTextView = null;
      super.unbind();
    }
  }
}
