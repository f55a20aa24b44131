/*
 * Shows the sign-up form: an email field prefilled from the argument, a password field, a submit
 * button and a terms line whose two placeholders become bold, clickable links. onViewCreated
 * attaches text watchers that re-run updateSubmitState after every edit, so submit stays enabled
 * only while both fields meet minimum lengths. Tapping either link opens a page in a custom tab
 * through ChromeTabLauncher. Submitting hides the keyboard, shows a progress dialog through the
 * main activity and passes an AccountCreationData, with the email as username, to
 * ApiClient.createAccount without reading any result here.
 */
package com.cyteto.main.ui.preauth;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.SpanTextHelper;

import java.util.ArrayList;
import java.util.List;

public class SignUpFormFragment extends BaseFragment {

    @BindView(R.id.fragment_signup_form_email_edittext)
    EditText mEmailEditText;

    @BindView(R.id.fragment_signup_form_password_edittext)
    EditText mPasswordEditText;

    @BindView(R.id.fragment_signup_form_submit_button)
    Button mSubmitButton;

    @BindView(R.id.fragment_signup_form_terms_text)
    TextView mTermsOfUserText;

    /**
     * Stores the email under argEmail, the key onViewCreated reads back. A null email is stored as
     * null, and setText(null) then leaves the field empty.
     */
    public static SignUpFormFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("argEmail", email);

        SignUpFormFragment fragment = new SignUpFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after the views are bound, since it writes to mTermsOfUserText. The
     * LinkMovementMethod is what makes the ClickableSpans respond to taps.
     */
    private void setupTermsLinks() {
        mTermsOfUserText.setMovementMethod(LinkMovementMethod.getInstance());

        String termsOfUse = getResources().getString(R.string.auth_signup_terms_of_use_message);
        SpannableStringBuilder ssb = new SpannableStringBuilder(termsOfUse);

        List<CharacterStyle> termsFormatStyles = new ArrayList<>();
        termsFormatStyles.add(new StyleSpan(Typeface.BOLD));
        termsFormatStyles.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTermsOfUseClicked();
            }
        });
        // The terms and privacy placeholders each get their own style objects, because Android
        // moves an already attached span object rather than copying it.
        SpanTextHelper.replaceWithSpans("{TermsLink}", getString(R.string.auth_signup_terms_of_use_message_link), termsFormatStyles, ssb);

        List<CharacterStyle> privacyFormatStyles = new ArrayList<>();
        privacyFormatStyles.add(new StyleSpan(Typeface.BOLD));
        privacyFormatStyles.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacyPolicyClicked();
            }
        });
        SpanTextHelper.replaceWithSpans("{PrivacyLink}", getString(R.string.auth_signup_privacy_link), privacyFormatStyles, ssb);

        // The link color is set explicitly because ClickableSpan draws its text in the TextView's
        // link color.
        mTermsOfUserText.setLinkTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        mTermsOfUserText.setText(ssb);
    }

    @Override
    protected c createConfig() {
        com.github.programmerr47.navigation.b builder = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_signup_form);
        builder.q();
        return builder;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.PRE_AUTHENTICATION;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.SIGN_UP;
    }

    /**
     * Launch an in-app browser to the terms of use.
     */
    public void onTermsOfUseClicked() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        ChromeTabLauncher.openCustomTab(getActivity(), customTabsIntent, Uri.parse("https://www.company.example/terms"), new ChromeTabCallback());
    }

    /**
     * Launch an in-app browser to the privacy policy.
     */
    public void onPrivacyPolicyClicked() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        ChromeTabLauncher.openCustomTab(getActivity(), customTabsIntent, Uri.parse("https://www.company.example/privacy"), new ChromeTabCallback());
    }

    public void updateSubmitState() {
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        if (email.length() >= 6 && password.length() >= 8) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(false);
        }
    }

    @OnClick(R.id.fragment_signup_form_submit_button)
    protected void onRegisterButtonClicked() {
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        hideKeyboard();

        AccountCreationData data = new AccountCreationData();
        data.username = email;
        data.password = password;
        // The progress dialog is shown before the request is made, and this method does not
        // dismiss it.
        getMainActivity().showProgress(getString(R.string.auth_progress_dialog_message_signup));
        ApiClient.Companion.getInstance().createAccount(data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View rootView, Bundle savedInstance) {
        super.onViewCreated(rootView, savedInstance);

        // The watchers are attached before the argument email is set, so setting that text already
        // runs updateSubmitState.
        mEmailEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        // Requires arguments to be present; instances from newInstance always carry the argEmail
        // key.
        String email = getArguments().getString("argEmail");
        mEmailEditText.setText(email);

        setupTermsLinks();
        // A final explicit check makes the initial button state independent of whether the
        // watchers fired for the prefilled text.
        updateSubmitState();
    }
}
