/*
 * Connects SurveyAvatarMultipleChoiceFragment to its layout. The required choice list is assigned
 * to mChoicesViewContainer, and taps on the refresh button call onRefreshClicked through a
 * debouncing listener. unbind clears the field and detaches the listener, then lets the parent
 * binding release its own views; calling it twice throws.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyAvatarMultipleChoiceFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyAvatarMultipleChoiceFragment target;

  private View refreshButton;

  public SurveyAvatarMultipleChoiceFragment_ViewBinding(final SurveyAvatarMultipleChoiceFragment target,
      View source) {
    super(target, source);
    this.target = target;
    target.mChoicesViewContainer = Utils.findRequiredViewAsType(source, R.id.fragment_survey_multiple_choices_mcq_view, "field 'mChoicesViewContainer'", MultipleChoiceQuestionListView.class);
    // Both lookups are required, so a layout without the list or the refresh button fails at bind
    // time.
    View view = Utils.findRequiredView(source, R.id.fragment_survey_refresh_button, "method 'onRefreshClicked'");
    refreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyAvatarMultipleChoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChoicesViewContainer = null;

    refreshButton.setOnClickListener(null);
    refreshButton = null;

    super.unbind();
  }
}
