/*
 * Presents a single-value slider configured from JSON in the page's challenge data and reports its
 * value as a whole number. bindPageContent sets bounds, step and default, hides the value label
 * and schedules its first placement. Later value changes reach updateLabel through the change
 * listener registered in onViewCreated, which moves the label over the thumb and refreshes its
 * text.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.survey.SliderDataModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyChallengeDataType;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveySliderFragment extends SurveyBaseFragment {
  @BindView(R.id.survey_slider)
  Slider surveySlider;

  @BindView(R.id.label)
  TextView label;

  @Override
  protected void bindPageContent(SurveyPageModel pageModel, boolean animate) {
    if (pageModel.getChallenge() != null && pageModel.getChallenge().getData() != null &&
        pageModel.getChallenge().getDataType() == SurveyChallengeDataType.SLIDER) {
      Gson gson = new Gson();
      SliderDataModel sliderDataModel = gson.fromJson(pageModel.getChallenge().getData(), SliderDataModel.class);
      surveySlider.setValueFrom(sliderDataModel.getMin());
      surveySlider.setValueTo(sliderDataModel.getMax());
      surveySlider.setStepSize(sliderDataModel.getSteps().intValue());
      surveySlider.setValue(sliderDataModel.getDefaultValue());
      surveySlider.setVisibility(View.VISIBLE);

      // Kept hidden until positionLabel places it; positionLabel is what makes it visible again.
      label.setVisibility(View.INVISIBLE);
      scheduleLabelUpdate();
    }
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    // The float value is truncated, e.g. 7.6 is answered as 7.
    return SurveyAnswer.create((int) surveySlider.getValue());
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_slider, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);


    surveySlider.addOnChangeListener((slider, value, fromUser) -> onSliderValueChange(slider, value, fromUser));
  }

  private String getSliderValueText() {
    return String.valueOf((int) surveySlider.getValue());
  }

  private void scheduleLabelUpdate() {
    // The delayed call only moves and reveals the label; its text is set only by updateLabel.
    new Handler().postDelayed(() -> positionLabel(), 300);
  }

  /**
   * Ignores which slider fired and whether the user moved it; every value change refreshes the
   * label.
   */
  private void onSliderValueChange(Slider slider, float value, boolean fromTouch) {
    updateLabel();
  }


  /**
   * Positioning runs before the text is set, so the centering uses the label's width from before
   * the new text.
   */
  private void updateLabel() {
    positionLabel();
    label.setText(getSliderValueText());
    label.requestLayout();
  }

  // Centers the label horizontally over the slider thumb.
  private void positionLabel() {
    if (!isAdded() && !isVisible()) return;
    if (surveySlider == null) return;
    if (label == null) return;

    float labelWidth = label.getWidth();
    float range = surveySlider.getValueTo() - surveySlider.getValueFrom();
    // The ratio is the thumb's fraction of the track, e.g. from 0 to 10 with value 5 gives 0.5.
    float ratio = (surveySlider.getValue() - surveySlider.getValueFrom()) / range;
    float widthToTheOuterSlider = ratio * surveySlider.getTrackWidth();

    float sliderX = surveySlider.getX();
    float sliderTrackSidePadding = surveySlider.getTrackSidePadding();

    // Worked example: ratio 0.5 on a 200 px track gives 100; with slider x 16, side padding 24 and
    // label width 40, labelX = 100 + 16 + 24 - 20 = 120.
    float labelX = widthToTheOuterSlider + (sliderX + sliderTrackSidePadding - labelWidth / 2);

    label.setX(labelX);
    label.setVisibility(View.VISIBLE);
  }

}
