/*
 * Email-and-password login screen. The email field is pre-filled with the last submitted username
 * from private preferences. The login button is enabled only when the email is longer than three
 * characters and the password has at least six. A login saves the trimmed email, shows progress
 * and starts the API login. Editing the email clears the password, and the password-help button
 * opens the reset screen with the current email text.
 */
package com.cyteto.main.ui.preauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.auth.TextWatcherAdapter;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.core.Application;

public class LogInFragment extends BaseFragment {
    //
    // View fields
    //
    @BindView(R.id.auth_login_email_edittext)
    EditText mEmailEditText;
    @BindView(R.id.auth_login_password_edittext)
    EditText mPasswordEditText;


    //
    // Overrides
    //
    @Override
    protected c createConfig() {
        com.github.programmerr47.navigation.b builder =
                com.github.programmerr47.navigation.b.o.a(R.layout.fragment_login);
        builder.q();
        return builder;
    }

    @Override
    protected Analytics.FEATURE getFeature() {
        return Analytics.FEATURE.PRE_AUTHENTICATION;
    }

    @Override
    protected Analytics.SCREEN getScreen() {
        return Analytics.SCREEN.LOGIN;
    }

    //
    // Factory
    //
    public static LogInFragment newInstance() {
        Bundle b = new Bundle();
        LogInFragment fragment = new LogInFragment();
        fragment.setArguments(b);
        return fragment;
    }

    //
    // Public
    //
    public void updateLoginButtonState() {
        // Does nothing when there is no view, for example if called before onViewCreated or after
        // the view is destroyed.
        if (getView() == null) {
            return;
        }

        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        // Only lengths are checked, with no format check and no trimming: "a@bc" (4) with "secret"
        // (6) enables the button, while "abc" or a five-character password disables it.
        if (email.length() > 3 && password.length() >= 6) {
            getView().findViewById(R.id.fragment_login_login).setEnabled(true);
        } else {
            getView().findViewById(R.id.fragment_login_login).setEnabled(false);
        }
    }

    //
    // Handlers
    //
    @OnClick(R.id.fragment_login_login)
    void onLoginClicked() {
        String email = mEmailEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();

        // commit writes synchronously before the login starts, so the name is saved even if the
        // attempt fails, and the next onViewCreated reads it back.
        Application
                .getInstance()
                .getSharedPreferences("prefAuthentication", Context.MODE_PRIVATE)
                .edit()
                .putString("keyLastUserName", email)
                .commit();

        hideKeyboard();

        getMainActivity().showProgress(getString(R.string.auth_progress_dialog_message_signin));
        // No callback is passed here, so this screen does not dismiss the progress it shows.
        ApiClient.Companion.getInstance().login(email, password);
    }

    @OnClick(R.id.fragment_login_passwordButton)
    void onPasswordHelpClicked() {
        // Passes the raw, untrimmed email text; the reset screen trims and lower-cases it on
        // submit.
        ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.newInstance(
                mEmailEditText.getText().toString());

        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).addFragment(forgetPasswordFragment);
        }
    }

    //
    // Life Cycle events
    //
    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmailEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any email edit wipes the password, including the pre-fill below, so an old
                // password is never paired with a different address.
                mPasswordEditText.setText("");
                updateLoginButtonState();
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });
        // Sets the initial button state, because the watchers only fire on later changes.
        updateLoginButtonState();


        //login: Pre-fill in the username
        SharedPreferences preferences = Application.getInstance()
                .getSharedPreferences("prefAuthentication", Context.MODE_PRIVATE);

        // The pre-fill comes after the watchers are attached, so it also clears the password field
        // and re-evaluates the button through them.
        String lastUsername = preferences.getString("keyLastUserName", "");
        if (!TextUtils.isEmpty(lastUsername)) {
            mEmailEditText.setText(lastUsername);
        }
    }
}
