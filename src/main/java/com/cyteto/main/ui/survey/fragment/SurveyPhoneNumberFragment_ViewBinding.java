/*
 * ButterKnife binding that wires mNumberTextView after the base binding. On unbind it clears
 * mNumberTextView before calling the base unbind.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyPhoneNumberFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    private SurveyPhoneNumberFragment target;

    public SurveyPhoneNumberFragment_ViewBinding(SurveyPhoneNumberFragment target, View view) {
        super(target, view);
        this.target = target;

        // Requires a TextView with this id; otherwise the lookup fails with an error naming the
        // field.
        target.mNumberTextView = Utils.findRequiredViewAsType(view, R.id.fragment_survey_input_number_textview, "field 'mNumberTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SurveyPhoneNumberFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNumberTextView = null;

        super.unbind();
    }
}
