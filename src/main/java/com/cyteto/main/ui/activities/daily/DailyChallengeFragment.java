/*
 * Shows one daily micro-activity challenge as a pager with a tracking tab and a trends tab, or
 * only a trends tab for the steps tracker. loadData fetches historyDays days of history, and
 * handleHistoryFetched wraps it in a ChallengePagerAdapter. That adapter creates the pages,
 * injects SaveActionListener and ChallengeDataSourceImpl into the tracking page and hands the
 * histories to the trend page. Saving an action posts a completion request;
 * handleChallengeCompleted writes the returned count into the shared histories through
 * recordAction and refreshes both pages. newInstance must be used so the "infoWrapper" and
 * "fragmentClass" arguments exist before onCreate reads them.
 */
package com.cyteto.main.ui.activities.daily;

import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.BasePageProvider;
import com.cyteto.main.common.fragments.ViewPagerFragment;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.microactivity.history.UserActivityHistoricalEntry;
import com.cyteto.main.model.microactivity.history.UserActivityHistories;
import com.cyteto.main.network.response.ErrorResponse;
import com.cyteto.main.network.response.challenge.CompleteChallengeResponse;
import com.cyteto.main.network.response.challenge.FetchChallengeHistoryResponse;
import com.cyteto.main.ui.activities.ErrorFragment;
import com.cyteto.main.ui.activities.MicroActivityState;
import com.cyteto.main.ui.activities.daily.history.DailyActivityTrendFragment;

import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

public class DailyChallengeFragment extends ViewPagerFragment<DailyChallengeFragment.ChallengePagerAdapter> {

	/**
	 * Passed in through newInstance; supplies the ids sent in the history and completion requests.
	 */
	MicroActivityState info;
	/**
	 * Starts as the copy held in info and is replaced by the one in each successful history
	 * response; ChallengeDataSourceImpl reads it for today's count.
	 */
	UserChallenge userChallenge;
	/**
	 * Number of past days requested from the server and kept from the response.
	 */
	int historyDays = 30;

	/**
	 * Page provider that also owns the history data; it is this fragment's data model, so
	 * getDataModel() returns it.
	 */
	class ChallengePagerAdapter extends BasePageProvider {
		UserActivityHistories histories;
		/**
		 * Set in setFragment when a page is attached and null until then, so every use checks for
		 * null.
		 */
		transient DailyActivityTrendFragment trendFragment;
		transient ChallengeTrackingFragment challengeFragment;

		ChallengePagerAdapter(UserActivityHistories histories) {
			this.histories = histories;
			// The steps tracker has no tracking tab, so for it only the trends title is added.
			if (getArguments().getSerializable("fragmentClass") != StepsTrackingFragment.class) {
				titles.add(getString(R.string.challenge_tab_track));
			}
			titles.add(getString(R.string.challenge_tab_trends));
		}

		@Override public Fragment getItem(int position) {
			switch (position) {
				case 0:
					Class<? extends ChallengeTrackingFragment> fragmentClass;
					// For the steps tracker, position 0 is the trends page, which matches the
					// single title added in the constructor.
					if (getArguments().getSerializable("fragmentClass") == StepsTrackingFragment.class) {
						return new DailyActivityTrendFragment();
					} else {
						fragmentClass = (Class<? extends ChallengeTrackingFragment>)getArguments().getSerializable("fragmentClass");
					}

					// The class comes from the arguments and is created through its no-argument
					// constructor; if that throws for any reason, an ErrorFragment takes the page.
					try {
						return fragmentClass.newInstance();
					} catch (Exception e) {
						return new ErrorFragment();
					}
				case 1:
					return new DailyActivityTrendFragment();
			}

			// Positions other than 0 and 1 yield no page.
			return null;
		}

		@Override public void setFragment(Fragment fragment, int position) {
			// Gives the tracking page its save listener and data source; both are inner classes
			// that read this fragment's info and userChallenge.
			if (position == 0 && fragment instanceof ChallengeTrackingFragment) {
				challengeFragment = (ChallengeTrackingFragment)fragment;
				challengeFragment.actionListener = new SaveActionListener();
				challengeFragment.dataSource = new ChallengeDataSourceImpl();
			}
			// Checked apart from the position, so the trends page gets the histories whether it
			// sits at position 0 (steps) or 1.
			if (fragment instanceof DailyActivityTrendFragment) {
				trendFragment = (DailyActivityTrendFragment)fragment;
				trendFragment.setDataModel(histories);
			}
		}

