/*
 * Wires a LogInFragment to its inflated view. The constructor fills the fragment's email and
 * password fields from source and routes clicks on the two buttons to the fragment's password-help
 * and login handlers. The two button views are held here only so unbind can detach their
 * listeners. unbind then clears the fragment's fields, and each binding may be unbound once.
 */
package com.cyteto.main.ui.preauth;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LogInFragment_ViewBinding implements Unbinder {
    private LogInFragment target;

    private View passwordHelpButton;
    private View loginButton;

    /**
     * Lookups are required: a missing id or a view of the wrong type fails construction, and the
     * error names the field or method from the description string.
     */
    public LogInFragment_ViewBinding(final LogInFragment target, View source) {
        this.target = target;

        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.auth_login_email_edittext, "field 'mEmailEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.auth_login_password_edittext, "field 'mPasswordEditText'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.fragment_login_passwordButton, "method 'onPasswordHelpClicked'");
        passwordHelpButton = view;
        // A DebouncingOnClickListener ignores a tap that arrives right after another, so one
        // handler call is made per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPasswordHelpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_login_login, "method 'onLoginClicked'");
        loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LogInFragment target = this.target;
        // A second call throws instead of silently succeeding, because this.target is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailEditText = null;
        target.mPasswordEditText = null;

        passwordHelpButton.setOnClickListener(null);
        passwordHelpButton = null;
        loginButton.setOnClickListener(null);
        loginButton = null;
    }
}
