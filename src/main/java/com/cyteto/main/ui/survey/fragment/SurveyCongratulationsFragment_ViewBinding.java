/*
 * On construction, assigns four required views of the congratulations layout to
 * SurveyCongratulationsFragment fields: the container layout, gem text, Lottie background
 * animation and ad button. unbind clears them again. No click handlers are added here, so any
 * behaviour of these views is set up by the fragment itself. A second unbind throws because target
 * is already null.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public final class SurveyCongratulationsFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyCongratulationsFragment target;

  public SurveyCongratulationsFragment_ViewBinding(SurveyCongratulationsFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.surveyCongratsLayout = Utils.findRequiredViewAsType(source, R.id.survey_congrats_layout, "field 'surveyCongratsLayout'", LinearLayout.class);
    target.gemTextView = Utils.findRequiredViewAsType(source, R.id.gem_textview, "field 'gemTextView'", TextView.class);
    target.backgroundLottieView = Utils.findRequiredViewAsType(source, R.id.background_lottie_view, "field 'backgroundLottieView'", LottieAnimationView.class);
    // Each lookup throws if the id is absent or the view is not of the stated class.
    target.adButton = Utils.findRequiredViewAsType(source, R.id.ad_button, "field 'adButton'", Button.class);
  }

  @Override
  public void unbind() {
    SurveyCongratulationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveyCongratsLayout = null;
    target.gemTextView = null;
    target.backgroundLottieView = null;
    target.adButton = null;

    super.unbind();
  }
}
