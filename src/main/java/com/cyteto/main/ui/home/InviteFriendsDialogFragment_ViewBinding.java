/*
 * ButterKnife binding for the invite friends dialog. The constructor finds the confirm and close
 * buttons in the source view and uses debouncing listeners to wire confirm to onConfirmClicked and
 * close to onCloseClicked. It keeps both views so unbind can clear their listeners and drop the
 * fragment reference.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class InviteFriendsDialogFragment_ViewBinding implements Unbinder {
  private InviteFriendsDialogFragment target;

  private View confirmButton;

  private View closeButton;

  public InviteFriendsDialogFragment_ViewBinding(final InviteFriendsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the string names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmClicked'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any later unbind throw instead of touching the views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
