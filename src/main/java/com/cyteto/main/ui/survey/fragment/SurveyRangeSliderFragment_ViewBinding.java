/*
 * Binds the range slider fragment's views: after the base binding runs, the constructor looks up
 * the required slider and its parent layout by id and stores them in the fragment's fields. unbind
 * clears the fragment reference and both fields before the base unbind, and throws if called again
 * once that reference is null.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.google.android.material.slider.RangeSlider;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyRangeSliderFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SurveyRangeSliderFragment fragment;

  public SurveyRangeSliderFragment_ViewBinding(SurveyRangeSliderFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;
    fragment.surveySlider = Utils.findRequiredViewAsType(source, R.id.survey_range_slider, "field 'surveySlider'", RangeSlider.class);
    fragment.sliderParentLayout = Utils.findRequiredViewAsType(source, R.id.slider_parent_layout, "field 'sliderParentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SurveyRangeSliderFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.fragment = null;
      fragment.surveySlider = null;
      fragment.sliderParentLayout = null;
      super.unbind();
    }
  }
}
