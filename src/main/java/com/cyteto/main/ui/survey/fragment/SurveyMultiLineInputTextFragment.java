/*
 * Shows a multi-line text box for a survey page and returns its text as the answer.
 * bindPageContent fills the box from any saved user challenge data. A text watcher added in
 * onViewCreated then keeps the footer in step with the text, so the footer shows only while the
 * box is empty. getSelectedAnswer wraps whatever text is current when it is called.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyMultiLineInputTextFragment extends SurveyBaseFragment {
    @BindView(R.id.fragment_survey_input_textview)
    EditText inputEditText;

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean restorePageState) {
        // The fill runs whenever the page has a user challenge, whether or not restorePageState is
        // set, so saved data replaces the box content on each bind.
        if (page.getChallenge() != null &&
            page.getChallenge().getUserChallenge() != null) {
            inputEditText.setText(page.getChallenge().getUserChallenge().getUserChallengeData());
        }
        // Any text hides the footer; for example, saved data "ok" has length 2, so the footer
        // stays hidden.
        if (inputEditText.getText() != null && inputEditText.getText().length() > 0) {
            setFooterVisible(false);
        } else {
            setFooterVisible(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean shouldShowFooter = (inputEditText.getText() != null && inputEditText.getText().length() == 0);
                setFooterVisible(shouldShowFooter);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey_page_multi_line_text_input, container, false);
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        return SurveyAnswer.create(inputEditText.getText().toString());
    }
}
