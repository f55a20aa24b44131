/*
 * A tour dialog that keeps two collaborators set from outside: the element listener, which is the
 * tour's host, and the tour callbacks. onViewCreated reports the display to the callbacks. Each
 * button dismisses the dialog, reports a submit or a skip to the callbacks, and then tells the
 * listener, which advances or ends the tour. Either collaborator may be null and is then skipped,
 * so both must be set before showing for these reports to happen.
 */
package com.cyteto.main.ui.home;

import android.view.View;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseDialogFragment;
import com.cyteto.main.ui.home.tour.TourElement;

/**
 * Last step of the home tour. Confirm (start a quiz) counts as the primary action, close as skip;
 * both close the dialog and hand control back to the tour.
 */
public class TourCompleteFragment extends BaseDialogFragment implements TourElement {

  private TourElement.TourElementListener elementListener;

  private TourElement.TourCallbacks callbacks;

  @Override
  protected com.github.programmerr47.navigation.c<?> createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.dialog_tour_complete);
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.MAIN;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.HOME;
  }

  @Override
  public void setElementListener(TourElement.TourElementListener listener) {
    this.elementListener = listener;
  }

  @Override
  public void setCallbacks(TourElement.TourCallbacks listener) {
    this.callbacks = listener;
  }

  @Override
  public TourElement.AnalyticsParams getAnalyticsParams() {
    return null;
  }

  @Override
  public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (callbacks != null) callbacks.onDisplayed(this);
  }

  /**
   * The callbacks hear of the submit before the listener moves the tour on.
   */
  public void onConfirmClicked() {
    dismiss();
    if (callbacks != null) callbacks.onSubmitted(this);
    if (elementListener != null) elementListener.onPrimaryClicked(this);
  }

  public void onSkipClicked() {
    dismiss();
    if (callbacks != null) callbacks.onSkipped(this);
    if (elementListener != null) elementListener.onSkipClicked();
  }
}
