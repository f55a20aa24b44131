/*
 * Binds the choice list of SurveyConsentFragment when the layout has one, and releases it on
 * unbind before the parent binding releases its own views.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public final class SurveyConsentFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyConsentFragment target;

  public SurveyConsentFragment_ViewBinding(SurveyConsentFragment target, View source) {
    super(target, source);
    this.target = target;

    // The optional lookup leaves mChoicesViewContainer null, instead of throwing, when the layout
    // has no such view, so the fragment's code must allow for null.
    target.mChoicesViewContainer = Utils.findOptionalViewAsType(source, R.id.fragment_survey_multiple_choices_mcq_view, "field 'mChoicesViewContainer'", MultipleChoiceQuestionListView.class);
  }

  @Override
  public void unbind() {
    SurveyConsentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChoicesViewContainer = null;

    super.unbind();
  }
}
