/*
 * Collects a phone number for a survey page and returns it as digits only. onViewCreated sets up
 * the field: centered text, a right-hand TextFieldDrawable, a 14-character cap and US-style
 * formatting. commitAnswer accepts the number only when the formatted text reaches exactly that
 * cap. getSelectedAnswer then strips the formatting.
 */
package com.cyteto.main.ui.survey.fragment;

import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

public class SurveyPhoneNumberFragment extends SurveyBaseFragment {
    @BindView(R.id.fragment_survey_input_number_textview)
    TextView mNumberTextView;

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean restorePageState) {
        if (page.getChallenge() != null &&
            page.getChallenge().getUserChallenge() != null) {
            mNumberTextView.setText(page.getChallenge().getUserChallenge().getUserChallengeData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNumberTextView.setGravity(Gravity.CENTER);

        TextFieldDrawable logoDrawable = new TextFieldDrawable(mNumberTextView, " ", false, true);
        mNumberTextView.setCompoundDrawables(null, null, logoDrawable, null);

        InputFilter[] filterArray = new InputFilter[1];
        // The cap counts formatting characters too; a ten-digit number shown as (555) 123-4567 is
        // exactly 14 characters.
        filterArray[0] = new InputFilter.LengthFilter(14);
        mNumberTextView.setFilters(filterArray);

        // From API 21 the formatter is given the US country code. Older versions use the
        // constructor without one, which follows the device locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
        } else {
            mNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
    }

    @Override
    public void commitAnswer() {
        // Any other length, including a partly typed number, shows the invalid-number message
        // instead of committing.
        if (mNumberTextView.getText() != null &&
            mNumberTextView.getText().length() == 14) {
            super.commitAnswer();
        } else {
            showMessageResource(R.string.survey_invalid_phone_number);
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        // Keeps digits only, so (555) 123-4567 becomes 5551234567.
        return SurveyAnswer.create(mNumberTextView.getText().toString().replaceAll("[^0-9]", ""));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey_page_phone_input, container, false);
    }
}
