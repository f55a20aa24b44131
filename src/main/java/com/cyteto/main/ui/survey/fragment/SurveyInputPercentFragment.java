/*
 * Runs a survey page that collects a whole-number percentage. onViewCreated sets up the number
 * field with RangeInputFilter for 0 to 100, a " %" suffix on its right, and a watcher that shows
 * the footer only while the field is empty. bindPageContent restores a stored answer and sets the
 * footer the same way. getSelectedAnswer parses the text as an int.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyInputPercentFragment extends SurveyBaseFragment {

  /**
   * Rejects any edit whose resulting text is not a long within the two bounds, inclusive. The
   * bounds may be given in either order.
   */
  public static class RangeInputFilter implements InputFilter {

    private long minValue;
    private long maxValue;

    public RangeInputFilter(long min, long max) {
      minValue = min;
      maxValue = max;
    }

    /**
     * Example: with "10" in the field and "5" typed at the end, the candidate is "105", which is
     * outside 0 to 100, so "" is returned and the keystroke is dropped. A deletion whose remainder
     * does not parse, such as emptying the field, also returns "". The deletion still happens,
     * because its replacement text was already empty.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // Create the updated string that would be set to the edit text.
      String updatedString = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length());

      // Verify that the updated string is a long.
      try {
        long input = Long.parseLong(updatedString);

        // Check if the number is within range.
        if (isWithinRange(minValue, maxValue, input)) {
          // Returning null indicates that the input is allowed.
          return null;
        }

      } catch (NumberFormatException nfe) {
        // Not a number: the input is rejected below.
      }

      // If the input is invalid, return an empty string to reject it.
      return "";
    }


    private boolean isWithinRange(long min, long max, long input) {
      // With min 0 and max 100 the first branch applies. When max is not above min the roles swap,
      // so equal bounds admit only that one value.
      return (max > min ? input >= min && input <= max : input >= max && input <= min);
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

    if (mNumberTextView.getText() != null && mNumberTextView.getText().length() > 0) {
      setFooterVisible(false);
    } else {
      setFooterVisible(true);
    }
  }

  @Override
  public SurveyAnswer getSelectedAnswer() {
    // The text is parsed as a decimal int, so "75" yields an answer of 75.
    return SurveyAnswer.create(Integer.valueOf(mNumberTextView.getText().toString()).intValue());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    InputFilter[] filterArray = new InputFilter[1];

    filterArray[0] = new RangeInputFilter(0, 100);
    // setFilters replaces the field's whole filter array, so any filter the layout declared no
    // longer applies.
    mNumberTextView.setFilters(filterArray);

    mNumberTextView.setGravity(Gravity.RIGHT);
    // The " %" text is drawn as the right compound drawable beside the right-aligned number.
    final TextFieldDrawable textFieldDrawable = new TextFieldDrawable(mNumberTextView, " %", false, true);
    mNumberTextView.setCompoundDrawables(null, null, textFieldDrawable, null);

    mNumberTextView.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, including deletions the range filter lets through, so emptying
        // the field shows the footer.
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
