/*
 * Collects two logged numbers, optionally separated by a countdown, and submits their difference.
 * The first input is shown alone at the start. Confirming it either starts the timer panel, when
 * timerDuration is above 0, or fades in the second input directly; when the timer ends, the second
 * input is revealed as well. onInputChanged records each value with a done flag, and
 * onCompleteRequested confirms whichever input is ready. Confirming the second input sends
 * secondValue minus firstValue, and releaseCallbacks cancels the timer and detaches the input
 * callbacks.
 */
package com.cyteto.main.ui.activities.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.github.programmerr47.navigation.b;
import com.github.programmerr47.navigation.c;
import com.myhealthsphere.challenger.R;
import com.cyteto.main.common.util.AnimatorEndListener;
import com.cyteto.main.common.view.AnimatedProgressView;
import com.cyteto.main.model.microactivity.completionv4.CompleteActivityRequestPayload;
import com.cyteto.main.ui.activities.views.GenericDetailChallengeInputView;

public class DoubleLogChallengeControlFragment extends BaseChallengeControlFragment
    implements GenericDetailChallengeInputView.InputCallback {

  /**
   * Latest values from each input, set only through onInputChanged.
   */
  private long firstValue;
  private long secondValue;
  /**
   * Timer length in milliseconds, read from the arguments; 0 means there is no timer.
   */
  private long timerDuration;

  /**
   * Whether each input has reported a value at least once.
   */
  private boolean firstDone;
  private boolean secondDone;

  private CountDownTimer countDownTimer;

  private View timerPanel;

  private GenericDetailChallengeInputView firstInput;
  private GenericDetailChallengeInputView secondInput;

  private AnimatedProgressView progressView;
  private TextView timeText;
  /**
   * Updated on each tick and set to 0 when the timer finishes.
   */
  private long remainingMillis;

  @Override
  protected c createConfig() {
    return b.o.a(R.layout.fragment_detail_challenge_double_log);
  }

  public static DoubleLogChallengeControlFragment newInstance(long timerSeconds) {
    DoubleLogChallengeControlFragment fragment = new DoubleLogChallengeControlFragment();
    Bundle args = new Bundle();
    // Seconds are converted to milliseconds, so 90 becomes 90,000; 0 disables the timer.
    args.putLong("argHasTimer", timerSeconds * 1000);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onInputChanged(GenericDetailChallengeInputView view, long value) {
    // Compared by identity; any view other than firstInput counts as the second input.
    if (firstInput == view) {
      firstValue = value;
      firstDone = true;
    } else {
      secondValue = value;
      secondDone = true;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getMicroActivityParent() != null) {
      getMicroActivityParent().setStartButtonText(getString(R.string.challenge_detail_double_log_hint1));
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    timerDuration = getArguments().getLong("argHasTimer");

    timerPanel = view.findViewById(R.id.fragment_detail_challenge_double_log_timer_panel);
    firstInput = view.findViewById(R.id.fragment_detail_challenge_double_log_first_input);
    secondInput = view.findViewById(R.id.fragment_detail_challenge_double_log_second_input);
    firstInput.setCallback(this);
    secondInput.setCallback(this);
    progressView = view.findViewById(R.id.fragment_detail_challenge_double_log_progress_view);
    // The progress view is drawn mirrored horizontally.
    progressView.setScaleX(-1);

    timeText = view.findViewById(R.id.fragment_detail_challenge_double_log_time_text);

    // Initial state: only the first input is shown, and the second is hidden and fully transparent
    // so its later fade to alpha 1 is visible.
    timerPanel.setVisibility(View.GONE);
    secondInput.setAlpha(0f);
    secondInput.setVisibility(View.GONE);
  }

  @Override
  public void releaseCallbacks() {
    super.releaseCallbacks();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (firstInput != null) {
      firstInput.setCallback(null);
    }
    if (secondInput != null) {
      secondInput.setCallback(null);
    }
  }

  @Override
  void onCompleteRequested() {
    // The second input takes priority once both have values; the first is confirmed only while it
    // is still visible, so a request made while the timer runs does nothing.
    if (firstDone && secondDone) {
      onInputConfirmed(secondInput);
    } else if (firstDone && firstInput.getVisibility() == View.VISIBLE) {
      onInputConfirmed(firstInput);
    }
  }

  @Override
  public void onInputConfirmed(GenericDetailChallengeInputView view) {
    hideKeyboard();
    if (view == firstInput) {
      // With a timer, the first input is hidden at once and the panel counts down;
      // showContinueState reveals the second input at the end.
      if (timerDuration > 0) {
        firstInput.setVisibility(View.GONE);
        timerPanel.setVisibility(View.VISIBLE);
        startCountDown(timerDuration, timerDuration);
      } else {
        // Without a timer, the inputs cross-fade over 250 ms, and the first input is set to GONE
        // only after its fade has finished.
        firstInput.animate().alpha(0).setDuration(250).setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationFinished(Animator animation) {
            firstInput.setVisibility(View.GONE);
          }
        }).start();
        secondInput.setVisibility(View.VISIBLE);
        secondInput.animate().alpha(1).setDuration(250).start();
        if (getMicroActivityParent() != null) {
          getMicroActivityParent().setStartButtonText(getString(R.string.common_continue));
        }
      }
    } else {
      // For example, 70 then 72 submits 2; a decrease submits a negative number.
      completeActivity(new CompleteActivityRequestPayload().setInteger(secondValue - firstValue));
    }
  }

  private void startCountDown(long duration, long timeLeft) {
    // The screen is kept on during the countdown and released in onFinish and showContinueState.
    getView().setKeepScreenOn(true);

    countDownTimer = new CountDownTimer(timeLeft, 1) {
      @Override
      public void onFinish() {
        if (getView() != null) {
          getView().setKeepScreenOn(false);
        }
        remainingMillis = 0;
        progressView.setProgress(0);
        showContinueState(true);
        if (getView() != null) {
          getView().announceForAccessibility(getString(R.string.access_time_is_up));
        }
      }

      @Override
      public void onTick(long millisUntilFinished) {
        // Skips updates once the fragment is detached from its activity.
        if (getActivity() == null) return;
        // Fraction of time left, 1.0 at the start and falling toward 0; with a duration of 90,000
        // and 45,500 left it is about 0.506, and the ceiling of 45.5 gives 46 seconds.
        double timeRemaining = millisUntilFinished * 1.0 / duration;
        int timeRemainingSec = (int) Math.ceil(duration * timeRemaining / 1000.0);
        remainingMillis = millisUntilFinished;
        CharSequence previousText = timeText.getText();
        String text;
        // Durations over one minute show mm:ss (46 seconds gives "00:46"); shorter ones show
        // seconds only ("46").
        if (duration > 60_000) {
          text = String.format("%02d:%02d", timeRemainingSec / 60, timeRemainingSec % 60);
          timeText.setText(text);
        } else {
          text = String.format("%02d", timeRemainingSec);
          timeText.setText(text);
        }
        progressView.setProgress((float) timeRemaining);
        if (getMicroActivityParent() != null) {
          SpannableString spanText =
              new SpannableString(getString(R.string.challenge_detail_timer_progress, text));
          getMicroActivityParent().setStartButtonText(spanText);
        }

        // Announces only when the text changes, so accessibility speaks once per second rather
        // than on every tick.
        if (getView() != null && !text.contentEquals(previousText)) {
          getView().announceForAccessibility(timeText.getText());
        }
      }
    };
    countDownTimer.start();
  }

  /**
   * Vibrates for 500 ms when the device has a vibrator, then swaps the timer panel for the second
   * input, which fades in over 250 ms.
   */
  private void showContinueState(boolean isVibrationRequired) {
    if (getView() != null) {
      getView().setKeepScreenOn(false);
    }
    if (getMicroActivityParent() != null) {
      getMicroActivityParent().setStartButtonText(getString(R.string.common_continue));
    }
    if (getContext() != null) {
      Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null && vibrator.hasVibrator()) {
        vibrator.vibrate(500);
      }
    }
    timerPanel.setVisibility(View.GONE);
    secondInput.setVisibility(View.VISIBLE);
    secondInput.animate().alpha(1).setDuration(250).start();
  }
}
