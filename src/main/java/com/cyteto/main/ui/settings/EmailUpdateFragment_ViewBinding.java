/*
 * Connects an EmailUpdateFragment to its inflated layout. The constructor requires the email
 * field, save button, error text and tooltip icon to exist, assigns them to the fragment, and
 * routes save-button clicks to onSaveButtonClicked. unbind may run once after that: it nulls those
 * fields and detaches the click listener, and a second call throws.
 */
package com.cyteto.main.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.view.MODraweeView;

public final class EmailUpdateFragment_ViewBinding implements Unbinder {
  private EmailUpdateFragment target;

  private View saveButtonView;

  public EmailUpdateFragment_ViewBinding(EmailUpdateFragment target, View source) {
    this.target = target;

    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEmailText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_profile_editing_user_save_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
    target.mSaveButton = Utils.castView(view, R.id.fragment_profile_editing_user_save_button, "field 'mSaveButton'", Button.class);
    // The button view is kept here so unbind can still remove its click listener after the
    // fragment's own field has been nulled.
    saveButtonView = view;
    // The debounced listener drops a second tap that comes right after the first, so a quick
    // double tap triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onSaveButtonClicked();
      }
    });
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mToolTop = Utils.findRequiredViewAsType(source, R.id.tooltip_icon, "field 'mToolTop'", MODraweeView.class);
  }

  @Override
  public void unbind() {
    EmailUpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailText = null;
    target.mSaveButton = null;
    target.mErrorText = null;
    target.mToolTop = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
