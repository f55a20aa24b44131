package com.cyteto.main.ui.home;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseDialogFragment;

/**
 * Asks the user to invite friends. Confirm and close both dismiss it and report the dismissal to the listener, which decides what follows.
 */
public class InviteFriendsDialogFragment extends BaseDialogFragment {

  public static InviteFriendsDialogFragment newInstance() {
    return new InviteFriendsDialogFragment();
  }

  @Override
  protected com.github.programmerr47.navigation.c<?> createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.dialog_invite_friends);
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
