/*
 * Shared base for challenge control fragments nested in a micro-activity screen. It finds the
 * owning CommonMicroActivityFragment and routes completion payloads to it. Subclasses call
 * completeActivity and implement onCompleteRequested. The remaining hooks default to no-ops or to
 * true.
 */
package com.cyteto.main.ui.activities.fragments;

import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;

public abstract class BaseChallengeControlFragment extends BaseFragment  {

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.DYNAMIC;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.IGNORE;
  }

  protected void completeActivity(CompleteActivityRequestPayload payload) {
    hideKeyboard();
    if (getMicroActivityParent() != null) {
      // Submission runs 50 ms later on the main handler, after hideKeyboard has been called; if no
      // parent is found, the payload is dropped.
      Application.Companion.getMainHandler().postDelayed(() -> submitPayload(payload), 50);
    }
  }

  private void submitPayload(CompleteActivityRequestPayload payload) {
    // The parent is looked up again when the delayed task runs, not captured when the task is
    // posted.
    getMicroActivityParent().completeActivity(payload);
  }

  abstract void onCompleteRequested();

  /**
   * The parent fragment wins over the target fragment; the result is null when neither is a
   * CommonMicroActivityFragment, so callers check before use.
   */
  public CommonMicroActivityFragment getMicroActivityParent() {
    if (getParentFragment() instanceof CommonMicroActivityFragment) {
      return (CommonMicroActivityFragment) getParentFragment();
    } else if (getTargetFragment() instanceof CommonMicroActivityFragment) {
      return (CommonMicroActivityFragment) getTargetFragment();
    }
    return null;
  }

  /**
   * By default leaving is allowed; subclasses may refresh their state before returning.
   */
  public boolean isReadyToLeave() {
    return true;
  }

  public void bindChallenge(MicroActivityModel challenge, UserChallenge challengeActivity) {

  }

  public void releaseCallbacks() {
  }

  public void onPageVisible() {
  }
}
