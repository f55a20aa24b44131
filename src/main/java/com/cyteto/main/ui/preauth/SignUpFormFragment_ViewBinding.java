/*
 * Binds a SignUpFormFragment to its inflated view. The constructor fills the fragment's two edit
 * texts, the submit button and the terms text, and routes submit clicks to
 * onRegisterButtonClicked. The submit view is held separately so unbind can remove its listener
 * after nulling the fragment's four view fields.
 */
package com.cyteto.main.ui.preauth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class SignUpFormFragment_ViewBinding implements Unbinder {
    private SignUpFormFragment target;

    private View submitButtonView;

    public SignUpFormFragment_ViewBinding(final SignUpFormFragment target, View source) {
        this.target = target;

        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_signup_form_email_edittext, "field 'mEmailEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.fragment_signup_form_password_edittext, "field 'mPasswordEditText'", EditText.class);
        // One view serves as both the mSubmitButton field and the click source. It is found once
        // and then cast to Button, which fails if the view has another type.
        View view = Utils.findRequiredView(source, R.id.fragment_signup_form_submit_button, "field 'mSubmitButton' and method 'onRegisterButtonClicked'");
        target.mSubmitButton = Utils.castView(view, R.id.fragment_signup_form_submit_button, "field 'mSubmitButton'", Button.class);
        submitButtonView = view;
        // A debounced listener drops a tap that follows closely after another, so a quick double
        // tap does not send two account requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterButtonClicked();
            }
        });
        target.mTermsOfUserText = Utils.findRequiredViewAsType(source, R.id.fragment_signup_form_terms_text, "field 'mTermsOfUserText'", TextView.class);
    }

    @Override
    public void unbind() {
        SignUpFormFragment target = this.target;
        // Unbinding twice throws; this.target is cleared first so that a repeat call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailEditText = null;
        target.mPasswordEditText = null;
        target.mSubmitButton = null;
        target.mTermsOfUserText = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
