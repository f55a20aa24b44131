/*
 * Collects a postal code on a survey page, checks its shape locally, then asks the server to
 * validate it before the answer is committed. commitAnswer uppercases the field text and tests it
 * against the pattern. A match goes to submitPostalCode, which shows a loader and calls the
 * repository; handlePostalCodeResponse then either commits through the base class or shows an
 * error. A text watcher set up in onViewCreated runs the same pattern on each edit to toggle the
 * footer, and bindPageContent pre-fills the field from the user's saved challenge data.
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

public class SurveyPostalCodeFragment extends SurveyBaseFragment {
  @BindView(R.id.fragment_survey_input_number_textview)
  TextView mNumberTextView;

  /**
   * Runs only after commitAnswer's local pattern check has passed; the loader shown here is
   * dismissed at the start of handlePostalCodeResponse.
   */
  private void submitPostalCode(final String code) {
    showLoading2();
    ApiClient.Companion.getRepository().validatePostalCode(code, (response, error) -> handlePostalCodeResponse(response, error));
  }

  /**
   * Exactly one outcome per reply: success commits, otherwise the server's localized message is
   * shown if it is non-empty, else the generic invalid-code string.
   */
  private void handlePostalCodeResponse(PostalCodeResponse response, ErrorResponse error) {
    dismissProgressDelayed();
    if (response != null && response.isSuccess()) {
      // The analytics event is logged only when the hosting activity is the onboarding flow.
      if (getActivity() instanceof OnboardingActivity) {
        Analytics.getInstance().logProfilePostalZipEntered();
      }
      // super is called explicitly because this class overrides commitAnswer to validate first;
      // calling commitAnswer() here would re-run validation and send another server request.
      super.commitAnswer();
    } else if (error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) {
      showListenerMessage(error.getLocalizedMessage());
    } else {
      showListenerMessage(getString(R.string.survey_invalid_postal_code));
    }
  }

  @Override
  protected void bindPageContent(SurveyPageModel pageModel, boolean animate) {
    if (pageModel.getChallenge() != null && pageModel.getChallenge().getUserChallenge() != null) {
      mNumberTextView.setText(pageModel.getChallenge().getUserChallenge().getUserChallengeData());
    }
    // The footer is shown when the field is still empty after binding, e.g. with no saved data; a
    // pre-filled code hides it.
    setFooterVisible(mNumberTextView.getText() == null || mNumberTextView.getText().length() <= 0);
  }

  // Canadian postal code format, e.g. A1A 1A1 (space optional).
  public boolean isValidPostalCode(String code) {
    if (code == null) return false;
    // Uppercasing lets lowercase input pass: "k1a 0b1" becomes "K1A 0B1" and matches, while
    // "K1A0B" fails for being one character short.
    return code.toUpperCase().matches("^[ABCEGHJ-NPRSTVXY][0-9][ABCEGHJ-NPRSTV-Z][ ]?[0-9][ABCEGHJ-NPRSTV-Z][0-9]$");
  }

  @Override
  public void commitAnswer() {
    hideKeyboard();
    // The submitted value is uppercased too, so the server receives the same form the pattern
    // checked.
    String answerText = mNumberTextView.getText().toString().toUpperCase();
    if (isValidPostalCode(answerText)) {
      submitPostalCode(answerText);
    } else {
      showListenerMessage(getString(R.string.survey_invalid_postal_code));
    }
  }


  /**
   * Returns the uppercased text whether or not it is valid; validity is enforced only in
   * commitAnswer.
   */
  @Override
  public SurveyAnswer getSelectedAnswer() {
    return SurveyAnswer.create(mNumberTextView.getText().toString().toUpperCase());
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
    // Input is capped at six characters.
    mNumberTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    mNumberTextView.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable editable) {
        // The footer tracks validity on every edit: it is visible while the text does not match
        // and hidden once it does.
        boolean valid = isValidPostalCode(mNumberTextView.getText().toString().toUpperCase());
        setFooterVisible(!valid);
      }
    });

  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.survey_page_postal_code, container, false);
  }

}
