/*
 * Attaches the launch screen's sign-up and login buttons to the fragment's handlers with debounced
 * listeners, and keeps both views so unbind can detach them. The fragment receives no view fields.
 * Both lookups are required, so a missing id fails during binding.
 */
package com.cyteto.main.ui.preauth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class LaunchFragment_ViewBinding implements Unbinder {
  private LaunchFragment target;

  private View signupButtonView;
  private View loginButtonView;

  public LaunchFragment_ViewBinding(final LaunchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_launch_signup, "method 'onCreateAccountClicked'");
    signupButtonView = view;
    // Debouncing keeps a quick double tap from pushing the sign-up screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_launch_login, "method 'onLoginClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target makes any later unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    signupButtonView.setOnClickListener(null);
    signupButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
