/*
 * Handles the result of an alert dialog for a StepStreakFragment. A positive click passes the
 * event name and sender to the fragment's onCancelDialogConfirmed. A dismiss is logged as an error
 * and a negative click at debug level, and neither affects the fragment.
 */
package com.cyteto.main.ui.multiplayer.game;

import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;

public final class StepStreakFragmentListener implements AlertDialogFragment.DialogResultListener {
  public StepStreakFragmentListener(StepStreakFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onDismiss(String eventName, Object sender) {
    Logs.logError(this, eventName, sender);
  }

  @Override public final void onPositiveClick(String eventName, Object sender) {
    fragment.onCancelDialogConfirmed(eventName, sender);
  }

  @Override public void onNegativeClick(String eventName, Object sender) {
    Logs.logDebug(this, eventName, sender);
  }

  public final StepStreakFragment fragment;
}
