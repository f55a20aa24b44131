/*
 * Connects a SurveyInputTextFragment to its inflated layout. The base binding fills the shared
 * fields, the constructor stores the input field found by id, and unbind clears it before the base
 * fields.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyInputTextFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
  private SurveyInputTextFragment target;

  public SurveyInputTextFragment_ViewBinding(SurveyInputTextFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws, naming inputEditText, if source lacks this id or the view is not an EditText.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.fragment_survey_input_textview, "field 'inputEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    SurveyInputTextFragment target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEditText = null;

    super.unbind();
  }
}
