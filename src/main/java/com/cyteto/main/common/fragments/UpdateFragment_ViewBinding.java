/*
 * Wires the two buttons of an UpdateFragment to its onMaybeLaterClicked and onButtonClicked
 * handlers through debouncing click listeners. Each button is kept in a field so unbind can detach
 * its listener and drop the reference.
 */
package com.cyteto.main.common.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  private View maybeLaterButton;

  private View button;

  public UpdateFragment_ViewBinding(final UpdateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_need_update_later_button, "method 'onMaybeLaterClicked'");
    maybeLaterButton = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMaybeLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_need_update_button, "method 'onButtonClicked'");
    button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second unbind. Otherwise the target is cleared first, then both listeners are
    // removed so the buttons no longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    maybeLaterButton.setOnClickListener(null);
    maybeLaterButton = null;
    button.setOnClickListener(null);
    button = null;
  }
}
