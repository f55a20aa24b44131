/*
 * Binds the date text of SurveyDatePickingFragment to its mDateTextView field and makes taps on it
 * call launchDatePicker. A debouncing listener keeps a quick double tap from opening two dialogs.
 * unbind clears the field and the listener, then the parent binding's views; a second call throws.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyDatePickingFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyDatePickingFragment target;

  private View dateTextClick;

  public SurveyDatePickingFragment_ViewBinding(final SurveyDatePickingFragment target,
      View source) {
    super(target, source);
    this.target = target;
    // One required lookup serves as both the field and the click target, and fails at bind time if
    // the view is missing.
    View view = Utils.findRequiredView(source, R.id.fragment_survey_date_selection_date_text, "field 'mDateTextView' and method 'launchDatePicker'");
    target.mDateTextView = Utils.castView(view, R.id.fragment_survey_date_selection_date_text, "field 'mDateTextView'", TextView.class);
    dateTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchDatePicker();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyDatePickingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTextView = null;

    dateTextClick.setOnClickListener(null);
    dateTextClick = null;

    super.unbind();
  }
}
