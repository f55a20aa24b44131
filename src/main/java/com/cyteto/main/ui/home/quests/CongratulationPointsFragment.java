/*
 * Shows a congratulation screen for daily activity progress in one of two states, chosen by
 * comparing completed with required activities. newInstance packs the progress and routine models
 * into the arguments, onCreate unpacks them into fields, and onActivityCreated uses them to set
 * animations, labels, the gem amount and the buttons. The primary button posts a request for the
 * next daily activity and then finishes the host activity; the secondary one only finishes it.
 */
package com.cyteto.main.ui.home.quests;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.analytics.Analytics;
import com.cyteto.main.common.fragments.BaseFragment;
import com.cyteto.main.common.util.ViewUtilKt;
import com.cyteto.main.core.EventBus;
import com.cyteto.main.model.event.RequestNextDailyActivityEvent;
import com.cyteto.main.model.generic.ProgressModel;
import com.cyteto.main.model.routine.UserRoutineModel;

public class CongratulationPointsFragment extends BaseFragment {

	/**
	 * Keys shared by newInstance when writing the arguments and by onCreate when reading them;
	 * both sides must use the same strings.
	 */
	private static String progressKey = "CompletionProgress";
	private static String routineKey = "UserRoutine";

	@BindView(R.id.congratulation_light_blue_button) Button primaryButton;
	@BindView(R.id.secondary_button) Button secondaryButton;

	@BindView(R.id.congratulations_description) TextView descriptionLabel;
	@BindView(R.id.congratulations_completed_amount) TextView subtitleLabel;
	@BindView(R.id.textView4) TextView titleLabel;

	@BindView(R.id.gem_label) TextView gemLabel;
	@BindView(R.id.gem_container) LinearLayout gemContainer;

  @BindView(R.id.checkmark_lottie_view) LottieAnimationView checkmarkLottieView;
  @BindView(R.id.background_lottie_view) LottieAnimationView confettiLottieView;

	private ProgressModel progressModel;
	private UserRoutineModel userRoutine;

	/**
	 * Both models go into the arguments as Serializable; userRoutine may be null, in which case
	 * the all-done state shows a gem value of 0.
	 */
	public static CongratulationPointsFragment newInstance(ProgressModel progressModel, UserRoutineModel userRoutine) {
		final Bundle args = new Bundle();
		args.putSerializable(progressKey, progressModel);
		args.putSerializable(routineKey, userRoutine);
		final CongratulationPointsFragment fragment = new CongratulationPointsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back what newInstance stored, so the fragment must be created through newInstance;
		// with no arguments set, getArguments() returns null and this line throws.
		progressModel = (ProgressModel) getArguments().getSerializable(progressKey);
		userRoutine = (UserRoutineModel) getArguments().getSerializable(routineKey);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final int activitiesCompleted = progressModel.getActivitiesCompleted();
		// Only exact equality selects the all-done state: 3 of 3 does, while 4 of 3 falls into the
		// intermediate branch with a remaining count of -1 and gets the singular remaining label.
		final int activitiesRequired = progressModel.getActivitiesRequired();

		// Completed all activities for the day
		if (activitiesCompleted == activitiesRequired) {
			confettiLottieView.setRepeatCount(LottieDrawable.INFINITE);
			confettiLottieView.setVisibility(View.VISIBLE);
			checkmarkLottieView.setVisibility(View.GONE);
			gemContainer.setVisibility(View.VISIBLE);
			confettiLottieView.playAnimation();
			titleLabel.setText(getString(R.string.daily_quest_amazing_work_label));
			descriptionLabel.setText(getString(R.string.daily_quest_routine_completion_description));

			final String gemString = String.format("%s%s", "{gem}", "{value}");
			// With a routine present, the gem amount comes from its challenge's earned cash; for
			// example, 25 is passed to the formatter as the value.
			final int gemValue = userRoutine != null ? userRoutine.getChallenge().getUserChallengeEarnedCash() : 0;
			final SpannableStringBuilder ssb =
				ViewUtilKt.formatHtmlWithIcons(
					gemString, gemValue, R.color.color_primary, R.color.color_dark_text,
					getResources().getDimension(R.dimen.common_font_x1), true,
					getResources().getDimension(R.dimen.common_font_h3)
				);
			gemLabel.setText(ssb);

			// Only the primary button stays visible in this state, and it still runs
			// onContinueClicked, so pressing done also posts the next-activity request.
			secondaryButton.setVisibility(View.GONE);
			primaryButton.setText(R.string.common_done);
		} else { // Intermediate activity
			confettiLottieView.setVisibility(View.GONE);
			checkmarkLottieView.setVisibility(View.VISIBLE);
			gemContainer.setVisibility(View.GONE);
			titleLabel.setText(getString(R.string.daily_quest_well_done_label));
			checkmarkLottieView.playAnimation();

			// For 1 of 4 completed this is 3, which picks the plural label formatted with 3; for 3
			// of 4 it is 1, which picks the singular label with no number.
			final int remainingActivities = activitiesRequired - activitiesCompleted;
			if (remainingActivities > 1) {
				final String remainingActivitiesString = String.format(getString(R.string.daily_quest_congrats_remaining_activities_label), remainingActivities);
				descriptionLabel.setText(remainingActivitiesString);
			} else {
				descriptionLabel.setText(getString(R.string.daily_quest_congrats_remaining_activity_label));
			}

			primaryButton.setText(R.string.daily_quest_start_next_activity);
			secondaryButton.setVisibility(View.VISIBLE);
		}

		final String completedActivitiesFrontPart = getString(R.string.daily_quest_congrats_completed_activities_front_label);
		final String completedActivitiesBackPart = String.format(getString(R.string.daily_quest_congrats_completed_activities_back_label), activitiesCompleted, activitiesRequired);
		final String completedActivitiesString = completedActivitiesFrontPart + " " + completedActivitiesBackPart;
		final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(completedActivitiesString);
		// Both spans start at the front part's length, which is the index of the joining space, so
		// the space and the whole count part become bold and dark: a 4-character front and a
		// 6-character back give spans from 4 to 11. The bold span is exclusive at its start and
		// the color span inclusive, which matters only for text inserted at that index.
		spannableStringBuilder.setSpan(
			new StyleSpan(Typeface.BOLD),
			completedActivitiesFrontPart.length(),
			completedActivitiesString.length(),
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// This span runs to the end; with the lengths above it covers 10 to
		// 17.
		spannableStringBuilder.setSpan(
			new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_dark_text)),
			completedActivitiesFrontPart.length(),
			completedActivitiesString.length(),
			Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		subtitleLabel.setText(spannableStringBuilder);
	}

	/**
	 * Posts the request before finishing, so the event goes out while this fragment is still
	 * attached.
	 */
	@OnClick void onContinueClicked() {
		EventBus.getInstance().post(new RequestNextDailyActivityEvent());
		getActivity().finish();
	}

	/**
	 * Closes the host activity without posting any event.
	 */
	@OnClick void onSecondaryButtonClicked() {
		getActivity().finish();
	}

	@Override
	protected Analytics.FEATURE getFeature() {
		return Analytics.FEATURE.DYNAMIC;
	}

	@Override
	protected c createConfig() {
		com.github.programmerr47.navigation.b config = com.github.programmerr47.navigation.b.o.a(R.layout.fragment_congratulations_points);
		config.q();
		return config;
	}

	@Override
	protected Analytics.SCREEN getScreen() {
		return Analytics.SCREEN.CONGRATULATIONS_POINTS;
	}
}
