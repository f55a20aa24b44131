/*
 * Runs a survey page that collects a whole number. bindPageContent restores any stored answer into
 * the text field. Both that step and a text watcher added in onViewCreated show the footer only
 * while the field is empty. getSelectedAnswer turns the text into an int answer.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyInputNumberFragment extends SurveyBaseFragment {

  @BindView(R.id.fragment_survey_input_number_textview)
  TextView mNumberTextView;

  @Override
  protected void bindPageContent(SurveyPageModel page, boolean setAnswerIfNeeded) {
    // The restore needs both the challenge and its user challenge. Otherwise the field keeps
    // whatever text it already had.
    if (page.getChallenge() != null && page.getChallenge().getUserChallenge() != null) {
      String userValue = page.getChallenge().getUserChallenge().getUserChallengeData();
      mNumberTextView.setText(userValue);
    }

    if (mNumberTextView.getText() != null && mNumberTextView.getText().length() > 0) {
      setFooterVisible(false);
    } else {
      setFooterVisible(true);
    }
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    // The whole text is parsed as a decimal int, so "42" yields an answer of 42.
    return SurveyAnswer.create(Integer.valueOf(mNumberTextView.getText().toString()).intValue());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mNumberTextView.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, so clearing the last digit shows the footer again and typing one
        // hides it.
        boolean empty = mNumberTextView.getText() != null && mNumberTextView.getText().length() == 0;
        setFooterVisible(empty);
      }
    });
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_numeric_input, container, false /* attachToRoot */);
  }

}
