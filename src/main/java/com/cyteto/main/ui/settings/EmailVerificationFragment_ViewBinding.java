/*
 * Connects an EmailVerificationFragment to its layout. The constructor requires the image, title,
 * subtitle, primary button and close button to exist, assigns them, and routes the two buttons'
 * clicks to onPrimaryButtonClicked and onCloseClicked. unbind clears those fields and both
 * listeners, and it may run once; a second call throws IllegalStateException.
 */
package com.cyteto.main.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.myhealthsphere.challenger.R;

public class EmailVerificationFragment_ViewBinding implements Unbinder {
  private EmailVerificationFragment target;

  /**
   * The button views are held here so unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View primaryButtonView;
  private View closeButtonView;

  public EmailVerificationFragment_ViewBinding(EmailVerificationFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.email_imageview, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.email_title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.email_message, "field 'subtitleView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.email_action, "field 'primaryButton' and method 'onPrimaryButtonClicked'");
    target.primaryButton = Utils.castView(view, R.id.email_action, "field 'primaryButton'", MaterialButton.class);
    primaryButtonView = view;
    // The debounced listener ignores a second tap that follows right after the first, so a double
    // tap sends one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onPrimaryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseClicked'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", AppCompatImageButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmailVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above stops any later call.
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.subtitleView = null;
    target.primaryButton = null;
    target.closeButton = null;

    primaryButtonView.setOnClickListener(null);
    primaryButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
