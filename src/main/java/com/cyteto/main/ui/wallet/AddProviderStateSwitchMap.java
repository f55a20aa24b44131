/*
 * Maps each AddProviderState ordinal to a fixed case number from 1 to 3, so a switch over the enum
 * can branch on these numbers. Both tables are filled once, when the class is first used, and hold
 * the same mapping.
 */
package com.cyteto.main.ui.wallet;

/** Ordinal lookup tables used by switch statements over AddProviderFragment.AddProviderState. */
public final class AddProviderStateSwitchMap {
  /**
   * The array has one slot per state. Any state not set below keeps the default 0, which matches
   * no case and falls to the default branch.
   */
  public static final int[] $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState = new int[AddProviderFragment.AddProviderState.values().length];

  public static final int[] $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState$;

  static {
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState[AddProviderFragment.AddProviderState.GET_CARD_DETAILS.ordinal()] = 1;
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState[AddProviderFragment.AddProviderState.CARD_ADDED.ordinal()] = 2;
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState[AddProviderFragment.AddProviderState.SHOW_REWARD.ordinal()] = 3;

    // The second table repeats the first, so a state maps to the same number in both; for example
    // CARD_ADDED maps to 2 in each.
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState$ = new int[AddProviderFragment.AddProviderState.values().length];
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState$[AddProviderFragment.AddProviderState.GET_CARD_DETAILS.ordinal()] = 1;
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState$[AddProviderFragment.AddProviderState.CARD_ADDED.ordinal()] = 2;
    $SwitchMap$com$cyteto$main$ui$wallet$AddProviderFragment$AddProviderState$[AddProviderFragment.AddProviderState.SHOW_REWARD.ordinal()] = 3;
  }
}
