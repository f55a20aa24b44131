/*
 * Holds no state: its layout and its two handlers are all it adds to the base dialog. Each handler
 * dismisses the dialog before notifying, so the listener runs while the dialog is already closing,
 * and a missing listener is skipped.
 */
package com.cyteto.main.ui.home;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseDialogFragment;

/**
 * Confirms a claimed reward. Confirm and close both dismiss it and report the dismissal to the listener.
 */
public class RewardSuccessDialogFragment extends BaseDialogFragment {

  public static RewardSuccessDialogFragment newInstance() {
    return new RewardSuccessDialogFragment();
  }

  @Override
  protected com.github.programmerr47.navigation.c<?> createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.dialog_reward_success);
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.IGNORE;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.IGNORE;
  }

  public void onConfirmClicked() {
    dismiss();
    if (getListener() != null) getListener().onDialogDismissed(this);
  }

  public void onCloseClicked() {
    dismiss();
    if (getListener() != null) getListener().onDialogDismissed(this);
  }
}
