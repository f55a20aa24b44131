/*
 * Lets a user request a password-reset email. The screen can be pre-filled from an email argument.
 * The submit button's enabled state follows whether the trimmed, lower-cased text passes the email
 * check. A submit shows progress, calls the API, and reports success in a dialog or failure as a
 * message. The callback returns early if the fragment has been detached while the request was in
 * flight.
 */
package com.cyteto.main.ui.preauth;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.NameFormatter;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.authentication.ForgotPasswordResponse;

public class ForgetPasswordFragment extends BaseFragment {
    //
    // Overrides
    //
    @Override
    protected c createConfig() {
        // Uses the same layout-based setup as the other pre-auth screens; only the layout resource
        // differs.
        com.github.programmerr47.navigation.b builder =
                com.github.programmerr47.navigation.b.o.a(R.layout.fragment_forget_password);
        builder.q();
        return builder;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.PRE_AUTHENTICATION;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.FORGET_PASSWORD;
    }

    //
    // Factory
    //
    public static ForgetPasswordFragment newInstance(String email) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();

        Bundle b = new Bundle();
        b.putString("argEmail", email);

        fragment.setArguments(b);

        return fragment;
    }

    //
    // Handlers
    //
    @OnClick(R.id.activity_forget_password_submit_button)
    void onSubmitButtonClicked() {
        EditText emailEditText = (EditText) getView().findViewById(R.id.activity_forget_password_email_edittext);
        String email = emailEditText.getText().toString().trim().toLowerCase();
        // The watcher only runs after a text change, so this check still guards a submit made
        // before any edit.
        if (!NameFormatter.isValidEmail(email)) {
            emailEditText.setError(getString(R.string.auth_login_no_email_error_message));
            return;
        }

        hideKeyboard();
        getMainActivity().showProgress(getString(R.string.auth_progress_sending));
        // The handler treats a non-null response as success and otherwise reads the error
        // response.
        ApiClient.Companion.getInstance().forgotPassword(email, (forgotPasswordResponse, errorResponse) ->
                handleForgotPasswordResponse(forgotPasswordResponse, errorResponse));
    }

    private void handleForgotPasswordResponse(ForgotPasswordResponse response, ErrorResponse errorResponse)
    {
        // Returns early if the fragment is no longer attached, because the steps below need its
        // host activity, resources and fragment manager.
        if (!isAdded()) return;
        getMainActivity().dismissProgressDelayed();
        if(response != null) {
            AlertDialogFragment.Builder b = new AlertDialogFragment.Builder(getResources());
            b.setTitle(R.string.auth_forget_password_success_title);
            b.setMessage(R.string.auth_forget_password_success_message);
            b.setPositiveButton(R.string.common_okay);
            b.show(getFragmentManager(), null);
        } else {
            showMessage(errorResponse.getLocalizedMessage());
        }
    }


    //
    // Life Cycle events
    //
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText emailEditText = (EditText) getView().findViewById(R.id.activity_forget_password_email_edittext);
        // The watcher fetches the view again on each change and does nothing once the fragment's
        // view is gone, so a late callback after the view is destroyed has no effect.
        emailEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (getView() == null) {
                    return;
                }

                EditText emailEditText = (EditText) getView().findViewById(R.id.activity_forget_password_email_edittext);
                String email = emailEditText.getText().toString().trim().toLowerCase();
                getView().findViewById(R.id.activity_forget_password_submit_button)
                        .setEnabled(NameFormatter.isValidEmail(email));
            }
        });

        // The pre-fill runs after the watcher is attached, so setting the text also updates the
        // submit button's enabled state.
        if (getArguments() != null) {
            emailEditText.setText(getArguments().getString("argEmail"));
        }
    }
}
