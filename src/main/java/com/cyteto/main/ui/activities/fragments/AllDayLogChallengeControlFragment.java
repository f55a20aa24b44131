/*
 * Shows how many times the user has logged an all-day challenge and counts down to the next day,
 * and each accepted tap of the plus button submits one completion. The model and the user
 * challenge come in through the arguments from newInstance. Saved state replaces them when the
 * fragment is restored, and bindChallenge can swap them later. updateView reads whichever pair is
 * current to refresh the count and restart the countdown. Taps go through the base class's
 * completeActivity, which forwards them to the parent micro-activity fragment.
 */
package com.cyteto.main.ui.activities.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AppDateUtils;
import com.cyteto.main.common.view.CountDownTimerTextView;
import com.cyteto.main.model.microactivity.ChallengeType;
import com.cyteto.main.model.microactivity.MicroActivityModel;
import com.cyteto.main.model.microactivity.UserChallenge;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;

public class AllDayLogChallengeControlFragment extends BaseChallengeControlFragment
    implements View.OnClickListener {

  private TextView countTextView;
  private Button plusButton;
  private CountDownTimerTextView timeTextView;

  /**
   * Progress record for this user; may be null, and then the count is shown and checked as 0.
   */
  private UserChallenge challenge;
  /**
   * Challenge definition; its type and actions maximum decide whether taps are capped.
   */
  private MicroActivityModel model;

  @Override
  protected c createConfig() {
    return b.o.a(R.layout.fragment_detail_challenge_all_day_log);
  }

  /**
   * Both values are stored as serializables under the same keys that onSaveInstanceState uses, so
   * onViewCreated reads either source the same way.
   */
  public static AllDayLogChallengeControlFragment newInstance(MicroActivityModel model,
      UserChallenge challenge) {
    AllDayLogChallengeControlFragment fragment = new AllDayLogChallengeControlFragment();
    Bundle args = new Bundle();
    args.putSerializable("argChallenge", model);
    args.putSerializable("argChallengeActivity", challenge);
    fragment.setArguments(args);
    return fragment;
  }

  private void updateView() {
    int actionCount = challenge != null ? challenge.getUserChallengeActionsCompleted() : 0;
    countTextView.setText(String.valueOf(actionCount));

    // Milliseconds until the instant from tomorrowStartMillis, clamped at zero so the countdown
    // never starts negative; for example, 2 hours away gives 7,200,000.
    long timeLeft = AppDateUtils.tomorrowStartMillis() - System.currentTimeMillis();
    timeTextView.startCountDown(Math.max(0, timeLeft));
    timeTextView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    int actionCount = challenge != null ? challenge.getUserChallengeActionsCompleted() : 0;
    // Only the limited type is capped: with a maximum of 3 and 3 actions already completed, the
    // tap returns without submitting, while AllDayLogWithoutLimit always submits.
    if (model.getType() == ChallengeType.AllDayLogWithLimit
        && actionCount >= model.getActionsMax()) {
      return;
    }
    completeActivity(new CompleteActivityRequestPayload().setShouldShowCongratulation(false));
  }

  /**
   * Does nothing for this type; submissions come only from onClick.
   */
  @Override
  void onCompleteRequested() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the countdown with the view, so no countdown keeps running after the view is gone.
    timeTextView.stopCountDown();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getMicroActivityParent() != null) {
      getMicroActivityParent().setStartButtonText(getString(R.string.challenge_action_log_type));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("argChallengeActivity", challenge);
    outState.putSerializable("argChallenge", model);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    countTextView = view.findViewById(R.id.fragment_detail_challenge_all_day_log_count_textview);
    plusButton = view.findViewById(R.id.fragment_detail_challenge_all_day_log_plus_button);
    timeTextView = view.findViewById(R.id.fragment_detail_challenge_all_day_log_time_textview);
    timeTextView.setTimeFormat("HH:MM:SS");

    plusButton.setOnClickListener(this);

    // Arguments are read first; when saved state exists it overrides them, because it holds the
    // values last bound through bindChallenge.
    model = (MicroActivityModel) getArguments().getSerializable("argChallenge");
    challenge = (UserChallenge) getArguments().getSerializable("argChallengeActivity");
    if (savedInstanceState != null) {
      challenge = (UserChallenge) savedInstanceState.getSerializable("argChallengeActivity");
      model = (MicroActivityModel) savedInstanceState.getSerializable("argChallenge");
    }
    updateView();
  }

  @Override
  public boolean isReadyToLeave() {
    // Refreshes the count and countdown before the page is left, and never blocks leaving.
    updateView();
    return true;
  }

  @Override
  public void bindChallenge(MicroActivityModel challenge, UserChallenge challengeActivity) {
    model = challenge;
    this.challenge = challengeActivity;
    updateView();
    // Here challengeActivity must be non-null, because its count is read directly.
    int actionCount = this.challenge.getUserChallengeActionsCompleted();
    if (model.getType() == ChallengeType.AllDayLogWithLimit
        && actionCount >= model.getActionsMax()) {
      // Once the cap is reached the button is hidden but keeps its layout space; nothing in this
      // class makes it visible again.
      plusButton.setVisibility(View.INVISIBLE);
    }
  }
}
