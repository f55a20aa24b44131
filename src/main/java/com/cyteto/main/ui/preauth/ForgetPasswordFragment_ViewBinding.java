/*
 * Routes clicks on the forgot-password submit button to the fragment's submit handler, and
 * detaches that listener on unbind. Only the button view is kept; no fields are set on the
 * fragment.
 */
package com.cyteto.main.ui.preauth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
  private ForgetPasswordFragment target;

  private View submitButtonView;

  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // This is a required lookup, so a layout without the submit id fails at bind time.
    view = Utils.findRequiredView(source, R.id.activity_forget_password_submit_button, "method 'onSubmitButtonClicked'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws, so teardown runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
