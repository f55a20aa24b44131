/*
 * ButterKnife binding for the gem redemption dialog. The constructor finds the confirm and close
 * buttons in the source view and gives each a debouncing click listener that calls the fragment's
 * onCloseClicked. It keeps both views so unbind can detach them, and unbind throws if it is called
 * a second time.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class GemRedemptionDialogFragment_ViewBinding implements Unbinder {
  private GemRedemptionDialogFragment target;

  private View confirmButton;

  private View closeButton;

  public GemRedemptionDialogFragment_ViewBinding(final GemRedemptionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onCloseClicked'");
    confirmButton = view;
    // This listener and the close button's listener both call onCloseClicked, so confirm and close
    // run the same handler in this dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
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
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
