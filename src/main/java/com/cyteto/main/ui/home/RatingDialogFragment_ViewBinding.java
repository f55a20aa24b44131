/*
 * ButterKnife binding for the rating dialog. It finds three buttons in the source view and
 * attaches debouncing listeners: confirm calls onConfirmClicked, and both maybe later and close
 * call onCloseClicked. The three views are stored for unbind, which clears their listeners. No
 * view fields are set on the fragment.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class RatingDialogFragment_ViewBinding implements Unbinder {
  private RatingDialogFragment target;

  private View maybeLaterButton;

  private View confirmButton;

  private View closeButton;

  public RatingDialogFragment_ViewBinding(final RatingDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmClicked'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    // Maybe later shares the close handler, so declining for now and closing run the same code.
    view = Utils.findRequiredView(source, R.id.maybe_later_button, "method 'onCloseClicked'");
    maybeLaterButton = view;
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
    // A null target marks a finished unbind, so calling again throws rather than dereferencing the
    // nulled button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    maybeLaterButton.setOnClickListener(null);
    maybeLaterButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
