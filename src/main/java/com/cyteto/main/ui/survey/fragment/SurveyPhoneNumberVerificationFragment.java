package com.cyteto.main.ui.survey.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.misc.FeedbackLink;
import com.cyteto.main.common.view.TextFieldDrawable;
import com.cyteto.main.model.survey.SurveyAnswer;
import com.cyteto.main.model.survey.SurveyPageModel;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.user.PhoneVerificationResponse;
import com.cyteto.main.ui.survey.SurveyActivity;
import com.cyteto.main.ui.survey.common.SurveyBaseFragment;

import java.util.HashMap;

/**
 * Two-step page. The number is first sent to request a code, then the entered pin is verified
 * before the answer is committed. isPinStep tells which step is on screen.
 */
public class SurveyPhoneNumberVerificationFragment extends SurveyBaseFragment {
    @BindView(R.id.fragment_survey_input_number_textview)
    TextView mNumberTextView;

    @BindView(R.id.pin_entry_text_field)
    PinEntryEditText pinEntryEditText;

    @BindView(R.id.resend_layout)
    LinearLayout resendButtonLayout;

    @BindView(R.id.resend_button)
    TextView resendButton;

    @BindView(R.id.call_me_instead_button)
    Button callMeInsteadButton;

    @BindView(R.id.support_button)
    TextView supportButton;

    //flag to indicate if app is on the phone number entry or pin entry step
    boolean isPinStep = false;

    Drawable savedToolbarDrawable = null;

    //store the original question title & description given by survey model
    String questionTitle = null;
    String questionDescription = null;

    //error codes that show or hide the call-me-instead option
    int codeShowCallMe = 2108;
    /**
     * These are compared with ErrorResponse.getCode() and are only consulted while isPinStep is
     * true.
     */
    int codeHideCallMe = 2109;

