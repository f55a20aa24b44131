/*
 * Connects TourCompleteFragment's two buttons to its handlers. The constructor finds
 * start_quiz_button and close_button in the source view and attaches debounced click listeners
 * that call onConfirmClicked and onSkipClicked on the target. unbind may run once afterwards; it
 * drops the target and detaches both listeners.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public final class TourCompleteFragment_ViewBinding implements Unbinder {
  private TourCompleteFragment target;

  /**
   * Kept only so unbind can remove its listener later; the fragment itself holds no reference to
   * this button.
   */
  private View startQuizButton;

  private View closeButton;

  public TourCompleteFragment_ViewBinding(final TourCompleteFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the handler method
    // in that error.
    view = Utils.findRequiredView(source, R.id.start_quiz_button, "method 'onConfirmClicked'");
    startQuizButton = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a rapid
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onSkipClicked'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than passing silently, so a double release in the lifecycle
    // shows up at once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Listeners are removed before the references are dropped, so a late click cannot reach the
    // fragment after unbinding.
    startQuizButton.setOnClickListener(null);
    startQuizButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
