/*
 * Defines the contract a tracking page meets inside the daily challenge pager: the host injects a
 * DateActionListener to save an action for a date and a ChallengeDataSource to read counts and
 * limits.
 */
package com.cyteto.main.ui.activities.daily;

import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;

import org.threeten.bp.LocalDate;

public abstract class ChallengeTrackingFragment extends BaseFragment {

	public DateActionListener actionListener;
	public ChallengeDataSource dataSource;

	public interface DateActionListener {
		void saveAction(LocalDate startAt);
	}

	public interface ChallengeDataSource {
		int getActionsCompleted(LocalDate startAt);
		UserChallenge getUserChallenge();
		MicroActivityModel getMicroActivity();
		int getActionsMax(LocalDate date);
	}

	public void onDataChanged() {}

	public abstract void refreshChart();
}
