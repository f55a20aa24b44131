/*
 * Wires the count-up fragment's finish button, title text and reset button to its click methods,
 * and clears the listeners on unbind. The finish button and the title both call
 * onFinishButtonClicked, and reset calls restartTimer, each through a DebouncingOnClickListener.
 * The views are kept in fields so that unbind can detach their listeners.
 */
package com.cyteto.main.ui.activities.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class TimerCountUpChallengeControlFragment_ViewBinding implements Unbinder {
  private TimerCountUpChallengeControlFragment target;

  private View finishButtonView;

  private View titleTextView;

  private View resetButtonView;

  public TimerCountUpChallengeControlFragment_ViewBinding(final TimerCountUpChallengeControlFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_detail_challenge_timer_count_up_finish_button, "method 'onFinishButtonClicked'");
    finishButtonView = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous one is still
    // being handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishButtonClicked();
      }
    });
    // Tapping the title text also finishes the timer.
    view = Utils.findRequiredView(source, R.id.fragment_detail_challenge_timer_count_up_title_text, "method 'onFinishButtonClicked'");
    titleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_detail_challenge_timer_count_up_reset_button, "method 'restartTimer'");
    resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restartTimer();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; the listeners are then cleared so the views no longer call into the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
  }
}
