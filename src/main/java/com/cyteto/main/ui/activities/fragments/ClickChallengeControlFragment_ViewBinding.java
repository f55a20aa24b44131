/*
 * Links the clickContinueView in the click fragment's layout to its onContinueClicked method
 * through a debouncing click listener. It keeps the target and the view so that unbind can remove
 * the listener and drop both references; unbind may only run once.
 */
package com.cyteto.main.ui.activities.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class ClickChallengeControlFragment_ViewBinding implements Unbinder {
  private ClickChallengeControlFragment target;

  private View continueView;

  public ClickChallengeControlFragment_ViewBinding(final ClickChallengeControlFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the method that needed it.
    view = Utils.findRequiredView(source, R.id.clickContinueView, "method 'onContinueClicked'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}
