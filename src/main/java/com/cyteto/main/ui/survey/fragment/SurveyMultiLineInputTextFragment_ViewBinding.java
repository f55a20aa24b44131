/*
 * ButterKnife binding that lets the base binding wire the shared fields first and then wires
 * inputEditText. unbind clears inputEditText before calling the base unbind.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyMultiLineInputTextFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    private SurveyMultiLineInputTextFragment target;

    public SurveyMultiLineInputTextFragment_ViewBinding(SurveyMultiLineInputTextFragment target, View view) {
        super(target, view);
        this.target = target;

        // Fails with an error naming the quoted field if the view lacks this id or it is not an
        // EditText.
        target.inputEditText = Utils.findRequiredViewAsType(view, R.id.fragment_survey_input_textview, "field 'inputEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        SurveyMultiLineInputTextFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputEditText = null;

        super.unbind();
    }
}
