/*
 * ButterKnife binding for the reward success dialog. It attaches debouncing listeners so the
 * confirm button calls onConfirmClicked and the close button calls onCloseClicked, and it holds
 * both views for unbind. unbind detaches the listeners, drops the fragment reference and throws if
 * it runs twice.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class RewardSuccessDialogFragment_ViewBinding implements Unbinder {
  private RewardSuccessDialogFragment target;

  private View confirmButton;

  private View closeButton;

  public RewardSuccessDialogFragment_ViewBinding(final RewardSuccessDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source and names the method in the
    // message, so the layout must contain both buttons.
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
    // target is the bound flag, so the order matters: it is checked, then cleared, before the
    // listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
