/*
 * Connects a SurveyInputNumberFragment to its inflated layout. The base binding fills the shared
 * fields, the constructor stores the number field found by id, and unbind clears it before the
 * base fields.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyInputNumberFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyInputNumberFragment target;

  public SurveyInputNumberFragment_ViewBinding(SurveyInputNumberFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws, naming mNumberTextView, if source lacks this id or the view is not a TextView.
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_input_number_textview, "field 'mNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyInputNumberFragment target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberTextView = null;

    super.unbind();
  }
}
