/*
 * Runs a stopwatch that counts up in 25 ms steps while shown, and submits the elapsed milliseconds
 * when the user finishes. tick updates the text and the parent's start button, then reposts itself
 * through tickRunnable on the main handler. Finishing, restarting and destroying the view each
 * remove the pending tick. The timer starts when onPageVisible is called, and clicks arrive
 * through the generated view binding.
 */
package com.cyteto.main.ui.activities.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.core.Application;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;

public class TimerCountUpChallengeControlFragment extends BaseChallengeControlFragment {

  private boolean running = false;
  /**
   * Advanced by exactly 25 on each tick, so it counts scheduled ticks instead of reading the
   * clock.
   */
  private long elapsedMillis;
  private TextView timerTextView;

  @Override
  protected c createConfig() {
    return b.o.a(R.layout.fragment_detail_challenge_timer_count_up);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Application.Companion.getMainHandler().removeCallbacks(tickRunnable);
  }

  @OnClick
  void onFinishButtonClicked() {
    // The pending tick is removed before submitting, so the value cannot change after it is sent.
    running = false;
    Application.Companion.getMainHandler().removeCallbacks(tickRunnable);
    completeActivity(new CompleteActivityRequestPayload().setInteger(elapsedMillis));
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getParentFragment() instanceof CommonMicroActivityFragment) {
      ((CommonMicroActivityFragment) getParentFragment()).setStartButtonText(getString(R.string.challenge_action_count_up_type));
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    timerTextView = view.findViewById(R.id.fragment_detail_challenge_timer_count_up_timer_textview);
    // If the timer was running when the view is recreated, ticking resumes into the new text view.
    if (running) {
      tick();
    }
  }

  @OnClick
  void restartTimer() {
    elapsedMillis = 0;
    Application.Companion.getMainHandler().removeCallbacks(tickRunnable);
    running = true;
    // Starting at -25 makes the first tick show 00:00:00.
    elapsedMillis = -25;
    tick();
  }

  @Override
  public void onPageVisible() {
    super.onPageVisible();
    // Only a call made while the timer is stopped starts it; later calls leave a running timer
    // alone.
    if (!running) {
      running = true;
      elapsedMillis = -25;
      tick();
    }
  }

  private void tick() {
    elapsedMillis += 25;
    // For example, 65,430 ms gives min 1, sec 5 and ms 430, shown as 01:05:43, so the last field
    // is hundredths.
    long ms = elapsedMillis % 1000;
    long sec = (elapsedMillis / 1000 % 60);
    long min = elapsedMillis / 60000;
    String text = String.format("%02d:%02d:%02d", min, sec, ms / 10);
    timerTextView.setText(text);
    Application.Companion.getMainHandler().postDelayed(tickRunnable, 25);
    if (getParentFragment() instanceof CommonMicroActivityFragment) {
      SpannableString spanText = new SpannableString(text);
      ((CommonMicroActivityFragment) getParentFragment()).setStartButtonText(spanText);
    }
  }

  @Override
  void onCompleteRequested() {
    onFinishButtonClicked();
  }

  /**
   * A method reference held in a field, so the same Runnable instance is both posted and removed.
   */
  private Runnable tickRunnable = TimerCountUpChallengeControlFragment.this::tick;
}
