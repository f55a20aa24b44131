/*
 * Has the same dialog listener shape as the claim callback, but a positive click goes to the
 * fragment's dismiss handler instead. Negative clicks are logged at debug level and neutral clicks
 * are logged as errors.
 */
package com.cyteto.main.ui.reward;

import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;

public final class RewardClaimRedeemCallback implements AlertDialogFragment.DialogResultListener {
	public final RewardClaimFragment fragment;

	public RewardClaimRedeemCallback(RewardClaimFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPositiveClick(String s, Object o) {
		fragment.onDismissCallback(s, o);
	}

	@Override
	public void onNegativeClick(String s, Object o) {
		Logs.logDebug(this, s, o);
	}

	@Override
	public void onNeutralClick(String s, Object o) {
		Logs.logError(this, s, o);
	}
}
