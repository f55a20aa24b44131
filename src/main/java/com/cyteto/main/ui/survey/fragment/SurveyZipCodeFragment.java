/*
 * Collects a five-digit zip code on a survey page, checks it locally, then asks the server to
 * validate it before committing. commitAnswer tests the raw field text against the pattern. A
 * match goes to submitZipCode, which shows a loader and calls the repository;
 * handleZipCodeResponse either commits through the base class or shows an error. A text watcher
 * toggles the footer on each edit, and bindPageContent pre-fills the field from the user's saved
 * challenge data.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.surveys.PostalCodeResponse;
import com.cyteto.main.ui.survey.OnboardingActivity;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyZipCodeFragment extends SurveyBaseFragment {
  @BindView(R.id.fragment_survey_input_number_textview)
  TextView mNumberTextView;

  /**
   * Uses the same repository validation call as the postal code page; the loader shown here is
   * dismissed at the start of handleZipCodeResponse.
   */
  private void submitZipCode(final String code) {
    showLoading2();
    ApiClient.Companion.getRepository().validatePostalCode(code,
        (response, error) -> handleZipCodeResponse(response, error));
  }

  /**
   * Success commits; otherwise the server's localized message is shown if it is non-empty, else
   * the generic invalid-zip string.
   */
  private void handleZipCodeResponse(PostalCodeResponse response, ErrorResponse error) {
    dismissProgressDelayed();
    if (response != null && response.isSuccess()) {
      if (getActivity() instanceof OnboardingActivity) {
        Analytics.getInstance().logProfilePostalZipEntered();
      }
      // super is called explicitly because commitAnswer is overridden to validate first; calling
      // commitAnswer() here would re-run validation and send another server request.
      super.commitAnswer();
    } else if (error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) {
      showListenerMessage(error.getLocalizedMessage());
    } else {
      showListenerMessage(getString(R.string.survey_invalid_zip_code));
    }
  }

  @Override
  protected void bindPageContent(SurveyPageModel pageModel, boolean animate) {
    if (pageModel.getChallenge() != null
        && pageModel.getChallenge().getUserChallenge() != null) {
      mNumberTextView.setText(pageModel.getChallenge().getUserChallenge().getUserChallengeData());
    }
    // The footer is shown only when the field is empty after binding.
    setFooterVisible(mNumberTextView.getText() == null || mNumberTextView.getText().length() <= 0);
  }

  public boolean isValidZipCode(String code) {
    if (code == null) return false;
    // Exactly five ASCII digits: "02134" passes, while "2134" and "02134-1" fail.
    return code.matches("^[0-9]{5}$");
  }

  @Override
  public void commitAnswer() {
    hideKeyboard();
    // No case change is applied, unlike the postal code page, since only digits can match.
    String answerText = mNumberTextView.getText().toString();
    if (isValidZipCode(answerText)) {
      submitZipCode(answerText);
    } else {
      showListenerMessage(getString(R.string.survey_invalid_zip_code));
    }
  }


  @Override
  public SurveyAnswer getSelectedAnswer() {
    // Returns the text whether or not it is valid; validity is enforced only in commitAnswer.
    return SurveyAnswer.create(mNumberTextView.getText().toString());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mNumberTextView.setGravity(Gravity.CENTER);
    TextFieldDrawable digitDrawable = new TextFieldDrawable(mNumberTextView, " ", false, true);
    mNumberTextView.setCompoundDrawables(null, null, digitDrawable, null);
    // Input is capped at five characters, the same length the pattern requires.
    mNumberTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
    mNumberTextView.setHint(R.string.zip_code_hint);
    mNumberTextView.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable editable) {
        // The footer is visible while the text is not five digits and hidden once it is.
        boolean valid = isValidZipCode(mNumberTextView.getText().toString());
        setFooterVisible(!valid);
      }
    });

  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reuses the postal code page's layout; the length limit and hint set in onViewCreated are
    // what set this page apart.
    return inflater.inflate(R.layout.survey_page_postal_code, container, false);
  }

}
