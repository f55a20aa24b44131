/*
 * Runs a survey page where the user types an amount in the device's currency. onCreate picks the
 * currency code, and onViewCreated shows it as a right-side suffix on the number field and adds an
 * edit watcher. bindPageContent restores a stored answer, and getSelectedAnswer packs the typed
 * text and a currency code into a serialized map. The footer is visible while the field is empty
 * and hidden once it holds text.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.core.Api;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SurveyInputCurrencyFragment extends SurveyBaseFragment {

  /**
   * Stays empty until onCreate fills it. onViewCreated reads it, which works because the fragment
   * lifecycle calls onCreate before onViewCreated.
   */
  private String currencyCode = "";

  public static Currency getDefaultCurrency() {
    try {
      return Currency.getInstance(Locale.getDefault());
    } catch (NullPointerException | IllegalArgumentException e) {
      return Currency.getInstance(new Locale("en", "US"));
    }
  }

  @BindView(R.id.fragment_survey_input_number_textview)
  TextView mNumberTextView;

  @Override
  protected void bindPageContent(SurveyPageModel page, boolean setAnswerIfNeeded) {
    if (page.getChallenge() != null && page.getChallenge().getUserChallenge() != null) {
      String userValue = page.getChallenge().getUserChallenge().getUserChallengeData();
      mNumberTextView.setText(userValue);
    }

    // This runs after the restore, so a restored value hides the footer, while a missing or empty
    // value shows it.
    setFooterVisible(mNumberTextView.getText() == null || mNumberTextView.getText().length() <= 0);
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    Map<String, String> map = new HashMap<>();
    Currency currency = getDefaultCurrency();
    // For "250" typed on a device set to en_US, the map holds value "250" and currencyCode "USD"
    // before Api serializes it.
    map.put("value", mNumberTextView.getText().toString());
    if (currency.getCurrencyCode() != null) {
      map.put("currencyCode", currency.getCurrencyCode());
    }

    return SurveyAnswer.create(Api.getInstance().serialize(map));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Currency currency = getDefaultCurrency();
    currencyCode = currency.getCurrencyCode();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mNumberTextView.setGravity(Gravity.RIGHT);
    // The suffix text is a space plus the code chosen in onCreate, for example " USD". It is drawn
    // as the field's right compound drawable, next to the right-aligned number.
    final TextFieldDrawable textFieldDrawable = new TextFieldDrawable(mNumberTextView, " " + currencyCode, false, true);
    mNumberTextView.setCompoundDrawables(null, null, textFieldDrawable, null);

    mNumberTextView.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, so deleting the last digit shows the footer again and typing one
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
