/*
 * Binds RewardTutorialFragment's description and continue button by id and routes button clicks to
 * onContinueClicked through Butterknife's debouncing listener, which drops rapid repeat clicks.
 * unbind removes that listener and clears the fields.
 */
package com.cyteto.main.ui.reward;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.myhealthsphere.challenger.R;

public class RewardTutorialFragment_ViewBinding implements Unbinder {
  private RewardTutorialFragment target;

  /**
   * Kept apart from the target's field so that unbind can still remove the click listener after
   * target.continueButton has been cleared.
   */
  private View continueButtonView;

  public RewardTutorialFragment_ViewBinding(final RewardTutorialFragment target, View source) {
    this.target = target;

    target.bottomDescription = Utils.findRequiredViewAsType(source, R.id.tutorial_bottom_description, "field 'bottomDescription'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tutorial_continue_button, "field 'continueButton' and method 'onContinueClicked'");
    target.continueButton = Utils.castView(view, R.id.tutorial_continue_button, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
	  });
  }

  @Override
  public void unbind() {
    RewardTutorialFragment target = this.target;
    // A second unbind call throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomDescription = null;
    target.continueButton = null;

    // Removing the listener stops the button from calling into a fragment whose view has been
    // unbound.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