    @Override
    protected void bindPageContent(SurveyPageModel page, boolean restorePageState) {
        if (page.getChallenge() != null &&
                page.getChallenge().getUserChallenge() != null) {
            mNumberTextView.setText(page.getChallenge().getUserChallenge().getUserChallengeData());
        }
        this.questionTitle = page.getQuestionTitle();
        this.questionDescription = page.getQuestionDescription();

        // Every bind starts at the number step. resetToPhoneEntry also empties the number field,
        // so the text set above does not survive this call.
        resetToPhoneEntry();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Callback for verifyPhoneCode. Only a success response commits. super.commitAnswer() bypasses
     * this class's override, which would otherwise send the pin again.
     */
    private void onVerifyCodeResult(PhoneVerificationResponse verificationResponse, ErrorResponse errorResponse) {
        dismissProgressDelayed();

        if (verificationResponse != null && verificationResponse.isSuccess()) {
            Analytics.getInstance().sendEvent(Analytics.EVENT.PHONE_VERIFICATION_CODE_ENTERED_SUCCESS, null);
            super.commitAnswer();
        } else {
            // The code stays 0 when no localized message arrived, so analytics records 0 for
            // unexplained failures.
            int errorCode = 0;
            HashMap<String, Object> params = new HashMap<>();
            if (errorResponse != null && errorResponse.getLocalizedMessage() != null) {
                errorCode = errorResponse.getCode();
                showMessage(errorResponse.getLocalizedMessage());
            } else {
                showMessageResource(R.string.unable_to_resend_verification_code);
            }
            params.put("error_code", errorCode);
            Analytics.getInstance().sendEvent(Analytics.EVENT.PHONE_VERIFICATION_CODE_ENTERED_FAILED, params);
        }
    }

    private void onResendClicked(View view) {
        if (isPinStep) { //only allow it to execute if user is in pin step
            sendPhoneVerification();
        }
    }

    private void onCallMeClicked(View view) {
        if (isPinStep) { //only allow it to execute if user is in pin step
            sendCallVerification();
        }
    }

    private void onSupportClicked(View view) {
        // FeedbackLink may return no intent; in that case nothing is started.
        Intent intent = (Intent) new FeedbackLink().launch(requireActivity());
        if (intent != null) requireActivity().startActivity(intent);
    }

    /**
     * Callback for requestVerificationCode. Any non-null response moves to the pin step; unlike
     * onVerifyCodeResult, isSuccess is not checked.
     */
    private void onPhoneSubmitResult(PhoneVerificationResponse verificationResponse, ErrorResponse errorResponse) {
        int errorCode = 0;
        dismissProgressDelayed();

        if (verificationResponse != null) {
            Analytics.getInstance().sendEvent(Analytics.EVENT.PHONE_VERIFICATION_PHONE_ENTERED_SUCCESS, null);
            showPinEntry();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            if (errorResponse != null && errorResponse.getLocalizedMessage() != null) {
                errorCode = errorResponse.getCode();
                showMessage(errorResponse.getLocalizedMessage());
            } else {
                showMessageResource(R.string.unable_to_resend_verification_code);
            }
            params.put("error_code", errorCode);
            Analytics.getInstance().sendEvent(Analytics.EVENT.PHONE_VERIFICATION_PHONE_ENTERED_FAILED, params);
            // Call-option visibility changes only on the pin step, that is, when this result came
            // from a resend.
            if (isPinStep) {
                //we want to show the call me instead option in this error case
                if (errorCode == this.codeShowCallMe) {
                    callMeInsteadButton.setVisibility(View.VISIBLE);
                }
                //otherwise hide the button
                else if (errorCode == this.codeHideCallMe) {
                    callMeInsteadButton.setVisibility(View.GONE);
                    resendButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Callback for requestVerificationCall. As with the number submit, any non-null response
     * counts as sent.
     */
    private void onCallCodeResult(PhoneVerificationResponse phoneVerificationResponse, ErrorResponse errorResponse) {
        dismissProgressDelayed();

        if (phoneVerificationResponse != null) {
            Analytics.getInstance().sendEvent(Analytics.EVENT.PHONE_VERIFICATION_SEND_CODE_BY_CALL_SUCCESS, null);
            showPinEntry();
        } else {
            int errorCode = 0;
            HashMap<String, Object> params = new HashMap<>();
            if (errorResponse != null && errorResponse.getLocalizedMessage() != null) {
                errorCode = errorResponse.getCode();
                showMessage(errorResponse.getLocalizedMessage());
            } else {
                showMessageResource(R.string.unable_to_resend_verification_code);
            }
            params.put("error_code", errorCode);
            Analytics.getInstance().sendEvent(Analytics.EVENT.PHONE_VERIFICATION_SEND_CODE_BY_CALL_FAILED, params);
            //if there is an error here where we want to hide the button, we should hide the button
            if (errorCode == this.codeHideCallMe && isPinStep) {
                callMeInsteadButton.setVisibility(View.GONE);
                resendButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for an empty number. The server gets the formatted text, not the digits-only
     * form that getSelectedAnswer returns.
     */
    private void sendPhoneVerification() {
        if (mNumberTextView.getText() != null &&
                !TextUtils.isEmpty(mNumberTextView.getText().toString())) {
            String phoneNumber = mNumberTextView.getText().toString();

            showLoading2();
            ApiClient.Companion.getInstance().requestVerificationCode(phoneNumber, (response, error) -> onPhoneSubmitResult(response, error));
        }
    }

    private void sendCallVerification() {
        if (mNumberTextView.getText() != null &&
                !TextUtils.isEmpty(mNumberTextView.getText().toString())) {
            String phoneNumber = mNumberTextView.getText().toString();

            showLoading2();
            ApiClient.Companion.getInstance().requestVerificationCall(phoneNumber, (response, error) -> onCallCodeResult(response, error));
        }
    }

    private void showPinEntry(){
        //save the state of the pin entry
        isPinStep = true;

        headerFieldsLayout.setVisibility(View.GONE);

        //show the header fields if question title exists
        if (questionTitle != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(questionTitle);
        }

        if (questionDescription != null) {
            String phoneNumber = mNumberTextView.getText().toString();
            messageView.setVisibility(View.VISIBLE);
            // "{1}" in the description is replaced by the number, e.g. "Code sent to {1}" shows
            // "Code sent to (555) 123-4567".
            String formatDescription = questionDescription.replace("{1}", phoneNumber);
            messageView.setText(formatDescription);
        }

        //switching out the phone number field for the pin entry field
        mNumberTextView.setVisibility(View.GONE);
        pinEntryEditText.setVisibility(View.VISIBLE);
        resendButtonLayout.setVisibility(View.VISIBLE);

        //clear the pin and focus on pin entry
        pinEntryEditText.setText(null);
        pinEntryEditText.requestFocus();

        //update the navigation icon for the pin step
        if (getActivity() != null && getActivity() instanceof SurveyActivity)
            ((SurveyActivity) getActivity()).setNavigationIconOrDefault(null);
    }

    //go back to the phone number step if the pin step is still open
    @Override
    public void onPageShown() {
        // Coming back to this page while on the pin step starts over at number entry, which also
        // clears the number.
        if (isPinStep) {
            resetToPhoneEntry();
        }
    }

    public void resetToPhoneEntry() {
        //reset the pin entry state
        isPinStep = false;

        headerFieldsLayout.setVisibility(View.VISIBLE);

        //hide the header fields
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        //switching out the pin entry field for the phone number field
        mNumberTextView.setVisibility(View.VISIBLE);
        pinEntryEditText.setVisibility(View.GONE);
        resendButtonLayout.setVisibility(View.GONE);

        // Focus moves to the number field before it is cleared.
        mNumberTextView.requestFocus();
        mNumberTextView.setText(null);

        //restore the saved navigation icon
        if (getActivity() != null && getActivity() instanceof SurveyActivity)
            ((SurveyActivity) getActivity()).setNavigationIconOrDefault(savedToolbarDrawable);
    }

    @Override
    public void commitAnswer() {
        //if the user is in the pin entry step, register a success for phone verification
        if (isPinStep) {
            // The number field is hidden on the pin step but still holds the number the code was
            // sent to.
            String phoneNumber = mNumberTextView.getText().toString();

            //if no pin is entered prompt the user for it
            if (pinEntryEditText.getText() == null || TextUtils.isEmpty(pinEntryEditText.getText().toString())) {
                showMessageResource(R.string.enter_verification_code);
            }
            //otherwise submit the pin to the server
            else {
                String pinData = pinEntryEditText.getText().toString();

                showLoading2();
                ApiClient.Companion.getInstance().verifyPhoneCode(phoneNumber, pinData, (response, error) -> onVerifyCodeResult(response, error));
            }
        }
        //if the user is in the phone number step and the phone number entered is valid send the phone verification
        else if (mNumberTextView.getText() != null &&
                mNumberTextView.getText().length() == 14) {
            // Same 14-character rule as SurveyPhoneNumberFragment. A valid number only requests a
            // code; nothing is committed yet.
            sendPhoneVerification();
        }
        //otherwise prompt the user to enter it
        else {
            showMessageResource(R.string.survey_invalid_phone_number);
        }
    }

    @Override
    public SurveyAnswer getSelectedAnswer() {
        // Digits only, e.g. "(555) 123-4567" becomes "5551234567".
        return SurveyAnswer.create(mNumberTextView.getText().toString().replaceAll("[^0-9]", ""));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNumberTextView.setGravity(Gravity.CENTER);

        TextFieldDrawable logoDrawable = new TextFieldDrawable(mNumberTextView, " ", false, true);
        mNumberTextView.setCompoundDrawables(null, null, logoDrawable, null);

        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(14);
        mNumberTextView.setFilters(filterArray);

        // Both buttons are wired at all times, but their handlers act only on the pin step.
        resendButton.setOnClickListener(this::onResendClicked);
        callMeInsteadButton.setOnClickListener(this::onCallMeClicked);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The country-code formatter exists only from Lollipop on; older versions use the
            // default locale.
            mNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
        } else {
            mNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        //save the survey drawable (the nav-arrow) so that it can be restored when returning to the phone number step
        if (getActivity() != null && getActivity() instanceof SurveyActivity)
            savedToolbarDrawable = ((SurveyActivity) getActivity()).getNavigationIcon();

        //underline and color support text button
        String supportText = getString(R.string.phone_support_text);
        SpannableString spanString = new SpannableString(supportText);
        // Both spans cover the whole string, from 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, supportText.length(), 0);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_primary)), 0, supportText.length(), 0);
        supportButton.setText(spanString);

        //set the onclick method when the support button is clicked
        supportButton.setOnClickListener(this::onSupportClicked);
    }

    @Override
    public boolean allowsEmptyAnswer() { return isPinStep; }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey_page_phone_input, container, false);
    }
}
