/*
 * Binds the slider fragment's views: after the base binding runs, the constructor looks up the
 * required slider and its label by id and stores them in the fragment's fields. unbind clears the
 * fragment reference and both fields, then calls the base unbind; a second call throws because the
 * reference is already null.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.slider.Slider;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveySliderFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveySliderFragment fragment;

  public SurveySliderFragment_ViewBinding(SurveySliderFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;
    fragment.surveySlider = Utils.findRequiredViewAsType(source, R.id.survey_slider, "field 'surveySlider'", Slider.class);
    fragment.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveySliderFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.fragment = null;
      fragment.surveySlider = null;
      fragment.label = null;
      super.unbind();
    }
  }
}
