/*
 * Declares one static method that takes a congratulation listener and a progress model; its body
 * is empty.
 */
package com.cyteto.main.ui.activities;

import com.cyteto.main.model.generic.ProgressModel;

public final class CongratulationProgressHelper {
  public static void notifyCongratulationsProgress(CongratulationFragment.CongratulationListener listener, ProgressModel progress) {
  }
}
