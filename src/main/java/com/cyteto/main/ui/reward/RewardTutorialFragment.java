/*
 * Shows the one-off rewards tutorial screen. When the view is created, the "{0}" placeholder in
 * the bottom description is replaced by the currency icon glyph drawn in the icon font. The user
 * preference that shows this tutorial is also switched off then, so simply seeing the screen marks
 * it as seen. The continue button finishes the hosting activity.
 */
package com.cyteto.main.ui.reward;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.CustomTypefaceSpan;
import com.cyteto.main.common.util.IconFontUtil;
import com.cyteto.main.store.UserStore;

public class RewardTutorialFragment extends BaseFragment {

	@BindView(R.id.tutorial_bottom_description)
	public TextView bottomDescription;

	@BindView(R.id.tutorial_continue_button)
	public Button continueButton;

	@Override
	protected com.github.programmerr47.navigation.c createConfig() {
		return b.o.a(R.layout.fragment_base_oneoffs);
  }

	@Override
	protected Analytics.FEATURE getFeature() {
		return Analytics.FEATURE.REWARDS;
	}

	@Override
	protected Analytics.SCREEN getScreen() {
		return Analytics.SCREEN.TUTORIAL;
	}

	@OnClick(R.id.tutorial_continue_button)
	public void onContinueClicked() {
		// Finishes the whole activity rather than popping this fragment.
		getMainActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.tutorials_reward_title));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final String baseString = getString(R.string.tutorials_reward_bottom_description);
		// The string resource must contain "{0}". If it does not, indexOf returns -1 and the
		// substring call below throws.
		int amountStart = baseString.indexOf("{0}");
		// The three-character placeholder is cut out and the glyph inserted in its place. For
		// example, in "Earn {0} daily" the placeholder starts at 5, so the glyph lands at index 5.
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(baseString.substring(0, amountStart) + getString(R.string.icon_optimollar) + baseString.substring(amountStart + 3));
		// The span covers exactly one character, starting where the placeholder began.
		int amountEnd = amountStart + 1;
		strBuilder.setSpan(new CustomTypefaceSpan(IconFontUtil.getTypeface()), amountStart, amountEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		bottomDescription.setText(strBuilder);
		// Runs on every view creation, including the first, so the tutorial is not offered again.
		UserStore.getInstance().getUserPreferences().setShowRewardTutorial(false);
	}
}
