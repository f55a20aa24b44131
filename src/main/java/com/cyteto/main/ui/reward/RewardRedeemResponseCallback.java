/*
 * Dialog listener that carries a RedeemRewardResponse captured when it is built. A positive click
 * passes that response, with the dialog's tag and payload, to the fragment's redeem handler, while
 * negative and neutral clicks are only logged.
 */
package com.cyteto.main.ui.reward;

import com.cyteto.main.common.fragments.AlertDialogFragment;
import com.cyteto.main.common.fragments.Logs;
import com.cyteto.main.network.response.rewards.RedeemRewardResponse;

public final class RewardRedeemResponseCallback implements AlertDialogFragment.DialogResultListener {
	public final RewardClaimFragment fragment;
	/**
	 * Stored so that confirming the dialog hands back exactly the response the dialog was opened
	 * for.
	 */
	public final RedeemRewardResponse response;

	public RewardRedeemResponseCallback(RewardClaimFragment fragment, RedeemRewardResponse response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public final void onPositiveClick(String s, Object o) {
		fragment.onRedeemCallback(response, s, o);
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
