/*
 * Connects the authentication screen's email and password inputs and its six buttons to the
 * fragment. Four buttons are both stored on the fragment and given click handlers. The primary and
 * forgot-password buttons only get handlers. Every lookup is required, so a layout lacking any of
 * these ids throws during binding. Each button view is kept in its own field, so unbind can first
 * null the fragment's references and then detach all six listeners.
 */
package com.cyteto.main.ui.preauth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class AuthenticationFragment_ViewBinding implements Unbinder {
  private AuthenticationFragment target;

  /**
   * There is one field per clickable view, and unbind needs each one to be set, so adding a
   * handler means adding a field here and a matching removal in unbind.
   */
  private View googleButtonView;
  private View facebookButtonView;
  private View emailSignupButtonView;
  private View emailLoginButtonView;
  private View primaryButtonView;
  private View forgotPasswordButtonView;

  public AuthenticationFragment_ViewBinding(final AuthenticationFragment target, View source) {
    this.target = target;

    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.auth_login_email_edittext, "field 'mEmailEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.auth_login_password_edittext, "field 'mPasswordEditText'", EditText.class);
    View view;
    // The description string names both the field and the handler, so a failed lookup reports
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.google_button, "field 'signInWithGoogleButton' and method 'onSignInWithGoogleClicked'");
    // castView checks that the found view is a Button. The same view object then receives the
    // listener, so the field and the handler always refer to one widget.
    target.signInWithGoogleButton = Utils.castView(view, R.id.google_button, "field 'signInWithGoogleButton'", Button.class);
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInWithGoogleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_button, "field 'signInWithFacebookButton' and method 'onSignInWithFacebookClicked'");
    target.signInWithFacebookButton = Utils.castView(view, R.id.facebook_button, "field 'signInWithFacebookButton'", Button.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInWithFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_signup_button, "field 'emailSignupButton' and method 'onEmailSignupClicked'");
    target.emailSignupButton = Utils.castView(view, R.id.email_signup_button, "field 'emailSignupButton'", Button.class);
    emailSignupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailSignupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_login_button, "field 'emailLoginButton' and method 'onEmailLoginClicked'");
    target.emailLoginButton = Utils.castView(view, R.id.email_login_button, "field 'emailLoginButton'", Button.class);
    emailLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailLoginClicked();
      }
    });
    // This button is bound for clicks only, and so is the forgot-password button: the fragment
    // gets no field for either one.
    view = Utils.findRequiredView(source, R.id.primary_button, "method 'primaryButtonClicked'");
    primaryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.primaryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "method 'forgotPasswordClicked'");
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AuthenticationFragment target = this.target;
    // Copying the target to a local and then nulling the field makes a repeated unbind fail fast
    // with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.signInWithGoogleButton = null;
    target.signInWithFacebookButton = null;
    target.emailSignupButton = null;
    target.emailLoginButton = null;

    // Listeners are cleared through the saved views after the fragment's fields are nulled,
    // because the fragment no longer holds these buttons. The order among the six does not matter.
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    emailSignupButtonView.setOnClickListener(null);
    emailSignupButtonView = null;
    emailLoginButtonView.setOnClickListener(null);
    emailLoginButtonView = null;
    primaryButtonView.setOnClickListener(null);
    primaryButtonView = null;
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
  }
}
