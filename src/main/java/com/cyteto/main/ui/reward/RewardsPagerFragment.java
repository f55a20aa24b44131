/*
 * Hosts the rewards screen as two tabs, redeem and history. loadData installs a
 * RewardsPagerAdapter whose page 0 is a single RewardListFragment created along with the adapter,
 * and whose page 1 is a new RewardHistoryFragment on each request. The toolbar's about item reads
 * that list fragment's aboutUrl and opens it in a Chrome custom tab.
 */
package com.cyteto.main.ui.reward;

import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.github.programmerr47.navigation.i.b;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.chrometab.ChromeTabCallback;
import com.cyteto.main.common.chrometab.ChromeTabLauncher;
import com.cyteto.main.common.fragments.BasePageProvider;
import com.cyteto.main.common.fragments.ViewPagerFragment;

public class RewardsPagerFragment extends ViewPagerFragment<RewardsPagerFragment.RewardsPagerAdapter> {

	class RewardsPagerAdapter extends BasePageProvider {

		/**
		 * Kept on the adapter so the menu handler can read its aboutUrl; getItem returns this same
		 * instance for page 0.
		 */
		RewardListFragment rewardListFragment;

		RewardsPagerAdapter() {
			super();
			titles.add(getString(R.string.rewards_redeem));
			titles.add(getString(R.string.rewards_history_tab));
			rewardListFragment = RewardListFragment.newInstance();
		}

		@Override
		public Fragment getItem(int position) {
			// Every position other than 1 falls through to the reward list.
			switch (position) {
				case 1:
					return RewardHistoryFragment.newInstance();
				case 0:
				default:
					return rewardListFragment;
			}
		}
	}

	private void onAboutRewardsClicked() {
		// Each check covers state that may not exist yet: no adapter before loadData, no list
		// fragment, or no about URL. In any of these cases the tap does nothing and no analytics
		// event is logged.
		if (getPageProvider() != null) {
			if (((RewardsPagerAdapter) getPageProvider()).rewardListFragment != null) {
				if (((RewardsPagerAdapter) getPageProvider()).rewardListFragment.aboutUrl != null) {
					CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
					ChromeTabLauncher.openCustomTab(
							getActivity(),
							customTabsIntent,
							Uri.parse(((RewardsPagerAdapter) getPageProvider()).rewardListFragment.aboutUrl),
							new ChromeTabCallback()
					);
					Analytics.getInstance().logRewardsAboutTapped();
				}
			}
		}
	}

	public static Fragment newInstance() {
		return new RewardsPagerFragment();
	}

	@Override
	protected com.github.programmerr47.navigation.c createConfig() {
		com.github.programmerr47.navigation.c config = super.createConfig();
		b.a builder = new b.a();
		// The menu action is registered by item id, so tapping about_rewards runs
		// onAboutRewardsClicked.
		builder.a(R.id.about_rewards, () -> {
			onAboutRewardsClicked();
		});
    return config.m(R.menu.fragment_rewards, builder);
	}

	@Override
	protected Analytics.FEATURE getFeature() {
		return Analytics.FEATURE.REWARDS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.reward_toolbar_title));
	}

	@Override
	public void loadData() {
		// The adapter is created here rather than in onCreate, so getPageProvider returns null
		// until loading starts.
		setPageProvider(new RewardsPagerAdapter());
	}
}
