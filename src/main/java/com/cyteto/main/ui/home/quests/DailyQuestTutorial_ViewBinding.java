/*
 * Wires the okay button to the tutorial's onOkayButtonClicked through a debouncing listener that
 * drops rapid repeat clicks. Unbind removes that listener and forgets the button, which is the
 * only reason the button is kept in a field.
 */
package com.cyteto.main.ui.home.quests;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

/**
 * Binds the okay button to onOkayButtonClicked.
 */
public final class DailyQuestTutorial_ViewBinding implements Unbinder {
  private DailyQuestTutorial target;

  private View okayButton;

  public DailyQuestTutorial_ViewBinding(final DailyQuestTutorial target, View source) {
    this.target = target;

    // Throws when the layout has no okay button, and names the bound method in that error.
    View view = Utils.findRequiredView(source, R.id.okay_button, "method 'onOkayButtonClicked'");
    okayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkayButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okayButton.setOnClickListener(null);
    okayButton = null;
  }
}