		public UserActivityHistories getHistories() {
			return histories;
		}

		/**
		 * Overwrites the count of the entry whose date matches, or else appends a new entry, then
		 * refreshes both pages. If the history list is null, nothing is stored but the pages are
		 * still refreshed. Example: recording 3 for a date that already holds 2 leaves one entry
		 * with 3.
		 */
		void recordAction(LocalDate date, int actions) {
			if (histories.getChallengeHistories() != null) {
				boolean found = false;
				for (UserActivityHistoricalEntry pair : histories.getChallengeHistories()) {
					if (pair.getDate().equals(date)) {
						pair.setActions(actions);
						found = true;
						break;
					}
				}

				// at this point we haven't found an existing entry, so create one
				if (!found) {
					UserActivityHistoricalEntry pair = new UserActivityHistoricalEntry(date);
					pair.setActions(actions);
					histories.getChallengeHistories().add(pair);
				}
			}

			if (challengeFragment != null) {
				challengeFragment.refreshChart();
			}

			if (trendFragment != null) {
				trendFragment.setDataModel(histories);
			}
		}
	}

	private class SaveActionListener implements ChallengeTrackingFragment.DateActionListener {
		/**
		 * Builds a nested payload whose userChallenge.action asks for an increment of 1. startedAt
		 * is added only for a day other than today, as midnight of that day in the device's time
		 * zone in ISO offset form.
		 */
		@Override public void saveAction(LocalDate startedAt) {
			Map<String, Object> actionMap = new HashMap<>();
			actionMap.put("increment", 1);

			Map<String, Object> userChallengeMap = new HashMap<>();
			userChallengeMap.put("action", actionMap);

			if (!startedAt.isEqual(LocalDate.now())) {
				userChallengeMap.put("startedAt",
						startedAt.atStartOfDay(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
			}

			Map<String, Object> actionPayload = new HashMap<>();
			actionPayload.put("challengeId", info.getMicroActivity().getId());
			// Season and routine ids are optional and are left out of the map when absent.
			if (info.getSeason() != null) {
				actionPayload.put("seasonId", info.getSeason().getId());
			}
			if (info.getUserRoutineChallenge() != null) {
				actionPayload.put("userRoutineChallengeId", info.getUserRoutineChallenge().getId());
			}
			actionPayload.put("userChallenge", userChallengeMap);

			// The progress shown here is dismissed in handleChallengeCompleted.
			showProgressResource(R.string.common_saving);

			// No callback is passed; the outcome is handled through the CompleteChallengeResponse
			// subscription registered in onCreate.
			ApiClient.Companion.getInstance().completeChallenge(null, actionPayload);
		}
	}

	private class ChallengeDataSourceImpl implements ChallengeTrackingFragment.ChallengeDataSource {

		@Override public UserChallenge getUserChallenge() {
			return userChallenge;
		}

		/**
		 * The date is ignored; every day shares the micro activity's single maximum.
		 */
		@Override public int getActionsMax(LocalDate date) {
			return info.getMicroActivity().getActionsMax();
		}

		@Override public MicroActivityModel getMicroActivity() {
			return info.getMicroActivity();
		}

		/**
		 * Looks up the history entry for the date first. Only when none matches and the date is
		 * today does it fall back to the user challenge's count; any other case yields 0. Example:
		 * a past day with no entry returns 0 even when userChallenge holds a count.
		 */
		@Override public int getActionsCompleted(LocalDate startAt) {
			// loop through the histories and grab the value corresponding to date
			if (getDataModel() != null && getDataModel().getHistories().getChallengeHistories() != null) {
				for (UserActivityHistoricalEntry pair : getDataModel().getHistories().getChallengeHistories()) {
					if (pair.getDate().equals(startAt)) {
						return (int)pair.getActions();
					}
				}
			}
			// no history entry for the date; for today fall back to the user challenge
			if (startAt.isEqual(LocalDate.now())) {
				if (userChallenge != null) {
					return userChallenge.getUserChallengeActionsCompleted();
				}
			}
			return 0;
		}
	}

	@Override protected Analytics.FEATURE getFeature() {
		return Analytics.FEATURE.DYNAMIC;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the arguments set by newInstance; if they are missing, info is null and the next
		// line throws.
		info = (MicroActivityState)getArguments().getSerializable("infoWrapper");
		userChallenge = info.getUserChallenge();
		// Subscribed here so the result of a save started by SaveActionListener reaches
		// handleChallengeCompleted.
		subscribeEvent(CompleteChallengeResponse.class, response -> handleChallengeCompleted(response));
		setTitle2(info.getMicroActivity().getTitle());
	}

	@Override public void loadData() {
		showLoading2();
		// Requests historyDays days of history for this micro activity; the result is passed to
		// handleHistoryFetched.
		ApiClient.Companion.getInstance().fetchChallengeHistory(
				String.valueOf(info.getMicroActivity().getId()),
				true,
				true,
				historyDays,
				true,
				(response, errorResponse) -> handleHistoryFetched(response, errorResponse));
	}

	@Override public void bindData() {
		super.bindData();
		if (getDataModel().challengeFragment != null) {
			getDataModel().challengeFragment.refreshChart();
		}
		// Updates pages already attached to the current adapter: the trend page always shows
		// values and is given the adapter's histories.
		if (getDataModel().trendFragment != null) {
			getDataModel().trendFragment.setActionsMax(info.getMicroActivity().getActionsMax());
			Class<StepsTrackingFragment> fragmentClass = (Class<StepsTrackingFragment>)getArguments().getSerializable("fragmentClass");
			getDataModel().trendFragment.setShowValues(true);
			getDataModel().trendFragment.setDataModel(getDataModel().histories);
		}
	}

	void openHelpUrl() {
		if (info.getMicroActivity() != null && info.getMicroActivity().getHelpUrl() != null) {
			CustomTabsIntent intentBuilder = new CustomTabsIntent.Builder()
					.build();
			ChromeTabLauncher.openCustomTab(getActivity(),
					intentBuilder,
					Uri.parse(info.getMicroActivity().getHelpUrl()),
					new ChromeTabCallback());
		}
	}

	private void handleHistoryFetched(FetchChallengeHistoryResponse response, ErrorResponse error) {
		// Returns early only when the fragment is neither added nor visible; otherwise the result
		// is applied.
		if (!isAdded() && !isVisible()) return;

		dismissProgressDelayed();
		// A successful response replaces userChallenge and builds a new adapter with histories cut
		// to historyDays. An error only shows a message. If both are null, nothing changes beyond
		// dismissing progress.
		if (response != null) {
			userChallenge = response.getActivity().getUserChallenge();
			setDataModel(new ChallengePagerAdapter(response.getHistories(historyDays)));
		}
		else if (error != null) {
			showMessageResource(R.string.challenge_detail_fetch_history_fail_message);
		}
	}

	private void handleChallengeCompleted(CompleteChallengeResponse response) {
		// hide all loading indicators
		dismissProgressDelayed();

		// A failed completion shows the error's message and leaves the local histories unchanged.
		if (response.getError() != null) {
			showMessage(response.getError().getLocalizedMessage());
			return;
		}

		if (response.getCompletionObject() != null) {
			// recordAction overwrites the day's count with this server value rather than adding to
			// it.
			LocalDate date = response.getCompletionObject().getStartedAt();
			int value = response.getCompletionObject().getUserChallengeActionsCompleted();
			// update the local histories with the new value
			getDataModel().recordAction(date, value);
		}

		// Runs after recordAction so the tracking page sees the updated histories.
		if (getDataModel().challengeFragment != null) {
			getDataModel().challengeFragment.onDataChanged();
		}
	}

	/**
	 * Both values are stored as serializable arguments under the keys the rest of this class
	 * reads.
	 */
	public static DailyChallengeFragment newInstance(MicroActivityState infoWrapper, Class<? extends ChallengeTrackingFragment> fragmentClass) {
		Bundle args = new Bundle();
		args.putSerializable("infoWrapper", infoWrapper);
		args.putSerializable("fragmentClass", fragmentClass);

		DailyChallengeFragment fragment = new DailyChallengeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected c createConfig() {
		// only the steps tracker gets a help menu
		if ((Class<StepsTrackingFragment>)getArguments().getSerializable("fragmentClass") == StepsTrackingFragment.class) {
			c navigation = super.createConfig();
			com.github.programmerr47.navigation.i.b.a menuActions = new com.github.programmerr47.navigation.i.b.a();
			// Choosing the help item opens the micro activity's help URL, if there is one, in a
			// custom tab.
			menuActions.a(R.id.help, () -> openHelpUrl());
			return navigation.m(R.menu.menu_help, menuActions);
		}
		return super.createConfig();
	}
}
