/*
 * Runs a survey page that collects free text in an EditText. bindPageContent restores a stored
 * answer, the watcher added in onViewCreated keeps the footer visible only while the field is
 * empty, and getSelectedAnswer returns the text as entered.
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

public class SurveyInputTextFragment extends SurveyBaseFragment {

  @BindView(R.id.fragment_survey_input_textview)
  EditText inputEditText;

  @Override
  protected void bindPageContent(SurveyPageModel page, boolean setAnswerIfNeeded) {
    // The restore needs both the challenge and its user challenge. Otherwise the field keeps its
    // current text.
    if (page.getChallenge() != null && page.getChallenge().getUserChallenge() != null) {
      String userValue = page.getChallenge().getUserChallenge().getUserChallengeData();
      inputEditText.setText(userValue);
    }

    // This is checked after the restore, so a stored non-empty answer hides the footer at once.
    if (inputEditText.getText() != null && inputEditText.getText().length() > 0) {
      setFooterVisible(false);
    } else {
      setFooterVisible(true);
    }
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    // The text is passed unchanged, without trimming. Text made only of spaces therefore counts as
    // non-empty, both here and for the footer.
    return SurveyAnswer.create(inputEditText.getText().toString());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    inputEditText.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, so the footer reappears exactly when the last character is
        // removed.
        boolean empty = inputEditText.getText() != null && inputEditText.getText().length() == 0;
        setFooterVisible(empty);
      }
    });
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_text_input, container, false /* attachToRoot */);
  }

}
