/*
 * Shows a dialog with how many gems a redeemed bonus code earned. newInstance stores the count in
 * the arguments bundle, and onViewCreated reads it back into a plural string. onCloseClicked
 * dismisses the dialog and then notifies the listener if one is set.
 */
package com.cyteto.main.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseDialogFragment;

/**
 * Tells the user how many gems a redeemed bonus code earned. Confirm and close both dismiss it.
 */
public class GemRedemptionDialogFragment extends BaseDialogFragment {

  private static final String EARNED_GEMS = "EARNED_GEMS";

  /**
   * The count travels in the arguments, so it is still there when the system recreates the
   * fragment.
   */
  public static GemRedemptionDialogFragment newInstance(int earnedGems) {
    Bundle args = new Bundle();
    args.putInt(EARNED_GEMS, earnedGems);
    GemRedemptionDialogFragment fragment = new GemRedemptionDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected com.github.programmerr47.navigation.c<?> createConfig() {
    return com.github.programmerr47.navigation.b.o.a(R.layout.dialog_gem_redemption);
  }

  @Override
  protected Analytics.FEATURE getFeature() {
    return Analytics.FEATURE.IGNORE;
  }

  @Override
  protected Analytics.SCREEN getScreen() {
    return Analytics.SCREEN.IGNORE;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Missing arguments give 0. The count is passed twice: once to pick the plural form and once
    // as the format argument, so 1 gives the singular text with 1 in it.
    int gems = getArguments() != null ? getArguments().getInt(EARNED_GEMS) : 0;
    TextView gemTextView = view.findViewById(R.id.gem_textview);
    gemTextView.setText(getResources().getQuantityString(R.plurals.bonus_code_gems_earned, gems, gems));
  }

  public void onCloseClicked() {
    dismiss();
    if (getListener() != null) getListener().onDialogDismissed(this);
  }
}
