/*
 * ButterKnife binding that wires mChoicesViewContainer after the base binding has run. unbind
 * clears mChoicesViewContainer before the base fields are cleared.
 */
package com.cyteto.main.ui.survey.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.ui.activities.views.MultipleChoiceQuestionListView;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment_ViewBinding;

public class SurveyMultipleChoiceFragment_ViewBinding extends SurveyBaseFragment_ViewBinding {
    private SurveyMultipleChoiceFragment target;

    public SurveyMultipleChoiceFragment_ViewBinding(SurveyMultipleChoiceFragment target, View view) {
        super(target, view);
        this.target = target;

        // Fails with an error naming the field if the view lacks this id or holds a view of
        // another type.
        target.mChoicesViewContainer = Utils.findRequiredViewAsType(view, R.id.fragment_survey_multiple_choices_mcq_view, "field 'mChoicesViewContainer'", MultipleChoiceQuestionListView.class);
    }

    @Override
    public void unbind() {
        SurveyMultipleChoiceFragment target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mChoicesViewContainer = null;

        super.unbind();
    }
}
