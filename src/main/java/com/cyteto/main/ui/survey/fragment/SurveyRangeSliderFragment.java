/*
 * Shows a two-thumb slider whose bounds, step and starting range come from JSON in the page's
 * challenge data, and reports the chosen range as a JSON object with min and max keys.
 * bindPageContent parses the JSON, configures the slider and schedules a tooltip with the default
 * range. onViewCreated creates the shared tooltip manager and a touch listener that clears the
 * tooltip when a drag starts and shows the new range when it ends. getSelectedAnswer reads the two
 * thumb values at the moment it is called.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.RangeSlider.OnSliderTouchListener;
import com.google.gson.Gson;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Api;
import com.cyteto.main.model.survey.SliderDataModel;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyChallengeDataType;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SurveyRangeSliderFragment extends SurveyBaseFragment {
  @BindView(R.id.survey_range_slider)
  RangeSlider surveySlider;

  @BindView(R.id.slider_parent_layout)
  RelativeLayout sliderParentLayout;

  /**
   * Shared by the delayed default tooltip and the touch listener, so clearing at drag start acts
   * on tooltips shown from either path.
   */
  ToolTipsManager tooltipManager;


  @Override
  protected void bindPageContent(SurveyPageModel pageModel, boolean animate) {
    // Any other data type, or missing data, leaves the slider as inflated and schedules no
    // tooltip.
    if (pageModel.getChallenge() != null && pageModel.getChallenge().getData() != null &&
        pageModel.getChallenge().getDataType() == SurveyChallengeDataType.RANGE_SLIDER) {
      Gson gson = new Gson();
      final SliderDataModel sliderDataModel = gson.fromJson(pageModel.getChallenge().getData(), SliderDataModel.class);
      surveySlider.setValueFrom(sliderDataModel.getMin());
      surveySlider.setValueTo(sliderDataModel.getMax());
      // The model's step is truncated to a whole number, e.g. 2.5 becomes 2.
      surveySlider.setStepSize(sliderDataModel.getSteps().intValue());
      // The first value is the lower thumb and the second the upper; getSelectedAnswer and the
      // tooltip rely on this index order.
      surveySlider.setValues(sliderDataModel.getDefaultMin(), sliderDataModel.getDefaultMax());
      surveySlider.setVisibility(View.VISIBLE);

      // Shows the default range in a tooltip 600 ms after binding, before any slider callback has
      // fired, unless the page has left by then.
      new Handler().postDelayed(() -> {
        if (getView() != null) applyDefaultRange(sliderDataModel);
      }, 600);
    }
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    // Zero is reported for both ends if the slider holds fewer than two values.
    Float min = 0f;
    Float max = 0f;
    if (surveySlider.getValues() != null && surveySlider.getValues().size() >= 2) {
      min = surveySlider.getValues().get(0);
      max = surveySlider.getValues().get(1);
    }
    // Values stay as Float, so the JSON carries the thumb positions as stored rather than the
    // truncated integers the tooltip shows.
    Map<String, Object> map = new HashMap<>();
    map.put("min", min);
    map.put("max", max);

    return SurveyAnswer.create(Api.getGson().toJson(map));
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_range_slider, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tooltipManager = new ToolTipsManager();
    surveySlider.addOnSliderTouchListener(new OnSliderTouchListener() {
      @Override
      public void onStartTrackingTouch(RangeSlider slider) {
        RangeSlider s = (RangeSlider) slider;
        hideTooltip(s);
      }

      @Override
      public void onStopTrackingTouch(RangeSlider slider) {
        RangeSlider s = (RangeSlider) slider;
        showTooltipForValues(s);
      }

      public void hideTooltip(RangeSlider slider) {
        // Removes the manager's tooltips; the slider argument is not used.
        tooltipManager.clear();
      }

      public void showTooltipForValues(RangeSlider slider) {
        // Reads the values after the drag ends, so the tooltip shows the settled range.
        if (slider.getValues() != null && slider.getValues().size() >= 2) {
          Float min = slider.getValues().get(0);
          Float max = slider.getValues().get(1);
          showRangeTooltip(min, max);
        }
      }
    });
  }

  /**
   * Shows the tooltip for the model's default range.
   */
  private void applyDefaultRange(SliderDataModel sliderDataModel) {
    showRangeTooltip(sliderDataModel.getDefaultMin(), sliderDataModel.getDefaultMax());
  }

  /**
   * Both ends are truncated for display, e.g. 2.9 and 7.1 appear as "2 - 7".
   */
  private void showRangeTooltip(Float min, Float max) {
    ToolTip.Builder builder = new ToolTip.Builder(getContext(), surveySlider, sliderParentLayout,
        String.format(Locale.getDefault(), "%d - %d", min.intValue(), max.intValue()),
        0);
    builder.setAlign(0);
    builder.setBackgroundColor(getResources().getColor(R.color.color_dark_text));
    builder.setGravity(0);
    // builder.setTextAppearance(R.style.TooltipTextAppearance); -- not in tooltips 1.0.6, the only served version
    tooltipManager.show(builder.build());
  }

}
