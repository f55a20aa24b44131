/*
 * Page that ignores the page content, shows the fixed unsupported-question text and returns no
 * answer.
 */
package com.cyteto.main.ui.survey.fragment;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;

public class SurveyUnsupportedFragment extends SurveyImageTextFragment {
    /**
     * The text is set on every bind, initial or not.
     */
    @Override
    protected void bindPageContent(SurveyPageModel page, boolean isInitial) {
        messageView.setText(
                getString(R.string.survey_unsupported_question)
        );
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return null;
    }
}
